/*
 * Renders each terrain source as a row showing its title, creation date and ground resolution. The
 * selected row gets an orange border, and a tier tag is added when the subscription does not cover
 * the source. The three lists are read at the same position. selections holds the adapter's
 * selection state and is kept in step with infoView.selectedRowView and selectedPosition. Tapping
 * a row moves the border and the flag to that row, then reports the position to
 * infoView.onItemClick.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.mappilotproandroid.R

class TerrainListAdapter(private val context: Activity, private val sources: MutableList<TerrainDataSource>,
                         private val title: MutableList<String>, private val selections: MutableList<Boolean>) : ArrayAdapter<String>(context, R.layout.terrain_list, title) {

    /**
     * Must be set before the first getView call; its panel supplies both the subscription check
     * and the metric setting.
     */
    lateinit var infoView : TerrainInfoView

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val layoutInflater = context.layoutInflater
        // A new row is inflated on every call, and the passed view is not reused.
        val rowView = layoutInflater.inflate(R.layout.terrain_list, null, true)

        val titleText = rowView.findViewById(R.id.terrainTitleTextView) as TextView
        val dateText = rowView.findViewById(R.id.terrainDateTextView) as TextView
        val percisionText = rowView.findViewById(R.id.terrainPercisionTextView) as TextView
        // If any step here throws, for example on a position past the end of sources or
        // selections, the row is returned partly filled and without a click listener.
        try{
            val gd = GradientDrawable()

            if (selections[position]) {
                gd.setStroke(3, Color.rgb(249, 129, 43))
                infoView.selectedRowView = rowView
            } else {
                gd.setStroke(0, Color.rgb(249, 129, 43))
            }

            rowView.background = gd

            titleText.text = title[position]
            dateText.text = sources[position].dateCreatedSimpleStr

            // Upsell if necessary
            var tier_label = ""
            // A feature type other than the three listed leaves the tag empty, even when the tier
            // does not allow it.
            if (!infoView.panel.activity.subscriptionTierManager.doesTierAllow(sources[position].featureType)){
                if (sources[position].featureType == SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE){
                    tier_label = " : (Elite)"
                } else if (sources[position].featureType == SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE){
                    tier_label = " : (Pro)"
                } else if (sources[position].featureType == SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE){
                    tier_label = " : (Base)"
                }
            }

            // Precision
            val text = if (infoView.panel.activity.isMetric) {
                // The threshold is in centimetres in both branches: 250 cm shows as 2.5m/px and
                // 1500 cm as 15m/px. The imperial branch converts the metre value with
                // GeoUtilities.feetFrom before formatting.
                if (sources[position].gsd_cm < 1000)
                    String.format("%.1fm/px$tier_label", sources[position].gsd_cm / 100.0)
                else
                    String.format("%.0fm/px$tier_label", sources[position].gsd_cm / 100.0)
            } else {
                if (sources[position].gsd_cm < 1000)
                    String.format("%.1fft/px$tier_label", GeoUtilities.feetFrom(sources[position].gsd_cm / 100.0))
                else
                    String.format("%.0fft/px$tier_label", GeoUtilities.feetFrom(sources[position].gsd_cm / 100.0))
            }

            percisionText.text = text
        } catch (e:Exception){
            return rowView
        }

        rowView.setOnClickListener {

            Log.d("TERRAIN", "selected position = "+position)

            // Clear the border of the previously selected row
            val selectedRowView = infoView.selectedRowView
            // With no remembered row, the old selections entry is left unchanged; otherwise it is
            // cleared before the new entry is set.
            if (selectedRowView != null) {
                val gd = GradientDrawable()
                gd.setStroke(0, Color.rgb(249, 129, 43))
                selectedRowView.background = gd
                selections[infoView.selectedPosition] = false
                this.notifyDataSetChanged()
                Log.d("TERRAIN", "previously selected position = "+infoView.selectedPosition)
            }

            val gd = GradientDrawable()
            gd.setStroke(3, Color.rgb(249, 129, 43))
            rowView.background = gd

            infoView.selectedRowView = rowView
            infoView.selectedPosition = position

            selections[position] = true

            // Trigger an event in the infoView (TerrainInfoView) that communicates a change of the selected terrain source.
            infoView.onItemClick(position)
        }
        return rowView
    }
}

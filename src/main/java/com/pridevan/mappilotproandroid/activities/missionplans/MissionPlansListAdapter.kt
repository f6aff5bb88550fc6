/*
 * Builds the rows of a list that mixes mission plans with other entries: a MissionPlan gets a full
 * row, and anything else gets a section header with empty text. Each plan row shows the name,
 * date, green coordinate, a metric or imperial description and a mini map, and it wires
 * pack-for-offline, delete and share buttons to services on activityInit. Sharing runs a
 * confirmation alert, then a login check, then file creation, then a FileProvider URI, then a
 * system chooser. activityInit must be assigned before any row is drawn or shared, because every
 * handler reads it.
 */
package com.pridevan.mappilotproandroid.activities.missionplans

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.basemapoverlays.MMESavedRegionInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MMEFileMissionPlanHandler
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.MMEListAdapter
import com.pridevan.mappilotproandroid.R
import java.io.File

/**
 * The same missionPlans list is handed to ArrayAdapter, so getView indexes the entries
 * ArrayAdapter counts; entries are typed Any because headers and plans share it.
 */
class MissionPlansListAdapter(private val context: MissionPlansActivity, private val missionPlans: MutableList<Any>,
            private val savedRegionIDs: List<MMESavedRegionInfo?>) : ArrayAdapter<Any>(
    context,
    R.layout.terrain_list,
    missionPlans
) {

    /**
     * lateinit: reading this before the activity assigns it throws
     * UninitializedPropertyAccessException, which would happen in getView or onShareButton.
     */
    lateinit var activityInit: MissionPlansActivity
    var mmeMapView: MMEMapView? = null
    private fun onShareButton(missionPlan: MissionPlan) {
        // Share a Mission Plan file via email/text/etc
        val mmeamp = MMEAlertMessagePackage(activityInit)
        mmeamp.title = activityInit.resources.getString(R.string.mission_plans_share_mission_plan_alert_title)
        mmeamp.message = activityInit.resources.getString(R.string.mission_plans_share_mission_plan_alert_message, missionPlan.name)
        mmeamp.addCancelButton() { }
        // The share continues only when the login check returns valid_status, and the file request
        // uses that status's validToken; any other status ends silently.
        mmeamp.addOKButton { activityInit.accountManager.checkUserLoginStatus(
            MMELoginType.MISSION_SHARING_LOGIN,
            activityInit
        ) { statusCheck ->
            if (statusCheck.type == MMELoginStatusCheckType.valid_status) {
                // The callback gets a null path when no file could be produced, which is handled
                // in the else branch below.
                MMEFileMissionPlanHandler(activityInit).createMMEFile(missionPlan, statusCheck.validToken, activityInit.accountManager.application) { cleanFilePath ->

                    //Launch Sharing Screen
                    if (cleanFilePath != null) {
                        val cleanFile = File(cleanFilePath)
                        val fileURI =
                            FileProvider.getUriForFile(activityInit, FlavorUtil().authorityProviderStr, cleanFile)
                        val titleStr = activityInit.resources.getString(R.string.choose_how_to_share_your_csv_file)
                        val sendIntent = Intent(Intent.ACTION_SEND)
                        sendIntent.putExtra(Intent.EXTRA_STREAM, fileURI)
                        sendIntent.type = "text/plain"
                        // Wrapping in a chooser makes the system show the app picker with titleStr
                        // instead of reusing a default handler.
                        val shareIntent = Intent.createChooser(sendIntent, titleStr)
                        activityInit.startActivity(shareIntent)
                    } else {
                        // File path could not be created.
                        activityInit.showToast(activityInit.resources.getString(R.string.toast_unable_to_find_file_path))
                    }
                }
            }
        }
        }
        activityInit.messageManager.present(mmeamp, true)
    }

    /**
     * convertView is not reused, so each call inflates a fresh row and the icons start from their
     * layout defaults.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.layoutInflater
        val theView: View
        val item = missionPlans[position]

        if (item is MissionPlan) {

            val missionPlan = item
            Log.d(
                "PACKFOROFFLINE",
                "position index = " + position + ", missionPlan name = " + missionPlan.name + ", " + missionPlan.uuid
            )

            theView = inflater.inflate(R.layout.mission_plan_list, null, true)

            val bottomTextView = theView.findViewById<TextView>(R.id.bottomTextView)
            val missionPlanDateTextView = theView.findViewById<TextView>(R.id.missionPlanDateTextView)
            val missionPlanLocationTextView = theView.findViewById<TextView>(R.id.missionPlanLocationTextView)
            val missionPlanDescriptionTextView = theView.findViewById<TextView>(R.id.missionPlanDescriptionTextView)
            var packItUpImageView = theView.findViewById<ImageView>(R.id.packItUpButton)

            // The packed icon is set only when packed info exists; a fresh row otherwise keeps the
            // layout's default image.
            if (activityInit.packIt.getPackedInfo(missionPlan) != null) {
                packItUpImageView.setImageResource(R.drawable.suitecase_orange)
            }
            packItUpImageView.setOnClickListener() {
                // The callback only switches to the packed icon; a false result leaves the current
                // image unchanged.
                activityInit.packIt.onPackForOfflineButton(missionPlan) { isPacked ->

                    if (isPacked) {
                        // Show the packed icon.
                        packItUpImageView.setImageResource(R.drawable.suitecase_orange)
                    }
                }
            }

            bottomTextView.text = missionPlan.name

            missionPlanDateTextView.text =
                DateHandler.convertShortDateStrToDefaultLocale(missionPlan.date)

            val green = missionPlan.green
            // With no green point, the location text keeps whatever the layout supplies.
            if (green != null) {
                // Each coordinate is rounded to two decimals, e.g. latitude 45.12345 shows as
                // "Lat: 45.12".
                val greenCoord = "Lat: %.2f, Lon: %.2f".format(green.coordinate.latitude, green.coordinate.longitude)
                missionPlanLocationTextView.text = greenCoord
            }

            val polygon = MMEPolygon(missionPlan.polygon)

            // The "isMetric" flag picks the format. Metric passes altitude and maxSpeed unchanged
            // and scales the area by 0.404686 (area 10 gives 4.04686). Imperial converts altitude
            // and speed through GeoUtilities and passes the area as is.
            val description = if (activityInit.mmeUserDefaults.getBoolValue("isMetric")) activityInit.resources.getString(
                R.string.mission_plans_mission_plan_description_info_label_metric,
                missionPlan.altitude,
                missionPlan.maxSpeed,
                polygon.area() * 0.404686
            ) else
                activityInit.resources.getString(
                    R.string.mission_plans_mission_plan_description_info_label_imperial,
                    GeoUtilities.feetFrom(missionPlan.altitude.toDouble()),
                    GeoUtilities.mphFrom(missionPlan.maxSpeed),
                    polygon.area()
                )

            missionPlanDescriptionTextView.text = description

            val miniMapView = theView.findViewById<ImageView>(R.id.miniMapView)

            // The mini map is drawn from the plan by a new MMEListAdapter instance on every row.
            MMEListAdapter().makeMissionPlanMiniMap(miniMapView, missionPlan)


            val trashCanImageView = theView.findViewById<ImageView>(R.id.trashCanImageView)
            trashCanImageView.setOnClickListener {
                val mmeamp = MMEAlertMessagePackage(activityInit)
                mmeamp.title = activityInit.resources.getString(R.string.mission_plans_delete_mission_plan_alert_title)
                mmeamp.message = activityInit.resources.getString(R.string.mission_plans_delete_mission_plan_alert_message,missionPlan.name)
                mmeamp.addCancelButton() { }

                mmeamp.addCustomButton(activityInit.resources.getString(R.string.yesButtonTitle)) {
                    // The error argument is ignored, so the list reloads whether or not the delete
                    // succeeded.
                    activityInit.missionPlanSync.deleteMissionPlanUUID(missionPlan.uuid) { error ->
                        // Refresh the mission plan list
                        val index = if (position == 0) 0 else position - 1
                        activityInit.loadTable(index)
                    }
                }

                activityInit.messageManager.present(mmeamp, true)
            }

            val shareImageView = theView.findViewById<ImageView>(R.id.shareImageView)
            shareImageView.setOnClickListener{
                // Share a Mission Plan file via email/text/etc
                onShareButton(missionPlan)
            }
        } else {
            // Section Header
            theView = inflater.inflate(R.layout.section_header, null, true)
            val listViewTextView = theView.findViewById<TextView>(R.id.headerText)
            // Headers are always blank here; no title is read from the item.
            listViewTextView.text = ""
        }
        return theView
    }
}

/*
 * Builds each row of a points-processing confirmation list: gigapixel figures, tier quota,
 * optional discount, points required, a map-name field, two confirmation checkboxes and a process
 * button. getView inflates a fresh row on every call and never reuses convertView. Rows read from
 * the PointsPackage and from activityInit, so activityInit must be assigned before the list first
 * draws. The two checkbox rows flip flags held by the adapter, and the button is enabled only
 * while both are set. The name field passes its text to the activity when the IME done action
 * fires.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.pointsactivity

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsPackage
import com.pridevan.mappilotproandroid.R
import com.google.android.material.textfield.TextInputEditText

/**
 * ArrayAdapter gets mediaFilesPaths, so that list's size sets how many positions getView is asked
 * for; its entries are never read here.
 */
class PointsActivityListAdapter(
    private val context: Activity,
    private val mediaFilesPaths: List<String>,
    private val pointsPackage: PointsPackage,
    private val pointsAvailable: Int): ArrayAdapter<Any>(context, R.layout.terrain_list, mediaFilesPaths) {

    /**
     * This is assigned from outside after construction; the row at position 0 reads it, so drawing
     * the list before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var activityInit: PointsActivity
    /**
     * Both flags start false, so the button starts disabled. They live on the adapter rather than
     * in a row, so a rebuilt row keeps the earlier answer.
     */
    private var hasCheckedPointsWithdrawn = false
    private var hasCheckedMMERecommendations = false
    /**
     * These three hold views of the most recently inflated rows; since every getView call inflates
     * anew, a redraw points them at the new views.
     */
    private lateinit var processButton: Button
    private lateinit var pointsWithdrawnCheckbox: ImageView
    private lateinit var recommendationsCheckbox: ImageView

    private fun makeConfirmFollowsMMERecommendations(): View {
        val layoutInflater = context.layoutInflater
        val rowMain = layoutInflater.inflate(R.layout.row_checks_mme_data,null,true)

        val checkBoxDescriptionTextView = rowMain.findViewById<TextView>(R.id.checkBoxDescriptionTextView)
        checkBoxDescriptionTextView.text = context.resources.getString(R.string.confirm_data_recommendations)

        val dataCheckBoxImageView = rowMain.findViewById<ImageView>(R.id.dataCheckBoxImageView)
        recommendationsCheckbox = dataCheckBoxImageView

        // The flag is flipped first so that the image and the button both read the new value.
        dataCheckBoxImageView.setOnClickListener {
            hasCheckedMMERecommendations = !hasCheckedMMERecommendations
            updateRecommendationsCheckboxImageView()
            updateProcessButton()
        }

        // This sets the image from the stored flag, so a recreated row shows the earlier state
        // instead of always showing unchecked.
        updateRecommendationsCheckboxImageView()

        return rowMain
    }

    private fun makeConfirmWithdrawnPoints(): View {
        val layoutInflater = context.layoutInflater
        val rowMain = layoutInflater.inflate(R.layout.row_checks_mme_data,null,true)

        val checkBoxDescriptionTextView = rowMain.findViewById<TextView>(R.id.checkBoxDescriptionTextView)

        // The string resource takes two numbers, points required and then points available, in
        // that order.
        checkBoxDescriptionTextView.text = context.resources.getString(
            R.string.confirm_points_withrdrawn,
            pointsPackage.pointsRequired,
            pointsAvailable
        )

        val dataCheckBoxImageView = rowMain.findViewById<ImageView>(R.id.dataCheckBoxImageView)
        pointsWithdrawnCheckbox = dataCheckBoxImageView

        dataCheckBoxImageView.setOnClickListener {
            hasCheckedPointsWithdrawn = !hasCheckedPointsWithdrawn
            updatePointsWithdrawnImageView()
            updateProcessButton()
        }

        updatePointsWithdrawnImageView()

        return rowMain
    }

    private fun makeDiscountRow(): View {
        val layoutInflater = context.layoutInflater
        val rowMain = layoutInflater.inflate(R.layout.row_information_single,null,true)

        val singleInfoTitleText = rowMain.findViewById<TextView>(R.id.singleInfoTitleText)
        singleInfoTitleText.text = context.resources.getString(R.string.tiered_discount_title)

        // discountUsed is treated as a fraction and printed as a whole percent, e.g. 0.15 becomes
        // "15%".
        rowMain.findViewById<TextView>(R.id.singleInfoFirstInfoTextView).text = String.format("%.0f%%", (pointsPackage.discountUsed * 100))

        rowMain.findViewById<TextView>(R.id.singleInfoFirstInfoTextView).setTextColor(Color.LTGRAY)

        return rowMain
    }

    private fun makeFinalPointTally(): View {
        val layoutInflater = context.layoutInflater
        val rowMain = layoutInflater.inflate(R.layout.row_information_single,null,true)

        val singleInfoTitleText = rowMain.findViewById<TextView>(R.id.singleInfoTitleText)
        singleInfoTitleText.text = context.resources.getString(R.string.points_required)

        rowMain.findViewById<TextView>(R.id.singleInfoFirstInfoTextView).text =
            pointsPackage.pointsRequired.toString()

        return rowMain
    }

    private fun makeGigaPixelCalculationRow(): View {
        val layoutInflater = context.layoutInflater
        val rowMain = layoutInflater.inflate(R.layout.row_information_triple,null,true)

        val singleInfoTitleText = rowMain.findViewById<TextView>(R.id.tripleInfoTitleText)
        singleInfoTitleText.text = context.resources.getString(R.string.gigapixel_calculation_title)

        // Both this line and the per-image line below read the upload count from
        // activityInit.processingInfo, so they always agree.
        rowMain.findViewById<TextView>(R.id.tripleInfoFirstInfoTextView).text =
            context.resources.getString(R.string.num_of_images,
                activityInit.processingInfo.getUploadingImagesCount())

        // The per-image figure is the package's total gigapixels divided by the number of images
        // being uploaded.
        rowMain.findViewById<TextView>(R.id.tripleInfoSecondInfoTextView).text =
            context.resources.getString(R.string.gps_per_image,
                pointsPackage.gigaPixels / activityInit.processingInfo.getUploadingImagesCount() )

        rowMain.findViewById<TextView>(R.id.tripleInfoThirdInfoTextView).text =
            context.resources.getString(R.string.gigapixels_total,
                pointsPackage.gigaPixels)

        rowMain.findViewById<TextView>(R.id.tripleInfoFirstInfoTextView).setTextColor(Color.LTGRAY)
        rowMain.findViewById<TextView>(R.id.tripleInfoSecondInfoTextView).setTextColor(Color.LTGRAY)
        rowMain.findViewById<TextView>(R.id.tripleInfoThirdInfoTextView).setTextColor(Color.LTGRAY)

        return rowMain
    }

    private fun makeMapNameTextInputCell(): View {
        val layoutInflater = context.layoutInflater
        val rowMain = layoutInflater.inflate(R.layout.row_input_text,null,true)

        val textInputEditText = rowMain.findViewById<TextInputEditText>(R.id.textInputEditText)

        // This allows single-line plain text, with no number-only or password input mode.
        textInputEditText.inputType = InputType.TYPE_CLASS_TEXT

        // The text is set before the filter and watcher are installed, so it bypasses the filter.
        if (activityInit.processingInfo.friendlyName != "") {
            textInputEditText.text = Editable.Factory.getInstance().newEditable(activityInit.processingInfo.friendlyName)
        }

        // The filter tests only the inserted chunk (source), not the whole field. A chunk made
        // only of letters, digits and spaces is kept whole, and any other chunk is dropped whole.
        // So typing "map 2" is accepted, but pasting "map-2" inserts nothing.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source.toString().matches("[a-zA-Z 0-9]+".toRegex())) {
                return@InputFilter source
            } else {
                return@InputFilter ""
            }
        }
        textInputEditText.filters = arrayOf(filter)

        // This holds the last text seen by afterTextChanged. It starts as the prefilled text, if
        // any.
        var currentStr = textInputEditText.text?.toString() ?: ""
        // The three callbacks only log, except afterTextChanged, which keeps currentStr up to date
        // for the done action below.
        textInputEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.d("QUAD", "beforeTextChanged: $s")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.d("QUAD", "onTextChanged: $s")
            }

            override fun afterTextChanged(s: Editable?) {
                Log.d("QUAD", "afterTextChanged: $s")
                currentStr = s.toString()
            }
        })
        // The activity gets currentStr, not a fresh read of the field. Returning false leaves the
        // action unconsumed, so the editor's default handling for it still runs.
        textInputEditText.setOnEditorActionListener { _, p1, _ ->
            Log.d("QUAD", "onEditorAction: $p1")
            if (p1 == 6) {
                //IME "done" action
                activityInit.finishedEditing(currentStr)
            }
            false
        }



        return rowMain
    }

    private fun makeProcessButtonRow(): View {
        val layoutInflater = context.layoutInflater
        val rowMain = layoutInflater.inflate(R.layout.row_button_process, null, true)
        // processButton is only assigned here. updateProcessButton skips it until this row is
        // built, and this row applies the current state when it is.
        processButton = rowMain.findViewById(R.id.startProcessingOnMMEButton)
        // A click is delivered only while the button is enabled, so onProcessButton runs only
        // after both boxes are checked.
        processButton.setOnClickListener {
            activityInit.onProcessButton()
        }
        // This sets the enabled state at build time, because checkboxes may have been toggled
        // before this row existed.
        updateProcessButton()
        return rowMain
    }

    private fun makeProcessingQuotaRow(): View {
        val layoutInflater = context.layoutInflater
        val rowMain = layoutInflater.inflate(R.layout.row_information_single,null,true)

        val singleInfoTitleText = rowMain.findViewById<TextView>(R.id.singleInfoTitleText)
        // The title string is formatted with the tier name from
        // activityInit.subscriptionTierManager, so this row also needs activityInit set.
        singleInfoTitleText.text = context.resources.getString(R.string.processing_quota_title,
            activityInit.subscriptionTierManager.friendlyTierStr)

        rowMain.findViewById<TextView>(R.id.singleInfoFirstInfoTextView).text =
            context.resources.getString(R.string.free_processing_gigapixels_for_tier, pointsPackage.freeGigapixelsBasedOnTier)

        rowMain.findViewById<TextView>(R.id.singleInfoFirstInfoTextView).setTextColor(Color.LTGRAY)

        return rowMain
    }

    private fun updatePointsWithdrawnImageView() {
        // This mirrors updateRecommendationsCheckboxImageView, but for the points flag; both
        // expect their checkbox row to have been built first.
        val checkboxImageId: Int = if (hasCheckedPointsWithdrawn) {
            R.drawable.check_box_checked
        } else {
            R.drawable.check_box_unchecked
        }
        pointsWithdrawnCheckbox.setImageResource(checkboxImageId)
    }

    private fun updateProcessButton() {
        if (!::processButton.isInitialized) return
        // Both confirmations are required. Unchecking either one disables the button again.
        processButton.isEnabled = hasCheckedPointsWithdrawn && hasCheckedMMERecommendations
    }

    private fun updateRecommendationsCheckboxImageView() {
        val checkboxImageId: Int = if (hasCheckedMMERecommendations) {
            R.drawable.check_box_checked
        } else {
            R.drawable.check_box_unchecked
        }
        recommendationsCheckbox.setImageResource(checkboxImageId)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A positive discount inserts the discount row at position 2, so every later row moves
        // down by one. For example, the name input is at position 4 with a discount of 0.1 and at
        // position 3 with no discount.
        if (pointsPackage.discountUsed > 0.0) {
            when (position) {
                0 -> return makeGigaPixelCalculationRow()
                1 -> return makeProcessingQuotaRow()
                2 -> return makeDiscountRow()
                3 -> return makeFinalPointTally()
                4 -> return makeMapNameTextInputCell()
                5 -> return makeConfirmWithdrawnPoints()
                6 -> return makeConfirmFollowsMMERecommendations()
                7 -> return makeProcessButtonRow()
            }
        } else {
            when (position) {
                0 -> return makeGigaPixelCalculationRow()
                1 -> return makeProcessingQuotaRow()
                2 -> return makeFinalPointTally()
                3 -> return makeMapNameTextInputCell()
                4 -> return makeConfirmWithdrawnPoints()
                5 -> return makeConfirmFollowsMMERecommendations()
                6 -> return makeProcessButtonRow()
            }
        }

        // Any position not listed above, such as 8 with a discount or 7 without, falls back to
        // another gigapixel calculation row.
        return makeGigaPixelCalculationRow()
    }
}

package com.pridevan.mappilotproandroid.activities.alerts

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.pridevan.mappilotproandroid.R

/**
 * The blurred backdrop laid over a screen while an alert or a loading step is up. The alert
 * manager (showBlur/hideBlur) and the screens show and hide it.
 */
class GaussianBackground(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.gaussian_background, this)
    }

    //
    // Keep touches from reaching the views behind the backdrop
    //
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}

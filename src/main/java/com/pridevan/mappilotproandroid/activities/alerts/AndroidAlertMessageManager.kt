/*
 * Queues alert packages and shows them one at a time, each in one of four alert views taken from
 * the activity's layout and chosen by the package's type. present drops any package whose title
 * and message match a queued one. Otherwise it either puts the package at the front and shows it
 * at once (overrides), or appends it and shows it only when the queue was empty. completed hides a
 * package's view, removes the package, and shows the new head of the queue. currentPackage tracks
 * the alert on screen, and the update methods edit it and redraw it; queue changes happen inside
 * runOnUiThread blocks or hide callbacks.
 */
package com.pridevan.mappilotproandroid.activities.alerts

import android.util.Log
import android.view.View
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.alerts.MMEAlertMessageManager
import com.pridevan.dronekitlibrary.alerts.MMEAlertPackage
import com.pridevan.dronekitlibrary.alerts.donotshowalert.MMEAlertDoNoShowMessagePackage
import com.pridevan.dronekitlibrary.alerts.login.MMEAlertLoginPackage
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.alerts.textinput.MMEAlertTextInputPackage
import com.pridevan.mappilotproandroid.R

class AndroidAlertMessageManager(activityInit: MMEActivity) : MMEAlertMessageManager {

	override var activity: MMEActivity = activityInit
	override var currentPackage: MMEAlertPackage? = null
	/**
	 * This is the queue; index 0 is the alert being shown, or the next one to show.
	 */
	override var packages = mutableListOf<MMEAlertPackage>()


	var mmeAlertMessageView: com.pridevan.mappilotproandroid.activities.alerts.MMEAlertMessageView
	var mmeAlertMessageDoNotShowView: com.pridevan.mappilotproandroid.activities.alerts.MMEAlertDoNoShowMessageView
	var mmeAlertTextInputView: com.pridevan.mappilotproandroid.activities.alerts.MMEAlertTextInputView
	var mmeAlertLoginView: com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
	var backgroundBlur: GaussianBackground? = null

	init {
		mmeAlertMessageView =
			activity.findViewById<com.pridevan.mappilotproandroid.activities.alerts.MMEAlertMessageView>(R.id.alertMessage)
		// Each alert view gets a reference back to this manager.
		mmeAlertMessageView.manager = this

		mmeAlertMessageDoNotShowView =
			activity.findViewById<com.pridevan.mappilotproandroid.activities.alerts.MMEAlertDoNoShowMessageView>(R.id.alertDoNotShowMessage)
		mmeAlertMessageDoNotShowView.manager = this

		mmeAlertMessageDoNotShowView =
			activity.findViewById<com.pridevan.mappilotproandroid.activities.alerts.MMEAlertDoNoShowMessageView>(R.id.alertDoNotShowMessage)
		mmeAlertMessageDoNotShowView.manager = this


		mmeAlertTextInputView =
			activity.findViewById<com.pridevan.mappilotproandroid.activities.alerts.MMEAlertTextInputView>(R.id.alertTextInputView)
		mmeAlertTextInputView.manager = this


		mmeAlertLoginView = activity.findViewById<com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView>(R.id.alertLoginView)
		mmeAlertLoginView.manager = this

		backgroundBlur = activity.findViewById<GaussianBackground>(R.id.gaussianBackground)
		// The blur starts hidden and is toggled only by showBlur and hideBlur.
		backgroundBlur?.visibility = View.GONE


	}

	override fun completed(alertPackage: MMEAlertPackage) {
		activity.runOnUiThread {
			// The package is removed only after its hide finishes. For example, with queue [A, B],
			// completed(A) hides A, leaves [B], shows B and sets B as current.
			alertPackage.alertView?.hide {
				packages.remove(alertPackage)
				if (!packages.isEmpty()) {
					packages[0].alertView?.makeForPackage(packages[0])
					currentPackage = packages[0]
				} else {
					currentPackage = null
				}
			}

		}
	}

	override fun disableLoginButtons() {
		mmeAlertLoginView.disable()
	}

	override fun hideBlur() {
		backgroundBlur?.visibility = View.GONE
	}

	override fun present(alertPackage: MMEAlertPackage, overrides: Boolean) {
		for (mmeap in packages){
			// Duplicates are matched on title and message only, whatever the package type, and a
			// duplicate is dropped without being shown.
			if ((alertPackage.message == mmeap.message) && (alertPackage.title == mmeap.title))
			{
				return
			}
		}
		Log.d("TESTINGAlert", "presenting: ${alertPackage.title} : ${alertPackage.message}")
		if ((alertPackage.title == "") && (alertPackage.message == "")) {
			Log.d ("TESTINGAlert", "woah its both null")
		}
		// The checks run in order, so the first matching type wins. A package that matches no type
		// keeps whatever alertView it already had.
		when (alertPackage) {
			is MMEAlertDoNoShowMessagePackage -> {
				alertPackage.alertView = mmeAlertMessageDoNotShowView
			}

			is MMEAlertMessagePackage -> {
				alertPackage.alertView = mmeAlertMessageView
			}

			is MMEAlertLoginPackage -> {
				alertPackage.alertView = mmeAlertLoginView
			}

			is MMEAlertTextInputPackage -> {
				alertPackage.alertView = mmeAlertTextInputView
			}
		}

		activity.runOnUiThread {
			if (overrides) {
				// The new alert goes to the front. The previous current alert is hidden and
				// dropped unless it is required, in which case it stays queued. For example, with
				// [A] where A is required, present(B, true) gives [B, A], and A is shown again
				// after B completes.
				packages.add(0, alertPackage)
				currentPackage?.let {
					it.alertView?.hide {
						if (!it.required) {
							packages.remove(it)
						}
					}
				}
				alertPackage.alertView?.makeForPackage(alertPackage)
				currentPackage = alertPackage
			} else {
				packages.add(alertPackage)
				// A size of 1 means the queue was empty before this add, so nothing was on screen
				// and this alert can be shown now.
				if (packages.size == 1) {
					alertPackage.alertView?.makeForPackage(alertPackage)
					currentPackage = alertPackage
				}
			}
		}
	}

	override fun reEnableLoginButtons() {
		mmeAlertLoginView.enable()
	}

	override fun showBlur() {
		backgroundBlur?.visibility = View.VISIBLE
	}

	override fun updateCurrentAlert(message: String) {
		// If no alert is current, nothing changes. Otherwise the text is edited in place and the
		// view redrawn through makeForPackage.
		activity.runOnUiThread {
			currentPackage?.also {
				it.message = message
				it.alertView?.makeForPackage(it)
			}
		}
	}

	override fun updateCurrentAlert(title: String, message: String) {
		activity.runOnUiThread {
			currentPackage?.also {
				it.message = message
				it.title = title
				it.alertView?.makeForPackage(it)
			}
		}
	}

	override fun updateCurrentAlertTitle(title: String) {
		activity.runOnUiThread {
			currentPackage?.also {
				it.title = title
				it.alertView?.makeForPackage(it)
			}
		}
	}
}

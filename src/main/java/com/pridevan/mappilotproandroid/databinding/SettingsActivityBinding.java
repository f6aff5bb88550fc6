/*
 * Typed view holder for the settings_activity layout. inflate turns the layout resource into a
 * view tree and hands it to bind. bind looks up eight required child views by ID and passes them,
 * with the ConstraintLayout root, into the private constructor. The resulting object exposes those
 * views as final fields, each filled once, so a binding either holds all eight views or is never
 * created.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;
import com.pridevan.mappilotproandroid.activities.alerts.GaussianBackground;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertDoNoShowMessageView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertMessageView;
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertTextInputView;

/**
 * Instances come only through bind, so callers never receive a partly filled binding.
 */
public final class SettingsActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

    @NonNull
    public final MMEAlertLoginView alertLoginView;

    @NonNull
    public final MMEAlertMessageView alertMessage;

    @NonNull
    public final MMEAlertTextInputView alertTextInputView;

    @NonNull
    public final GaussianBackground gaussianBackground;

    @NonNull
    public final FrameLayout settings;

    @NonNull
    public final ProgressBar settingsLoadingSymbol;

    @NonNull
    public final TextView settingsLoadingTextView;

    /**
     * Private so that bind is the only caller; it stores the references without checking them and
     * relies on bind's null checks having run first.
     */
    private SettingsActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
            @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
            @NonNull MMEAlertTextInputView alertTextInputView,
            @NonNull GaussianBackground gaussianBackground, @NonNull FrameLayout settings,
            @NonNull ProgressBar settingsLoadingSymbol,
            @NonNull TextView settingsLoadingTextView) {
        this.rootView = rootView;
        this.alertDoNotShowMessage = alertDoNotShowMessage;
        this.alertLoginView = alertLoginView;
        this.alertMessage = alertMessage;
        this.alertTextInputView = alertTextInputView;
        this.gaussianBackground = gaussianBackground;
        this.settings = settings;
        this.settingsLoadingSymbol = settingsLoadingSymbol;
        this.settingsLoadingTextView = settingsLoadingTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters are not resolved against any
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attachment so that inflate returns the layout's own root rather than
        // parent, while parent still supplies layout parameters; attaching is then done by hand.
        View root = inflater.inflate(R.layout.settings_activity, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view throws after root has already been added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static SettingsActivityBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // Each lookup sets id before searching, so a break carries the ID of the view that failed:
        // if alertMessage is absent, the first two lookups succeed, id equals R.id.alertMessage,
        // and the remaining five lookups are skipped.
        missingId: {
            id = R.id.alertDoNotShowMessage;
            MMEAlertDoNoShowMessageView alertDoNotShowMessage = ViewBindings.findChildViewById(rootView, id);
            if (alertDoNotShowMessage == null) {
                break missingId;
            }

            id = R.id.alertLoginView;
            MMEAlertLoginView alertLoginView = ViewBindings.findChildViewById(rootView, id);
            if (alertLoginView == null) {
                break missingId;
            }

            id = R.id.alertMessage;
            MMEAlertMessageView alertMessage = ViewBindings.findChildViewById(rootView, id);
            if (alertMessage == null) {
                break missingId;
            }

            id = R.id.alertTextInputView;
            MMEAlertTextInputView alertTextInputView = ViewBindings.findChildViewById(rootView, id);
            if (alertTextInputView == null) {
                break missingId;
            }

            id = R.id.gaussianBackground;
            GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
            if (gaussianBackground == null) {
                break missingId;
            }

            id = R.id.settings;
            FrameLayout settings = ViewBindings.findChildViewById(rootView, id);
            if (settings == null) {
                break missingId;
            }

            id = R.id.settingsLoadingSymbol;
            ProgressBar settingsLoadingSymbol = ViewBindings.findChildViewById(rootView, id);
            if (settingsLoadingSymbol == null) {
                break missingId;
            }

            id = R.id.settingsLoadingTextView;
            TextView settingsLoadingTextView = ViewBindings.findChildViewById(rootView, id);
            if (settingsLoadingTextView == null) {
                break missingId;
            }

            // Reached only when all eight lookups found a view; the cast throws ClassCastException
            // if rootView is not a ConstraintLayout.
            return new SettingsActivityBinding((ConstraintLayout) rootView, alertDoNotShowMessage,
                    alertLoginView, alertMessage, alertTextInputView, gaussianBackground, settings,
                    settingsLoadingSymbol, settingsLoadingTextView);
        }
        // getResourceName gives the full package:type/entry name of the failed ID, so the message
        // names the exact layout entry rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

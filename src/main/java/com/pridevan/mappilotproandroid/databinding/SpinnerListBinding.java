/*
 * Binding for the spinner_list layout, whose root is itself a TextView with no child views to look
 * up, so bind only checks for null and casts.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pridevan.mappilotproandroid.R;

public final class SpinnerListBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private SpinnerListBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SpinnerListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so that the TextView root is returned, then adds it to parent only
        // on request; parent must be non-null in that case.
        View root = inflater.inflate(R.layout.spinner_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpinnerListBinding bind(@NonNull View rootView) {
        // This explicit check takes the place of the per-ID lookups used by the other bindings; a
        // null root fails here with the message rootView instead of at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SpinnerListBinding((TextView) rootView);
    }
}

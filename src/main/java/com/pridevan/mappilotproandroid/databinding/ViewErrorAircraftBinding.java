/*
 * Binding for the view_error_aircraft layout, a ConstraintLayout root holding a ListView and three
 * TextViews. inflate creates the tree and hands it to bind. bind looks up the four views in turn
 * and builds the binding only if all of them are present. The final fields give callers direct
 * access to the list and text views without lookups of their own.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewErrorAircraftBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Final reference to the list view; nothing here sets its adapter or items.
     */
    @NonNull
    public final ListView aircraftErrorListView;

    @NonNull
    public final TextView clearTextView;

    @NonNull
    public final TextView doneTextView;

    @NonNull
    public final TextView textView2;

    /**
     * Private, so each instance carries four views that bind has already checked for null.
     */
    private ViewErrorAircraftBinding(@NonNull ConstraintLayout rootView,
            @NonNull ListView aircraftErrorListView, @NonNull TextView clearTextView,
            @NonNull TextView doneTextView, @NonNull TextView textView2) {
        this.rootView = rootView;
        this.aircraftErrorListView = aircraftErrorListView;
        this.clearTextView = clearTextView;
        this.doneTextView = doneTextView;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewErrorAircraftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewErrorAircraftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done after inflation instead of through inflate, so the returned view is
        // always the layout root; with attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.view_error_aircraft, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewErrorAircraftBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // id tracks the current lookup: if the ListView is found but clearTextView is not, id
        // equals R.id.clearTextView at the break, and the doneTextView and textView2 lookups never
        // run.
        missingId: {
            id = R.id.aircraftErrorListView;
            ListView aircraftErrorListView = ViewBindings.findChildViewById(rootView, id);
            if (aircraftErrorListView == null) {
                break missingId;
            }

            id = R.id.clearTextView;
            TextView clearTextView = ViewBindings.findChildViewById(rootView, id);
            if (clearTextView == null) {
                break missingId;
            }

            id = R.id.doneTextView;
            TextView doneTextView = ViewBindings.findChildViewById(rootView, id);
            if (doneTextView == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout root, otherwise it throws ClassCastException
            // instead of the missing-view error.
            return new ViewErrorAircraftBinding((ConstraintLayout) rootView, aircraftErrorListView,
                    clearTextView, doneTextView, textView2);
        }
        // Converts the failing integer ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

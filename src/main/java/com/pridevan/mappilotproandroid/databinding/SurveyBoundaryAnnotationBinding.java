/*
 * Binding for the survey_boundary_annotation layout. inflate creates the view tree, and bind finds
 * the single required ImageView under a ConstraintLayout root. The instance then holds both views
 * in final fields. A binding is created only when that one lookup succeeds, otherwise an exception
 * names the missing ID.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class SurveyBoundaryAnnotationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Set once from the lookup of R.id.imageView2, so it is non-null for any instance that exists.
     */
    @NonNull
    public final ImageView imageView2;

    private SurveyBoundaryAnnotationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView2) {
        this.rootView = rootView;
        this.imageView2 = imageView2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SurveyBoundaryAnnotationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SurveyBoundaryAnnotationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachment off so that the layout's own root is returned; parent must be
        // non-null when attachToParent is true, and is joined afterwards.
        View root = inflater.inflate(R.layout.survey_boundary_annotation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SurveyBoundaryAnnotationBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // With only one lookup, the block ends either in the return of the binding or in a break
        // with id still set to R.id.imageView2 for the error message.
        missingId: {
            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException instead
            // of the missing-view error.
            return new SurveyBoundaryAnnotationBinding((ConstraintLayout) rootView, imageView2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

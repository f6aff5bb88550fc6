/*
 * Binding for the take_off_annotation layout, built the same way as the survey boundary annotation
 * binding. inflate produces the view tree, and bind resolves one ImageView under a
 * ConstraintLayout root. The final fields keep both views, and no instance exists unless the
 * ImageView was found.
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

public final class TakeOffAnnotationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled only from bind's lookup, so it is non-null for any existing instance.
     */
    @NonNull
    public final ImageView imageView2;

    private TakeOffAnnotationBinding(@NonNull ConstraintLayout rootView,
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
    public static TakeOffAnnotationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TakeOffAnnotationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachment off gives the root layout parameters from parent while
        // still returning the root itself.
        View root = inflater.inflate(R.layout.take_off_annotation, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TakeOffAnnotationBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // If R.id.imageView2 is not found under rootView, the block is left and the name of that
        // ID is reported.
        missingId: {
            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            return new TakeOffAnnotationBinding((ConstraintLayout) rootView, imageView2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException, and callers that catch it find
        // the ID name in its message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binding for the terrain_list layout, a LinearLayout root holding three TextViews. inflate builds
 * the tree and delegates to bind. bind resolves the date, percision and title text views in that
 * order and only then constructs the binding. A missing view aborts the binding with an exception
 * that names its ID.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class TerrainListBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root to LinearLayout, so the layout's top element must
     * be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView terrainDateTextView;

    @NonNull
    public final TextView terrainPercisionTextView;

    @NonNull
    public final TextView terrainTitleTextView;

    /**
     * Private: instances come only from bind, after all three views were found.
     */
    private TerrainListBinding(@NonNull LinearLayout rootView,
            @NonNull TextView terrainDateTextView,
            @NonNull TextView terrainPercisionTextView,
            @NonNull TextView terrainTitleTextView) {
        this.rootView = rootView;
        this.terrainDateTextView = terrainDateTextView;
        this.terrainPercisionTextView = terrainPercisionTextView;
        this.terrainTitleTextView = terrainTitleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TerrainListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TerrainListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the LinearLayout itself comes back, and attaches it
        // by hand only if asked; parent must then be non-null.
        View root = inflater.inflate(R.layout.terrain_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TerrainListBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // Lookups run in field order, so the reported ID is the earliest missing one: if both
        // terrainPercisionTextView and terrainTitleTextView are absent, the message names only
        // terrainPercisionTextView.
        missingId: {
            id = R.id.terrainDateTextView;
            TextView terrainDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (terrainDateTextView == null) {
                break missingId;
            }

            id = R.id.terrainPercisionTextView;
            TextView terrainPercisionTextView = ViewBindings.findChildViewById(rootView, id);
            if (terrainPercisionTextView == null) {
                break missingId;
            }

            id = R.id.terrainTitleTextView;
            TextView terrainTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (terrainTitleTextView == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed; the cast requires a LinearLayout root.
            return new TerrainListBinding((LinearLayout) rootView, terrainDateTextView,
                    terrainPercisionTextView, terrainTitleTextView);
        }
        // The resource name of id, not the raw integer, goes into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

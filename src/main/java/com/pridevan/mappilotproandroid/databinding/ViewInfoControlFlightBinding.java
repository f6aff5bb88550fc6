/*
 * Binding for the view_info_control_flight layout, a LinearLayout root containing six ImageView
 * and TextView pairs. The pairs have IDs with the stems Continue, Pause, ReturnHome, Simulate or
 * Simulator, TakeOff and Upload. inflate builds the view tree and passes it to bind, which looks
 * up all twelve children one after another. The binding is constructed only when none is missing.
 * Its final fields then give direct references to every image and text view, so callers need no
 * lookups of their own.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pridevan.mappilotproandroid.R;

public final class ViewInfoControlFlightBinding implements ViewBinding {
    /**
     * Top of the tree and the value of getRoot; bind's cast requires a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Field names keep the capitalized IDs exactly, so each field matches the R.id constant of the
     * same name used to find it.
     */
    @NonNull
    public final ImageView ContinueImageView;

    @NonNull
    public final TextView ContinueTextView;

    @NonNull
    public final ImageView PauseImageView;

    @NonNull
    public final TextView PauseTextView;

    @NonNull
    public final ImageView ReturnHomeImageView;

    @NonNull
    public final TextView ReturnHomeTextView;

    /**
     * SimulateImageView pairs with SimulatorTextView; the two IDs have different stems, so any
     * rename or lookup must use each exact name.
     */
    @NonNull
    public final ImageView SimulateImageView;

    @NonNull
    public final TextView SimulatorTextView;

    @NonNull
    public final ImageView TakeOffImageView;

    @NonNull
    public final TextView TakeOffTextView;

    @NonNull
    public final ImageView UploadImageView;

    @NonNull
    public final TextView UploadTextView;

    /**
     * Private: only bind calls it, after all twelve lookups returned views, so no field is null.
     */
    private ViewInfoControlFlightBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ContinueImageView, @NonNull TextView ContinueTextView,
            @NonNull ImageView PauseImageView, @NonNull TextView PauseTextView,
            @NonNull ImageView ReturnHomeImageView, @NonNull TextView ReturnHomeTextView,
            @NonNull ImageView SimulateImageView, @NonNull TextView SimulatorTextView,
            @NonNull ImageView TakeOffImageView, @NonNull TextView TakeOffTextView,
            @NonNull ImageView UploadImageView, @NonNull TextView UploadTextView) {
        this.rootView = rootView;
        this.ContinueImageView = ContinueImageView;
        this.ContinueTextView = ContinueTextView;
        this.PauseImageView = PauseImageView;
        this.PauseTextView = PauseTextView;
        this.ReturnHomeImageView = ReturnHomeImageView;
        this.ReturnHomeTextView = ReturnHomeTextView;
        this.SimulateImageView = SimulateImageView;
        this.SimulatorTextView = SimulatorTextView;
        this.TakeOffImageView = TakeOffImageView;
        this.TakeOffTextView = TakeOffTextView;
        this.UploadImageView = UploadImageView;
        this.UploadTextView = UploadTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewInfoControlFlightBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the tree with no parent and leaves it unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewInfoControlFlightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachment off returns the LinearLayout root itself, while parent, if
        // given, still supplies its layout parameters.
        View root = inflater.inflate(R.layout.view_info_control_flight, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a missing child throws with root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static ViewInfoControlFlightBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        // Lookups go pair by pair, image then text for each ID stem. If PauseTextView is missing,
        // four IDs have been tried, id is R.id.PauseTextView at the break, and the last eight
        // lookups are skipped.
        missingId: {
            id = R.id.ContinueImageView;
            ImageView ContinueImageView = ViewBindings.findChildViewById(rootView, id);
            if (ContinueImageView == null) {
                break missingId;
            }

            id = R.id.ContinueTextView;
            TextView ContinueTextView = ViewBindings.findChildViewById(rootView, id);
            if (ContinueTextView == null) {
                break missingId;
            }

            id = R.id.PauseImageView;
            ImageView PauseImageView = ViewBindings.findChildViewById(rootView, id);
            if (PauseImageView == null) {
                break missingId;
            }

            id = R.id.PauseTextView;
            TextView PauseTextView = ViewBindings.findChildViewById(rootView, id);
            if (PauseTextView == null) {
                break missingId;
            }

            id = R.id.ReturnHomeImageView;
            ImageView ReturnHomeImageView = ViewBindings.findChildViewById(rootView, id);
            if (ReturnHomeImageView == null) {
                break missingId;
            }

            id = R.id.ReturnHomeTextView;
            TextView ReturnHomeTextView = ViewBindings.findChildViewById(rootView, id);
            if (ReturnHomeTextView == null) {
                break missingId;
            }

            id = R.id.SimulateImageView;
            ImageView SimulateImageView = ViewBindings.findChildViewById(rootView, id);
            if (SimulateImageView == null) {
                break missingId;
            }

            id = R.id.SimulatorTextView;
            TextView SimulatorTextView = ViewBindings.findChildViewById(rootView, id);
            if (SimulatorTextView == null) {
                break missingId;
            }

            id = R.id.TakeOffImageView;
            ImageView TakeOffImageView = ViewBindings.findChildViewById(rootView, id);
            if (TakeOffImageView == null) {
                break missingId;
            }

            id = R.id.TakeOffTextView;
            TextView TakeOffTextView = ViewBindings.findChildViewById(rootView, id);
            if (TakeOffTextView == null) {
                break missingId;
            }

            id = R.id.UploadImageView;
            ImageView UploadImageView = ViewBindings.findChildViewById(rootView, id);
            if (UploadImageView == null) {
                break missingId;
            }

            id = R.id.UploadTextView;
            TextView UploadTextView = ViewBindings.findChildViewById(rootView, id);
            if (UploadTextView == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded. The arguments must stay in
            // constructor order because neighbouring parameters share types, so a swap would still
            // compile.
            return new ViewInfoControlFlightBinding((LinearLayout) rootView, ContinueImageView,
                    ContinueTextView, PauseImageView, PauseTextView, ReturnHomeImageView,
                    ReturnHomeTextView, SimulateImageView, SimulatorTextView, TakeOffImageView,
                    TakeOffTextView, UploadImageView, UploadTextView);
        }
        // Looks up the resource name of the failed ID for the exception message, for example one
        // ending in id/UploadTextView when only the last lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

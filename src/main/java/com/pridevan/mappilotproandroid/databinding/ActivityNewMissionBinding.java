/*
 * Wraps the view tree of the activity_new_mission layout, holding the ConstraintLayout root and
 * one typed, final reference to each child view the new-mission screen works with. The inflate
 * overloads inflate the layout and pass the resulting root to bind, and bind can also be called on
 * an existing view tree. bind looks up every child by resource id in a fixed order and stops at
 * the first id it cannot find, throwing a NullPointerException that names that id. The private
 * constructor runs only after all lookups succeed, so every public field of a returned instance is
 * non-null and never reassigned.
 */
package com.pridevan.mappilotproandroid.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKCustomNetworkInputView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.PlotContainer;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.TerrainPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.ChangeMapTypePanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.FollowModeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.MapTypeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.ZoneControlSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.layoutdetailpanel.LayoutDetailPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.AircraftErrorPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.FlightControlPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.FlightStatsPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.ExposureSettingsView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.FPVPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.FocusSliderSettingsView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.GimbalSettingsView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.SettingsSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.WhiteBalanceSettingsView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.pickerviews.AperturePickerView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.pickerviews.ExposureModePickerView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.pickerviews.ISOPickerView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.pickerviews.ShutterSpeedPickerView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.AltitudeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.DirectionIndicatorSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.MaxSpeedSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.MaxTimeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.MissionTypeSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.NumberOfPassesSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.OffsetSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.OverlapRateSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.OverlapSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.RotationSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.SafeHeightSatelliteView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.StopToImageToggleView;
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.SurveyHeightSatelliteView;

/**
 * @noinspection ALL
 */
public final class ActivityNewMissionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it is given to
   * ConstraintLayout, so a root of any other class fails with a ClassCastException before this is
   * set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field shares its name with its type; Java tells them apart by context, so in bind the
   * declaration reads type first, then variable, and renaming either one means checking every use
   * in this class.
   */
  @NonNull
  public final ISOPickerView ISOPickerView;

  @NonNull
  public final AircraftErrorPanel aircraftErrorPanel;

  /**
   * The field name follows the id alertDoNotShowMessage, while the type is spelled
   * MMEAlertDoNoShowMessageView; the two spellings must not be aligned in one place only, or the
   * id lookup or the type no longer resolves.
   */
  @NonNull
  public final MMEAlertDoNoShowMessageView alertDoNotShowMessage;

  @NonNull
  public final MMEAlertLoginView alertLoginView;

  @NonNull
  public final MMEAlertMessageView alertMessage;

  @NonNull
  public final MMEAlertTextInputView alertTextInputView;

  @NonNull
  public final AltitudeSatelliteView altitudeSatelliteView;

  @NonNull
  public final AperturePickerView aperturePickerView;

  /**
   * Plain platform ImageView, the only ImageView in the binding, so the compiler would catch it
   * being passed to the wrong constructor slot.
   */
  @NonNull
  public final ImageView backToFPVImageView;

  @NonNull
  public final ChangeMapTypePanel changeMapTypePanel;

  @NonNull
  public final RTKCustomNetworkInputView customNetworkInputView;

  /**
   * Named after its layout id rather than its type DirectionIndicatorSatelliteView; the name
   * mirrors R.id.directionIndicatorView.
   */
  @NonNull
  public final DirectionIndicatorSatelliteView directionIndicatorView;

  /**
   * One of two TextView fields, together with newMissionLoadingTextView; because they share a
   * type, the compiler cannot catch the two being swapped in the constructor call.
   */
  @NonNull
  public final TextView doubleTapToFocusHelpMessage;

  @NonNull
  public final ExitPanel exitPanel;

  @NonNull
  public final ExposureModePickerView exposureModePickerView;

  @NonNull
  public final ExposureSettingsView exposureSettingsView;

  @NonNull
  public final FlightControlPanel flightControlPanel;

  @NonNull
  public final FlightStatsPanel flightStatsPanel;

  @NonNull
  public final FocusSliderSettingsView focusSliderSettingsView;

  /**
   * Lower-case "view" at the end matches the layout id R.id.followModeSatelliteview exactly; the
   * field and id spellings go together.
   */
  @NonNull
  public final FollowModeSatelliteView followModeSatelliteview;

  @NonNull
  public final FPVPanel fpvPanel;

  @NonNull
  public final GaussianBackground gaussianBackground;

  @NonNull
  public final GimbalSettingsView gimbalSettingsView;

  @NonNull
  public final LayoutDetailPanel layoutDetailPanel;

  /**
   * The map area exposes both a SurfaceView and a TextureView, and bind requires both to exist in
   * the layout even if only one is drawn into.
   */
  @NonNull
  public final SurfaceView mapSurfaceView;

  @NonNull
  public final TextureView mapTextureView;

  /**
   * Triple "l" in the name matches R.id.mapTypeSatellliteView; renaming the field without the id
   * breaks nothing here, but renaming the id without updating bind stops compilation.
   */
  @NonNull
  public final MapTypeSatelliteView mapTypeSatellliteView;

  @NonNull
  public final MaxSpeedSatelliteView maxSpeedSatelliteView;

  @NonNull
  public final MaxTimeSatelliteView maxTimeSatelliteView;

  @NonNull
  public final MissionTypeSatelliteView missionTypeSatelliteView;

  @NonNull
  public final MMEGoogleMapView mmeGoogleMapView;

  /**
   * Platform ProgressBar shown while the screen loads, paired with newMissionLoadingTextView
   * below.
   */
  @NonNull
  public final ProgressBar newMissionLoadingSymbol;

  @NonNull
  public final TextView newMissionLoadingTextView;

  @NonNull
  public final NumberOfPassesSatelliteView numberOfPassesSatelliteView;

  @NonNull
  public final OffsetSatelliteView offsetSatelliteView;

  @NonNull
  public final OptionsMenuPanel optionsMenuPanel;

  @NonNull
  public final OverlapRateSatelliteView overlapRateSatelliteView;

  @NonNull
  public final OverlapSatelliteView overlapSatelliteView;

  @NonNull
  public final PlotContainer plotContainer;

  @NonNull
  public final RotationSatelliteView rotationSatelliteView;

  @NonNull
  public final RTKPanel rtkPanel;

  @NonNull
  public final SafeHeightSatelliteView safeHeightSatelliteView;

  @NonNull
  public final SettingsSatelliteView settingsSatelliteView;

  @NonNull
  public final ShutterSpeedPickerView shutterSpeedPickerView;

  @NonNull
  public final StopToImageToggleView stopToImageToggleView;

  /**
   * Field and id say "Altitude" while the type is SurveyHeightSatelliteView; the name follows
   * R.id.surveyAltitudeSatelliteView, not the class.
   */
  @NonNull
  public final SurveyHeightSatelliteView surveyAltitudeSatelliteView;

  @NonNull
  public final TerrainPanel terrainPanel;

  @NonNull
  public final WhiteBalanceSettingsView whiteBalanceSettingsView;

  @NonNull
  public final ZoneControlSatelliteView zoneControlSatelliteView;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * is non-null. Arguments are positional: most have distinct types, so a misordered call fails to
   * compile, but the two TextViews share a type and would be silently swapped if reordered in
   * bind.
   */
  private ActivityNewMissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ISOPickerView ISOPickerView, @NonNull AircraftErrorPanel aircraftErrorPanel,
      @NonNull MMEAlertDoNoShowMessageView alertDoNotShowMessage,
      @NonNull MMEAlertLoginView alertLoginView, @NonNull MMEAlertMessageView alertMessage,
      @NonNull MMEAlertTextInputView alertTextInputView,
      @NonNull AltitudeSatelliteView altitudeSatelliteView,
      @NonNull AperturePickerView aperturePickerView, @NonNull ImageView backToFPVImageView,
      @NonNull ChangeMapTypePanel changeMapTypePanel,
      @NonNull RTKCustomNetworkInputView customNetworkInputView,
      @NonNull DirectionIndicatorSatelliteView directionIndicatorView,
      @NonNull TextView doubleTapToFocusHelpMessage, @NonNull ExitPanel exitPanel,
      @NonNull ExposureModePickerView exposureModePickerView,
      @NonNull ExposureSettingsView exposureSettingsView,
      @NonNull FlightControlPanel flightControlPanel, @NonNull FlightStatsPanel flightStatsPanel,
      @NonNull FocusSliderSettingsView focusSliderSettingsView,
      @NonNull FollowModeSatelliteView followModeSatelliteview, @NonNull FPVPanel fpvPanel,
      @NonNull GaussianBackground gaussianBackground,
      @NonNull GimbalSettingsView gimbalSettingsView,
      @NonNull LayoutDetailPanel layoutDetailPanel, @NonNull SurfaceView mapSurfaceView,
      @NonNull TextureView mapTextureView,
      @NonNull MapTypeSatelliteView mapTypeSatellliteView,
      @NonNull MaxSpeedSatelliteView maxSpeedSatelliteView,
      @NonNull MaxTimeSatelliteView maxTimeSatelliteView,
      @NonNull MissionTypeSatelliteView missionTypeSatelliteView,
      @NonNull MMEGoogleMapView mmeGoogleMapView, @NonNull ProgressBar newMissionLoadingSymbol,
      @NonNull TextView newMissionLoadingTextView,
      @NonNull NumberOfPassesSatelliteView numberOfPassesSatelliteView,
      @NonNull OffsetSatelliteView offsetSatelliteView, @NonNull OptionsMenuPanel optionsMenuPanel,
      @NonNull OverlapRateSatelliteView overlapRateSatelliteView,
      @NonNull OverlapSatelliteView overlapSatelliteView, @NonNull PlotContainer plotContainer,
      @NonNull RotationSatelliteView rotationSatelliteView, @NonNull RTKPanel rtkPanel,
      @NonNull SafeHeightSatelliteView safeHeightSatelliteView,
      @NonNull SettingsSatelliteView settingsSatelliteView,
      @NonNull ShutterSpeedPickerView shutterSpeedPickerView,
      @NonNull StopToImageToggleView stopToImageToggleView,
      @NonNull SurveyHeightSatelliteView surveyAltitudeSatelliteView,
      @NonNull TerrainPanel terrainPanel,
      @NonNull WhiteBalanceSettingsView whiteBalanceSettingsView,
      @NonNull ZoneControlSatelliteView zoneControlSatelliteView) {
    // Assignments only store references; no view is configured, measured or given listeners here,
    // so the binding holds views in whatever state the layout left them.
    this.rootView = rootView;
    this.ISOPickerView = ISOPickerView;
    this.aircraftErrorPanel = aircraftErrorPanel;
    this.alertDoNotShowMessage = alertDoNotShowMessage;
    this.alertLoginView = alertLoginView;
    this.alertMessage = alertMessage;
    this.alertTextInputView = alertTextInputView;
    this.altitudeSatelliteView = altitudeSatelliteView;
    this.aperturePickerView = aperturePickerView;
    this.backToFPVImageView = backToFPVImageView;
    this.changeMapTypePanel = changeMapTypePanel;
    this.customNetworkInputView = customNetworkInputView;
    this.directionIndicatorView = directionIndicatorView;
    this.doubleTapToFocusHelpMessage = doubleTapToFocusHelpMessage;
    this.exitPanel = exitPanel;
    this.exposureModePickerView = exposureModePickerView;
    this.exposureSettingsView = exposureSettingsView;
    this.flightControlPanel = flightControlPanel;
    this.flightStatsPanel = flightStatsPanel;
    this.focusSliderSettingsView = focusSliderSettingsView;
    this.followModeSatelliteview = followModeSatelliteview;
    this.fpvPanel = fpvPanel;
    this.gaussianBackground = gaussianBackground;
    this.gimbalSettingsView = gimbalSettingsView;
    this.layoutDetailPanel = layoutDetailPanel;
    this.mapSurfaceView = mapSurfaceView;
    this.mapTextureView = mapTextureView;
    this.mapTypeSatellliteView = mapTypeSatellliteView;
    this.maxSpeedSatelliteView = maxSpeedSatelliteView;
    this.maxTimeSatelliteView = maxTimeSatelliteView;
    this.missionTypeSatelliteView = missionTypeSatelliteView;
    this.mmeGoogleMapView = mmeGoogleMapView;
    this.newMissionLoadingSymbol = newMissionLoadingSymbol;
    this.newMissionLoadingTextView = newMissionLoadingTextView;
    this.numberOfPassesSatelliteView = numberOfPassesSatelliteView;
    this.offsetSatelliteView = offsetSatelliteView;
    this.optionsMenuPanel = optionsMenuPanel;
    this.overlapRateSatelliteView = overlapRateSatelliteView;
    this.overlapSatelliteView = overlapSatelliteView;
    this.plotContainer = plotContainer;
    this.rotationSatelliteView = rotationSatelliteView;
    this.rtkPanel = rtkPanel;
    this.safeHeightSatelliteView = safeHeightSatelliteView;
    this.settingsSatelliteView = settingsSatelliteView;
    this.shutterSpeedPickerView = shutterSpeedPickerView;
    this.stopToImageToggleView = stopToImageToggleView;
    this.surveyAltitudeSatelliteView = surveyAltitudeSatelliteView;
    this.terrainPanel = terrainPanel;
    this.whiteBalanceSettingsView = whiteBalanceSettingsView;
    this.zoneControlSatelliteView = zoneControlSatelliteView;
  }

  /**
   * Satisfies ViewBinding by returning the same root object that bind received, not a copy or a
   * wrapper.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent, LayoutInflater cannot build
   * LayoutParams for the root, so the root's layout_ attributes are dropped until a caller
   * attaches it.
   */
  @NonNull
  public static ActivityNewMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the code calls parent.addView on
   * it; when false, parent may be null and serves only to build the root's LayoutParams.
   */
  @NonNull
  public static ActivityNewMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when the caller wants attachment: with true,
    // LayoutInflater.inflate returns the parent instead of the inflated root, and bind would then
    // search the parent's whole tree and cast the parent to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_new_mission, parent, false);
    // Attachment happens after inflation and before bind, so if bind then throws for a missing id,
    // the root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child view surfaces here as the NullPointerException from bind, propagating out
    // of inflate.
    return bind(root);
  }

  /**
   * Accepts a view whose descendants carry all required ids; it either returns a fully populated
   * binding or throws, never a partial one.
   */
  @NonNull
  public static ActivityNewMissionBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a lookup breaks out of the block it names
    // exactly the id that was not found.
    int id;
    // Labelled block: each failed lookup breaks out of it, skipping the constructor call and
    // falling through to the exception after the block; the only way to leave it normally is the
    // return at the end.
    missingId:
    {
      // Lookups run in this fixed order, uppercase ISOPickerView first, then the rest
      // alphabetically, and only the first missing id is reported; if both exitPanel and rtkPanel
      // were absent, the message would name exitPanel alone.
      id = R.id.ISOPickerView;
      // ViewBindings.findChildViewById searches the descendants of rootView for the id and returns
      // a generic View type; assigning it to this typed local inserts a cast, so a view of another
      // class under this id throws a ClassCastException rather than a missing-view error.
      ISOPickerView ISOPickerView = ViewBindings.findChildViewById(rootView, id);
      if (ISOPickerView == null) {
        break missingId;
      }

      // Same pattern from here on: set id first, then look up, then break on null; the id must be
      // written before the lookup or the error message would name the previous view.
      id = R.id.aircraftErrorPanel;
      AircraftErrorPanel aircraftErrorPanel = ViewBindings.findChildViewById(rootView, id);
      if (aircraftErrorPanel == null) {
        break missingId;
      }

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

      id = R.id.altitudeSatelliteView;
      AltitudeSatelliteView altitudeSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (altitudeSatelliteView == null) {
        break missingId;
      }

      id = R.id.aperturePickerView;
      AperturePickerView aperturePickerView = ViewBindings.findChildViewById(rootView, id);
      if (aperturePickerView == null) {
        break missingId;
      }

      // Plain ImageView lookup; any ImageView subclass placed under this id in the layout also
      // passes the cast.
      id = R.id.backToFPVImageView;
      ImageView backToFPVImageView = ViewBindings.findChildViewById(rootView, id);
      if (backToFPVImageView == null) {
        break missingId;
      }

      id = R.id.changeMapTypePanel;
      ChangeMapTypePanel changeMapTypePanel = ViewBindings.findChildViewById(rootView, id);
      if (changeMapTypePanel == null) {
        break missingId;
      }

      id = R.id.customNetworkInputView;
      RTKCustomNetworkInputView customNetworkInputView = ViewBindings.findChildViewById(rootView, id);
      if (customNetworkInputView == null) {
        break missingId;
      }

      id = R.id.directionIndicatorView;
      DirectionIndicatorSatelliteView directionIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (directionIndicatorView == null) {
        break missingId;
      }

      // A TextView lookup; the layout element may be any TextView subclass, such as a Button, and
      // still pass this cast.
      id = R.id.doubleTapToFocusHelpMessage;
      TextView doubleTapToFocusHelpMessage = ViewBindings.findChildViewById(rootView, id);
      if (doubleTapToFocusHelpMessage == null) {
        break missingId;
      }

      id = R.id.exitPanel;
      ExitPanel exitPanel = ViewBindings.findChildViewById(rootView, id);
      if (exitPanel == null) {
        break missingId;
      }

      id = R.id.exposureModePickerView;
      ExposureModePickerView exposureModePickerView = ViewBindings.findChildViewById(rootView, id);
      if (exposureModePickerView == null) {
        break missingId;
      }

      id = R.id.exposureSettingsView;
      ExposureSettingsView exposureSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (exposureSettingsView == null) {
        break missingId;
      }

      id = R.id.flightControlPanel;
      FlightControlPanel flightControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (flightControlPanel == null) {
        break missingId;
      }

      id = R.id.flightStatsPanel;
      FlightStatsPanel flightStatsPanel = ViewBindings.findChildViewById(rootView, id);
      if (flightStatsPanel == null) {
        break missingId;
      }

      id = R.id.focusSliderSettingsView;
      FocusSliderSettingsView focusSliderSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (focusSliderSettingsView == null) {
        break missingId;
      }

      // The id string here must match the layout's lower-case "view" spelling, or this lookup
      // returns null and bind throws naming followModeSatelliteview.
      id = R.id.followModeSatelliteview;
      FollowModeSatelliteView followModeSatelliteview = ViewBindings.findChildViewById(rootView, id);
      if (followModeSatelliteview == null) {
        break missingId;
      }

      id = R.id.fpvPanel;
      FPVPanel fpvPanel = ViewBindings.findChildViewById(rootView, id);
      if (fpvPanel == null) {
        break missingId;
      }

      id = R.id.gaussianBackground;
      GaussianBackground gaussianBackground = ViewBindings.findChildViewById(rootView, id);
      if (gaussianBackground == null) {
        break missingId;
      }

      id = R.id.gimbalSettingsView;
      GimbalSettingsView gimbalSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (gimbalSettingsView == null) {
        break missingId;
      }

      id = R.id.layoutDetailPanel;
      LayoutDetailPanel layoutDetailPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailPanel == null) {
        break missingId;
      }

      // Both map rendering views are mandatory; a layout variant lacking either the SurfaceView or
      // the TextureView makes bind throw at whichever comes first in this order.
      id = R.id.mapSurfaceView;
      SurfaceView mapSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (mapSurfaceView == null) {
        break missingId;
      }

      id = R.id.mapTextureView;
      TextureView mapTextureView = ViewBindings.findChildViewById(rootView, id);
      if (mapTextureView == null) {
        break missingId;
      }

      // Lookup uses the triple "l" id; a layout id spelled with two would not compile here at all,
      // since R.id would lack this constant.
      id = R.id.mapTypeSatellliteView;
      MapTypeSatelliteView mapTypeSatellliteView = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeSatellliteView == null) {
        break missingId;
      }

      id = R.id.maxSpeedSatelliteView;
      MaxSpeedSatelliteView maxSpeedSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedSatelliteView == null) {
        break missingId;
      }

      id = R.id.maxTimeSatelliteView;
      MaxTimeSatelliteView maxTimeSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (maxTimeSatelliteView == null) {
        break missingId;
      }

      id = R.id.missionTypeSatelliteView;
      MissionTypeSatelliteView missionTypeSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (missionTypeSatelliteView == null) {
        break missingId;
      }

      // The map view lookup sits in the middle of the sequence, so a missing map view is reported
      // only if every id checked before it was found.
      id = R.id.mmeGoogleMapView;
      MMEGoogleMapView mmeGoogleMapView = ViewBindings.findChildViewById(rootView, id);
      if (mmeGoogleMapView == null) {
        break missingId;
      }

      // ProgressBar lookup for the loading indicator; like every entry, it must exist in the
      // layout, so it cannot be removed from the layout while still declared here.
      id = R.id.newMissionLoadingSymbol;
      ProgressBar newMissionLoadingSymbol = ViewBindings.findChildViewById(rootView, id);
      if (newMissionLoadingSymbol == null) {
        break missingId;
      }

      // Second TextView lookup; this local must reach the constructor in the
      // newMissionLoadingTextView slot, since its type matches doubleTapToFocusHelpMessage's slot
      // too.
      id = R.id.newMissionLoadingTextView;
      TextView newMissionLoadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (newMissionLoadingTextView == null) {
        break missingId;
      }

      id = R.id.numberOfPassesSatelliteView;
      NumberOfPassesSatelliteView numberOfPassesSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (numberOfPassesSatelliteView == null) {
        break missingId;
      }

      id = R.id.offsetSatelliteView;
      OffsetSatelliteView offsetSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (offsetSatelliteView == null) {
        break missingId;
      }

      id = R.id.optionsMenuPanel;
      OptionsMenuPanel optionsMenuPanel = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuPanel == null) {
        break missingId;
      }

      id = R.id.overlapRateSatelliteView;
      OverlapRateSatelliteView overlapRateSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (overlapRateSatelliteView == null) {
        break missingId;
      }

      id = R.id.overlapSatelliteView;
      OverlapSatelliteView overlapSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (overlapSatelliteView == null) {
        break missingId;
      }

      id = R.id.plotContainer;
      PlotContainer plotContainer = ViewBindings.findChildViewById(rootView, id);
      if (plotContainer == null) {
        break missingId;
      }

      id = R.id.rotationSatelliteView;
      RotationSatelliteView rotationSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (rotationSatelliteView == null) {
        break missingId;
      }

      // The RTK panel and the customNetworkInputView found earlier are independent lookups;
      // neither is searched inside the other, both come from rootView's tree.
      id = R.id.rtkPanel;
      RTKPanel rtkPanel = ViewBindings.findChildViewById(rootView, id);
      if (rtkPanel == null) {
        break missingId;
      }

      id = R.id.safeHeightSatelliteView;
      SafeHeightSatelliteView safeHeightSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (safeHeightSatelliteView == null) {
        break missingId;
      }

      id = R.id.settingsSatelliteView;
      SettingsSatelliteView settingsSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (settingsSatelliteView == null) {
        break missingId;
      }

      id = R.id.shutterSpeedPickerView;
      ShutterSpeedPickerView shutterSpeedPickerView = ViewBindings.findChildViewById(rootView, id);
      if (shutterSpeedPickerView == null) {
        break missingId;
      }

      id = R.id.stopToImageToggleView;
      StopToImageToggleView stopToImageToggleView = ViewBindings.findChildViewById(rootView, id);
      if (stopToImageToggleView == null) {
        break missingId;
      }

      // Local type SurveyHeightSatelliteView, id surveyAltitudeSatelliteView; the cast checks the
      // class, the id only locates the view.
      id = R.id.surveyAltitudeSatelliteView;
      SurveyHeightSatelliteView surveyAltitudeSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (surveyAltitudeSatelliteView == null) {
        break missingId;
      }

      id = R.id.terrainPanel;
      TerrainPanel terrainPanel = ViewBindings.findChildViewById(rootView, id);
      if (terrainPanel == null) {
        break missingId;
      }

      id = R.id.whiteBalanceSettingsView;
      WhiteBalanceSettingsView whiteBalanceSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (whiteBalanceSettingsView == null) {
        break missingId;
      }

      // Last required lookup; reaching past this check means every required view was found.
      id = R.id.zoneControlSatelliteView;
      ZoneControlSatelliteView zoneControlSatelliteView = ViewBindings.findChildViewById(rootView, id);
      if (zoneControlSatelliteView == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block; rootView is cast here, so a root that
      // is not a ConstraintLayout fails only after all child lookups have succeeded. The argument
      // list must follow the constructor's parameter order exactly.
      return new ActivityNewMissionBinding((ConstraintLayout) rootView, ISOPickerView, aircraftErrorPanel, alertDoNotShowMessage, alertLoginView, alertMessage, alertTextInputView, altitudeSatelliteView, aperturePickerView, backToFPVImageView, changeMapTypePanel, customNetworkInputView, directionIndicatorView, doubleTapToFocusHelpMessage, exitPanel, exposureModePickerView, exposureSettingsView, flightControlPanel, flightStatsPanel, focusSliderSettingsView, followModeSatelliteview, fpvPanel, gaussianBackground, gimbalSettingsView, layoutDetailPanel, mapSurfaceView, mapTextureView, mapTypeSatellliteView, maxSpeedSatelliteView, maxTimeSatelliteView, missionTypeSatelliteView, mmeGoogleMapView, newMissionLoadingSymbol, newMissionLoadingTextView, numberOfPassesSatelliteView, offsetSatelliteView, optionsMenuPanel, overlapRateSatelliteView, overlapSatelliteView, plotContainer, rotationSatelliteView, rtkPanel, safeHeightSatelliteView, settingsSatelliteView, shutterSpeedPickerView, stopToImageToggleView, surveyAltitudeSatelliteView, terrainPanel, whiteBalanceSettingsView, zoneControlSatelliteView);
    }
    // Converts the numeric id of the failed lookup into its resource name in the
    // package:type/entry form, for example ending in id/fpvPanel, so the message reads as a layout
    // id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so callers of inflate or bind
    // see which layout id was absent; no binding object is created in this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

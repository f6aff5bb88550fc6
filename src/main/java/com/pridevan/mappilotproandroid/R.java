package com.pridevan.mappilotproandroid;

/**
 * Top level R class of the application.
 * <p>
 * It contains nested classes that hold all the resources of the project:
 * <ul>
 * <li>array</li>
 * <li>color</li>
 * <li>dimen</li>
 * <li>drawable</li>
 * <li>id</li>
 * <li>layout</li>
 * <li>mipmap</li>
 * <li>navigation</li>
 * <li>raw</li>
 * <li>string</li>
 * <li>style</li>
 * <li>styleable</li>
 * <li>xml</li>
 * </ul>
 * </p>
 */
public final class R {
  private R() {
  }

  public static final class array {
    private array() {
    }

    public static int base_map_options_titles = 2130903040;

    public static int base_map_options_values = 2130903041;

    public static int camera_models = 2130903042;

    public static int camera_models_strs = 2130903043;

    public static int data_capture_formats = 2130903045;

    public static int data_capture_formats_values = 2130903046;

    public static int ground_smear_limit_strs = 2130903048;

    public static int ground_smear_limit_value_strs = 2130903049;

    public static int image_frame_rates = 2130903050;

    public static int image_frame_rates_L1_Lidar = 2130903051;

    public static int image_frame_rates_L1_Lidar_values = 2130903052;

    public static int image_frame_rates_p1 = 2130903053;

    public static int image_frame_rates_p1_values = 2130903054;

    public static int image_frame_rates_raw = 2130903055;

    public static int image_frame_rates_raw_values = 2130903056;

    public static int image_frame_rates_values = 2130903057;

    public static int rth_offsets = 2130903063;

    public static int rth_offsets_values = 2130903064;

    public static int service_level_strs = 2130903065;

    public static int setting_H20Zoom_focal_lengths = 2130903066;

    public static int setting_H20Zoom_focal_lengths_values = 2130903067;

    public static int setting_M30Zoom_focal_lengths = 2130903068;

    public static int setting_M30Zoom_focal_lengths_values = 2130903069;

    public static int setting_a7_focal_lengths = 2130903070;

    public static int setting_a7_focal_lengths_values = 2130903071;

    public static int setting_mavic_2_zoom_focal_lengths = 2130903072;

    public static int setting_mavic_2_zoom_focal_lengths_values = 2130903073;

    public static int setting_p1_focal_lengths = 2130903074;

    public static int setting_p1_focal_lengths_values = 2130903075;

    public static int setting_pro_focal_lengths = 2130903076;

    public static int setting_pro_focal_lengths_values = 2130903077;

    public static int setting_x7_focal_lengths = 2130903078;

    public static int setting_x7_focal_lengths_values = 2130903079;

    public static int setting_xt2_focal_lengths = 2130903080;

    public static int setting_xt2_focal_lengths_values = 2130903081;

    public static int setting_xt2_resolutions = 2130903082;

    public static int setting_xt2_resolutions_values = 2130903083;

    public static int settings_export_remote_control_titles = 2130903084;

    public static int settings_export_remote_control_values = 2130903085;

    public static int turn_mode_strs = 2130903086;

    public static int turn_mode_values = 2130903087;
  }

  public static final class color {
    private color() {
    }

    public static int black = 2131099681;

    public static int ic_launcher_mpp_background = 2131099764;

    public static int ic_launcher_mpp_big_background = 2131099765;

    public static int purple_200 = 2131100299;

    public static int purple_500 = 2131100300;

    public static int purple_700 = 2131100301;

    public static int teal_200 = 2131100314;

    public static int teal_700 = 2131100315;

    public static int white = 2131100318;
  }

  public static final class dimen {
    private dimen() {
    }

    public static int activity_horizontal_margin = 2131165265;

    public static int activity_vertical_margin = 2131165266;

    public static int fab_margin = 2131165365;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int abandon_point_elected = 2131230761;

    public static int airdata_icon = 2131230841;

    public static int airplane_icon = 2131230842;

    public static int alert_icon = 2131230843;

    public static int alert_icon_orange = 2131230844;

    public static int angle = 2131230847;

    public static int arrow = 2131230848;

    public static int auto_focus_af_green = 2131230849;

    public static int auto_focus_mf_green = 2131230850;

    public static int auto_focus_white = 2131230851;

    public static int auto_white_balance = 2131230852;

    public static int auto_white_balance_orange = 2131230853;

    public static int basemap_overlap_stack_icon_orange = 2131230856;

    public static int basemap_overlay_stack_icon = 2131230857;

    public static int batt = 2131230858;

    public static int big_icon = 2131230859;

    public static int bisection_annotation_icon = 2131230860;

    public static int camera_icon = 2131230878;

    public static int check_box_checked = 2131230881;

    public static int check_box_unchecked = 2131230882;

    public static int checkmark_icon = 2131230883;

    public static int chevron_white = 2131230884;

    public static int circle_arrows = 2131230885;

    public static int cloudy_white_balance = 2131230886;

    public static int cloudy_white_balance_orange = 2131230887;

    public static int compass_icon = 2131230909;

    public static int controller = 2131230913;

    public static int cross_hairs = 2131230914;

    public static int crosshairs_yellow = 2131230915;

    public static int data_transfer_icon = 2131230916;

    public static int deselected_image_background = 2131230917;

    public static int direction_indicator_icon = 2131230923;

    public static int direction_indicator_icon_orange = 2131230924;

    public static int dji_0499 = 2131230925;

    public static int dji_0500 = 2131230926;

    public static int dji_0501 = 2131230927;

    public static int dji_0502 = 2131230928;

    public static int dji_0503 = 2131230929;

    public static int dji_0504 = 2131230930;

    public static int dji_0505 = 2131230931;

    public static int dji_0506 = 2131230932;

    public static int dji_0507 = 2131230933;

    public static int dji_0508 = 2131230934;

    public static int dji_0509 = 2131230935;

    public static int dji_0510 = 2131230936;

    public static int dji_0511 = 2131230937;

    public static int dji_0512 = 2131230938;

    public static int dji_0513 = 2131230939;

    public static int dji_0514 = 2131230940;

    public static int dji_0515 = 2131230941;

    public static int dji_0516 = 2131230942;

    public static int draggable_annotation_icon = 2131230943;

    public static int drone_logbook_logo = 2131230947;

    public static int dronebattery = 2131230948;

    public static int editpoly = 2131230949;

    public static int elevation_point = 2131230950;

    public static int exposure_settings = 2131231030;

    public static int file_manager_icon = 2131231031;

    public static int flight_end_point = 2131231032;

    public static int flight_start_point = 2131231033;

    public static int flightpath = 2131231034;

    public static int full_indicator = 2131231035;

    public static int geojson_annotation_icon = 2131231036;

    public static int glyphicons_164_iphone = 2131231037;

    public static int glyphicons_17_bin = 2131231038;

    public static int glyphicons_191_plus_sign = 2131231039;

    public static int glyphicons_192_minus_sign = 2131231040;

    public static int glyphicons_204_lock = 2131231041;

    public static int glyphicons_205_unlock = 2131231042;

    public static int glyphicons_33_wifi_alt = 2131231043;

    public static int glyphicons_33_wifi_alt_slash = 2131231044;

    public static int glyphicons_447_floppy_save = 2131231045;

    public static int glyphicons_503_map = 2131231046;

    public static int glyphicons_616_mountains = 2131231047;

    public static int glyphicons_735_nearby_circle = 2131231048;

    public static int glyphicons_735_nearby_circle_orange = 2131231049;

    public static int glyphicons_98_vector_path_line = 2131231050;

    public static int grid_mission_icon = 2131231053;

    public static int grid_mission_icon_orange = 2131231054;

    public static int gsd_icon = 2131231055;

    public static int gsd_icon_orange = 2131231056;

    public static int home_annotation_icon = 2131231057;

    public static int ic_launcher_background = 2131231063;

    public static int ic_launcher_foreground = 2131231064;

    public static int ic_launcher_mpp_apk_background = 2131231065;

    public static int ic_launcher_mpp_apk_letter_b_background = 2131231066;

    public static int ic_launcher_mpp_apk_letter_background = 2131231067;

    public static int ic_launcher_mpp_enterprise_background = 2131231068;

    public static int image_black_background = 2131231083;

    public static int image_point = 2131231084;

    public static int indicator_0 = 2131231085;

    public static int indicator_l1 = 2131231086;

    public static int indicator_l2 = 2131231087;

    public static int indicator_l3 = 2131231088;

    public static int indicator_r1 = 2131231089;

    public static int indicator_r2 = 2131231090;

    public static int indicator_r3 = 2131231091;

    public static int infinity = 2131231094;

    public static int insert = 2131231095;

    public static int linear_mission_icon_orange = 2131231096;

    public static int macro = 2131231110;

    public static int maximum_speed_icon = 2131231124;

    public static int maximum_speed_icon_orange = 2131231125;

    public static int maximum_time_icon = 2131231126;

    public static int maximum_time_icon_orange = 2131231127;

    public static int med_icon = 2131231128;

    public static int medd_icon = 2131231129;

    public static int mission_plans_icon = 2131231130;

    public static int mme_logo_splash = 2131231131;

    public static int mme_logo_tall = 2131231132;

    public static int mp_logo_diamond = 2131231135;

    public static int new_mission = 2131231175;

    public static int non_draggable_annotation_icon = 2131231177;

    public static int non_draggable_home_annotation_icon = 2131231178;

    public static int normal_mission_icon = 2131231179;

    public static int normal_mission_icon_orange = 2131231180;

    public static int number_of_passes_icon = 2131231193;

    public static int number_of_passes_icon_orange = 2131231194;

    public static int offset_icon = 2131231195;

    public static int offset_icon_orange = 2131231196;

    public static int one_twenty_icon = 2131231197;

    public static int overlap_icon = 2131231202;

    public static int overlap_icon_orange = 2131231203;

    public static int powerlines_icon = 2131231205;

    public static int quick_map_icon = 2131231208;

    public static int restart_icon = 2131231211;

    public static int restart_icon_orange = 2131231212;

    public static int return_home_icon = 2131231213;

    public static int return_home_icon_orange = 2131231214;

    public static int right_arrow = 2131231215;

    public static int right_arrow_orange = 2131231216;

    public static int rotation_icon = 2131231217;

    public static int rotation_icon_orange = 2131231218;

    public static int rounded_corner = 2131231220;

    public static int rounded_corner_alert = 2131231221;

    public static int rounded_corner_black = 2131231222;

    public static int rounded_corner_row_background = 2131231223;

    public static int rounder_corner = 2131231224;

    public static int safe_height_icon = 2131231225;

    public static int safe_height_icon_orange = 2131231226;

    public static int sampling_mission = 2131231227;

    public static int sampling_mission_icon_orange = 2131231228;

    public static int sat = 2131231229;

    public static int sat_map_type = 2131231230;

    public static int selected_image_background = 2131231232;

    public static int serach_icon = 2131231233;

    public static int settings_icon = 2131231234;

    public static int simulator_icon = 2131231237;

    public static int simulator_icon_orange = 2131231238;

    public static int sliders_icon = 2131231239;

    public static int sliders_icon_orange = 2131231240;

    public static int small_icon = 2131231241;

    public static int spot_check_mission = 2131231242;

    public static int spot_check_mission_orange = 2131231243;

    public static int stop_icon = 2131231244;

    public static int stop_icon_orange = 2131231245;

    public static int streets_map_type = 2131231246;

    public static int suitecase_orange = 2131231247;

    public static int suitecase_white = 2131231248;

    public static int sunny_white_balance = 2131231249;

    public static int sunny_white_balance_orange = 2131231250;

    public static int survey_area_icon = 2131231251;

    public static int survey_area_icon_orange = 2131231252;

    public static int take_off_icon = 2131231253;

    public static int takeoff_annotation_icon = 2131231254;

    public static int takeoff_annotation_icon_orange = 2131231255;

    public static int target_icon = 2131231256;

    public static int thirdparty_map_type = 2131231258;

    public static int threestackhighlighted = 2131231259;

    public static int triangle_icon_orange = 2131231262;

    public static int tutorial_orange = 2131231263;

    public static int user_location_icon = 2131231265;

    public static int user_location_icon_orange = 2131231266;

    public static int video = 2131231267;

    public static int video_record_icon = 2131231268;

    public static int virtual_target_point = 2131231269;

    public static int white_dot = 2131231270;

    public static int white_triangle = 2131231271;
  }

  public static final class id {
    private id() {
    }

    public static int ActiveConnectImageView = 2131361794;

    public static int ActiveConnectTitleLabel = 2131361795;

    public static int AltitudeImageView = 2131361796;

    public static int AltitudeTitleLabel = 2131361797;

    public static int AltitudeTitleTextView = 2131361798;

    public static int AltitudeValueTextView = 2131361799;

    public static int AreaTitleLabel = 2131361800;

    public static int BackTextView = 2131361803;

    public static int BatteriesTextView = 2131361804;

    public static int BatteryCountTitleLabel = 2131361805;

    public static int BoundaryGroupDescriptionLabel = 2131361806;

    public static int BoundaryGroupTitleView = 2131361807;

    public static int BoundaryTitle = 2131361808;

    public static int ContinueImageView = 2131361810;

    public static int ContinueTextView = 2131361811;

    public static int DataTransferMissionTitleView = 2131361812;

    public static int DataTransferTitleView = 2131361813;

    public static int DistanceFlownTitleTextView = 2131361814;

    public static int DistanceFlownValueTextView = 2131361815;

    public static int DistanceTitleLabel = 2131361816;

    public static int DurationTextView = 2131361817;

    public static int DurationTitleLabel = 2131361818;

    public static int FirstFragment = 2131361820;

    public static int ISOPickerView = 2131361822;

    public static int ImageCountTitleTextView = 2131361823;

    public static int ImageCountValueTextView = 2131361824;

    public static int ImagesTextView = 2131361825;

    public static int ImagesTitleTitleLabel = 2131361826;

    public static int KmlBoundaryGroupBackTextView = 2131361827;

    public static int KmlBoundaryGroupTitleView = 2131361828;

    public static int LogFilesTitleView = 2131361829;

    public static int MMEBoundaryGroupBackTextView = 2131361831;

    public static int MMEBoundaryGroupListView = 2131361832;

    public static int MMEBoundaryGroupTitleView = 2131361833;

    public static int MaxTimeImageView = 2131361835;

    public static int MaxTimeTitleLabel = 2131361836;

    public static int MissionTypeImageView = 2131361837;

    public static int MissionTypeTitleLabel = 2131361838;

    public static int MotionBlurTitleTextView = 2131361839;

    public static int MotionBlurValueTextView = 2131361840;

    public static int NumberOfPassesImageView = 2131361842;

    public static int OffsetImageView = 2131361843;

    public static int OffsetTitleLabel = 2131361844;

    public static int OverlapImageView = 2131361845;

    public static int OverlapTitleLabel = 2131361846;

    public static int PathSpeedTextView = 2131361847;

    public static int PathSpeedTitleLabel = 2131361848;

    public static int PauseImageView = 2131361849;

    public static int PauseTextView = 2131361850;

    public static int PointsTextView = 2131361851;

    public static int PointsTitleLabel = 2131361852;

    public static int ProcessingPointsTitleView = 2131361853;

    public static int QuickMapImagesListView = 2131361854;

    public static int ReturnHomeImageView = 2131361855;

    public static int ReturnHomeTextView = 2131361856;

    public static int RotationImageView = 2131361857;

    public static int RotationTitleLabel = 2131361858;

    public static int SafeHeightImageView = 2131361864;

    public static int SecondFragment = 2131361865;

    public static int SimulateImageView = 2131361866;

    public static int SimulatorTextView = 2131361867;

    public static int SpeedImageView = 2131361868;

    public static int SpeedTitleLabel = 2131361869;

    public static int SpeedTitleTextView = 2131361870;

    public static int SpeedValueTextView = 2131361871;

    public static int StorageTextView = 2131361872;

    public static int StorageTitleLabel = 2131361873;

    public static int SyncTextView = 2131361874;

    public static int TableHeader = 2131361877;

    public static int TakeOffImageView = 2131361878;

    public static int TakeOffTextView = 2131361879;

    public static int TimeTitleTextView = 2131361880;

    public static int TimeValueTextView = 2131361881;

    public static int TitleView = 2131361882;

    public static int TopTextView = 2131361883;

    public static int TutorialVideoTitleTextView = 2131361884;

    public static int UploadImageView = 2131361885;

    public static int UploadTextView = 2131361886;

    public static int acceptButton = 2131361888;

    public static int acrossTrackInfoLabel = 2131361922;

    public static int acrossTrackMinusImageView = 2131361923;

    public static int acrossTrackPlusImageView = 2131361924;

    public static int acrossTrackRateInfoLabel = 2131361925;

    public static int acrossTrackRateMinusImageView = 2131361926;

    public static int acrossTrackRatePlusImageView = 2131361927;

    public static int acrossTrackRateSeekBar = 2131361928;

    public static int acrossTrackSeekBar = 2131361929;

    public static int actionButton1 = 2131361931;

    public static int actionButton2 = 2131361932;

    public static int actionButton3 = 2131361933;

    public static int action_FirstFragment_to_SecondFragment = 2131361937;

    public static int action_SecondFragment_to_FirstFragment = 2131361938;

    public static int adCancelTextView = 2131361958;

    public static int adLoginButton = 2131361959;

    public static int airDataSyncCheckMark = 2131361963;

    public static int airDataSyncTextView = 2131361964;

    public static int aircraftErrorImageView = 2131361965;

    public static int aircraftErrorListView = 2131361966;

    public static int aircraftErrorPanel = 2131361967;

    public static int alertDoNotShowMessage = 2131361968;

    public static int alertLoginView = 2131361969;

    public static int alertMessage = 2131361970;

    public static int alertTextInputView = 2131361971;

    public static int alongTrackInfoLabel = 2131361976;

    public static int alongTrackMinusImageView = 2131361977;

    public static int alongTrackPlusImageView = 2131361978;

    public static int alongTrackRateInfoLabel = 2131361979;

    public static int alongTrackRateMinusImageView = 2131361980;

    public static int alongTrackRatePlusImageView = 2131361981;

    public static int alongTrackRateSeekBar = 2131361982;

    public static int alongTrackSeekBar = 2131361983;

    public static int altitudeLimitButton = 2131361984;

    public static int altitudeSatelliteInfoLabel = 2131361985;

    public static int altitudeSatelliteView = 2131361986;

    public static int apTextView = 2131361995;

    public static int aperturePickerView = 2131361996;

    public static int areaFollowImageView = 2131361998;

    public static int areaFollowTextView = 2131361999;

    public static int areaTextView = 2131362000;

    public static int authorizationButton = 2131362003;

    public static int autoFocusImageView = 2131362008;

    public static int autoFocusSettingsImageView = 2131362009;

    public static int autoWhiteBalanceImageView = 2131362010;

    public static int autoWhiteBalanceTextView = 2131362011;

    public static int backToFPVImageView = 2131362012;

    public static int baseMapImageView = 2131362014;

    public static int basemapTextView = 2131362016;

    public static int batteryLimitedLabel = 2131362017;

    public static int borderToggleImageView = 2131362022;

    public static int bottomTextView = 2131362024;

    public static int boudaryGroupArrow = 2131362025;

    public static int boundaryGroupInfoLabel = 2131362030;

    public static int boundaryGroupNameTextView = 2131362031;

    public static int buttonLinearLayout = 2131362037;

    public static int cancelTextView = 2131362041;

    public static int changeMapTypeInfoView = 2131362053;

    public static int changeMapTypePanel = 2131362054;

    public static int changeMapTypePullView = 2131362055;

    public static int checkBoxDescriptionTextView = 2131362056;

    public static int checkBoxImageView = 2131362057;

    public static int checkMarkImageview = 2131362058;

    public static int chevron = 2131362061;

    public static int clearTextView = 2131362064;

    public static int cloudyWhiteBalanceImageView = 2131362071;

    public static int cloudyWhiteBalanceTextView = 2131362072;

    public static int connectedTextView = 2131362077;

    public static int constraintLayout = 2131362079;

    public static int customMessage = 2131362091;

    public static int customMessageScrollView = 2131362092;

    public static int customMessageScrollViewText = 2131362093;

    public static int customNetworkInputView = 2131362094;

    public static int customNetworkTextView = 2131362095;

    public static int customTitle = 2131362097;

    public static int customURLTextField = 2131362098;

    public static int dataCheckBoxImageView = 2131362101;

    public static int dataSourceInfoLabel = 2131362102;

    public static int dataTransferImageCheckBox = 2131362103;

    public static int dataTransferImageThumbnail = 2131362104;

    public static int dataTransferImageTitle = 2131362105;

    public static int dataTransferImageView = 2131362106;

    public static int dataTransferInformationLinearLayout = 2131362107;

    public static int dataTransferListView = 2131362108;

    public static int dataTransferLoadingSymbol = 2131362109;

    public static int dataTransferMissionDateTextView = 2131362110;

    public static int dataTransferMissionDescriptionTextView = 2131362111;

    public static int dataTransferMissionImagesCountTextView = 2131362112;

    public static int dataTransferMissionListView = 2131362113;

    public static int dataTransferMissionTitle = 2131362114;

    public static int dataTransferRowViewMiniMapView = 2131362115;

    public static int dataTransferTextView = 2131362116;

    public static int defineSurveyAreaInfoLabel = 2131362123;

    public static int directionIndicatorView = 2131362134;

    public static int discountSectionTitleView = 2131362139;

    public static int distanceTextView = 2131362141;

    public static int dlbCustomURLTextField = 2131362142;

    public static int dlbEmailTextField = 2131362143;

    public static int dlbLoginButton = 2131362144;

    public static int dlbPasswordTextField = 2131362145;

    public static int doNotShowScrollView = 2131362146;

    public static int doneTextView = 2131362147;

    public static int doubleInfoFirstInfoTextView = 2131362148;

    public static int doubleInfoSecondInfoTextView = 2131362149;

    public static int doubleInfoTitleText = 2131362150;

    public static int doubleTapToFocusHelpMessage = 2131362151;

    public static int downArrowTab = 2131362152;

    public static int downloadImageButton = 2131362153;

    public static int droneBatteryIconView = 2131362162;

    public static int droneBatteryPercentageTextView = 2131362163;

    public static int droneFollowImageView = 2131362164;

    public static int droneFollowTextView = 2131362165;

    public static int droneLogBookSyncCheckMark = 2131362166;

    public static int droneLogbookSyncTextView = 2131362167;

    public static int droneStatusTextView = 2131362168;

    public static int emailTextField = 2131362176;

    public static int emailTitle = 2131362177;

    public static int enhancedWarningButton = 2131362182;

    public static int errorCountTextView = 2131362185;

    public static int errorMessageTextView = 2131362186;

    public static int exitInfoView = 2131362187;

    public static int exitPanel = 2131362188;

    public static int exitPullView = 2131362189;

    public static int exposureModePickerView = 2131362242;

    public static int exposureModeTextView = 2131362243;

    public static int exposureSettingsImageView = 2131362244;

    public static int exposureSettingsView = 2131362245;

    public static int exposureTextView = 2131362246;

    public static int fileManagerImageView = 2131362248;

    public static int fileManagerListView = 2131362249;

    public static int fileManagerTextView = 2131362250;

    public static int flightControlInfoView = 2131362264;

    public static int flightControlPanel = 2131362265;

    public static int flightControlPullView = 2131362266;

    public static int flightStatsInfoView = 2131362267;

    public static int flightStatsPanel = 2131362268;

    public static int flightStatsPullView = 2131362269;

    public static int focusRingValueLabel = 2131362272;

    public static int focusSliderBar = 2131362273;

    public static int focusSliderSettingsView = 2131362274;

    public static int followImageView = 2131362275;

    public static int followModeSatelliteview = 2131362276;

    public static int followTextView = 2131362277;

    public static int fpvInfoView = 2131362280;

    public static int fpvPanel = 2131362281;

    public static int fpvPullView = 2131362282;

    public static int gaussianBackground = 2131362286;

    public static int geoZonesToggle = 2131362287;

    public static int gimbalAngleSettingsImageView = 2131362290;

    public static int gimbalAngleTextView = 2131362291;

    public static int gimbalSettingsView = 2131362292;

    public static int googleMapView = 2131362294;

    public static int gridLabel = 2131362297;

    public static int gridMissionImageView = 2131362298;

    public static int headerText = 2131362302;

    public static int imageView = 2131362318;

    public static int imageView10 = 2131362319;

    public static int imageView11 = 2131362320;

    public static int imageView12 = 2131362321;

    public static int imageView13 = 2131362322;

    public static int imageView2 = 2131362323;

    public static int imageView3 = 2131362324;

    public static int imageView4 = 2131362325;

    public static int imageView5 = 2131362326;

    public static int imageView6 = 2131362327;

    public static int imageView7 = 2131362328;

    public static int imageView8 = 2131362329;

    public static int imageView9 = 2131362330;

    public static int importTextView = 2131362332;

    public static int indicatorView = 2131362335;

    public static int infinityImageView = 2131362336;

    public static int isoTextView = 2131362341;

    public static int kmlBoundaryGroupInfoLabel = 2131362346;

    public static int kmlBoundaryGroupListView = 2131362347;

    public static int kmlBoundaryGroupMiniMapView = 2131362348;

    public static int kmlBoundaryGroupNameTextView = 2131362349;

    public static int labelLinearLayout = 2131362350;

    public static int layoutDetailInfoView = 2131362353;

    public static int layoutDetailPanel = 2131362354;

    public static int layoutDetailPullView = 2131362355;

    public static int lineChart = 2131362362;

    public static int linearLabel = 2131362364;

    public static int linearLayout = 2131362365;

    public static int linearLayout10 = 2131362366;

    public static int linearLayout3 = 2131362367;

    public static int linearLayout4 = 2131362368;

    public static int linearLayout5 = 2131362369;

    public static int linearLayout6 = 2131362370;

    public static int linearLayout7 = 2131362371;

    public static int linearLayout8 = 2131362372;

    public static int linearLayout9 = 2131362373;

    public static int linearMissionImageView = 2131362374;

    public static int lockImageView = 2131362378;

    public static int logFilesListView = 2131362379;

    public static int loginTextInputField = 2131362385;

    public static int logoImage = 2131362386;

    public static int macroImageView = 2131362389;

    public static int mapSurfaceView = 2131362390;

    public static int mapTextureView = 2131362391;

    public static int mapTypeSatellliteView = 2131362392;

    public static int maxAcrossTrackLabel = 2131362418;

    public static int maxAcrossTrackRateLabel = 2131362419;

    public static int maxAlongTrackLabel = 2131362420;

    public static int maxAlongTrackRateLabel = 2131362421;

    public static int maxAltitudeLabel = 2131362422;

    public static int maxNumberOfPassesLabel = 2131362423;

    public static int maxOffsetLabel = 2131362424;

    public static int maxSafeHeightLabel = 2131362425;

    public static int maxSpeedInfoLabel = 2131362426;

    public static int maxSpeedLabel = 2131362427;

    public static int maxSpeedSatelliteView = 2131362428;

    public static int maxSurveyAltitudeLabel = 2131362429;

    public static int maxTimeInfoLabel = 2131362430;

    public static int maxTimeSatelliteView = 2131362431;

    public static int maxTimeSeekBar = 2131362432;

    public static int messageTextView = 2131362436;

    public static int middleTextView = 2131362438;

    public static int minAcrossTrackLabel = 2131362439;

    public static int minAcrossTrackRateLabel = 2131362440;

    public static int minAlongTrackLabel = 2131362441;

    public static int minAlongTrackRateLabel = 2131362442;

    public static int minAltitudeLabel = 2131362443;

    public static int minFlightTimeLabel = 2131362444;

    public static int minNumberOfPassesLabel = 2131362445;

    public static int minOffsetLabel = 2131362446;

    public static int minSafeHeightLabel = 2131362447;

    public static int minSpeedLabel = 2131362448;

    public static int minSurveyAltitudeLabel = 2131362449;

    public static int miniMapView = 2131362451;

    public static int minusAltitudeImageView = 2131362452;

    public static int minusGimbalImageView = 2131362453;

    public static int minusNumberOfPassesImageView = 2131362454;

    public static int minusOffsetImageView = 2131362455;

    public static int minusSafeHeightImageView = 2131362456;

    public static int minusSurveyAltitudeImageView = 2131362457;

    public static int minusTimeImageView = 2131362458;

    public static int missionPlanDateTextView = 2131362459;

    public static int missionPlanDescriptionTextView = 2131362460;

    public static int missionPlanImportTextView = 2131362461;

    public static int missionPlanLocationTextView = 2131362462;

    public static int missionPlanNameTextView2 = 2131362463;

    public static int missionPlansDoneTextView = 2131362464;

    public static int missionPlansImageView = 2131362465;

    public static int missionPlansList = 2131362466;

    public static int missionPlansSyncTextView = 2131362467;

    public static int missionPlansTextView = 2131362468;

    public static int missionTypeSatelliteView = 2131362469;

    public static int mmeFlightSyncTextView = 2131362470;

    public static int mmeGoogleMapView = 2131362471;

    public static int mmeLogoSplash = 2131362472;

    public static int mmeSyncCheckMark = 2131362473;

    public static int mountPointTextInputField = 2131362481;

    public static int myLayout = 2131362506;

    public static int myNumberPicker = 2131362507;

    public static int nav_graph = 2131362509;

    public static int newMissionImageview = 2131362521;

    public static int newMissionLoadingSymbol = 2131362522;

    public static int newMissionLoadingTextView = 2131362523;

    public static int newMissionTextView = 2131362524;

    public static int normalLabel = 2131362529;

    public static int normalMissionImageView = 2131362530;

    public static int ntripCloseButton = 2131362535;

    public static int ntripStartButton = 2131362536;

    public static int numberOfPassesInfoLabel = 2131362537;

    public static int numberOfPassesSatelliteView = 2131362538;

    public static int numberOfPassesSeekBar = 2131362539;

    public static int numberOfPassesTextView = 2131362540;

    public static int offsetInfoLabel = 2131362543;

    public static int offsetSatelliteView = 2131362544;

    public static int offsetSeekBar = 2131362545;

    public static int openTextView = 2131362549;

    public static int optionsMenuInfoView = 2131362550;

    public static int optionsMenuPanel = 2131362551;

    public static int optionsMenuPullView = 2131362552;

    public static int overlapInfoLabel = 2131362555;

    public static int overlapRateImageView = 2131362556;

    public static int overlapRateInfoLabel = 2131362557;

    public static int overlapRateSatelliteView = 2131362558;

    public static int overlapRateTitleLabel = 2131362559;

    public static int overlapSatelliteView = 2131362560;

    public static int overlayFileNameTextView = 2131362561;

    public static int overlayFileTrashCanImageView = 2131362562;

    public static int packItUpButton = 2131362564;

    public static int passwordTextField = 2131362571;

    public static int passwordTextInputField = 2131362572;

    public static int passwordTitle = 2131362573;

    public static int phoneBatteryIconView = 2131362579;

    public static int phoneBatteryPercentageTextView = 2131362580;

    public static int playerView = 2131362582;

    public static int plotContainer = 2131362583;

    public static int plusAltitudeImageView = 2131362584;

    public static int plusGimbalImageView = 2131362585;

    public static int plusNumberOfPassesImageView = 2131362586;

    public static int plusOffsetImageView = 2131362587;

    public static int plusSafeHeightImageView = 2131362588;

    public static int plusSurveyAltitudeImageView = 2131362589;

    public static int plusTimeImageView = 2131362590;

    public static int pointsActivityListView = 2131362592;

    public static int pointsProgressCircle = 2131362593;

    public static int pointsProgressDescriptionText = 2131362594;

    public static int portNumberTextInputField = 2131362596;

    public static int processCancelButton = 2131362603;

    public static int processProgressBarr = 2131362604;

    public static int processingMissionDataDescriptionTextView = 2131362605;

    public static int processingMissionDataProgressTextView = 2131362606;

    public static int processingMissionDateTextView = 2131362607;

    public static int processingMissionTitleView = 2131362608;

    public static int profileButton = 2131362609;

    public static int profileTextView = 2131362610;

    public static int profileTitleContainer = 2131362611;

    public static int profilingStatusLabel = 2131362612;

    public static int progressBar = 2131362613;

    public static int progressBar2 = 2131362614;

    public static int quickMapDownloadImageButton = 2131362617;

    public static int quickMapImageTitle = 2131362618;

    public static int quickMapImageView = 2131362619;

    public static int quickMapInformationLinearLayout = 2131362620;

    public static int quickMapLoadingSymbol = 2131362621;

    public static int quickMapMapButton = 2131362622;

    public static int quickMapMissionDateTextView = 2131362623;

    public static int quickMapMissionDescriptionTextView = 2131362624;

    public static int quickMapMissionImagesCountTextView = 2131362625;

    public static int quickMapMissionTitle = 2131362626;

    public static int quickMapRowViewMiniMapView = 2131362627;

    public static int quickMapTextView = 2131362628;

    public static int quickMapsListView = 2131362629;

    public static int quickMapsLoadingSymbol = 2131362630;

    public static int quickMapsTitleView = 2131362631;

    public static int rangeTextView = 2131362633;

    public static int recordIcon = 2131362635;

    public static int rejectButton = 2131362640;

    public static int restrictedButton = 2131362641;

    public static int rotationMinusImageView = 2131362647;

    public static int rotationPlusImageView = 2131362648;

    public static int rotationSatelliteInfoLabel = 2131362649;

    public static int rotationSatelliteView = 2131362650;

    public static int rotationSeekBar = 2131362651;

    public static int rtkInfoView = 2131362654;

    public static int rtkItemTitle = 2131362655;

    public static int rtkItemValue = 2131362656;

    public static int rtkLinearLayout = 2131362657;

    public static int rtkList = 2131362658;

    public static int rtkPanel = 2131362659;

    public static int rtkPullView = 2131362660;

    public static int safeHeightSatelliteInfoLabel = 2131362662;

    public static int safeHeightSatelliteView = 2131362663;

    public static int safeHeightSeekBar = 2131362664;

    public static int safeHeightTextView = 2131362665;

    public static int samplingLabel = 2131362666;

    public static int samplingMissionImageView = 2131362667;

    public static int satImageView = 2131362668;

    public static int satTextView = 2131362669;

    public static int satelliteCountIconView = 2131362671;

    public static int satelliteCountTextView = 2131362672;

    public static int saveImageView = 2131362673;

    public static int searchImageView = 2131362684;

    public static int searchTextView = 2131362685;

    public static int seekBar = 2131362710;

    public static int serverAddressTextInputField = 2131362716;

    public static int settings = 2131362718;

    public static int settingsImageView = 2131362719;

    public static int settingsLoadingSymbol = 2131362720;

    public static int settingsLoadingTextView = 2131362721;

    public static int settingsSatelliteView = 2131362722;

    public static int settingsTextView = 2131362723;

    public static int shareImageView = 2131362724;

    public static int showKMLSwitch = 2131362730;

    public static int shutterSpeedPickerView = 2131362732;

    public static int signalStrengthIconView = 2131362733;

    public static int signalStrengthTextView = 2131362734;

    public static int singleInfoFirstInfoTextView = 2131362736;

    public static int singleInfoTitleText = 2131362737;

    public static int sourcePathTextView = 2131362747;

    public static int speedMinusButton = 2131362751;

    public static int speedPlusButton = 2131362752;

    public static int speedSeekBar = 2131362753;

    public static int spotCheckMissionImageView = 2131362760;

    public static int spotLabel = 2131362761;

    public static int startProcessingOnMMEButton = 2131362772;

    public static int stitchReCenterImageView = 2131362778;

    public static int stitchZoomMinusImageView = 2131362779;

    public static int stitchZoomPlusImageView = 2131362780;

    public static int stopToImageToggle = 2131362782;

    public static int stopToImageToggleView = 2131362783;

    public static int streetTextView = 2131362784;

    public static int streetsImageView = 2131362785;

    public static int submittingDataRequiresPointsTextView = 2131362789;

    public static int sunnyWhiteBalanceImageView = 2131362790;

    public static int sunnyWhiteBalanceTextView = 2131362791;

    public static int surfaceView = 2131362793;

    public static int surveyAltitudeImageView = 2131362795;

    public static int surveyAltitudeSatelliteInfoLabel = 2131362796;

    public static int surveyAltitudeSatelliteView = 2131362797;

    public static int surveyAltitudeSeekBar = 2131362798;

    public static int surveyAltitudeTitleLabel = 2131362799;

    public static int switch1 = 2131362800;

    public static int tableToggleImageView = 2131362803;

    public static int terrainDataSourceLabel = 2131362818;

    public static int terrainDateTextView = 2131362819;

    public static int terrainInfoView = 2131362820;

    public static int terrainList = 2131362821;

    public static int terrainPanel = 2131362822;

    public static int terrainPercisionTextView = 2131362823;

    public static int terrainPullView = 2131362824;

    public static int terrainTitleTextView = 2131362825;

    public static int textInputEditText = 2131362829;

    public static int textInputLayout = 2131362830;

    public static int textInputTitleTextView = 2131362831;

    public static int textView = 2131362836;

    public static int textView10 = 2131362837;

    public static int textView11 = 2131362838;

    public static int textView12 = 2131362839;

    public static int textView13 = 2131362840;

    public static int textView17 = 2131362841;

    public static int textView18 = 2131362842;

    public static int textView19 = 2131362843;

    public static int textView2 = 2131362844;

    public static int textView20 = 2131362845;

    public static int textView21 = 2131362846;

    public static int textView22 = 2131362847;

    public static int textView23 = 2131362848;

    public static int textView3 = 2131362849;

    public static int textView4 = 2131362850;

    public static int textView5 = 2131362851;

    public static int textView6 = 2131362852;

    public static int textView7 = 2131362853;

    public static int textView8 = 2131362854;

    public static int textView9 = 2131362855;

    public static int textureView = 2131362865;

    public static int thirdParthImageView = 2131362867;

    public static int thirdPartyTextView = 2131362868;

    public static int tieredDiscountAmountTitleView = 2131362869;

    public static int tieredDiscountTextView = 2131362870;

    public static int tieredDiscountTitleView = 2131362871;

    public static int timeStampTextView = 2131362873;

    public static int titleTextView = 2131362876;

    public static int toggleButton = 2131362879;

    public static int toggleCameraViewButton = 2131362880;

    public static int trashCanImageView = 2131362891;

    public static int trashImageView = 2131362892;

    public static int tripleInfoFirstInfoTextView = 2131362894;

    public static int tripleInfoSecondInfoTextView = 2131362895;

    public static int tripleInfoThirdInfoTextView = 2131362896;

    public static int tripleInfoTitleText = 2131362897;

    public static int tutorialImageView = 2131362898;

    public static int uploadToMMEButton = 2131362903;

    public static int uploadTokenTextInput = 2131362904;

    public static int uploadTokenTextInputLayout = 2131362905;

    public static int userFollowImageView = 2131362907;

    public static int userFollowTextView = 2131362908;

    public static int userNameTextInputField = 2131362909;

    public static int videoLoadingBar = 2131362911;

    public static int view_info_terrain = 2131362913;

    public static int warningButton = 2131362922;

    public static int whiteBalanceSettingsImageView = 2131362926;

    public static int whiteBalanceSettingsView = 2131362927;

    public static int zoneControlImageView = 2131362938;

    public static int zoneControlSatelliteView = 2131362939;

    public static int zoneControlTextView = 2131362940;
  }

  public static final class layout {
    private layout() {
    }

    public static int abandonment_point_anntation = 2131558400;

    public static int activity_air_data_login = 2131558429;

    public static int activity_boundary_group = 2131558430;

    public static int activity_boundary_group_kml = 2131558431;

    public static int activity_data_process = 2131558432;

    public static int activity_drone_log_book_login = 2131558433;

    public static int activity_file_manager = 2131558434;

    public static int activity_logs_flight = 2131558435;

    public static int activity_logs_mission = 2131558436;

    public static int activity_main = 2131558437;

    public static int activity_map_quick = 2131558438;

    public static int activity_maps_quick = 2131558439;

    public static int activity_mission_plans = 2131558440;

    public static int activity_mission_transfer_data = 2131558441;

    public static int activity_new_mission = 2131558442;

    public static int activity_points = 2131558443;

    public static int activity_transfer_data = 2131558444;

    public static int activity_video_tutorial = 2131558445;

    public static int airplane_annotation_view = 2131558446;

    public static int bisection_annotation = 2131558450;

    public static int custom_view_layout = 2131558453;

    public static int elevation_point_annotation = 2131558470;

    public static int flight_end_annotation = 2131558482;

    public static int flight_start_annotation = 2131558483;

    public static int gaussian_background = 2131558484;

    public static int google_map_container = 2131558485;

    public static int home_point_annotation = 2131558486;

    public static int image_annotation = 2131558487;

    public static int input_text_alert_mme = 2131558489;

    public static int item_boundary = 2131558490;

    public static int item_boundary_group = 2131558491;

    public static int item_header = 2131558492;

    public static int kiosk_login_alert_mme = 2131558493;

    public static int login_dlb_alert_mme = 2131558496;

    public static int message_alert_do_not_show = 2131558516;

    public static int message_alert_login = 2131558517;

    public static int message_alert_mme = 2131558518;

    public static int mission_plan_list = 2131558519;

    public static int non_draggable_home_point_annotation = 2131558552;

    public static int non_draggable_survey_boundary_annotation = 2131558553;

    public static int panel_control_flight = 2131558569;

    public static int panel_detail_layout = 2131558570;

    public static int panel_exit = 2131558571;

    public static int panel_fpv = 2131558572;

    public static int panel_menu_options = 2131558573;

    public static int panel_rtk = 2131558574;

    public static int panel_stats_flight = 2131558575;

    public static int panel_terrain = 2131558576;

    public static int panel_type_map_change = 2131558577;

    public static int plot_container = 2131558578;

    public static int preferences_category_layout = 2131558595;

    public static int row_button_process = 2131558596;

    public static int row_checks_mme_data = 2131558597;

    public static int row_image_transfer_data = 2131558598;

    public static int row_information_double = 2131558599;

    public static int row_information_single = 2131558600;

    public static int row_information_triple = 2131558601;

    public static int row_input_text = 2131558602;

    public static int row_points_discount = 2131558603;

    public static int row_statement_points = 2131558604;

    public static int rtk_list = 2131558605;

    public static int section_header = 2131558606;

    public static int settings_activity = 2131558610;

    public static int spinner_list = 2131558611;

    public static int survey_boundary_annotation = 2131558614;

    public static int take_off_annotation = 2131558615;

    public static int terrain_list = 2131558616;

    public static int view_error_aircraft = 2131558617;

    public static int view_info_control_flight = 2131558618;

    public static int view_info_control_zone = 2131558619;

    public static int view_info_detail_layout = 2131558620;

    public static int view_info_exit = 2131558621;

    public static int view_info_fpv = 2131558622;

    public static int view_info_menu_options = 2131558623;

    public static int view_info_rtk = 2131558624;

    public static int view_info_stats_flight = 2131558625;

    public static int view_info_terrain = 2131558626;

    public static int view_info_type_map_change = 2131558627;

    public static int view_input_network_custom = 2131558628;

    public static int view_overlay_file = 2131558629;

    public static int view_picker_number_mode_exposure = 2131558630;

    public static int view_pull_control_flight = 2131558631;

    public static int view_pull_control_zone = 2131558632;

    public static int view_pull_detail_layout = 2131558633;

    public static int view_pull_exit = 2131558634;

    public static int view_pull_fpv = 2131558635;

    public static int view_pull_menu_options = 2131558636;

    public static int view_pull_rtk = 2131558637;

    public static int view_pull_stats_flight = 2131558638;

    public static int view_pull_terrain = 2131558639;

    public static int view_pull_type_map_chnage = 2131558640;

    public static int view_row_error_aircraft = 2131558641;

    public static int view_row_group_boundary = 2131558642;

    public static int view_row_group_boundary_kml = 2131558643;

    public static int view_row_image_map_quick = 2131558644;

    public static int view_row_log_flight = 2131558645;

    public static int view_row_log_mission = 2131558646;

    public static int view_row_logs_mission = 2131558647;

    public static int view_row_mission_maps_quick = 2131558648;

    public static int view_row_transfer_data = 2131558649;

    public static int view_satellite_altitude = 2131558650;

    public static int view_satellite_altitude_survey = 2131558651;

    public static int view_satellite_height_safe = 2131558652;

    public static int view_satellite_indicator_direction = 2131558653;

    public static int view_satellite_mode_follow = 2131558654;

    public static int view_satellite_offset = 2131558655;

    public static int view_satellite_overlap = 2131558656;

    public static int view_satellite_passes_of_number = 2131558657;

    public static int view_satellite_rate_overlap = 2131558658;

    public static int view_satellite_rotation = 2131558659;

    public static int view_satellite_settings = 2131558660;

    public static int view_satellite_speed_max = 2131558661;

    public static int view_satellite_time_max = 2131558662;

    public static int view_satellite_type_map = 2131558663;

    public static int view_satellite_type_mission = 2131558664;

    public static int view_settings_balance_white = 2131558665;

    public static int view_settings_exposure = 2131558666;

    public static int view_settings_gimbal = 2131558667;

    public static int view_settings_slider_focus = 2131558668;

    public static int view_toggle_image_to_stop = 2131558669;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher = 2131755008;

    public static int ic_launcher_mpp = 2131755009;

    public static int ic_launcher_mpp_apk = 2131755010;

    public static int ic_launcher_mpp_apk_foreground = 2131755011;

    public static int ic_launcher_mpp_apk_letter = 2131755012;

    public static int ic_launcher_mpp_apk_letter_b = 2131755013;

    public static int ic_launcher_mpp_apk_letter_b_foreground = 2131755014;

    public static int ic_launcher_mpp_apk_letter_b_round = 2131755015;

    public static int ic_launcher_mpp_apk_letter_foreground = 2131755016;

    public static int ic_launcher_mpp_apk_letter_round = 2131755017;

    public static int ic_launcher_mpp_apk_round = 2131755018;

    public static int ic_launcher_mpp_big = 2131755019;

    public static int ic_launcher_mpp_big_foreground = 2131755020;

    public static int ic_launcher_mpp_big_round = 2131755021;

    public static int ic_launcher_mpp_enterprise = 2131755022;

    public static int ic_launcher_mpp_enterprise_foreground = 2131755023;

    public static int ic_launcher_mpp_enterprise_round = 2131755024;

    public static int ic_launcher_mpp_foreground = 2131755025;

    public static int ic_launcher_mpp_round = 2131755026;

    public static int ic_launcher_round = 2131755027;
  }

  public static final class navigation {
    private navigation() {
    }

    public static int nav_graph = 2131820544;
  }

  public static final class raw {
    private raw() {
    }

    public static int foundation_tutorial = 2131951627;

    public static int mission_data_log_to_share = 2131951676;

    public static int mission_preview_data_to_share = 2131951677;
  }

  public static final class string {
    private string() {
    }

    public static int ac_and_data_req_for_unlocking_zones_label = 2132017197;

    public static int acceptButtonTitle = 2132017199;

    public static int advanced_information_header = 2132017211;

    public static int advanced_information_toggle = 2132017212;

    public static int aircraft_connected = 2132017213;

    public static int aircraft_disconnected = 2132017214;

    public static int aircraft_errors_title = 2132017215;

    public static int airdata_error_flight_log_message = 2132017216;

    public static int airdata_error_mission_log_message = 2132017217;

    public static int airdata_error_title = 2132017218;

    public static int airdata_file_update_alert_message = 2132017219;

    public static int airdata_log_out_alert_message = 2132017220;

    public static int airdata_log_out_alert_title = 2132017221;

    public static int airdata_title = 2132017222;

    public static int airdata_upload_token_title = 2132017223;

    public static int altitude_satellite_view_info_label_imperial_res1place = 2132017224;

    public static int altitude_satellite_view_info_label_imperial_res1place_nooffset = 2132017225;

    public static int altitude_satellite_view_info_label_imperial_res2places = 2132017226;

    public static int altitude_satellite_view_info_label_imperial_res2places_nooffset = 2132017227;

    public static int altitude_satellite_view_info_label_metric_res1place = 2132017228;

    public static int altitude_satellite_view_info_label_metric_res1place_nooffset = 2132017229;

    public static int altitude_satellite_view_info_label_metric_res2places = 2132017230;

    public static int altitude_satellite_view_info_label_metric_res2places_nooffset = 2132017231;

    public static int app_name = 2132017234;

    public static int application_information_header = 2132017239;

    public static int archiver_previous_progress_warning_message = 2132017240;

    public static int archiver_previous_progress_warning_title = 2132017241;

    public static int authorization_failed_message = 2132017243;

    public static int authorization_failed_title = 2132017244;

    public static int authorization_label = 2132017245;

    public static int authorization_successful_message = 2132017246;

    public static int authorization_zone_description = 2132017247;

    public static int authorizeButtonTitle = 2132017248;

    public static int authorizing_insert_name = 2132017249;

    public static int auto_clear_image_points_title = 2132017250;

    public static int auto_delete_synced_flight_logs_title = 2132017251;

    public static int auto_deletion_disabled_alert_message = 2132017252;

    public static int auto_deletion_disabled_alert_title = 2132017253;

    public static int auto_deletion_enabled_alert_message = 2132017254;

    public static int auto_deletion_enabled_alert_title = 2132017255;

    public static int backButtonTitle = 2132017257;

    public static int base_map_selection_title = 2132017259;

    public static int base_station_header = 2132017261;

    public static int base_station_location_type_auto = 2132017262;

    public static int base_station_location_type_manual = 2132017263;

    public static int base_station_location_unknown = 2132017264;

    public static int battery_status_header = 2132017266;

    public static int batterypfstate_not_enough_battery_alert_message = 2132017267;

    public static int batterypfstate_not_enough_battery_alert_title = 2132017268;

    public static int black_list_device_crash_fail_message = 2132017270;

    public static int black_list_message = 2132017271;

    public static int black_list_title = 2132017272;

    public static int blacklist_ram_message = 2132017273;

    public static int blacklist_ram_title = 2132017274;

    public static int bottom_down = 2132017276;

    public static int boundary_groups_section_header = 2132017283;

    public static int boundary_sync_alert_title = 2132017284;

    public static int boundary_sync_currently_syncing_alert_message = 2132017285;

    public static int boundary_sync_error_alert_message = 2132017286;

    public static int boundary_sync_error_alert_title = 2132017287;

    public static int boundary_sync_summary = 2132017288;

    public static int boundary_sync_title = 2132017289;

    public static int camera_is_busy_error_message = 2132017295;

    public static int camera_model_title = 2132017297;

    public static int camera_selection_error_alert_message_apk = 2132017298;

    public static int camera_selection_error_alert_message_enterprise = 2132017299;

    public static int camera_selection_error_alert_message_mini3Pro_error = 2132017300;

    public static int camera_selection_error_alert_title = 2132017301;

    public static int camera_selection_export_only_alert_message = 2132017302;

    public static int camera_selection_export_only_alert_title = 2132017303;

    public static int camerapfstate_currently_formatting_completed_message = 2132017304;

    public static int camerapfstate_currently_formatting_completed_title = 2132017305;

    public static int camerapfstate_currently_formatting_error_title = 2132017306;

    public static int camerapfstate_currently_formatting_message = 2132017307;

    public static int camerapfstate_currently_formatting_title = 2132017308;

    public static int camerapfstate_format_sd_card_button = 2132017309;

    public static int camerapfstate_on_board_computer_alert_message = 2132017310;

    public static int camerapfstate_on_board_computer_alert_title = 2132017311;

    public static int camerapfstate_sd_card_error_title = 2132017312;

    public static int camerapfstate_sd_card_has_error = 2132017313;

    public static int camerapfstate_sd_card_is_read_only = 2132017314;

    public static int camerapfstate_sd_card_not_found_message = 2132017315;

    public static int camerapfstate_sd_card_state_not_read = 2132017316;

    public static int camerapfstate_sd_card_state_not_sd_card = 2132017317;

    public static int camerapfstate_you_need_more_space = 2132017318;

    public static int cancelButtonTitle = 2132017320;

    public static int change_map_info_view_basemap = 2132017321;

    public static int change_map_info_view_follow = 2132017322;

    public static int change_map_info_view_search = 2132017323;

    public static int change_map_info_view_zone_control = 2132017324;

    public static int change_map_location_search_mapbox_broken_message = 2132017325;

    public static int change_map_location_search_message = 2132017326;

    public static int change_map_location_search_title = 2132017327;

    public static int checking_authorization_status = 2132017500;

    public static int checklowaltitudepfstate_low_message_imperial = 2132017547;

    public static int checklowaltitudepfstate_low_message_metric = 2132017548;

    public static int checklowaltitudepfstate_low_title = 2132017549;

    public static int checkmaxflightheightpfstate_over_maxaltitude_error_message = 2132017550;

    public static int checkmaxflightheightpfstate_over_maxaltitude_error_title = 2132017551;

    public static int checkmaxflightheightpfstate_over_maxaltitude_message = 2132017552;

    public static int checkmaxflightheightpfstate_over_maxaltitude_title = 2132017553;

    public static int checkmaxradiuspfstate_outside_radius_error_message = 2132017554;

    public static int checkmaxradiuspfstate_outside_radius_error_title = 2132017555;

    public static int checkmaxradiuspfstate_outside_radius_message = 2132017556;

    public static int checkmaxradiuspfstate_outside_radius_title = 2132017557;

    public static int choose_how_to_share_your_csv_file = 2132017558;

    public static int clearButtonTitle = 2132017559;

    public static int clearOfflineBasemapStorageButtonTitle = 2132017560;

    public static int clearOfflineTerrainStorageButtonTitle = 2132017561;

    public static int clear_cached_data_message = 2132017562;

    public static int clear_cached_data_title = 2132017563;

    public static int clear_offline_basemap_storage = 2132017564;

    public static int clear_offline_basemap_storage_alert_message = 2132017565;

    public static int clear_offline_basemap_storage_alert_title = 2132017566;

    public static int clear_offline_terrain_storage_alert_message = 2132017567;

    public static int clear_offline_terrain_storage_alert_title = 2132017568;

    public static int clear_offline_terrain_tiles = 2132017569;

    public static int clear_storage_title = 2132017571;

    public static int close_connected_drone_app_setting_summary = 2132017573;

    public static int close_connected_drone_app_setting_title = 2132017574;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2132017575;

    public static int company_account_preflight_required = 2132017595;

    public static int company_account_required = 2132017596;

    public static int company_account_startup_required = 2132017597;

    public static int compass_calibration_message = 2132017599;

    public static int compass_calibration_title = 2132017600;

    public static int compass_error_message = 2132017601;

    public static int compass_error_title = 2132017602;

    public static int componentcheckpfstate_issue_alert_message = 2132017603;

    public static int componentcheckpfstate_issue_alert_title = 2132017604;

    public static int confirm_data_recommendations = 2132017605;

    public static int confirm_points_withrdrawn = 2132017606;

    public static int connecting_to_aircraft = 2132017607;

    public static int connectionless_disabled_alert_autel_message = 2132017608;

    public static int connectionless_disabled_alert_m300_message = 2132017609;

    public static int connectionless_disabled_alert_title = 2132017610;

    public static int connectionless_disabled_alert_virtual_message = 2132017611;

    public static int continueButtonTitle = 2132017612;

    public static int continueToLogOutButtonTitle = 2132017613;

    public static int copyright_title = 2132017615;

    public static int create_KMZ_title = 2132017617;

    public static int currently_syncing_alert_message = 2132017622;

    public static int currently_syncing_alert_title = 2132017623;

    public static int currently_syncing_with_airdata = 2132017624;

    public static int currently_syncing_with_dronelogbook = 2132017625;

    public static int custom_network_error_message = 2132017626;

    public static int custom_network_error_title = 2132017627;

    public static int custom_network_settings_title = 2132017628;

    public static int custom_network_started_message = 2132017629;

    public static int custom_network_started_title = 2132017630;

    public static int custom_rtk_close_button_title = 2132017631;

    public static int custom_rtk_mount_point = 2132017632;

    public static int custom_rtk_password = 2132017633;

    public static int custom_rtk_port_number = 2132017634;

    public static int custom_rtk_server_address = 2132017635;

    public static int custom_rtk_start_button_title = 2132017636;

    public static int custom_rtk_title = 2132017637;

    public static int custom_rtk_username = 2132017638;

    public static int data_capture_format_title = 2132017640;

    public static int data_previews_section_header = 2132017641;

    public static int data_transfer_download_error = 2132017642;

    public static int data_transfer_downloading_status_ellipse = 2132017643;

    public static int data_transfer_error_title = 2132017644;

    public static int data_transfer_no_found_images = 2132017645;

    public static int data_transfer_requires_aircraft = 2132017646;

    public static int data_transfer_title_view = 2132017647;

    public static int default_web_client_id = 2132017649;

    public static int deleteButtonTitle = 2132017650;

    public static int deleteMultipleButtonTitle = 2132017651;

    public static int delete_action_label = 2132017652;

    public static int delete_file_alert_message = 2132017653;

    public static int delete_file_alert_title = 2132017654;

    public static int delete_flight_log_alert_message = 2132017655;

    public static int delete_flight_log_alert_title = 2132017656;

    public static int delete_kml_boundary_alert_title = 2132017657;

    public static int delete_mission_log_alert_title = 2132017658;

    public static int delete_mission_log_flights_alert_message = 2132017659;

    public static int delete_mission_log_flights_alert_title = 2132017660;

    public static int delete_mme_boundary_alert_title = 2132017661;

    public static int delete_mme_boundary_group_alert_title = 2132017662;

    public static int deleting_files_alert_message = 2132017663;

    public static int denyButtonTitle = 2132017664;

    public static int detected_camera_mismatch_message = 2132017665;

    public static int detected_camera_mismatch_title = 2132017666;

    public static int devices_remaining_title = 2132017667;

    public static int dismissButtonTitle = 2132017669;

    public static int doNotShowAgainButtonTitle = 2132018079;

    public static int doneButtonTitle = 2132018080;

    public static int downloadButtonTitle = 2132018081;

    public static int download_images_left = 2132018082;

    public static int drone_handler_connection_timeout_message = 2132018083;

    public static int drone_handler_connection_timeout_title = 2132018084;

    public static int drone_handler_denied_for_internet_message = 2132018085;

    public static int drone_handler_denied_for_internet_title = 2132018086;

    public static int drone_handler_not_found_alert_message = 2132018087;

    public static int drone_handler_not_found_alert_title = 2132018088;

    public static int drone_name_and_images_in_n_flights = 2132018090;

    public static int drone_name_and_images_in_one_flights = 2132018091;

    public static int dronelogbook_custom_url_input_title = 2132018094;

    public static int dronelogbook_error_title = 2132018095;

    public static int dronelogbook_file_update_alert_message = 2132018096;

    public static int dronelogbook_log_out_alert_message = 2132018097;

    public static int dronelogbook_log_out_alert_title = 2132018098;

    public static int editButtonTitle = 2132018099;

    public static int enableButtonTitle = 2132018100;

    public static int enable_radius_guide_title = 2132018101;

    public static int enhanced_warning_zone_description = 2132018103;

    public static int enhanced_warning_zone_label = 2132018104;

    public static int exitButtonTitle = 2132018112;

    public static int exiting_virtual_mission_alert_message_manual_control = 2132018113;

    public static int exiting_virtual_mission_alert_message_next_target = 2132018114;

    public static int exiting_virtual_mission_alert_title = 2132018115;

    public static int expires_title = 2132018170;

    public static int export_create_dummy_mission = 2132018171;

    public static int export_drone_found = 2132018172;

    public static int export_error_mission_type_error = 2132018173;

    public static int export_error_not_dji_fly_folder = 2132018174;

    public static int export_error_selection_wayline_mission_error = 2132018175;

    public static int export_error_title = 2132018176;

    public static int export_error_unable_to_access_folder = 2132018177;

    public static int export_file_name_message = 2132018178;

    public static int export_file_name_title = 2132018179;

    public static int export_find_file_button_title = 2132018180;

    public static int export_find_folder_button_title = 2132018181;

    public static int export_finished_message = 2132018182;

    public static int export_finished_message_downloads_folder = 2132018183;

    public static int export_finished_title = 2132018184;

    public static int export_kmz_find_waypoint_folder_message = 2132018185;

    public static int export_kmz_title = 2132018186;

    public static int export_mission_name_already_exists = 2132018187;

    public static int export_mission_unable_to_create_wayline_folder_from_scratch = 2132018188;

    public static int export_only_title = 2132018189;

    public static int export_save_to_files_button_title = 2132018190;

    public static int export_simple_kmz_title = 2132018191;

    public static int export_title = 2132018192;

    public static int export_wayline_mission_folder_save_message = 2132018193;

    public static int export_wayline_mission_folder_select_message = 2132018194;

    public static int export_wayline_mission_folder_title = 2132018195;

    public static int exporting = 2132018196;

    public static int exposure_modes_alert_title = 2132018198;

    public static int exposure_modes_not_supported_message_autel = 2132018199;

    public static int failsafepf_get_error_message = 2132018202;

    public static int failsafepf_get_error_title = 2132018203;

    public static int failsafepf_set_successful_message = 2132018204;

    public static int failsafepf_set_successful_title = 2132018205;

    public static int failsafepf_unable_to_set_mode_error_message = 2132018206;

    public static int file_import_error_alert_message = 2132018208;

    public static int file_import_error_alert_message_file_is_not_supported = 2132018209;

    public static int file_import_error_alert_message_file_is_virtual = 2132018210;

    public static int file_import_error_alert_message_unable_to_find_name = 2132018211;

    public static int file_import_error_alert_message_unable_to_read_data = 2132018212;

    public static int file_import_error_alert_title = 2132018213;

    public static int file_manager_title = 2132018214;

    public static int file_selection_max_reached_message = 2132018215;

    public static int file_selection_max_reached_title = 2132018216;

    public static int file_successfully_shared = 2132018217;

    public static int first_fragment_label = 2132018220;

    public static int flat_maps_section_header = 2132018222;

    public static int flatmappfstate_cloudy = 2132018223;

    public static int flatmappfstate_sunny = 2132018224;

    public static int flatmappfstate_white_balance_alert_message = 2132018225;

    public static int flatmappfstate_white_balance_alert_title = 2132018226;

    public static int flight_camera_header = 2132018227;

    public static int flight_control_header = 2132018228;

    public static int flight_control_info_view_continue = 2132018229;

    public static int flight_control_info_view_pause = 2132018230;

    public static int flight_control_info_view_return = 2132018231;

    public static int flight_control_info_view_simulator = 2132018232;

    public static int flight_control_info_view_take_off = 2132018233;

    public static int flight_control_info_view_upload = 2132018234;

    public static int flight_control_on_rth_error_title = 2132018235;

    public static int flight_control_on_rth_message = 2132018236;

    public static int flight_control_on_rth_title = 2132018237;

    public static int flight_control_on_takeoff_feature_in_preview_message = 2132018238;

    public static int flight_control_on_takeoff_feature_in_preview_title = 2132018239;

    public static int flight_control_on_takeoff_feature_not_compatible_with_virtual_message = 2132018240;

    public static int flight_control_on_takeoff_hardware_not_supported = 2132018241;

    public static int flight_control_on_upload_while_flying_not_allowed_message = 2132018242;

    public static int flight_control_on_upload_while_flying_not_allowed_title = 2132018243;

    public static int flight_control_start_simulator_error_message_no_aircraft = 2132018244;

    public static int flight_control_start_simulator_error_title = 2132018245;

    public static int flight_control_start_simulator_message = 2132018246;

    public static int flight_control_start_simulator_title = 2132018247;

    public static int flight_logs_section_header = 2132018263;

    public static int flight_stats_info_view_altitude = 2132018305;

    public static int flight_stats_info_view_distance_flown = 2132018306;

    public static int flight_stats_info_view_images = 2132018307;

    public static int flight_stats_info_view_motion_blur = 2132018308;

    public static int flight_stats_info_view_speed = 2132018309;

    public static int flight_stats_info_view_time_limit = 2132018310;

    public static int flight_sync_complete_alert_message = 2132018311;

    public static int flight_sync_complete_alert_title = 2132018312;

    public static int flight_sync_currently_syncing_alert_message = 2132018313;

    public static int flight_sync_error_alert_message = 2132018314;

    public static int flight_sync_error_alert_title = 2132018315;

    public static int flight_sync_error_with_message = 2132018316;

    public static int flight_sync_file_update_alert_message = 2132018317;

    public static int flight_sync_summary = 2132018318;

    public static int flight_sync_title = 2132018319;

    public static int flilght_speed_set_for_triggering_imperial = 2132018320;

    public static int flilght_speed_set_for_triggering_metric = 2132018321;

    public static int focal_length_input_title = 2132018335;

    public static int focal_length_title = 2132018336;

    public static int focus_modes_alert_title = 2132018337;

    public static int focus_modes_not_supported_message_autel = 2132018338;

    public static int follow_mode_satellite_view_area = 2132018339;

    public static int follow_mode_satellite_view_drone = 2132018340;

    public static int follow_mode_satellite_view_user = 2132018341;

    public static int force_virtual_stick_toggle = 2132018344;

    public static int forced_virtual_control_setting_summary = 2132018345;

    public static int forced_virtual_control_setting_title = 2132018346;

    public static int format_sd_card_are_you_sure = 2132018358;

    public static int fpv_panel_double_tap_to_focus_missing_drone_error_message = 2132018681;

    public static int fpv_panel_double_tap_to_focus_while_in_motion_error_message = 2132018682;

    public static int fpv_panel_inspection_view_double_tap_message = 2132018683;

    public static int free_processing_gigapixels_for_tier = 2132018806;

    public static int gcm_defaultSenderId = 2132018807;

    public static int getAPKButtonTitle = 2132018809;

    public static int gigapixel_calculation_title = 2132018810;

    public static int gigapixels_total = 2132018811;

    public static int gimbalpfstate_error_alert_title = 2132018814;

    public static int gimbalpfstate_error_not_detected_alert_message = 2132018815;

    public static int gimbalpfstate_error_not_detected_alert_title = 2132018816;

    public static int gimbalpfstate_remember_to_point_alert_message = 2132018817;

    public static int gimbalpfstate_remember_to_point_alert_title = 2132018818;

    public static int gohomeheightpfstate_rth_alert_title = 2132018819;

    public static int gohomeheightpfstate_rth_offset_error_message = 2132018820;

    public static int gohomeheightpfstate_rth_offset_error_title = 2132018821;

    public static int gohomeheightpfstate_rth_offset_set_error_message = 2132018822;

    public static int gohomeheightpfstate_rth_would_you_like_to_adjust_imperial_message = 2132018823;

    public static int gohomeheightpfstate_rth_would_you_like_to_adjust_metric_message = 2132018824;

    public static int google_api_key = 2132018825;

    public static int google_app_id = 2132018826;

    public static int google_crash_reporting_api_key = 2132018827;

    public static int google_storage_bucket = 2132018828;

    public static int gps_drift_message = 2132018829;

    public static int gps_drift_title = 2132018830;

    public static int gps_per_image = 2132018831;

    public static int grid_overlap_alert_message = 2132018832;

    public static int grid_overlap_alert_title = 2132018833;

    public static int ground_offset_satellite_view_info_label_imperial_res1place = 2132018834;

    public static int ground_offset_satellite_view_info_label_imperial_res2places = 2132018835;

    public static int ground_offset_satellite_view_info_label_metric_res1place = 2132018836;

    public static int ground_offset_satellite_view_info_label_metric_res2places = 2132018837;

    public static int ground_reference_message = 2132018838;

    public static int ground_reference_title = 2132018839;

    public static int ground_smear_limit_title = 2132018840;

    public static int h20_focal_lengths = 2132018841;

    public static int hardware_title = 2132018842;

    public static int heading_mode_title = 2132018843;

    public static int hideDEMButtonTitle = 2132018845;

    public static int high_visibility_title = 2132018847;

    public static int home_activity_data_transfer_button_title = 2132018849;

    public static int home_activity_file_manager_button_title = 2132018850;

    public static int home_activity_new_mission_button_title = 2132018851;

    public static int home_activity_quick_map_button_title = 2132018852;

    public static int home_activity_saved_mission_plans_button_title = 2132018853;

    public static int home_activity_settings_button_title = 2132018854;

    public static int home_activity_storage_warning_message = 2132018855;

    public static int home_activity_storage_warning_title = 2132018856;

    public static int home_point_not_set = 2132018857;

    public static int home_point_not_set_message = 2132018858;

    public static int homepointpfstate_error_alert_aircaft_loc_message = 2132018859;

    public static int homepointpfstate_error_alert_homepoint_message = 2132018860;

    public static int homepointpfstate_error_alert_loc_not_valid_with_numbers = 2132018861;

    public static int homepointpfstate_error_alert_title = 2132018862;

    public static int homepointpfstate_error_must_be_on_ground = 2132018863;

    public static int homepointpfstate_inairrestart_home_point_is_purple_dot = 2132018864;

    public static int homepointpfstate_inairrestart_unable_to_find_home_location = 2132018865;

    public static int homepointpfstate_inairrestart_unable_while_moving = 2132018866;

    public static int homepointpfstate_movable_hp_error_alert_rc_loc_not_valid_for_movable_homepoint = 2132018867;

    public static int homepointpfstate_movable_hp_error_alert_rc_no_gps = 2132018868;

    public static int homepointpfstate_movable_hp_error_alert_title = 2132018869;

    public static int homepointpfstate_successful_alert_title = 2132018870;

    public static int homepointpfstate_warning_alert_homepoint_outside_range = 2132018871;

    public static int homepointpfstate_warning_alert_loc_not_valid = 2132018872;

    public static int homepointpfstate_warning_alert_loc_not_valid_for_movable_homepoint = 2132018873;

    public static int homepointpfstate_warning_alert_title = 2132018874;

    public static int i_understand_button_title = 2132018875;

    public static int image_upload_error_alert_message = 2132018877;

    public static int image_upload_error_alert_title = 2132018878;

    public static int imaging_frame_rate_title = 2132018879;

    public static int importButtonTitle = 2132018880;

    public static int imported_button_title = 2132018881;

    public static int imported_geo_files_section_header = 2132018882;

    public static int imported_kml_file_section_header = 2132018883;

    public static int imu_calibration_message = 2132018884;

    public static int imu_calibration_title = 2132018885;

    public static int inherit_camera_settings_summary = 2132018886;

    public static int inherit_camera_settings_title = 2132018887;

    public static int initiating_sync_alert_message = 2132018889;

    public static int insert_name_of_authorized = 2132018891;

    public static int insert_name_of_unknown_authorization = 2132018892;

    public static int just_passes_label = 2132018899;

    public static int just_safe_label_imperial = 2132018900;

    public static int just_safe_label_metric = 2132018901;

    public static int keepButtonTitle = 2132018902;

    public static int kml_boundary_group_info_label = 2132018903;

    public static int kml_boundary_groups_section_header = 2132018904;

    public static int kml_layouts_section_title = 2132018905;

    public static int later_button_title = 2132018907;

    public static int layout_button_title = 2132018908;

    public static int layout_detail_clear_boundary_message = 2132018909;

    public static int layout_detail_clear_boundary_title = 2132018910;

    public static int layout_detail_info_view_area = 2132018911;

    public static int layout_detail_info_view_batteries = 2132018912;

    public static int layout_detail_info_view_distance = 2132018913;

    public static int layout_detail_info_view_duration = 2132018914;

    public static int layout_detail_info_view_images = 2132018915;

    public static int layout_detail_info_view_path_speed = 2132018916;

    public static int layout_detail_info_view_points = 2132018917;

    public static int layout_detail_info_view_storage = 2132018918;

    public static int left_down = 2132018919;

    public static int legalpfstate_altitude_warning_alert_message = 2132018920;

    public static int legalpfstate_altitude_warning_alert_title = 2132018921;

    public static int lens_focal_length_title = 2132018927;

    public static int lens_zoom_focal_length_title = 2132018928;

    public static int loading_saved_quick_maps_label = 2132018935;

    public static int location_service_disabled_message = 2132018936;

    public static int log_in_error_alert_message = 2132018937;

    public static int log_in_error_alert_title = 2132018938;

    public static int log_out_warning_alert_message = 2132018939;

    public static int log_out_warning_alert_title = 2132018940;

    public static int logfile_prefix_title = 2132018941;

    public static int logging_out_label = 2132018942;

    public static int loginButtonTitle = 2132018943;

    public static int login_button_title = 2132018944;

    public static int logoutButtonTitle = 2132018947;

    public static int logout_button_title = 2132018948;

    public static int looking_for_aircraft = 2132018949;

    public static int m30_focal_lengths = 2132018950;

    public static int maketerrainpfstate_go_home_height_error_message = 2132018962;

    public static int maketerrainpfstate_go_home_height_error_title = 2132018963;

    public static int maketerrainpfstate_go_home_height_setting_error_message = 2132018964;

    public static int maketerrainpfstate_go_home_height_setting_error_over_max_message = 2132018965;

    public static int maketerrainpfstate_maxwaypoints_alert_message = 2132018966;

    public static int maketerrainpfstate_maxwaypoints_alert_title = 2132018967;

    public static int maketerrainpfstate_maxwaypoints_exceeded_alert_message = 2132018968;

    public static int maketerrainpfstate_maxwaypoints_exceeded_alert_title = 2132018969;

    public static int maketerrainpfstate_maxwaypoints_exporting_alert_message = 2132018970;

    public static int maketerrainpfstate_potential_gohome_height_danger_alert_message_overFAA_imperial = 2132018971;

    public static int maketerrainpfstate_potential_gohome_height_danger_alert_message_overFAA_metric = 2132018972;

    public static int maketerrainpfstate_potential_gohome_height_danger_alert_message_underFAA_imperial = 2132018973;

    public static int maketerrainpfstate_potential_gohome_height_danger_alert_message_underFAA_metric = 2132018974;

    public static int maketerrainpfstate_potential_gohome_height_danger_alert_title = 2132018975;

    public static int maketerrainpfstate_rth_height_above_faa_imperial = 2132018976;

    public static int maketerrainpfstate_rth_height_above_faa_metric = 2132018977;

    public static int makewaypointpfstate_drone_location_error_message = 2132018978;

    public static int makewaypointpfstate_drone_location_error_title = 2132018979;

    public static int makewaypointpfstate_invalid_index_error_message = 2132018980;

    public static int makewaypointpfstate_invalid_index_error_title = 2132018981;

    public static int makewaypointpfstate_mapping_is_already_complete_message = 2132018982;

    public static int makewaypointpfstate_mapping_is_already_complete_message_with_optional_manual_restart = 2132018983;

    public static int makewaypointpfstate_mapping_is_already_complete_title = 2132018984;

    public static int makewaypointpfstate_restarting_mission_alert_message = 2132018985;

    public static int makewaypointpfstate_restarting_mission_alert_title = 2132018986;

    public static int map_grid_mission = 2132018987;

    public static int map_job_data_delete_error_message = 2132018988;

    public static int map_job_data_delete_error_title = 2132018989;

    public static int map_job_data_deletion_message = 2132018990;

    public static int map_job_data_deletion_title = 2132018991;

    public static int map_job_deletion_loading_message = 2132018992;

    public static int map_job_file_inconsistency_alert_message = 2132018993;

    public static int map_job_image_inconsistency_alert_message = 2132018994;

    public static int map_job_kickoff_error_alert_message = 2132018995;

    public static int map_job_kickoff_error_alert_title = 2132018996;

    public static int map_job_kickoff_success_alert_message = 2132018997;

    public static int map_job_kickoff_success_alert_title = 2132018998;

    public static int map_linear_mission = 2132018999;

    public static int map_name_text_input_hint = 2132019001;

    public static int map_name_text_intput_title = 2132019002;

    public static int map_normal_mission = 2132019003;

    public static int map_processing_for_free = 2132019004;

    public static int map_processing_mission_has_finished_title = 2132019005;

    public static int map_processing_promo_points = 2132019006;

    public static int map_sampling_mission = 2132019007;

    public static int map_spot_mission = 2132019008;

    public static int map_type_satellite_view_satellite = 2132019009;

    public static int map_type_satellite_view_street = 2132019010;

    public static int map_type_satellite_view_third_party = 2132019011;

    public static int map_type_satellite_view_third_party_maps_error_message = 2132019012;

    public static int map_type_satellite_view_third_party_maps_title = 2132019013;

    public static int map_view_double_tap_home_point_add_while_connected_alert_message = 2132019014;

    public static int map_view_double_tap_home_point_add_while_connected_alert_title = 2132019015;

    public static int map_view_flight_plan_locked_alert_message = 2132019016;

    public static int map_view_flight_plan_locked_alert_title = 2132019017;

    public static int map_view_more_boundary_points_message = 2132019018;

    public static int map_view_more_boundary_points_title = 2132019019;

    public static int map_view_too_close_alert_message = 2132019020;

    public static int map_view_too_close_alert_title = 2132019021;

    public static int map_view_too_far_alert_message = 2132019022;

    public static int map_view_too_far_alert_title = 2132019023;

    public static int mapbox_access_token = 2132019025;

    public static int maps_made_easy_header = 2132019029;

    public static int mavic2_zoom_lens_focal_length_title = 2132019052;

    public static int max_duration_satellite_view_info_label = 2132019053;

    public static int max_duration_satellite_view_info_label_battery_limited = 2132019054;

    public static int max_frame_rate_input_title = 2132019055;

    public static int max_frame_rate_title = 2132019056;

    public static int metric_title = 2132019064;

    public static int mission_Saver_saving_mission_has_been_saved_alert_message = 2132019078;

    public static int mission_images_title = 2132019079;

    public static int mission_logs_section_header = 2132019080;

    public static int mission_plan_successfully_shared = 2132019085;

    public static int mission_plan_sync_summary = 2132019086;

    public static int mission_plan_sync_title = 2132019087;

    public static int mission_planner_adjusted_speed_alert_for_enterprise_message = 2132019088;

    public static int mission_planner_adjusted_speed_alert_title = 2132019089;

    public static int mission_planner_adjusted_speed_error_alert_title = 2132019090;

    public static int mission_planner_aircraft_battery_almost_dead_returning_home_alert_message = 2132019091;

    public static int mission_planner_aircraft_cant_fly_slow_enough_alert_message = 2132019092;

    public static int mission_planner_aircraft_cant_fly_slow_enough_alert_previous_altitude_message = 2132019093;

    public static int mission_planner_aircraft_cant_fly_slow_enough_alert_title = 2132019094;

    public static int mission_planner_aircraft_exited_programmed_flight_alert_title = 2132019095;

    public static int mission_planner_aircraft_going_home_flight_timer_title = 2132019096;

    public static int mission_planner_aircraft_returning_home_alert_message = 2132019097;

    public static int mission_planner_aircraft_returning_home_alert_title = 2132019098;

    public static int mission_planner_battery_change_alert_message = 2132019099;

    public static int mission_planner_battery_change_alert_ninja_message = 2132019100;

    public static int mission_planner_battery_change_alert_title = 2132019101;

    public static int mission_planner_battery_change_button = 2132019102;

    public static int mission_planner_battery_low_return_home_alert_message = 2132019103;

    public static int mission_planner_battery_low_return_home_alert_title = 2132019104;

    public static int mission_planner_define_survey_area_message_ios = 2132019105;

    public static int mission_planner_define_survey_area_title = 2132019106;

    public static int mission_planner_flight_start_error_alert_missing_waypoints_message = 2132019107;

    public static int mission_planner_flight_start_error_alert_title = 2132019108;

    public static int mission_planner_flight_start_error_message_rid_status_error = 2132019109;

    public static int mission_planner_flight_start_error_message_rtk_home_point_error = 2132019110;

    public static int mission_planner_mission_complete_alert_message = 2132019111;

    public static int mission_planner_mission_complete_alert_title = 2132019112;

    public static int mission_planner_mission_exit_in_air_restart_message = 2132019113;

    public static int mission_planner_mission_exit_title = 2132019114;

    public static int mission_planner_toast_error_movable_goHome = 2132019115;

    public static int mission_planner_toast_movable_gohome = 2132019116;

    public static int mission_plans_choose_how_to_share_message = 2132019117;

    public static int mission_plans_delete_mission_plan_alert_message = 2132019118;

    public static int mission_plans_delete_mission_plan_alert_message_warning = 2132019119;

    public static int mission_plans_delete_mission_plan_alert_title = 2132019120;

    public static int mission_plans_delete_multiple_mission_plans_alert_message_warning = 2132019121;

    public static int mission_plans_delete_multiple_mission_plans_alert_title = 2132019122;

    public static int mission_plans_edit_alert_error_message = 2132019123;

    public static int mission_plans_edit_alert_error_title = 2132019124;

    public static int mission_plans_edit_alert_message = 2132019125;

    public static int mission_plans_edit_alert_title = 2132019126;

    public static int mission_plans_import_error_alert_message = 2132019127;

    public static int mission_plans_import_error_alert_message_cant_data = 2132019128;

    public static int mission_plans_import_error_alert_message_generic_error = 2132019129;

    public static int mission_plans_import_error_alert_message_name_of_file = 2132019130;

    public static int mission_plans_import_error_alert_title = 2132019131;

    public static int mission_plans_loading_message = 2132019132;

    public static int mission_plans_mission_plan_description_info_label_imperial = 2132019133;

    public static int mission_plans_mission_plan_description_info_label_metric = 2132019134;

    public static int mission_plans_pre_loading_message = 2132019135;

    public static int mission_plans_search_scope = 2132019136;

    public static int mission_plans_search_scope_by_location = 2132019137;

    public static int mission_plans_search_scope_near_me = 2132019138;

    public static int mission_plans_share_mission_plan_alert_message = 2132019139;

    public static int mission_plans_share_mission_plan_alert_title = 2132019140;

    public static int mission_plans_sync_error_alert_generic_message = 2132019141;

    public static int mission_plans_sync_error_alert_generic_message_with_addon = 2132019142;

    public static int mission_plans_sync_error_alert_message_missing_token = 2132019143;

    public static int mission_plans_sync_error_alert_message_need_to_refresh = 2132019144;

    public static int mission_plans_sync_error_alert_title = 2132019145;

    public static int mission_plans_sync_log_out_error_message = 2132019146;

    public static int mission_plans_sync_off_alert_message = 2132019147;

    public static int mission_plans_sync_off_alert_title = 2132019148;

    public static int mission_plans_sync_update_message = 2132019149;

    public static int mission_plans_title = 2132019150;

    public static int mission_saver_saved_mission_plan_alert_message = 2132019151;

    public static int mission_saver_saved_mission_plan_alert_title = 2132019152;

    public static int mission_saver_saving_error_alert_message = 2132019153;

    public static int mission_saver_saving_error_alert_title = 2132019154;

    public static int mission_saver_saving_mission_plan_alert_message = 2132019155;

    public static int mission_saver_saving_mission_plan_alert_title = 2132019156;

    public static int mission_saver_saving_mission_with_terrain_plan_alert_message = 2132019157;

    public static int mission_type_satellite_view_grid = 2132019159;

    public static int mission_type_satellite_view_linear = 2132019160;

    public static int mission_type_satellite_view_normal = 2132019161;

    public static int mission_type_satellite_view_sampling = 2132019162;

    public static int mission_type_satellite_view_sampling_mission_not_available_message = 2132019163;

    public static int mission_type_satellite_view_sampling_mission_not_available_title = 2132019164;

    public static int mission_type_satellite_view_spot = 2132019165;

    public static int mission_type_satellite_view_spot_check_mission_not_compat_with_m300 = 2132019166;

    public static int mission_type_satellite_view_spot_check_mission_not_compat_with_vc_message = 2132019167;

    public static int mission_type_satellite_view_spot_check_mission_not_compat_with_vc_title = 2132019168;

    public static int mme_boundary_group_info_label = 2132019169;

    public static int mme_boundary_sync_off_alert_message = 2132019170;

    public static int mme_boundary_sync_off_alert_title = 2132019171;

    public static int mme_login_alert_login_title = 2132019172;

    public static int mme_login_alert_password_title = 2132019173;

    public static int more_sats_required = 2132019179;

    public static int movable_home_point_summary = 2132019197;

    public static int movable_home_point_title = 2132019198;

    public static int multivalue_footer = 2132019261;

    public static int name_required_prior_to_process_message = 2132019263;

    public static int name_required_prior_to_process_title = 2132019264;

    public static int newtempappfstate_alert_message = 2132019475;

    public static int newtempappfstate_alert_title = 2132019476;

    public static int newtempappfstate_alert_warning_message = 2132019477;

    public static int nextButtonTitle = 2132019478;

    public static int noButtonTitle = 2132019542;

    public static int noThanksButtonTitle = 2132019543;

    public static int no_content_message = 2132019544;

    public static int no_mission_logs_alert_message = 2132019548;

    public static int no_mission_logs_alert_title = 2132019549;

    public static int no_zones_in_area_label = 2132019550;

    public static int none_data_source_option = 2132019552;

    public static int none_selected_label = 2132019553;

    public static int nose_down = 2132019554;

    public static int num_of_images = 2132019557;

    public static int number_of_passes_label = 2132019558;

    public static int offset_to_survey_description_label = 2132019623;

    public static int okButtonTitle = 2132019625;

    public static int openButtonTitle = 2132019626;

    public static int options_menu_connection_label_NOT_connected = 2132019631;

    public static int options_menu_connection_label_aircraft_detected = 2132019632;

    public static int options_menu_connection_label_connected = 2132019633;

    public static int options_menu_connection_label_looking_for_drone = 2132019634;

    public static int options_menu_connection_label_product_disconnected = 2132019635;

    public static int options_menu_connection_label_registration_error = 2132019636;

    public static int options_menu_connection_label_simulator_off = 2132019637;

    public static int options_menu_connection_label_simulator_off_colon = 2132019638;

    public static int options_menu_connection_label_simulator_on = 2132019639;

    public static int options_menu_connection_label_simulator_on_colon = 2132019640;

    public static int options_menu_info_view_active_connect = 2132019641;

    public static int options_menu_info_view_altitude_title_label_imperial = 2132019642;

    public static int options_menu_info_view_altitude_title_label_metric = 2132019643;

    public static int options_menu_info_view_altitude_unit_imperial = 2132019644;

    public static int options_menu_info_view_altitude_unit_metric = 2132019645;

    public static int options_menu_info_view_battery_limited = 2132019646;

    public static int options_menu_info_view_connectionless = 2132019647;

    public static int options_menu_info_view_duration_time = 2132019648;

    public static int options_menu_info_view_grid_mission = 2132019649;

    public static int options_menu_info_view_linear_mission = 2132019650;

    public static int options_menu_info_view_normal_mission = 2132019651;

    public static int options_menu_info_view_offset_imperial = 2132019652;

    public static int options_menu_info_view_offset_metric = 2132019653;

    public static int options_menu_info_view_overlap_title_label = 2132019654;

    public static int options_menu_info_view_rotation_title_label = 2132019655;

    public static int options_menu_info_view_sampling_mission = 2132019656;

    public static int options_menu_info_view_speed_imperial_title_label = 2132019657;

    public static int options_menu_info_view_speed_metric_title_label = 2132019658;

    public static int options_menu_info_view_spot_mission = 2132019659;

    public static int options_menu_info_view_stop_to_image_title = 2132019660;

    public static int options_menu_info_view_survey_altitude_title_label_imperial = 2132019661;

    public static int options_menu_info_view_survey_altitude_title_label_metric = 2132019662;

    public static int options_menu_more_sats_req = 2132019663;

    public static int options_menu_range_default_null = 2132019664;

    public static int options_menu_range_home_not_set_message = 2132019665;

    public static int options_menu_range_label_imperial = 2132019666;

    public static int options_menu_range_label_metric = 2132019667;

    public static int options_menu_stop_to_image_toggle_error_not_compat_with_autel = 2132019668;

    public static int options_menu_stop_to_image_toggle_error_not_compat_with_vc_message = 2132019669;

    public static int options_menu_stop_to_image_toggle_error_title = 2132019670;

    public static int outside_range_alert_message = 2132019698;

    public static int outside_range_alert_title = 2132019699;

    public static int overlap_rate_satellite_view_across_track_label = 2132019700;

    public static int overlap_rate_satellite_view_along_track_label = 2132019701;

    public static int overlap_rate_view_description = 2132019702;

    public static int overlap_rate_view_total_sampling_rate = 2132019703;

    public static int overlap_satellite_view_across_track_label = 2132019704;

    public static int overlap_satellite_view_along_track_label = 2132019705;

    public static int overlap_satellite_view_description = 2132019706;

    public static int overlapcheckpfstate_alert_message = 2132019707;

    public static int overlapcheckpfstate_alert_title = 2132019708;

    public static int overrideButtonTitle = 2132019709;

    public static int p1_lens_focal_length_title = 2132019710;

    public static int packitup_already_packed_alert_message_basemap = 2132019711;

    public static int packitup_already_packed_alert_message_no_basemap = 2132019712;

    public static int packitup_already_packed_alert_title = 2132019713;

    public static int packitup_downloadiner_error_alert_title = 2132019714;

    public static int packitup_downloading_alert_message_expected_current = 2132019715;

    public static int packitup_downloading_alert_message_first = 2132019716;

    public static int packitup_downloading_completed_alert_message = 2132019717;

    public static int packitup_downloading_completed_alert_title = 2132019718;

    public static int packitup_downloading_error_alert_message = 2132019719;

    public static int packitup_downloading_offline_base_map_tiles = 2132019720;

    public static int packitup_downloading_offline_terrain_tiles = 2132019721;

    public static int packitup_downloading_terrain_tiles_message = 2132019722;

    public static int packitup_offline_basemap_download_error = 2132019723;

    public static int packitup_only_downloaded_basemap = 2132019724;

    public static int packitup_only_downloaded_terrain = 2132019725;

    public static int packitup_pack_complete = 2132019726;

    public static int packitup_pack_complete_message = 2132019727;

    public static int packitup_pack_for_offline_failed = 2132019728;

    public static int packitup_pack_for_offline_incomplete = 2132019729;

    public static int packitup_plase_try_again_with_better_network = 2132019730;

    public static int packitup_start_alert_title = 2132019731;

    public static int packitup_terrain_download_error = 2132019732;

    public static int packitup_terrain_download_error_message = 2132019733;

    public static int packitup_there_was_an_error_download_request = 2132019734;

    public static int packitup_unable_to_download_both = 2132019735;

    public static int panel_presenter_show_flight_control_panel_error_message = 2132019736;

    public static int panel_presenter_show_flight_control_panel_error_title = 2132019737;

    public static int pause_mission_error = 2132019745;

    public static int pixel_pitch_input_title = 2132019747;

    public static int pixel_pitch_title = 2132019748;

    public static int place_action_label = 2132019749;

    public static int please_check_network_connection_and_try_again = 2132019750;

    public static int point_calculation_loading_message = 2132019753;

    public static int point_calculation_title = 2132019754;

    public static int points = 2132019755;

    public static int points_required = 2132019758;

    public static int postpfstate_attempt_failed_title = 2132019759;

    public static int postpfstate_flight_mode_switch_title = 2132019760;

    public static int postpfstate_invalid_drone_location_title = 2132019761;

    public static int postpfstate_movable_homepoint_message = 2132019762;

    public static int postpfstate_movable_homepoint_title = 2132019763;

    public static int postpfstate_path_verification_message = 2132019764;

    public static int postpfstate_path_verification_title = 2132019765;

    public static int postpfstate_prepare_mission_failure = 2132019766;

    public static int postpfstate_prepare_mission_failure_corner_message = 2132019767;

    public static int postpfstate_sdk_error_message = 2132019768;

    public static int postpfstate_sdk_error_title = 2132019769;

    public static int postpfstate_uploading_error_message = 2132019770;

    public static int postpfstate_uploading_error_title = 2132019771;

    public static int postpfstate_uploading_message = 2132019772;

    public static int postpfstate_uploading_title = 2132019773;

    public static int postpfstate_waypoint_distance_limit_message = 2132019774;

    public static int postpfstate_waypoint_distance_limit_title = 2132019775;

    public static int postpfstate_waypoint_flyzone_error_message = 2132019776;

    public static int postpfstate_waypoint_flyzone_error_title = 2132019777;

    public static int postpfstate_waypoint_uploading_timeout_message = 2132019778;

    public static int postpfstate_waypoint_uploading_timeout_title = 2132019779;

    public static int potential_camera_mismatch_message = 2132019780;

    public static int potential_camera_mismatch_title = 2132019781;

    public static int preflightstatemachine_missing_fc_error_alert_message = 2132019783;

    public static int preflightstatemachine_missing_fc_error_alert_title = 2132019784;

    public static int preflightstatemachine_start_upload_error_alert_message = 2132019785;

    public static int preflightstatemachine_start_upload_error_alert_title = 2132019786;

    public static int previewButtonTitle = 2132019787;

    public static int previousButtonTitle = 2132019788;

    public static int proceedButtonTitle = 2132019789;

    public static int process_sending_info_label = 2132019790;

    public static int processing_error_message = 2132019791;

    public static int processing_quota_title = 2132019792;

    public static int profileButtonTitle = 2132019793;

    public static int project_id = 2132019794;

    public static int quick_map_button = 2132019797;

    public static int quick_map_error_message_elevation_info = 2132019798;

    public static int quick_map_error_missing_ground_photo = 2132019799;

    public static int quick_map_error_no_terrain_data = 2132019800;

    public static int quick_map_error_title = 2132019801;

    public static int quick_map_feature_limit_message = 2132019802;

    public static int quick_map_feature_limit_title = 2132019803;

    public static int radius_guide_input_title = 2132019805;

    public static int rcpfstate_title = 2132019807;

    public static int refreshButtonTitle = 2132019808;

    public static int rejectButtonTitle = 2132019809;

    public static int resetting_sync = 2132019836;

    public static int restricted_label = 2132019837;

    public static int restricted_zone_description = 2132019838;

    public static int resume_mission_error = 2132019839;

    public static int right_down = 2132019840;

    public static int rth_check_error_message = 2132019842;

    public static int rth_check_error_title = 2132019843;

    public static int rth_offset_title = 2132019844;

    public static int rtk_base_altitude_title = 2132019845;

    public static int rtk_base_satellites_title = 2132019846;

    public static int rtk_being_used_title = 2132019847;

    public static int rtk_capacity_title = 2132019848;

    public static int rtk_location_type_title = 2132019849;

    public static int rtk_lost_fixed_solution_status_message = 2132019850;

    public static int rtk_mobile_altitude_title = 2132019851;

    public static int rtk_mobile_satellites_title = 2132019852;

    public static int rtk_network_state_title = 2132019853;

    public static int rtk_panel_custom_netowrk_started_message = 2132019854;

    public static int rtk_panel_custom_network_error_title = 2132019855;

    public static int rtk_panel_custom_network_started_title = 2132019856;

    public static int rtk_panel_custom_network_starting_error_message = 2132019857;

    public static int rtk_reference_station_title = 2132019861;

    public static int rtk_solution_state_fixed = 2132019862;

    public static int rtk_solution_state_float = 2132019863;

    public static int rtk_solution_state_none = 2132019864;

    public static int rtk_solution_state_single = 2132019865;

    public static int rtk_solution_state_unknown = 2132019866;

    public static int rtk_solution_status_title = 2132019867;

    public static int rtk_status_header = 2132019881;

    public static int rtk_temperature_title = 2132019882;

    public static int rtk_use_allowed_title = 2132019883;

    public static int rtk_used_no = 2132019884;

    public static int rtk_used_yes = 2132019885;

    public static int safe_height_label_imperial = 2132019886;

    public static int safe_height_label_metric = 2132019887;

    public static int sample_mission_data_set = 2132019888;

    public static int sample_mission_data_set_no_upload = 2132019889;

    public static int scope_data_previews = 2132019892;

    public static int scope_flat_maps = 2132019893;

    public static int searchButtonTitle = 2132019896;

    public static int search_files_title = 2132019897;

    public static int search_flights_title = 2132019898;

    public static int search_missions_title = 2132019900;

    public static int search_quick_maps_placeholder = 2132019901;

    public static int search_scope_all = 2132019902;

    public static int search_scope_date = 2132019903;

    public static int search_scope_imported = 2132019904;

    public static int search_scope_kml_boundaries = 2132019905;

    public static int search_scope_location = 2132019906;

    public static int search_scope_mission_plan = 2132019907;

    public static int search_scope_mme_boundaries = 2132019908;

    public static int search_scope_prefix = 2132019909;

    public static int second_fragment_label = 2132019913;

    public static int selectAllButtonTitle = 2132019914;

    public static int selectButtonTitle = 2132019915;

    public static int sendEmailButtonTitle = 2132019916;

    public static int service_level_alert_title = 2132019918;

    public static int service_level_error_alert_message_please_login_again = 2132019919;

    public static int service_level_error_alert_message_unable_to_find_service = 2132019920;

    public static int service_level_error_alert_title = 2132019921;

    public static int service_level_error_log_in_alert_message = 2132019922;

    public static int service_level_sync_alert_title = 2132019929;

    public static int service_level_title = 2132019934;

    public static int shareButtonTitle = 2132019944;

    public static int share_flight_log_alert_message = 2132019945;

    public static int share_flight_log_alert_title = 2132019946;

    public static int share_mission_log_alert_message = 2132019947;

    public static int share_mission_log_alert_title = 2132019948;

    public static int showDEMButtonTitle = 2132019949;

    public static int show_image_footprint_title = 2132019950;

    public static int show_nearby_mission_title = 2132019951;

    public static int sideways_flight_forbidden_error_message = 2132019954;

    public static int sideways_flight_forbidden_error_title = 2132019955;

    public static int sideways_flight_forbidden_message = 2132019956;

    public static int sideways_flight_forbidden_title = 2132019957;

    public static int simulator_start_failed = 2132019959;

    public static int simulator_stop_failed = 2132019960;

    public static int skipButtonTitle = 2132019961;

    public static int slow_aircraft_title = 2132019962;

    public static int solarnoonpfstate_message = 2132019964;

    public static int solarnoonpfstate_title = 2132019965;

    public static int source_aircraft_label = 2132019966;

    public static int speed_adjustment_alert_title = 2132019967;

    public static int speed_satellite_view_info_label_imperial = 2132019968;

    public static int speed_satellite_view_info_label_metric = 2132019969;

    public static int start_processing_on_mme = 2132019970;

    public static int submitting_data_will_require = 2132020014;

    public static int subscription_information_title = 2132020016;

    public static int sun_angle_warning_title = 2132020018;

    public static int survey_altitude_satellite_view_info_label_imperial_res1place = 2132020019;

    public static int survey_altitude_satellite_view_info_label_imperial_res1place_nooffset = 2132020020;

    public static int survey_altitude_satellite_view_info_label_imperial_res2places = 2132020021;

    public static int survey_altitude_satellite_view_info_label_imperial_res2places_nooffset = 2132020022;

    public static int survey_altitude_satellite_view_info_label_metric_res1place = 2132020023;

    public static int survey_altitude_satellite_view_info_label_metric_res1place_nooffset = 2132020024;

    public static int survey_altitude_satellite_view_info_label_metric_res2places = 2132020025;

    public static int survey_altitude_satellite_view_info_label_metric_res2places_nooffset = 2132020026;

    public static int sus_camera_storage_error_title = 2132020027;

    public static int sus_camera_work_mode_error_title = 2132020028;

    public static int sus_drone_registration_force_stop_message = 2132020029;

    public static int sus_drone_registration_force_stop_title = 2132020030;

    public static int sus_important_liability_alert_message = 2132020031;

    public static int sus_important_liability_alert_title = 2132020032;

    public static int sus_kml_error_general_error_message = 2132020033;

    public static int sus_kml_error_general_error_message_with_name = 2132020034;

    public static int sus_kml_error_message = 2132020035;

    public static int sus_kml_error_message_more_files_left = 2132020036;

    public static int sus_kml_error_title = 2132020037;

    public static int sus_kml_error_xsi_namespace_message = 2132020038;

    public static int sus_mini3_connection_warning_alert_message = 2132020039;

    public static int sus_mini3_connection_warning_alert_title = 2132020040;

    public static int sus_missing_components_alert_message = 2132020041;

    public static int sus_missing_components_alert_title = 2132020042;

    public static int sus_product_connected_alert_title = 2132020043;

    public static int sus_third_party_camera_error_alert_message = 2132020044;

    public static int sus_third_party_camera_error_alert_title = 2132020045;

    public static int swipe_left_on_row_message = 2132020046;

    public static int syncButtonTitle = 2132020047;

    public static int sync_button_title = 2132020048;

    public static int syncing_account_info_alert_title = 2132020049;

    public static int syncing_mission_plans_alert_initiating_message = 2132020050;

    public static int syncing_mission_plans_alert_message = 2132020051;

    public static int syncing_mission_plans_alert_title = 2132020052;

    public static int syncing_subscription_label = 2132020053;

    public static int tail_down = 2132020055;

    public static int take_photo_error_title = 2132020056;

    public static int thermalButtonTitle = 2132020097;

    public static int third_party_arc_error_title = 2132020098;

    public static int third_party_basemap_error_message = 2132020099;

    public static int third_party_data_source_title = 2132020100;

    public static int third_party_error_message = 2132020101;

    public static int third_party_error_title = 2132020102;

    public static int third_party_mapbox_error_title = 2132020103;

    public static int tiered_discount_title = 2132020104;

    public static int time_estimation_minutes_label = 2132020106;

    public static int toast_file_imported_successful = 2132020107;

    public static int toast_geo_search_failed = 2132020108;

    public static int toast_import_cancelled = 2132020109;

    public static int toast_log_in_successful = 2132020110;

    public static int toast_no_application_can_handle_this_link = 2132020111;

    public static int toast_permission_denied = 2132020112;

    public static int toast_permission_granted = 2132020113;

    public static int toast_unable_to_find_file_path = 2132020114;

    public static int toast_zero_results_found = 2132020115;

    public static int toggle_error_title = 2132020116;

    public static int top_down = 2132020120;

    public static int total_gigapixels_count = 2132020122;

    public static int tracker_sort_question = 2132020123;

    public static int transfer_data_to_use_label = 2132020124;

    public static int trigger_imperial_label = 2132020125;

    public static int trigger_metric_label = 2132020126;

    public static int turn_mode_curved = 2132020127;

    public static int turn_mode_selection = 2132020128;

    public static int turn_mode_straight = 2132020129;

    public static int tutorial_show_alert_later_button = 2132020130;

    public static int tutorial_show_alert_message = 2132020131;

    public static int tutorial_show_alert_title = 2132020132;

    public static int tutorial_show_alert_watch_button = 2132020133;

    public static int tutorial_title = 2132020134;

    public static int unable_to_read_mme_file = 2132020145;

    public static int units_header = 2132020156;

    public static int unknown_label = 2132020159;

    public static int unlockButtonTitle = 2132020186;

    public static int unlockable_label = 2132020187;

    public static int unlocked_label = 2132020188;

    public static int updateButtonTitle = 2132020193;

    public static int uploadButtonTitle = 2132020195;

    public static int upload_image_count = 2132020196;

    public static int upload_to_mme_button_title = 2132020197;

    public static int upload_to_mme_error = 2132020198;

    public static int upload_to_mme_images = 2132020199;

    public static int use_google_maps_title = 2132020206;

    public static int use_log_file_prefix_title = 2132020207;

    public static int user_interface_header = 2132020208;

    public static int user_log_file_prefix_entry = 2132020210;

    public static int username_or_email = 2132020212;

    public static int username_title = 2132020213;

    public static int version_title = 2132020218;

    public static int victory_lap_setting_feature_not_allowed = 2132020221;

    public static int victory_lap_setting_summary = 2132020222;

    public static int victory_lap_setting_title = 2132020223;

    public static int virtual_control_feature_alert_message = 2132020224;

    public static int virtualstickpfstate_error_message_stop_to_image = 2132020225;

    public static int virtualstickpfstate_error_title = 2132020226;

    public static int virtualstickpfstate_important_warning_message = 2132020227;

    public static int virtualstickpfstate_important_warning_title = 2132020228;

    public static int visualButtonTitle = 2132020229;

    public static int visual_or_thermal_message = 2132020230;

    public static int visual_or_thermal_title = 2132020231;

    public static int warning_label = 2132020232;

    public static int warning_zone_description = 2132020233;

    public static int welcome_message_alert_message = 2132020235;

    public static int welcome_message_alert_title = 2132020236;

    public static int x5_lens_focal_length_title = 2132020238;

    public static int x7_lens_focal_length_title = 2132020239;

    public static int x_resolution_pixels_input_title = 2132020240;

    public static int x_resolution_pixels_title = 2132020241;

    public static int xt2_focal_length_title = 2132020242;

    public static int xt2_resolution = 2132020243;

    public static int y_resolution_pixels_input_title = 2132020244;

    public static int y_resolution_pixels_title = 2132020245;

    public static int yaw_degree_label = 2132020246;

    public static int yaw_trigger_together_description_label = 2132020247;

    public static int yesButtonTitle = 2132020248;
  }

  public static final class style {
    private style() {
    }

    public static int LegacySplashTheme = 2132083015;

    public static int Theme_CustomForListViews = 2132083301;

    public static int Theme_CustomSplashScreenTheme = 2132083302;

    public static int Theme_CustomSplashScreenThemeForPro = 2132083303;

    public static int Theme_MapPilotProAndroid = 2132083310;

    public static int Theme_MapPilotProAndroid_AppBarOverlay = 2132083311;

    public static int Theme_MapPilotProAndroid_NoActionBar = 2132083312;

    public static int Theme_MapPilotProAndroid_PopupOverlay = 2132083313;
  }

  public static final class styleable {
    private styleable() {
    }

    public static int[] FPVInfoView = new int[0];

    public static int[] FPVPanel = new int[0];

    public static int[] FPVPullView = new int[0];

    public static int[] FlightControlInfoView = new int[0];

    public static int[] FlightControlPanel = new int[0];

    public static int[] FlightControlPullView = new int[0];

    public static int[] LayoutDetailInfoView = new int[0];

    public static int[] LayoutDetailPanel = new int[0];

    public static int[] LayoutDetailPullView = new int[0];

    public static int[] MMEGoogleMapView = new int[0];

    public static int[] MMEMapView = new int[0];

    public static int[] OptionsMenuInfoView = new int[0];

    public static int[] OptionsMenuPanel = new int[0];

    public static int[] OptionsMenuPullView = new int[0];

    public static int[] PlotContainer = new int[0];

    public static int[] TerrainInfoView = new int[0];

    public static int[] TerrainPanel = new int[0];

    public static int[] TerrainPullView = new int[0];
  }

  public static final class xml {
    private xml() {
    }

    public static int accessory_filter = 2132213760;

    public static int file_provider_paths = 2132213761;

    public static int root_preferences = 2132213763;
  }
}

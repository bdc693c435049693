/*
 * Maps each name to a fixed positive int identifier. Every value here has 0x7f09 as its upper
 * sixteen bits and a distinct lower sixteen bits, from 0x0009 up to 0x032a. Callers use these ints
 * only as opaque keys, comparing them for equality or matching them in switch labels. No value is
 * computed or changed at run time, and no instance is ever created.
 */
package com.jaldaro.drawinglib;

/**
 * A final class with only static members, so it is neither subclassed nor instantiated, and each
 * constant is reached as R$id.name. Every field is a public static final int set to a literal,
 * which makes it a compile-time constant. Java copies such constants into each class that reads
 * them when that class is compiled. If a value here is edited, classes compiled earlier keep the
 * old number until they are compiled again.
 */
public final class R$id {

    /**
     * Within each group checked below, values rise in the ASCII order of the names. This first
     * name has the lowest value, 0x7f090009, and wrapper_text at the end has the highest,
     * 0x7f09032a. The values are not contiguous: action_text is 0x7f090028, actions is 0x7f090029,
     * and the next constant, activity_chooser_view_content, jumps to 0x7f09002c. Code must
     * therefore never step from one identifier to another by adding or subtracting.
     */
    public static final int accListView = 0x7f090009;
    /**
     * The name begins with a digit-free word followed by a digit, and it sorts just after
     * accListView. That is why it takes the next value, 0x7f09000a.
     */
    public static final int action0 = 0x7f09000a;
    public static final int action_bar = 0x7f09000b;
    public static final int action_bar_activity_content = 0x7f09000c;
    public static final int action_bar_container = 0x7f09000d;
    public static final int action_bar_root = 0x7f09000e;
    public static final int action_bar_spinner = 0x7f09000f;
    public static final int action_bar_subtitle = 0x7f090010;
    public static final int action_bar_title = 0x7f090011;
    public static final int action_clear_menu = 0x7f090012;
    public static final int action_color_picker_btn = 0x7f090013;
    public static final int action_container = 0x7f090014;
    public static final int action_context_bar = 0x7f090015;
    public static final int action_divider = 0x7f090016;
    public static final int action_edit_btn = 0x7f090017;
    /**
     * Values ascend through the action_* names in letter order. For example, action_edit_btn is
     * 0x7f090017, action_flatten is 0x7f090018 and action_flood_fill_btn is 0x7f090019.
     */
    public static final int action_flatten = 0x7f090018;
    public static final int action_flood_fill_btn = 0x7f090019;
    public static final int action_image = 0x7f09001a;
    public static final int action_menu_divider = 0x7f09001b;
    public static final int action_menu_presenter = 0x7f09001c;
    public static final int action_mode_bar = 0x7f09001d;
    public static final int action_mode_bar_stub = 0x7f09001e;
    public static final int action_mode_close_button = 0x7f09001f;
    public static final int action_new_normal_layer = 0x7f090020;
    public static final int action_new_sketch_layer = 0x7f090021;
    public static final int action_overflow_btn = 0x7f090022;
    public static final int action_play_btn = 0x7f090023;
    public static final int action_play_menu = 0x7f090024;
    public static final int action_save_as_menu = 0x7f090025;
    public static final int action_save_menu = 0x7f090026;
    public static final int action_send_play_menu = 0x7f090027;
    public static final int action_text = 0x7f090028;
    public static final int actions = 0x7f090029;
    public static final int activity_chooser_view_content = 0x7f09002c;
    /**
     * add (0x7f09002d) and add_layer (0x7f09002e) differ only by a suffix. Being separate
     * constants, they are never equal, so a switch can give each its own case.
     */
    public static final int add = 0x7f09002d;
    public static final int add_layer = 0x7f09002e;
    public static final int adjust_height = 0x7f09002f;
    public static final int adjust_width = 0x7f090030;
    public static final int alertTitle = 0x7f090031;
    public static final int all = 0x7f090032;
    public static final int alpha_seekbar = 0x7f090033;
    public static final int always = 0x7f090034;
    /**
     * Despite the name, this is an ordinary field of this class with the value 0x7f090037. It
     * takes part in equality checks like any other constant here.
     */
    public static final int android_R_id_title = 0x7f090037;
    public static final int anim_sticker_settings_layout = 0x7f090038;
    public static final int app_name = 0x7f09003a;
    public static final int app_version = 0x7f09003b;
    public static final int arrow_normal = 0x7f09003d;
    public static final int arrow_special = 0x7f09003e;
    public static final int aspectSelContainer = 0x7f090040;
    public static final int async = 0x7f090041;
    public static final int auto = 0x7f090042;
    public static final int auto_center = 0x7f090043;
    public static final int background = 0x7f090044;
    public static final int beginning = 0x7f090045;
    public static final int big_t = 0x7f090046;
    public static final int black = 0x7f090047;
    public static final int blocking = 0x7f090048;
    public static final int bottom = 0x7f090049;
    public static final int bottom_view = 0x7f09004b;
    public static final int bottom_view_flood_fill = 0x7f09004c;
    public static final int bottom_view_zoom = 0x7f09004d;
    public static final int brushGrid = 0x7f09004e;
    public static final int brushPanel = 0x7f09004f;
    public static final int brushPanelButtons = 0x7f090050;
    public static final int brushTitle = 0x7f090051;
    public static final int brush_canvas = 0x7f090052;
    public static final int brush_color_view_layout = 0x7f090053;
    public static final int brush_opacity_seekbar = 0x7f090054;
    public static final int brush_row1 = 0x7f090055;
    public static final int brush_row2 = 0x7f090056;
    public static final int brush_seekbars_layout = 0x7f090057;
    public static final int brush_select_check = 0x7f090058;
    public static final int brush_size_seekbar = 0x7f090059;
    public static final int brush_textView1 = 0x7f09005a;
    public static final int brush_textView2 = 0x7f09005b;
    public static final int brush_tool_done_btn = 0x7f09005c;
    public static final int brush_tool_switcher = 0x7f09005d;
    /**
     * Numbering follows the names as strings, not the numeric suffix. brush_view1 is 0x7f09005e,
     * then brush_view10, brush_view11 and brush_view12 take 0x5f through 0x61. brush_view2 comes
     * after them at 0x7f090062, and brush_view9 is last at 0x7f090065. A loop from brush_view1 by
     * +1 would reach brush_view10, not brush_view2.
     */
    public static final int brush_view1 = 0x7f09005e;
    public static final int brush_view10 = 0x7f09005f;
    public static final int brush_view11 = 0x7f090060;
    public static final int brush_view12 = 0x7f090061;
    public static final int brush_view2 = 0x7f090062;
    public static final int brush_view3 = 0x7f090063;
    public static final int brush_view4 = 0x7f090064;
    public static final int brush_view9 = 0x7f090065;
    public static final int btn_color = 0x7f090068;
    public static final int btn_image = 0x7f090069;
    public static final int button = 0x7f090078;
    public static final int buttonPanel = 0x7f090079;
    public static final int cancel = 0x7f09007a;
    public static final int cancel_action = 0x7f09007c;
    public static final int canvas_mode_text = 0x7f09007e;
    public static final int cc_mode_switch = 0x7f09007f;
    public static final int center = 0x7f090080;
    public static final int center_horizontal = 0x7f090081;
    public static final int center_vertical = 0x7f090082;
    /**
     * The order follows ASCII codes. Uppercase 'B' sorts before '_', which sorts before lowercase
     * 'b'. So checkBox1 gets 0x7f090084, check_mark 0x7f090085 and checkbox 0x7f090086. checkBox1
     * and checkbox are different identifiers, because Java names are case-sensitive.
     */
    public static final int checkBox1 = 0x7f090084;
    public static final int check_mark = 0x7f090085;
    public static final int checkbox = 0x7f090086;
    public static final int chronometer = 0x7f090087;
    public static final int circle_crop_icon = 0x7f090088;
    public static final int clip_horizontal = 0x7f09008a;
    public static final int clip_vertical = 0x7f09008b;
    public static final int collapseActionView = 0x7f09008c;
    /**
     * colorBg (0x7f09008d) and colorBgUnfill (0x7f09008e) are adjacent because one name is a
     * prefix of the other. The shorter name sorts first.
     */
    public static final int colorBg = 0x7f09008d;
    public static final int colorBgUnfill = 0x7f09008e;
    public static final int colorPicker = 0x7f09008f;
    public static final int colorPickerBG = 0x7f090090;
    public static final int colorPickerEdge = 0x7f090091;
    public static final int colorPickerShape = 0x7f090092;
    public static final int colorPickerText = 0x7f090093;
    public static final int colorToolHeader = 0x7f090094;
    public static final int color_button_swatch = 0x7f090095;
    public static final int color_image_header_label = 0x7f090096;
    public static final int color_picker_view = 0x7f090097;
    public static final int color_swatches = 0x7f090098;
    public static final int color_tool_done_btn = 0x7f090099;
    public static final int color_tool_switcher = 0x7f09009a;
    public static final int container = 0x7f09009d;
    public static final int content = 0x7f09009e;
    public static final int contentPanel = 0x7f09009f;
    public static final int crop_tool_bar = 0x7f0900a1;
    public static final int currentFileProgress = 0x7f0900a2;
    public static final int currentTextView = 0x7f0900a3;
    public static final int current_mode_brush_view = 0x7f0900a4;
    public static final int current_mode_eraser_view = 0x7f0900a5;
    public static final int custom = 0x7f0900a6;
    public static final int customPanel = 0x7f0900a7;
    public static final int custom_color_view = 0x7f0900a8;
    public static final int dark = 0x7f0900a9;
    public static final int date = 0x7f0900aa;
    public static final int decor_content_parent = 0x7f0900b7;
    public static final int default_activity_button = 0x7f0900b8;
    public static final int delete = 0x7f0900b9;
    public static final int delete_layer = 0x7f0900ba;
    public static final int description = 0x7f0900bb;
    public static final int design_bottom_sheet = 0x7f0900bc;
    public static final int design_menu_item_action_area = 0x7f0900bd;
    public static final int design_menu_item_action_area_stub = 0x7f0900be;
    public static final int design_menu_item_text = 0x7f0900bf;
    public static final int design_navigation_view = 0x7f0900c0;
    public static final int details_label = 0x7f0900c1;
    /**
     * dialog_cancel_button is 0x7f0900c4 and dialog_save_button is 0x7f0900c5. Both are plain
     * ints, so a click handler can tell them apart with a switch on the int it receives.
     */
    public static final int dialog_cancel_button = 0x7f0900c4;
    public static final int dialog_save_button = 0x7f0900c5;
    public static final int disableHome = 0x7f0900c6;
    public static final int disable_overlay = 0x7f0900c7;
    public static final int discard = 0x7f0900c8;
    public static final int discrete_seek_bar = 0x7f0900c9;
    public static final int discrete_slider = 0x7f0900ca;
    public static final int discrete_slider_backdrop = 0x7f0900cb;
    public static final int display_img_view = 0x7f0900cc;
    public static final int display_mode_settings_header = 0x7f0900cd;
    public static final int diver_dark = 0x7f0900ce;
    public static final int divider1 = 0x7f0900d0;
    public static final int divider1_2 = 0x7f0900d1;
    public static final int divider2 = 0x7f0900d2;
    public static final int doneView = 0x7f0900d3;
    public static final int done_button = 0x7f0900d4;
    public static final int done_cancel_bar = 0x7f0900d5;
    public static final int dontAskCheckBox = 0x7f0900d6;
    public static final int downloadButton = 0x7f0900d7;
    public static final int downloadLayout = 0x7f0900d8;
    public static final int downloadMsg = 0x7f0900d9;
    public static final int downloadProgress = 0x7f0900da;
    public static final int drawer_layout = 0x7f0900dd;
    public static final int drawingName = 0x7f0900de;
    public static final int drawingView = 0x7f0900df;
    public static final int durationField = 0x7f0900e1;
    public static final int edge_seekbar_layout = 0x7f0900e2;
    public static final int edge_size_seekbar = 0x7f0900e3;
    public static final int edit = 0x7f0900e4;
    public static final int edit_query = 0x7f0900e5;
    public static final int effect_sub_type = 0x7f0900e9;
    public static final int effect_type = 0x7f0900ea;
    public static final int email = 0x7f0900ed;
    public static final int emptyLabel = 0x7f0900ef;
    public static final int emptyText = 0x7f0900f0;
    public static final int end = 0x7f0900f2;
    public static final int end_padder = 0x7f0900f7;
    public static final int enterAlways = 0x7f0900f8;
    public static final int enterAlwaysCollapsed = 0x7f0900f9;
    public static final int eraser_size_seekbar = 0x7f0900fa;
    public static final int eraser_tool_done_btn = 0x7f0900fb;
    public static final int exitUntilCollapsed = 0x7f0900fd;
    public static final int exit_full_screen = 0x7f0900fe;
    public static final int expand_activities_button = 0x7f0900ff;
    public static final int expanded_menu = 0x7f090100;
    public static final int fill = 0x7f090103;
    public static final int fill_horizontal = 0x7f090104;
    public static final int fill_icon = 0x7f090105;
    public static final int fill_settings = 0x7f090106;
    public static final int fill_vertical = 0x7f090107;
    public static final int fixed = 0x7f090109;
    public static final int foot_2_option = 0x7f09010a;
    public static final int foot_2_option_with_upload = 0x7f09010b;
    public static final int foot_3_option = 0x7f09010c;
    public static final int foot_3_option_with_upload = 0x7f09010d;
    /**
     * footer_button1 through footer_button6 take consecutive values, 0x7f09010f to 0x7f090114.
     * This run has only single-digit suffixes, so string order and numeric order agree here. The
     * brush_view and imageView runs do not share that property.
     */
    public static final int footer_button1 = 0x7f09010f;
    public static final int footer_button2 = 0x7f090110;
    public static final int footer_button3 = 0x7f090111;
    public static final int footer_button4 = 0x7f090112;
    public static final int footer_button5 = 0x7f090113;
    public static final int footer_button6 = 0x7f090114;
    public static final int footer_flood_color_icon = 0x7f090115;
    public static final int footer_flood_confirm_icon = 0x7f090116;
    public static final int footer_shadow = 0x7f090117;
    public static final int footer_shadow2 = 0x7f090118;
    public static final int forever = 0x7f090119;
    public static final int full_screen_mode_btn = 0x7f09011c;
    public static final int gallery_item_details = 0x7f09011d;
    public static final int google_nav_drawer_divider_bottom = 0x7f09011f;
    public static final int google_nav_drawer_divider_top = 0x7f090120;
    public static final int gridView = 0x7f090121;
    public static final int grid_rainbow_layout = 0x7f090122;
    public static final int grid_sticker_layout = 0x7f090123;
    public static final int grid_text_layout = 0x7f090124;
    /**
     * handleOn is 0x7f090126, and home is 0x7f09012b. These two names are neighbours here, yet
     * their values are not consecutive.
     */
    public static final int handleOn = 0x7f090126;
    public static final int home = 0x7f09012b;
    public static final int homeAsUp = 0x7f09012c;
    /**
     * homeDelete (0x7f09012d) and homeDeletePG (0x7f09012e) share a prefix but are distinct keys.
     * Matching one of them never matches the other.
     */
    public static final int homeDelete = 0x7f09012d;
    public static final int homeDeletePG = 0x7f09012e;
    public static final int homeGrid = 0x7f09012f;
    public static final int homeGridLayout = 0x7f090130;
    public static final int homePlaySettings = 0x7f090131;
    public static final int homeSend = 0x7f090132;
    public static final int homeSend2 = 0x7f090133;
    public static final int homeUpload = 0x7f090134;
    public static final int home_footer = 0x7f090135;
    public static final int home_footer_oe = 0x7f090136;
    public static final int home_footer_pg = 0x7f090137;
    public static final int home_header_name = 0x7f090138;
    public static final int horizontalScrollView = 0x7f090139;
    /**
     * hueSeekBar (0x7f090141) and hue_seekbar (0x7f090142) differ only in case and underscore, and
     * they are separate constants. Referencing the wrong spelling compiles without error but
     * yields a different number.
     */
    public static final int hueSeekBar = 0x7f090141;
    public static final int hue_seekbar = 0x7f090142;
    public static final int icon = 0x7f090144;
    public static final int icon_group = 0x7f090145;
    public static final int icon_only = 0x7f090146;
    public static final int ifRoom = 0x7f090148;
    public static final int image = 0x7f090149;
    public static final int imageButton = 0x7f09014a;
    public static final int imageCard = 0x7f09014b;
    public static final int imageView = 0x7f09014c;
    /**
     * The imageView run sorts as strings. imageView1 is 0x7f09014d, then imageView10 through
     * imageView17 take 0x4e to 0x55. imageView2 is 0x7f090156, and imageView9 follows imageView7
     * at 0x7f09015c.
     */
    public static final int imageView1 = 0x7f09014d;
    public static final int imageView10 = 0x7f09014e;
    public static final int imageView11 = 0x7f09014f;
    public static final int imageView12 = 0x7f090150;
    public static final int imageView13 = 0x7f090151;
    public static final int imageView14 = 0x7f090152;
    public static final int imageView15 = 0x7f090153;
    public static final int imageView16 = 0x7f090154;
    public static final int imageView17 = 0x7f090155;
    public static final int imageView2 = 0x7f090156;
    public static final int imageView3 = 0x7f090157;
    public static final int imageView4 = 0x7f090158;
    public static final int imageView5 = 0x7f090159;
    public static final int imageView6 = 0x7f09015a;
    public static final int imageView7 = 0x7f09015b;
    public static final int imageView9 = 0x7f09015c;
    public static final int importButton = 0x7f09015d;
    public static final int include_brush_layout = 0x7f09015e;
    public static final int include_color_tool = 0x7f09015f;
    public static final int include_eraser_layout = 0x7f090160;
    public static final int include_shape_layout = 0x7f090161;
    public static final int include_sticker_tool = 0x7f090162;
    public static final int include_text_layout = 0x7f090163;
    public static final int include_video_bg_tool = 0x7f090164;
    public static final int info = 0x7f090166;
    public static final int italic = 0x7f09016b;
    public static final int item_touch_helper_previous_elevation = 0x7f09016c;
    public static final int label = 0x7f090174;
    public static final int layerList = 0x7f090178;
    /**
     * layerName (0x7f090179) and layer_name (0x7f09017a) are two different identifiers. A lookup
     * with one never finds an entry keyed by the other.
     */
    public static final int layerName = 0x7f090179;
    public static final int layer_name = 0x7f09017a;
    public static final int layer_preview = 0x7f09017b;
    public static final int layers_btn = 0x7f09017c;
    public static final int layout_primary = 0x7f09017d;
    public static final int layout_secondary = 0x7f09017e;
    public static final int left = 0x7f09017f;
    public static final int left_align_btn = 0x7f090180;
    public static final int legendText = 0x7f090181;
    public static final int light = 0x7f090182;
    public static final int line1 = 0x7f090183;
    public static final int line3 = 0x7f090184;
    public static final int linear = 0x7f090185;
    public static final int listMode = 0x7f090186;
    public static final int list_item = 0x7f090188;
    public static final int loading_view = 0x7f090189;
    public static final int login_button = 0x7f09018c;
    public static final int login_left_text = 0x7f09018d;
    public static final int login_text = 0x7f09018e;
    public static final int loop_settings_layout = 0x7f09018f;
    public static final int loop_switch = 0x7f090190;
    public static final int magIcon = 0x7f090191;
    public static final int mainView = 0x7f090192;
    public static final int marker = 0x7f090193;
    public static final int media_actions = 0x7f090195;
    public static final int menu_button = 0x7f090196;
    public static final int message = 0x7f090197;
    public static final int middle = 0x7f090198;
    public static final int middle_align_button = 0x7f090199;
    public static final int mini = 0x7f09019a;
    /**
     * In the mode* names the digits sort as characters, not as numbers. So mode1016 (0x7f0901a1)
     * precedes mode1610, then mode169, then mode916 (0x7f0901a4). After these come modeLandscape4K
     * through modePortraitFHD at 0x7f0901a5 to 0x7f0901a8.
     */
    public static final int mode1016 = 0x7f0901a1;
    public static final int mode1610 = 0x7f0901a2;
    public static final int mode169 = 0x7f0901a3;
    public static final int mode916 = 0x7f0901a4;
    public static final int modeLandscape4K = 0x7f0901a5;
    public static final int modeLandscapeFHD = 0x7f0901a6;
    public static final int modePortrait4K = 0x7f0901a7;
    public static final int modePortraitFHD = 0x7f0901a8;
    public static final int moreBrushSticker = 0x7f0901ac;
    public static final int moreFonts = 0x7f0901ad;
    public static final int multiply = 0x7f0901b1;
    public static final int mute_audio_checkbox = 0x7f0901b2;
    public static final int navigation_header_container = 0x7f0901b4;
    public static final int never = 0x7f0901b5;
    public static final int newButton = 0x7f0901b6;
    public static final int none = 0x7f0901b7;
    public static final int normal = 0x7f0901b8;
    public static final int normalBrush = 0x7f0901b9;
    public static final int normalGroup = 0x7f0901ba;
    public static final int normal_crop_icon = 0x7f0901bb;
    public static final int notification_background = 0x7f0901bc;
    public static final int notification_main_column = 0x7f0901bd;
    public static final int notification_main_column_container = 0x7f0901be;
    public static final int opacity_layout = 0x7f0901c5;
    public static final int opacity_seekbar_layout = 0x7f0901c6;
    public static final int orderLayout = 0x7f0901c8;
    public static final int orderText = 0x7f0901c9;
    public static final int pan_confirm_icon = 0x7f0901cd;
    public static final int pan_reset_btn = 0x7f0901ce;
    public static final int pan_reset_icon = 0x7f0901cf;
    public static final int parallax = 0x7f0901d0;
    public static final int parentPanel = 0x7f0901d1;
    public static final int password = 0x7f0901d3;
    public static final int pathText = 0x7f0901d5;
    public static final int pauseButton = 0x7f0901d6;
    public static final int pin = 0x7f0901d7;
    public static final int playButton = 0x7f0901d8;
    public static final int playModeSettings = 0x7f0901d9;
    public static final int playProgressBar = 0x7f0901da;
    public static final int playSettingsDuration = 0x7f0901db;
    public static final int play_mode_header_id = 0x7f0901dc;
    public static final int play_mode_spinner = 0x7f0901dd;
    public static final int play_settings_play_mode_label = 0x7f0901de;
    /**
     * previewImage, previewText and previewText1 to previewText4 take 0x7f0901e2 to 0x7f0901e7 in
     * that order. They are followed by previewView at 0x7f0901e8.
     */
    public static final int previewImage = 0x7f0901e2;
    public static final int previewText = 0x7f0901e3;
    public static final int previewText1 = 0x7f0901e4;
    public static final int previewText2 = 0x7f0901e5;
    public static final int previewText3 = 0x7f0901e6;
    public static final int previewText4 = 0x7f0901e7;
    public static final int previewView = 0x7f0901e8;
    public static final int preview_pb = 0x7f0901e9;
    public static final int primary_play_mode_layout = 0x7f0901eb;
    public static final int private_gallery_grid = 0x7f0901ec;
    public static final int progressBar = 0x7f0901ed;
    public static final int progressBar1 = 0x7f0901ee;
    public static final int progressBar2 = 0x7f0901ef;
    public static final int progressBar3 = 0x7f0901f0;
    public static final int progressLayout = 0x7f0901f1;
    public static final int progressPieView = 0x7f0901f2;
    public static final int progress_circular = 0x7f0901f3;
    public static final int progress_horizontal = 0x7f0901f4;
    public static final int queueView = 0x7f0901f6;
    public static final int radial = 0x7f0901f7;
    public static final int radio = 0x7f0901f8;
    public static final int rainbow_brush_view = 0x7f0901f9;
    public static final int redo = 0x7f0901fa;
    public static final int relativeLayout = 0x7f090206;
    public static final int retryView = 0x7f09020a;
    public static final int ribbon = 0x7f09020b;
    public static final int right = 0x7f09020c;
    public static final int right_align_button = 0x7f09020d;
    public static final int right_drawer = 0x7f09020e;
    public static final int right_icon = 0x7f09020f;
    public static final int right_side = 0x7f090210;
    public static final int root = 0x7f090211;
    public static final int rotate_left_btn = 0x7f090212;
    public static final int rotate_right_btn = 0x7f090213;
    public static final int round_corner_progress_background = 0x7f090214;
    public static final int round_corner_progress_header = 0x7f090215;
    public static final int round_corner_progress_icon = 0x7f090216;
    public static final int round_corner_progress_progress = 0x7f090217;
    public static final int round_corner_progress_text = 0x7f090218;
    /**
     * row1 to row4 are consecutive, 0x7f090219 to 0x7f09021c. Code that treats them as a sequence
     * must still name each constant, because nothing in this class guarantees the spacing.
     */
    public static final int row1 = 0x7f090219;
    public static final int row2 = 0x7f09021a;
    public static final int row3 = 0x7f09021b;
    public static final int row4 = 0x7f09021c;
    public static final int save = 0x7f09021d;
    public static final int screen = 0x7f090221;
    public static final int scroll = 0x7f090222;
    public static final int scrollIndicatorDown = 0x7f090223;
    public static final int scrollIndicatorUp = 0x7f090224;
    public static final int scrollView = 0x7f090225;
    public static final int scrollView2 = 0x7f090226;
    public static final int scrollable = 0x7f090227;
    public static final int search_badge = 0x7f090229;
    public static final int search_bar = 0x7f09022a;
    public static final int search_button = 0x7f09022b;
    public static final int search_close_btn = 0x7f09022c;
    public static final int search_edit_frame = 0x7f09022d;
    public static final int search_go_btn = 0x7f09022e;
    public static final int search_mag_icon = 0x7f09022f;
    public static final int search_plate = 0x7f090230;
    public static final int search_src_text = 0x7f090231;
    public static final int search_voice_btn = 0x7f090232;
    /**
     * The secondary_* names run from 0x7f090235 to 0x7f09023e in letter order. For example,
     * secondary_play_mode_speed_label is 0x7f090239 and secondary_play_mode_speed_slider is
     * 0x7f09023a.
     */
    public static final int secondary_duration = 0x7f090235;
    public static final int secondary_play_mode_duration_field = 0x7f090236;
    public static final int secondary_play_mode_duration_label = 0x7f090237;
    public static final int secondary_play_mode_layout = 0x7f090238;
    public static final int secondary_play_mode_speed_label = 0x7f090239;
    public static final int secondary_play_mode_speed_slider = 0x7f09023a;
    public static final int secondary_play_mode_spinner = 0x7f09023b;
    public static final int secondary_speed = 0x7f09023c;
    public static final int secondary_sub_type_layout = 0x7f09023d;
    public static final int secondary_sub_type_spinner = 0x7f09023e;
    public static final int seekBar1 = 0x7f090242;
    public static final int seekbar_layout = 0x7f090243;
    public static final int select_dialog_listview = 0x7f090244;
    public static final int selectedSep = 0x7f090245;
    public static final int selector = 0x7f090246;
    public static final int selector2 = 0x7f090247;
    public static final int selector3 = 0x7f090248;
    public static final int sendAndPlay = 0x7f090249;
    public static final int separator = 0x7f09024a;
    public static final int settingsButton = 0x7f09024b;
    public static final int shadow_btn = 0x7f09024c;
    public static final int shapeGridView = 0x7f09024d;
    public static final int shapePreview = 0x7f09024e;
    public static final int shapeToolHeader = 0x7f09024f;
    public static final int shape_settings_tool = 0x7f090250;
    public static final int shape_tool_done_btn = 0x7f090251;
    public static final int shape_tool_switcher = 0x7f090252;
    public static final int shortcut = 0x7f090253;
    public static final int showCustom = 0x7f090254;
    public static final int showHome = 0x7f090255;
    public static final int showTitle = 0x7f090257;
    public static final int show_hide_icon = 0x7f090258;
    public static final int side_menu_footer = 0x7f090259;
    public static final int size_seekbar_layout = 0x7f09025d;
    public static final int small_t = 0x7f09025f;
    public static final int smart = 0x7f090260;
    public static final int snackbar_action = 0x7f090261;
    public static final int snackbar_text = 0x7f090262;
    public static final int snap = 0x7f090263;
    public static final int spacer = 0x7f090264;
    public static final int specialBrush = 0x7f090265;
    public static final int specialGroup = 0x7f090266;
    /**
     * speedLabel, speedScale and speedSeekBar (0x7f090267 to 0x7f090269) sort before speed_layout
     * and speed_seekbar. That is because uppercase letters precede '_' in ASCII. speedSeekBar and
     * speed_seekbar are separate values.
     */
    public static final int speedLabel = 0x7f090267;
    public static final int speedScale = 0x7f090268;
    public static final int speedSeekBar = 0x7f090269;
    public static final int speed_layout = 0x7f09026a;
    public static final int speed_seekbar = 0x7f09026b;
    public static final int speed_seekbar_layout = 0x7f09026c;
    public static final int speed_settings_separator = 0x7f09026d;
    public static final int speed_text_view = 0x7f09026e;
    public static final int spinner_effect_sub_type = 0x7f090270;
    public static final int spinner_effect_type = 0x7f090271;
    public static final int spinner_textview = 0x7f090273;
    public static final int split_action_bar = 0x7f090274;
    public static final int src_atop = 0x7f090275;
    public static final int src_in = 0x7f090276;
    public static final int src_over = 0x7f090277;
    public static final int standard = 0x7f09027a;
    public static final int start = 0x7f09027b;
    public static final int status_bar_latest_event_content = 0x7f09027c;
    public static final int stickerPreview = 0x7f09027d;
    public static final int stickerProgress = 0x7f09027e;
    public static final int stickerToolHeader = 0x7f09027f;
    public static final int sticker_brush_view = 0x7f090280;
    public static final int sticker_settings_layout = 0x7f090281;
    public static final int sticker_tool_done_btn = 0x7f090282;
    public static final int stopButton = 0x7f090283;
    public static final int stretch_settings_checkbox = 0x7f090284;
    public static final int stretch_settings_layout = 0x7f090285;
    public static final int stretch_settings_separator_1 = 0x7f090286;
    public static final int subTypeLayout = 0x7f090287;
    public static final int sub_type_spinner = 0x7f090288;
    public static final int submenuarrow = 0x7f090289;
    public static final int submit_area = 0x7f09028a;
    /**
     * tab1 to tab5 are 0x7f09028c to 0x7f090290. They are followed directly by tabContainer and
     * tabMode.
     */
    public static final int tab1 = 0x7f09028c;
    public static final int tab2 = 0x7f09028d;
    public static final int tab3 = 0x7f09028e;
    public static final int tab4 = 0x7f09028f;
    public static final int tab5 = 0x7f090290;
    public static final int tabContainer = 0x7f090291;
    public static final int tabMode = 0x7f090292;
    public static final int tabhostgallery = 0x7f090293;
    public static final int tag_image = 0x7f090294;
    public static final int tag_transition_group = 0x7f090295;
    public static final int text = 0x7f090296;
    public static final int text2 = 0x7f090297;
    public static final int textEntryEditText = 0x7f090298;
    public static final int textSpacerNoButtons = 0x7f090299;
    public static final int textSpacerNoTitle = 0x7f09029a;
    public static final int textToolHeader = 0x7f09029b;
    /**
     * The textView run again orders by string. textView is 0x7f09029c, and textView10 is
     * 0x7f09029e, so nothing here has the value 0x7f09029d in between. textView10 to textView19
     * come next, then textView2 at 0x7f0902a8, then textView20 to textView23, and finally
     * textView3 to textView9 up to 0x7f0902b3.
     */
    public static final int textView = 0x7f09029c;
    public static final int textView10 = 0x7f09029e;
    public static final int textView11 = 0x7f09029f;
    public static final int textView12 = 0x7f0902a0;
    public static final int textView13 = 0x7f0902a1;
    public static final int textView14 = 0x7f0902a2;
    public static final int textView15 = 0x7f0902a3;
    public static final int textView16 = 0x7f0902a4;
    public static final int textView17 = 0x7f0902a5;
    public static final int textView18 = 0x7f0902a6;
    public static final int textView19 = 0x7f0902a7;
    public static final int textView2 = 0x7f0902a8;
    public static final int textView20 = 0x7f0902a9;
    public static final int textView21 = 0x7f0902aa;
    public static final int textView22 = 0x7f0902ab;
    public static final int textView23 = 0x7f0902ac;
    public static final int textView3 = 0x7f0902ad;
    public static final int textView4 = 0x7f0902ae;
    public static final int textView5 = 0x7f0902af;
    public static final int textView6 = 0x7f0902b0;
    public static final int textView7 = 0x7f0902b1;
    public static final int textView8 = 0x7f0902b2;
    public static final int textView9 = 0x7f0902b3;
    public static final int textViewSettings = 0x7f0902b4;
    public static final int textViewSettingsStatic = 0x7f0902b5;
    public static final int text_brush_settings = 0x7f0902b6;
    public static final int text_brush_view = 0x7f0902b7;
    public static final int text_color_swatches = 0x7f0902b8;
    public static final int text_input_password_toggle = 0x7f0902b9;
    public static final int text_labell = 0x7f0902ba;
    public static final int text_settings_tools = 0x7f0902bb;
    public static final int text_size_seekBar = 0x7f0902bc;
    public static final int text_tool_done_btn = 0x7f0902bd;
    public static final int text_tool_switcher = 0x7f0902be;
    /**
     * tick_black is 0x7f0902c2 and tick_white is 0x7f0902c3. They are distinct, so a check on one
     * never matches the other.
     */
    public static final int tick_black = 0x7f0902c2;
    public static final int tick_white = 0x7f0902c3;
    public static final int time = 0x7f0902c4;
    public static final int title = 0x7f0902d1;
    public static final int titleDividerNoCustom = 0x7f0902d2;
    public static final int title_template = 0x7f0902d3;
    public static final int tlabel_layout = 0x7f0902d4;
    public static final int top = 0x7f0902d5;
    public static final int topPanel = 0x7f0902d6;
    public static final int top_view = 0x7f0902d7;
    public static final int top_view_stub = 0x7f0902d8;
    public static final int totalFileProgress = 0x7f0902d9;
    public static final int touch_outside = 0x7f0902da;
    /**
     * tvLabel1 to tvLabel3 are consecutive, 0x7f0902e2 to 0x7f0902e4. The next constant,
     * txt_align_layout, is 0x7f0902e8.
     */
    public static final int tvLabel1 = 0x7f0902e2;
    public static final int tvLabel2 = 0x7f0902e3;
    public static final int tvLabel3 = 0x7f0902e4;
    public static final int txt_align_layout = 0x7f0902e8;
    public static final int txt_size_layout = 0x7f0902ec;
    public static final int undo = 0x7f0902ed;
    public static final int unfill_icon = 0x7f0902ee;
    public static final int unfill_settings = 0x7f0902ef;
    public static final int uniform = 0x7f0902f0;
    public static final int up = 0x7f0902f1;
    public static final int uploadButton = 0x7f0902f2;
    public static final int uploadIcon = 0x7f0902f3;
    public static final int useLogo = 0x7f0902f4;
    public static final int username = 0x7f0902f5;
    public static final int video_bg_tool_done_btn = 0x7f0902f7;
    public static final int video_item_label = 0x7f0902f8;
    public static final int video_view = 0x7f0902f9;
    /**
     * These three appear before view1 in the text, but their values are higher. Value order
     * follows ASCII: view1 to view9 take 0x7f0902fa to 0x7f090319. Then come viewPager (uppercase
     * 'P') at 0x7f09031a, view_offset_helper ('_') at 0x7f09031b, viewpager (lowercase 'p') at
     * 0x7f09031c and viewpagertab at 0x7f09031d. The text order of declarations has no effect on
     * any value.
     */
    public static final int viewPager = 0x7f09031a;
    /**
     * viewPager and viewpager differ only in the case of one letter, and they hold different
     * values, 0x7f09031a and 0x7f09031c.
     */
    public static final int viewpager = 0x7f09031c;
    public static final int viewpagertab = 0x7f09031d;
    /**
     * The view run sorts as strings. view1 is 0x7f0902fa, and view10 through view19 follow it.
     * view2 is 0x7f090305, and view20 to view29 take 0x306 to 0x30f. Next come view3, view30 to
     * view32, and then view4 to view9 ending at 0x7f090319.
     */
    public static final int view1 = 0x7f0902fa;
    public static final int view10 = 0x7f0902fb;
    public static final int view11 = 0x7f0902fc;
    public static final int view12 = 0x7f0902fd;
    public static final int view13 = 0x7f0902fe;
    public static final int view14 = 0x7f0902ff;
    public static final int view15 = 0x7f090300;
    public static final int view16 = 0x7f090301;
    public static final int view17 = 0x7f090302;
    public static final int view18 = 0x7f090303;
    public static final int view19 = 0x7f090304;
    public static final int view2 = 0x7f090305;
    public static final int view20 = 0x7f090306;
    public static final int view21 = 0x7f090307;
    public static final int view22 = 0x7f090308;
    public static final int view23 = 0x7f090309;
    public static final int view24 = 0x7f09030a;
    public static final int view25 = 0x7f09030b;
    public static final int view26 = 0x7f09030c;
    public static final int view27 = 0x7f09030d;
    public static final int view28 = 0x7f09030e;
    public static final int view29 = 0x7f09030f;
    public static final int view3 = 0x7f090310;
    public static final int view30 = 0x7f090311;
    public static final int view31 = 0x7f090312;
    public static final int view32 = 0x7f090313;
    public static final int view4 = 0x7f090314;
    public static final int view5 = 0x7f090315;
    public static final int view6 = 0x7f090316;
    public static final int view7 = 0x7f090317;
    public static final int view8 = 0x7f090318;
    public static final int view9 = 0x7f090319;
    /**
     * view_offset_helper (0x7f09031b) sits between viewPager and viewpager in value. Its text
     * position after view9 does not reflect that.
     */
    public static final int view_offset_helper = 0x7f09031b;
    /**
     * white is 0x7f090323. The value just before it here is viewpagertab at 0x7f09031d, so this is
     * another point where neighbouring constants are not numerically adjacent.
     */
    public static final int white = 0x7f090323;
    public static final int wide = 0x7f090324;
    public static final int withText = 0x7f090327;
    public static final int wrap_content = 0x7f090328;
    public static final int wrapper_buttons = 0x7f090329;
    /**
     * Every value declared above is below 0x80000000, so each is positive and nonzero. A zero or
     * negative int can therefore never be mistaken for any of these identifiers.
     */
    public static final int wrapper_text = 0x7f09032a;

    /**
     * The private, empty constructor stops code outside this class from creating an instance. All
     * members are static, so an instance would hold nothing.
     */
    private R$id() {}
}

/*
 * Holds a fixed table of named int constants, one per drawable name, which other code reads by
 * static field access such as R$drawable.circle instead of carrying the numbers itself. There is
 * no changing state, no method besides a private constructor, and no order of calls to respect;
 * loading the class is all that ever happens. The values run from 2131230726 at
 * abc_ab_share_pack_mtrl_alpha up to 2131231292 at wood_land, and each of the 477 constants holds
 * a number that no other constant in the class uses. A long first run is sorted by value, and a
 * shorter second run at the end takes numbers that fall into the holes of the first.
 */
package com.jaldaro.drawinglib;

/**
 * Every field is a static final int set from a literal, so each is a compile-time constant: Java
 * copies the number into any class that reads it at that class's compile time. Changing a value
 * here therefore has no effect on readers that were already compiled until they are rebuilt as
 * well. Readers can also use these fields as switch case labels, where two equal values would be a
 * compile error.
 */
public final class R$drawable {
    /**
     * Lowest value in the class. From here through action_btn_selector_bg the numbers rise by
     * exactly one per line: 84 names take 2131230726 to 2131230809, a difference of 83.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * These two names differ only in suffix, yet they hold adjacent numbers, 2131230730 and
     * 2131230731. The radio pair below does the same with 2131230735 and 2131230736, so code
     * comparing values treats each name as a distinct drawable.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    /**
     * The 16dp, 36dp and 48dp variants take 2131230757, 2131230758 and 2131230759. The digits in a
     * name bear no relation to its value, so a size cannot be turned into a constant by
     * arithmetic.
     */
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_mtrl_alpha = 2131230766;
    public static final int abc_list_focused_holo = 2131230767;
    public static final int abc_list_longpressed_holo = 2131230768;
    public static final int abc_list_pressed_holo_dark = 2131230769;
    public static final int abc_list_pressed_holo_light = 2131230770;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
    public static final int abc_list_selector_background_transition_holo_light = 2131230772;
    public static final int abc_list_selector_disabled_holo_dark = 2131230773;
    public static final int abc_list_selector_disabled_holo_light = 2131230774;
    public static final int abc_list_selector_holo_dark = 2131230775;
    public static final int abc_list_selector_holo_light = 2131230776;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
    public static final int abc_popup_background_mtrl_mult = 2131230778;
    public static final int abc_ratingbar_indicator_material = 2131230779;
    public static final int abc_ratingbar_material = 2131230780;
    public static final int abc_ratingbar_small_material = 2131230781;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
    public static final int abc_seekbar_thumb_material = 2131230787;
    public static final int abc_seekbar_tick_mark_material = 2131230788;
    public static final int abc_seekbar_track_material = 2131230789;
    public static final int abc_spinner_mtrl_am_alpha = 2131230790;
    public static final int abc_spinner_textfield_background_material = 2131230791;
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_material = 2131230807;
    /**
     * Closes the block of names that start with abc_. The block holds 83 consecutive values,
     * 2131230726 to 2131230808, with no other name mixed in.
     */
    public static final int abc_vector_test = 2131230808;
    public static final int action_btn_selector_bg = 2131230809;
    /**
     * The line above is 2131230809 and this one is 2131230811, and no constant in the class holds
     * 2131230810. Adding one to a value therefore does not reliably give the next name; each
     * constant must be referenced by its own field.
     */
    public static final int add_layer_button = 2131230811;
    public static final int align_left = 2131230812;
    public static final int align_mid = 2131230813;
    public static final int align_right = 2131230814;
    /**
     * The value jumps from 2131230814 to 2131230817. The two numbers in between belong to
     * animated_my_stickers (2131230815) and app_icon (2131230816) in the second run, so any new
     * number has to be checked against both runs.
     */
    public static final int apptheme_switch_bg_disabled_holo_light = 2131230817;
    public static final int apptheme_switch_bg_focused_holo_light = 2131230818;
    public static final int apptheme_switch_bg_holo_light = 2131230819;
    public static final int apptheme_switch_inner_holo_light = 2131230820;
    public static final int apptheme_switch_thumb_activated_holo_light = 2131230821;
    public static final int apptheme_switch_thumb_disabled_holo_light = 2131230822;
    public static final int apptheme_switch_thumb_holo_light = 2131230823;
    public static final int apptheme_switch_thumb_pressed_holo_light = 2131230824;
    public static final int apptheme_switch_track_holo_light = 2131230825;
    /**
     * Follows 2131230825 on the previous line. The second run supplies 2131230830, 2131230831 and
     * 2131230838 to 2131230840 from this range, while 2131230826 to 2131230829 and 2131230832 to
     * 2131230837 appear nowhere in the class.
     */
    public static final int brush_select_check = 2131230841;
    /**
     * Here 2131230846 follows 2131230841. The four numbers between, 2131230842 to 2131230845, are
     * brush_sketch and the three brush_sp_ constants further down, which fill the hole exactly.
     */
    public static final int btn_cab_done_actionbar_demo = 2131230846;
    public static final int btn_cab_done_default_actionbar_demo = 2131230847;
    public static final int btn_cab_done_focused_actionbar_demo = 2131230848;
    public static final int btn_cab_done_pressed_actionbar_demo = 2131230849;
    /**
     * Here 2131230852 follows 2131230849, and neither 2131230850 nor 2131230851 is used by any
     * constant in the class, in either run.
     */
    public static final int cab_background_bottom_actionbar_demo = 2131230852;
    public static final int cab_background_top_actionbar_demo = 2131230853;
    public static final int checkbox_selected = 2131230857;
    public static final int checkbox_selector = 2131230858;
    public static final int checkbox_unselected = 2131230859;
    public static final int circle = 2131230860;
    public static final int close_btn_selector = 2131230861;
    /**
     * This is 2131230865, and 2131230866 belongs to color_picker_active in the second run. That
     * makes the next line, 2131230867, contiguous with it, while 2131230863 and 2131230864 stay
     * unused.
     */
    public static final int color_button_background = 2131230865;
    public static final int color_picker_advanced_select_handle = 2131230867;
    public static final int color_picker_border = 2131230868;
    /**
     * Starts a contiguous series of 19 names taking 2131230869 to 2131230887, one step per line
     * with nothing from the second run interleaved.
     */
    public static final int common_full_open_on_phone = 2131230869;
    public static final int common_google_signin_btn_icon_dark = 2131230870;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230871;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230872;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230873;
    public static final int common_google_signin_btn_icon_disabled = 2131230874;
    public static final int common_google_signin_btn_icon_light = 2131230875;
    public static final int common_google_signin_btn_icon_light_focused = 2131230876;
    public static final int common_google_signin_btn_icon_light_normal = 2131230877;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230878;
    public static final int common_google_signin_btn_text_dark = 2131230879;
    public static final int common_google_signin_btn_text_dark_focused = 2131230880;
    public static final int common_google_signin_btn_text_dark_normal = 2131230881;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230882;
    public static final int common_google_signin_btn_text_disabled = 2131230883;
    public static final int common_google_signin_btn_text_light = 2131230884;
    public static final int common_google_signin_btn_text_light_focused = 2131230885;
    public static final int common_google_signin_btn_text_light_normal = 2131230886;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230887;
    /**
     * Here 2131230890 follows 2131230887. The two values between are crayon (2131230888) and
     * crayon_icon (2131230889), declared in the second run.
     */
    public static final int crayon_tex = 2131230890;
    public static final int crop__divider = 2131230891;
    public static final int crop__ic_cancel = 2131230892;
    public static final int crop__ic_done = 2131230893;
    public static final int crop__selectable_background = 2131230894;
    public static final int crop__texture = 2131230895;
    public static final int crop__tile = 2131230896;
    /**
     * Here 2131230905 follows crop__tile at 2131230896. All eight values in between, 2131230897 to
     * 2131230904, belong to the second run: the default_ constants plus the delete_icon pair. The
     * two runs interleave tightly at this point.
     */
    public static final int delete_layer_button = 2131230905;
    public static final int design_fab_background = 2131230907;
    public static final int design_ic_visibility = 2131230908;
    public static final int design_snackbar_background = 2131230911;
    public static final int detail_photo_border = 2131230912;
    public static final int done_btn_selector = 2131230917;
    public static final int dotted_border = 2131230918;
    public static final int download_queued = 2131230919;
    public static final int drawer_shadow = 2131230920;
    public static final int dropdown_popup_background = 2131230921;
    public static final int dropdown_popup_background_down = 2131230922;
    public static final int dropdown_popup_background_up = 2131230923;
    public static final int ds_default_thumb = 2131230924;
    public static final int ds_selected_thumb = 2131230925;
    public static final int ds_thumb = 2131230926;
    public static final int edge_pen_icon = 2131230929;
    public static final int edit_btn_selector = 2131230931;
    public static final int edit_text = 2131230934;
    /**
     * Nine exomedia_ names take 2131230936 to 2131230944 in order. The line above is 2131230934,
     * and 2131230935 is not used in the class.
     */
    public static final int exomedia_default_controls_interactive_background = 2131230936;
    public static final int exomedia_default_controls_text_background = 2131230937;
    public static final int exomedia_ic_fast_forward_white = 2131230938;
    public static final int exomedia_ic_pause_white = 2131230939;
    public static final int exomedia_ic_play_arrow_white = 2131230940;
    public static final int exomedia_ic_rewind_white = 2131230941;
    public static final int exomedia_ic_skip_next_white = 2131230942;
    public static final int exomedia_ic_skip_previous_white = 2131230943;
    public static final int exomedia_leanback_ripple_selector = 2131230944;
    public static final int fill_unfill_base_icon = 2131230945;
    public static final int font_pack_default = 2131230946;
    public static final int gallery_img_bg = 2131230949;
    public static final int gallery_img_bg_white = 2131230950;
    public static final int googleg_disabled_color_18 = 2131230951;
    public static final int googleg_standard_color_18 = 2131230952;
    /**
     * Here 2131230954 follows 2131230952, and 2131230953 is left unused. The four handle names
     * then run on consecutively to 2131230957.
     */
    public static final int handle = 2131230954;
    public static final int handle_land = 2131230955;
    public static final int handle_off = 2131230956;
    public static final int handle_off_land = 2131230957;
    public static final int header_bg = 2131230958;
    public static final int home_bg = 2131230960;
    /**
     * Starts an ic_action_ block spanning 2131230962 to 2131230991. Its holes at 2131230965 to
     * 2131230966 and 2131230974 to 2131230975 are filled by the color picker and flood fill pairs
     * in the second run, giving 30 consecutive values in all.
     */
    public static final int ic_action_accept = 2131230962;
    public static final int ic_action_cancel = 2131230963;
    public static final int ic_action_color = 2131230964;
    public static final int ic_action_delete_layer_disabled = 2131230967;
    public static final int ic_action_delete_layer_normal = 2131230968;
    public static final int ic_action_done = 2131230969;
    public static final int ic_action_drag = 2131230970;
    public static final int ic_action_edit = 2131230971;
    public static final int ic_action_eraser = 2131230972;
    public static final int ic_action_exit_fullscreen = 2131230973;
    public static final int ic_action_fullscreen = 2131230976;
    public static final int ic_action_import = 2131230977;
    public static final int ic_action_layers = 2131230978;
    public static final int ic_action_move_reset = 2131230979;
    public static final int ic_action_new = 2131230980;
    public static final int ic_action_new_layer_disabled = 2131230981;
    public static final int ic_action_new_layer_normal = 2131230982;
    public static final int ic_action_overflow = 2131230983;
    public static final int ic_action_pause = 2131230984;
    public static final int ic_action_pause_pressed = 2131230985;
    public static final int ic_action_play = 2131230986;
    public static final int ic_action_play_pressed = 2131230987;
    public static final int ic_action_play_settings = 2131230988;
    public static final int ic_action_play_settings_pressed = 2131230989;
    public static final int ic_action_stop = 2131230990;
    public static final int ic_action_stop_pressed = 2131230991;
    /**
     * Here 2131230999 follows 2131230991, so the seven values 2131230992 to 2131230998 are used by
     * no constant in this class.
     */
    public static final int ic_brush_type_basic = 2131230999;
    public static final int ic_brush_type_basic_selected = 2131231000;
    public static final int ic_brush_type_special = 2131231001;
    public static final int ic_brush_type_special_selected = 2131231002;
    /**
     * Here 2131231010 follows 2131231002, and the seven values from 2131231003 to 2131231009 are
     * unused in this class.
     */
    public static final int ic_close = 2131231010;
    public static final int ic_close_pressed = 2131231011;
    public static final int ic_done = 2131231012;
    public static final int ic_done_pressed = 2131231013;
    public static final int ic_drawer = 2131231014;
    public static final int ic_menu_3d_globe = 2131231018;
    public static final int ic_menu_camera_video_view = 2131231019;
    public static final int ic_menu_view_details = 2131231020;
    public static final int ic_nav_activity = 2131231021;
    public static final int ic_nav_canvas_reg_info = 2131231022;
    public static final int ic_nav_canvas_registration = 2131231023;
    public static final int ic_nav_device_registration = 2131231024;
    /**
     * Here 2131231027 follows 2131231024. The values in between belong to ic_nav_log_in
     * (2131231025) and ic_nav_log_out (2131231026) in the second run.
     */
    public static final int ic_nav_market_place = 2131231027;
    public static final int ic_nav_my_drawing = 2131231028;
    public static final int ic_nav_notification = 2131231029;
    public static final int ic_nav_private_gallery = 2131231030;
    public static final int ic_nav_settings = 2131231031;
    public static final int ic_object_delete = 2131231032;
    public static final int ic_object_delete_pressed = 2131231033;
    public static final int ic_object_edit = 2131231034;
    public static final int ic_object_edit_pressed = 2131231035;
    public static final int ic_object_rotate = 2131231036;
    public static final int ic_object_rotate_pressed = 2131231037;
    /**
     * Here 2131231042 follows 2131231037, skipping four values, and the next line, 2131231044,
     * skips 2131231043.
     */
    public static final int ic_sample_add = 2131231042;
    public static final int ic_sent_playing = 2131231044;
    /**
     * Starts the ic_tool_ series at 2131231045, which runs to 2131231086 on the videobg line. With
     * the two text shadow constants from the second run at 2131231080 and 2131231081, it covers 42
     * consecutive values without a hole.
     */
    public static final int ic_tool_bg = 2131231045;
    public static final int ic_tool_bg_pressed = 2131231046;
    public static final int ic_tool_brush = 2131231047;
    public static final int ic_tool_brush_pressed = 2131231048;
    public static final int ic_tool_circle_crop = 2131231049;
    public static final int ic_tool_close = 2131231050;
    public static final int ic_tool_close_pressed = 2131231051;
    public static final int ic_tool_color = 2131231052;
    public static final int ic_tool_color_pressed = 2131231053;
    public static final int ic_tool_confirm_move = 2131231054;
    public static final int ic_tool_confirm_move_pressed = 2131231055;
    public static final int ic_tool_crop_circle_pressed = 2131231056;
    public static final int ic_tool_crop_normal_pressed = 2131231057;
    public static final int ic_tool_eraser = 2131231058;
    public static final int ic_tool_eraser_pressed = 2131231059;
    public static final int ic_tool_image_bg_pressed = 2131231060;
    public static final int ic_tool_imagebg = 2131231061;
    public static final int ic_tool_move_reset = 2131231062;
    public static final int ic_tool_move_reset_pressed = 2131231063;
    public static final int ic_tool_normal_crop = 2131231064;
    public static final int ic_tool_redo = 2131231065;
    public static final int ic_tool_redo_active = 2131231066;
    public static final int ic_tool_redo_pressed = 2131231067;
    public static final int ic_tool_reset_move_pressed = 2131231068;
    public static final int ic_tool_shape = 2131231069;
    public static final int ic_tool_shape_pressed = 2131231070;
    public static final int ic_tool_stickers = 2131231071;
    public static final int ic_tool_stickers_pressed = 2131231072;
    public static final int ic_tool_text = 2131231073;
    public static final int ic_tool_text_align_center = 2131231074;
    public static final int ic_tool_text_align_left = 2131231075;
    public static final int ic_tool_text_align_right = 2131231076;
    public static final int ic_tool_text_pressed = 2131231077;
    public static final int ic_tool_text_rotate_anti_clockwise = 2131231078;
    public static final int ic_tool_text_rotate_clockwise = 2131231079;
    public static final int ic_tool_undo = 2131231082;
    public static final int ic_tool_undo_active = 2131231083;
    public static final int ic_tool_undo_pressed = 2131231084;
    public static final int ic_tool_video_bg_pressed = 2131231085;
    public static final int ic_tool_videobg = 2131231086;
    /**
     * The four icon_ names hold 2131231089 to 2131231092 in the order they are declared. For
     * example, icon_16_9 is 2131231091; the digit pairs in the names are not encoded in the
     * values.
     */
    public static final int icon_10_16 = 2131231089;
    public static final int icon_16_10 = 2131231090;
    public static final int icon_16_9 = 2131231091;
    public static final int icon_9_16 = 2131231092;
    /**
     * Here 2131231098 follows 2131231092. Values 2131231093 to 2131231096 belong to
     * image_bg_menu_selector, image_icon and the indicator_autocrop pair in the second run, and
     * 2131231097 is unused.
     */
    public static final int item_price_btn = 2131231098;
    public static final int item_price_btn_normal = 2131231099;
    public static final int item_price_btn_pressed = 2131231100;
    public static final int kprogresshud_spinner = 2131231103;
    public static final int land_home = 2131231104;
    public static final int leanback_progress_horizontal = 2131231107;
    public static final int left_point = 2131231108;
    public static final int list_focused_actionbar_demo = 2131231111;
    public static final int list_pressed_actionbar_demo = 2131231114;
    public static final int mag_icon = 2131231118;
    public static final int menu_dropdown_panel_actionbar_demo = 2131231123;
    /**
     * Here 2131231127 follows 2131231123. The three values between are my_bg, my_font and
     * my_sticker (2131231124 to 2131231126), and the next value, 2131231128, is neon_icon from the
     * second run.
     */
    public static final int navigation_empty_icon = 2131231127;
    public static final int normal_brush_bg_selector = 2131231129;
    public static final int normal_brush_img_selector = 2131231130;
    public static final int notification_action_background = 2131231131;
    public static final int notification_bg = 2131231132;
    public static final int notification_bg_low = 2131231133;
    public static final int notification_bg_low_normal = 2131231134;
    public static final int notification_bg_low_pressed = 2131231135;
    public static final int notification_bg_normal = 2131231136;
    public static final int notification_bg_normal_pressed = 2131231137;
    public static final int notification_icon_background = 2131231138;
    public static final int notification_template_icon_bg = 2131231139;
    public static final int notification_template_icon_low_bg = 2131231140;
    public static final int notification_tile_bg = 2131231141;
    public static final int notify_panel_notification_icon_bg = 2131231142;
    /**
     * This is 2131231143. The following overlay_ line starts at 2131231145, so 2131231144 is
     * unused, and the four overlay names then run consecutively to 2131231148.
     */
    public static final int onepxtransparent = 2131231143;
    public static final int overlay_horiz_4k = 2131231145;
    public static final int overlay_horiz_fhd = 2131231146;
    public static final int overlay_verti_4k = 2131231147;
    public static final int overlay_verti_fhd = 2131231148;
    public static final int paint_brush_icon = 2131231149;
    public static final int pause_btn_selector = 2131231150;
    public static final int play_btn_selector = 2131231154;
    public static final int play_settings_btn_selector = 2131231155;
    public static final int portrait_home = 2131231156;
    public static final int progress_bg_actionbar_demo = 2131231157;
    public static final int progress_primary_actionbar_demo = 2131231158;
    public static final int progress_secondary_actionbar_demo = 2131231159;
    /**
     * This is 2131231174, after 2131231159 on the previous line. Of the fourteen values between
     * them, only 2131231173 (rainbow_icon) is used in the class.
     */
    public static final int rect = 2131231174;
    public static final int redo_icon = 2131231176;
    public static final int resize_icon = 2131231179;
    public static final int ribbon = 2131231180;
    public static final int rotate_left = 2131231183;
    public static final int rotate_right = 2131231184;
    public static final int round_corner_progress_icon = 2131231185;
    public static final int save_dialog_bg = 2131231188;
    public static final int seekbar_gradient = 2131231192;
    public static final int seekbar_layers = 2131231193;
    public static final int seekbar_play_progress = 2131231194;
    public static final int selectable_background_actionbar_demo = 2131231195;
    public static final int shadow_bottom_layer = 2131231196;
    public static final int shadow_layer = 2131231197;
    public static final int shadow_layer_land = 2131231198;
    public static final int shadow_layer_reversed = 2131231199;
    public static final int shadow_layer_reversed_land = 2131231200;
    public static final int shadow_white_bg = 2131231201;
    public static final int special_brush_bg_selector = 2131231203;
    public static final int special_brush_img_selector = 2131231204;
    public static final int spinner_ab_default_actionbar_demo = 2131231206;
    public static final int spinner_ab_default_example = 2131231207;
    public static final int spinner_ab_disabled_actionbar_demo = 2131231208;
    public static final int spinner_ab_focused_actionbar_demo = 2131231209;
    public static final int spinner_ab_pressed_actionbar_demo = 2131231210;
    public static final int spinner_background = 2131231211;
    /**
     * From here the spinner_ names step by two: 2131231213, 2131231215, 2131231217 and 2131231219.
     * No constant in the class takes the odd values between them, nor 2131231212.
     */
    public static final int spinner_default = 2131231213;
    public static final int spinner_disabled = 2131231215;
    public static final int spinner_focused = 2131231217;
    public static final int spinner_pressed = 2131231219;
    public static final int star_icon = 2131231223;
    public static final int stop_btn_selector = 2131231228;
    /**
     * Starts a run of 25 tab_ names, 2131231229 to 2131231253, one value per line. Plain, _holo
     * and _land variants are simply interleaved by name order, not grouped by value ranges.
     */
    public static final int tab_home_selector = 2131231229;
    public static final int tab_selected = 2131231230;
    public static final int tab_selected_focused = 2131231231;
    public static final int tab_selected_focused_holo = 2131231232;
    public static final int tab_selected_focused_land = 2131231233;
    public static final int tab_selected_holo = 2131231234;
    public static final int tab_selected_land = 2131231235;
    public static final int tab_selected_pressed = 2131231236;
    public static final int tab_selected_pressed_holo = 2131231237;
    public static final int tab_selected_pressed_land = 2131231238;
    public static final int tab_selected_shape = 2131231239;
    public static final int tab_selected_shape_land = 2131231240;
    public static final int tab_selector = 2131231241;
    public static final int tab_selector_land = 2131231242;
    public static final int tab_unselected = 2131231243;
    public static final int tab_unselected_focused = 2131231244;
    public static final int tab_unselected_focused_holo = 2131231245;
    public static final int tab_unselected_focused_land = 2131231246;
    public static final int tab_unselected_holo = 2131231247;
    public static final int tab_unselected_land = 2131231248;
    public static final int tab_unselected_pressed = 2131231249;
    public static final int tab_unselected_pressed_holo = 2131231250;
    public static final int tab_unselected_pressed_land = 2131231251;
    public static final int tab_unselected_shape = 2131231252;
    public static final int tab_unselected_shape_land = 2131231253;
    public static final int text_icon = 2131231254;
    /**
     * The textfield_ names take 2131231255, 2131231257, 2131231259, 2131231260 and 2131231263. The
     * skipped values 2131231256, 2131231258, 2131231261 and 2131231262 are used nowhere in the
     * class.
     */
    public static final int textfield_activated = 2131231255;
    public static final int textfield_default = 2131231257;
    public static final int textfield_disabled = 2131231259;
    public static final int textfield_disabled_focused = 2131231260;
    public static final int textfield_focused = 2131231263;
    public static final int thumb = 2131231265;
    /**
     * Thirteen tool_ selector names take 2131231266 to 2131231278 consecutively. Together with
     * thumb just above at 2131231265, they form an unbroken run of 14 values.
     */
    public static final int tool_brush_selector = 2131231266;
    public static final int tool_circle_crop_selector = 2131231267;
    public static final int tool_color_selector = 2131231268;
    public static final int tool_eraser_selector = 2131231269;
    public static final int tool_move_confirm_selector = 2131231270;
    public static final int tool_move_reset_selector = 2131231271;
    public static final int tool_normal_crop_selector = 2131231272;
    public static final int tool_redo_selector = 2131231273;
    public static final int tool_selector = 2131231274;
    public static final int tool_shape_selector = 2131231275;
    public static final int tool_sticker_selector = 2131231276;
    public static final int tool_text_selector = 2131231277;
    public static final int tool_undo_selector = 2131231278;
    public static final int tooltip_frame_dark = 2131231279;
    public static final int tooltip_frame_light = 2131231280;
    public static final int transparent_progress_drawable = 2131231281;
    public static final int undo_icon = 2131231282;
    /**
     * This is the largest value in the sorted first run, 2131231284. The only value just below it
     * that the run skips, 2131231283, is unfill_icon in the second run, and every value above
     * 2131231284 belongs to the second run.
     */
    public static final int upload_icon = 2131231284;
    /**
     * The second run begins here and is not sorted. app_icon at 2131230816 precedes
     * animated_my_stickers at 2131230815, and my_bg at 2131231124 comes before bb_800 at
     * 2131230830. Finding a free number therefore means scanning every field in both runs, not
     * just the last one.
     */
    public static final int app_icon = 2131230816;
    public static final int animated_my_stickers = 2131230815;
    public static final int my_bg = 2131231124;
    public static final int my_font = 2131231125;
    public static final int my_sticker = 2131231126;
    /**
     * Each base name and its _land variant here sit one apart: bb_800 and bb_800_land at
     * 2131230830 and 2131230831, brick at 2131230838 and 2131230839, and water and wood further
     * down at 2131231288 to 2131231289 and 2131231291 to 2131231292.
     */
    public static final int bb_800 = 2131230830;
    public static final int bb_800_land = 2131230831;
    public static final int brick = 2131230838;
    public static final int brick_land = 2131230839;
    public static final int brush_calligraphy = 2131230840;
    public static final int brush_sketch = 2131230842;
    public static final int brush_sp_rainbow = 2131230843;
    public static final int brush_sp_sticker = 2131230844;
    public static final int brush_sp_text = 2131230845;
    /**
     * These two constants are ints like every other field, at 2131230854 and 2131230855. They fill
     * the values between cab_background_top_actionbar_demo (2131230853) and checkbox_selected
     * (2131230857), leaving 2131230856 unused.
     */
    public static final int camera_crop_height = 2131230854;
    public static final int camera_crop_width = 2131230855;
    public static final int close_extra_menu_selector = 2131230862;
    public static final int color_picker_active = 2131230866;
    public static final int crayon = 2131230888;
    public static final int crayon_icon = 2131230889;
    public static final int default_animated_stickers = 2131230897;
    public static final int default_bg = 2131230898;
    public static final int default_font = 2131230899;
    public static final int default_gallery_icon = 2131230900;
    public static final int default_shape = 2131230901;
    public static final int default_sticker = 2131230902;
    /**
     * Each _pressed constant in this run is one above its base name. Examples are delete_icon at
     * 2131230903 and 2131230904, duplicate_icon at 2131230927 and 2131230928, edit_icon at
     * 2131230932 and 2131230933, and scale_icon at 2131231189 and 2131231190. This holds only for
     * the pairs declared here, so it is no rule code can rely on.
     */
    public static final int delete_icon = 2131230903;
    public static final int delete_icon_pressed = 2131230904;
    public static final int duplicate_icon = 2131230927;
    public static final int duplicate_icon_pressed = 2131230928;
    public static final int edit_icon = 2131230932;
    public static final int edit_icon_pressed = 2131230933;
    public static final int free_scale_icon = 2131230947;
    public static final int free_scale_icon_pressed = 2131230948;
    public static final int hide_layer = 2131230959;
    public static final int ic_action_color_picker = 2131230965;
    public static final int ic_action_color_picker_selected = 2131230966;
    public static final int ic_action_flood_fill = 2131230974;
    public static final int ic_action_flood_fill_selected = 2131230975;
    public static final int ic_nav_log_in = 2131231025;
    public static final int ic_nav_log_out = 2131231026;
    public static final int ic_tool_text_shadow = 2131231080;
    public static final int ic_tool_text_shadow_remove = 2131231081;
    public static final int image_bg_menu_selector = 2131231093;
    public static final int image_icon = 2131231094;
    public static final int indicator_autocrop = 2131231095;
    public static final int indicator_autocrop_reverse = 2131231096;
    public static final int layer_up_icon = 2131231105;
    public static final int layer_up_icon_pressed = 2131231106;
    public static final int line_icon = 2131231109;
    public static final int main_section_background = 2131231119;
    /**
     * The two marker_ values, 2131231120 and 2131231121, together with main_section_background at
     * 2131231119, sit between mag_icon (2131231118) and menu_dropdown_panel_actionbar_demo
     * (2131231123). That leaves 2131231122 unused.
     */
    public static final int marker_4k = 2131231120;
    public static final int marker_fhd = 2131231121;
    public static final int neon_icon = 2131231128;
    public static final int place_icon = 2131231151;
    public static final int place_icon_pressed = 2131231152;
    public static final int placeholder = 2131231153;
    public static final int rainbow_icon = 2131231173;
    public static final int rotate_icon = 2131231181;
    public static final int rotate_icon_pressed = 2131231182;
    public static final int round_shape_lower = 2131231186;
    public static final int round_shape_upper = 2131231187;
    public static final int scale_icon = 2131231189;
    public static final int scale_icon_pressed = 2131231190;
    public static final int secondary_section_background = 2131231191;
    public static final int show_layer = 2131231202;
    public static final int spray_icon = 2131231222;
    /**
     * The four sticker_ values, 2131231224 to 2131231227, exactly fill the space between star_icon
     * (2131231223) and stop_btn_selector (2131231228) in the first run.
     */
    public static final int sticker_butterfly = 2131231224;
    public static final int sticker_cake = 2131231225;
    public static final int sticker_flower = 2131231226;
    public static final int sticker_gift = 2131231227;
    public static final int unfill_icon = 2131231283;
    public static final int video_bg_icon_small = 2131231285;
    public static final int video_bg_menu_selector = 2131231286;
    public static final int video_icon = 2131231287;
    /**
     * The last five lines, water through wood_land, hold 2131231288 to 2131231292, the five
     * highest values in the class. With watercolor_icon at 2131231290 between them, they start
     * four above video_icon (2131231287) and end eight above upload_icon. Across the whole class,
     * 477 constants occupy 477 of the 567 numbers between the lowest and highest values.
     */
    public static final int water = 2131231288;
    public static final int water_land = 2131231289;
    public static final int watercolor_icon = 2131231290;
    public static final int wood = 2131231291;
    public static final int wood_land = 2131231292;

    /**
     * This is the only constructor. Being private and empty, it stops code outside the class from
     * creating instances, so the fields are always read through the class name and no object is
     * ever needed.
     */
    private R$drawable() {
    }
}

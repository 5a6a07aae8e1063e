/*
 * Holds integer identifiers as public static final int fields. They are grouped by name prefix
 * under short labels and have no methods and no state that changes. Most fields get their value
 * where they are declared, which makes them compile-time constants that referencing code copies
 * into its own bytecode. Twelve fields are blank finals that only the static block at the end
 * assigns, so reading one of them loads and initializes this class at run time.
 */
package app.res;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one. Since
 * every member is static, an instance would carry no data of its own.
 */
public final class DimenIds {

    /** abc参数 */
    public static final int abc_action_bar_content_inset_material = 2131165844;
    public static final int abc_action_bar_content_inset_with_nav = 2131165845;
    public static final int abc_action_bar_default_height_material = 2131165846;
    public static final int abc_action_bar_default_padding_end_material = 2131165847;
    public static final int abc_action_bar_default_padding_start_material = 2131165848;
    public static final int abc_action_bar_elevation_material = 2131165849;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
    /**
     * This is a blank final and the next line is another. The compiler requires the static block
     * to assign each exactly once, so dropping or repeating that assignment is a compile error.
     * Neither is a constant expression, so neither can serve as a switch case label or an
     * annotation value, unlike the fields declared with a value.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    /**
     * Continues at 2131165855 because the static block fills 2131165853 and 2131165854 for the two
     * stacked fields above.
     */
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
    public static final int abc_action_button_min_height_material = 2131165857;
    public static final int abc_action_button_min_width_material = 2131165858;
    public static final int abc_action_button_min_width_overflow_material = 2131165859;
    public static final int abc_alert_dialog_button_bar_height = 2131165860;
    public static final int abc_alert_dialog_button_dimen = 2131165861;
    public static final int abc_button_inset_horizontal_material = 2131165862;
    public static final int abc_button_inset_vertical_material = 2131165863;
    public static final int abc_button_padding_horizontal_material = 2131165864;
    public static final int abc_button_padding_vertical_material = 2131165865;
    /**
     * Both of these blank finals receive 2131165866 and 2131165867 in the static block, which
     * closes the gap between 2131165865 above and 2131165868 below.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165868;
    public static final int abc_control_inset_material = 2131165869;
    public static final int abc_control_padding_material = 2131165870;
    public static final int abc_dialog_corner_radius_material = 2131165871;
    public static final int abc_dialog_fixed_height_major = 2131165872;
    public static final int abc_dialog_fixed_height_minor = 2131165873;
    public static final int abc_dialog_fixed_width_major = 2131165874;
    public static final int abc_dialog_fixed_width_minor = 2131165875;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
    public static final int abc_dialog_list_padding_top_no_title = 2131165877;
    public static final int abc_dialog_min_width_major = 2131165878;
    public static final int abc_dialog_min_width_minor = 2131165879;
    public static final int abc_dialog_padding_material = 2131165880;
    public static final int abc_dialog_padding_top_material = 2131165881;
    public static final int abc_dialog_title_divider_material = 2131165882;
    public static final int abc_disabled_alpha_material_dark = 2131165883;
    public static final int abc_disabled_alpha_material_light = 2131165884;
    /**
     * The icon width and left padding are set in the static block to 2131165885 and 2131165886.
     * The right padding on the next line but one continues at 2131165887.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165887;
    public static final int abc_edit_text_inset_bottom_material = 2131165888;
    public static final int abc_edit_text_inset_horizontal_material = 2131165889;
    public static final int abc_edit_text_inset_top_material = 2131165890;
    public static final int abc_floating_window_z = 2131165891;
    public static final int abc_list_item_height_large_material = 2131165892;
    public static final int abc_list_item_height_material = 2131165893;
    public static final int abc_list_item_height_small_material = 2131165894;
    public static final int abc_list_item_padding_horizontal_material = 2131165895;
    public static final int abc_panel_menu_list_width = 2131165896;
    public static final int abc_progress_bar_height_material = 2131165897;
    /**
     * The preferred height and width get 2131165898 and 2131165899 in the static block, keeping
     * the run from 2131165897 to 2131165900 unbroken.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165900;
    public static final int abc_seekbar_track_progress_height_material = 2131165901;
    public static final int abc_select_dialog_padding_start_material = 2131165902;
    public static final int abc_switch_padding = 2131165903;
    public static final int abc_text_size_body_1_material = 2131165904;
    public static final int abc_text_size_body_2_material = 2131165905;
    public static final int abc_text_size_button_material = 2131165906;
    public static final int abc_text_size_caption_material = 2131165907;
    public static final int abc_text_size_display_1_material = 2131165908;
    public static final int abc_text_size_display_2_material = 2131165909;
    public static final int abc_text_size_display_3_material = 2131165910;
    public static final int abc_text_size_display_4_material = 2131165911;
    public static final int abc_text_size_headline_material = 2131165912;
    public static final int abc_text_size_large_material = 2131165913;
    public static final int abc_text_size_medium_material = 2131165914;
    public static final int abc_text_size_menu_header_material = 2131165915;
    public static final int abc_text_size_menu_material = 2131165916;
    public static final int abc_text_size_small_material = 2131165917;
    public static final int abc_text_size_subhead_material = 2131165918;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165919;
    public static final int abc_text_size_title_material = 2131165920;
    public static final int abc_text_size_title_material_toolbar = 2131165921;

    /** compat参数 */
    public static final int compat_button_inset_horizontal_material = 2131165935;
    public static final int compat_button_inset_vertical_material = 2131165936;
    public static final int compat_button_padding_horizontal_material = 2131165937;
    public static final int compat_button_padding_vertical_material = 2131165938;
    public static final int compat_control_corner_material = 2131165939;
    public static final int compat_notification_large_icon_max_height = 2131165940;
    public static final int compat_notification_large_icon_max_width = 2131165941;

    /** 材质参数 */
    public static final int disabled_alpha_material_dark = 2131165989;
    public static final int disabled_alpha_material_light = 2131165990;
    public static final int highlight_alpha_material_colored = 2131166013;
    public static final int highlight_alpha_material_dark = 2131166014;
    public static final int highlight_alpha_material_light = 2131166015;
    public static final int hint_alpha_material_dark = 2131166016;
    public static final int hint_alpha_material_light = 2131166017;
    public static final int hint_pressed_alpha_material_dark = 2131166018;
    public static final int hint_pressed_alpha_material_light = 2131166019;

    /** 通知参数 */
    public static final int notification_action_icon_size = 2131166176;
    public static final int notification_action_text_size = 2131166177;
    public static final int notification_big_circle_margin = 2131166178;
    public static final int notification_content_margin_start = 2131166179;
    public static final int notification_large_icon_height = 2131166180;
    public static final int notification_large_icon_width = 2131166181;
    public static final int notification_main_column_padding_top = 2131166182;
    public static final int notification_media_narrow_margin = 2131166183;
    public static final int notification_right_icon_size = 2131166184;
    public static final int notification_right_side_padding_top = 2131166185;
    public static final int notification_small_icon_background_padding = 2131166186;
    public static final int notification_small_icon_size_as_large = 2131166187;
    public static final int notification_subtext_size = 2131166188;
    public static final int notification_top_pad = 2131166189;
    public static final int notification_top_pad_large_text = 2131166190;

    /** 提示参数 */
    public static final int tooltip_corner_radius = 2131166194;
    public static final int tooltip_horizontal_padding = 2131166195;
    public static final int tooltip_margin = 2131166196;
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131166199;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        abc_action_bar_stacked_max_height = 2131165853;
        abc_action_bar_stacked_tab_max_width = 2131165854;
        abc_cascading_menus_min_smallest_width = 2131165866;
        abc_config_prefDialogWidth = 2131165867;
        abc_dropdownitem_icon_width = 2131165885;
        abc_dropdownitem_text_padding_left = 2131165886;
        abc_search_view_preferred_height = 2131165898;
        abc_search_view_preferred_width = 2131165899;
        // The tooltip assignments are 2131166197, 2131166198, 2131166200 and 2131166201;
        // 2131166199 sits between them on the field declared with its value.
        tooltip_precise_anchor_extra_offset = 2131166197;
        tooltip_precise_anchor_threshold = 2131166198;
        tooltip_y_offset_non_touch = 2131166200;
        tooltip_y_offset_touch = 2131166201;
    }

}

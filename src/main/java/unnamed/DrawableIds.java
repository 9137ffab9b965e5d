/*
 * Defines a table of int constants, one per drawable name, whose values rise in the same
 * alphabetical order as the names. Nothing here computes or checks the numbers; other code reads a
 * field to get its value. Each field is a static final int set from a literal, so the Java
 * compiler copies the value into every class that reads it, and a changed number only reaches
 * those callers once they are recompiled.
 */
package unnamed;

/**
 * The values are not contiguous, so one id cannot be reached from another by adding an offset; for
 * example, the field after 2131230790 holds 2131230793.
 */
public final class DrawableIds {
    /**
     * This field and the next 62 form one unbroken run, 2131230728 through 2131230790, one value
     * per line.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public final static int abc_action_bar_item_background_material = 2131230729;
    public final static int abc_btn_borderless_material = 2131230730;
    public final static int abc_btn_check_material = 2131230731;
    public final static int abc_btn_check_material_anim = 2131230732;
    public final static int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public final static int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public final static int abc_btn_colored_material = 2131230735;
    public final static int abc_btn_default_mtrl_shape = 2131230736;
    public final static int abc_btn_radio_material = 2131230737;
    public final static int abc_btn_radio_material_anim = 2131230738;
    public final static int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public final static int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public final static int abc_cab_background_internal_bg = 2131230743;
    public final static int abc_cab_background_top_material = 2131230744;
    public final static int abc_cab_background_top_mtrl_alpha = 2131230745;
    public final static int abc_control_background_material = 2131230746;
    public final static int abc_dialog_material_background = 2131230747;
    public final static int abc_edit_text_material = 2131230748;
    public final static int abc_ic_ab_back_material = 2131230749;
    public final static int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public final static int abc_ic_clear_material = 2131230751;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public final static int abc_ic_go_search_api_material = 2131230753;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public final static int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public final static int abc_ic_menu_overflow_material = 2131230756;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public final static int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public final static int abc_ic_search_api_material = 2131230760;
    public final static int abc_ic_voice_search_api_material = 2131230761;
    public final static int abc_item_background_holo_dark = 2131230762;
    public final static int abc_item_background_holo_light = 2131230763;
    public final static int abc_list_divider_material = 2131230764;
    public final static int abc_list_divider_mtrl_alpha = 2131230765;
    public final static int abc_list_focused_holo = 2131230766;
    public final static int abc_list_longpressed_holo = 2131230767;
    public final static int abc_list_pressed_holo_dark = 2131230768;
    public final static int abc_list_pressed_holo_light = 2131230769;
    public final static int abc_list_selector_background_transition_holo_dark = 2131230770;
    public final static int abc_list_selector_background_transition_holo_light = 2131230771;
    public final static int abc_list_selector_disabled_holo_dark = 2131230772;
    public final static int abc_list_selector_disabled_holo_light = 2131230773;
    public final static int abc_list_selector_holo_dark = 2131230774;
    public final static int abc_list_selector_holo_light = 2131230775;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230776;
    public final static int abc_popup_background_mtrl_mult = 2131230777;
    public final static int abc_ratingbar_indicator_material = 2131230778;
    public final static int abc_ratingbar_material = 2131230779;
    public final static int abc_ratingbar_small_material = 2131230780;
    public final static int abc_scrubber_control_off_mtrl_alpha = 2131230781;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230782;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230783;
    public final static int abc_scrubber_primary_mtrl_alpha = 2131230784;
    public final static int abc_scrubber_track_mtrl_alpha = 2131230785;
    public final static int abc_seekbar_thumb_material = 2131230786;
    public final static int abc_seekbar_tick_mark_material = 2131230787;
    public final static int abc_seekbar_track_material = 2131230788;
    public final static int abc_spinner_mtrl_am_alpha = 2131230789;
    public final static int abc_spinner_textfield_background_material = 2131230790;
    /**
     * The sequence skips 2131230791 and 2131230792 here, and the run resumes at 2131230793 up to
     * 2131230797.
     */
    public final static int abc_switch_thumb_material = 2131230793;
    public final static int abc_switch_track_mtrl_alpha = 2131230794;
    public final static int abc_tab_indicator_material = 2131230795;
    public final static int abc_tab_indicator_mtrl_alpha = 2131230796;
    public final static int abc_text_cursor_material = 2131230797;
    /**
     * Another gap: 2131230798 through 2131230800 have no field, and a run of six values,
     * 2131230801 to 2131230806, follows.
     */
    public final static int abc_textfield_activated_mtrl_alpha = 2131230801;
    public final static int abc_textfield_default_mtrl_alpha = 2131230802;
    public final static int abc_textfield_search_activated_mtrl_alpha = 2131230803;
    public final static int abc_textfield_search_default_mtrl_alpha = 2131230804;
    public final static int abc_textfield_search_material = 2131230805;
    public final static int abc_vector_test = 2131230806;
    /**
     * Once the abc_ prefix ends, the values jump by 28, from 2131230806 to 2131230834.
     */
    public final static int avd_hide_password = 2131230834;
    public final static int avd_show_password = 2131230835;
    /**
     * The jump here is from 2131230835 to 2131230948, and the four checkbox fields are
     * consecutive.
     */
    public final static int btn_checkbox_checked_mtrl = 2131230948;
    public final static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230949;
    public final static int btn_checkbox_unchecked_mtrl = 2131230950;
    public final static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230951;
    /**
     * Values restart at 2131230968 after 2131230951, and the four radio fields are consecutive.
     */
    public final static int btn_radio_off_mtrl = 2131230968;
    public final static int btn_radio_off_to_on_mtrl_animation = 2131230969;
    public final static int btn_radio_on_mtrl = 2131230970;
    public final static int btn_radio_on_to_off_mtrl_animation = 2131230971;
    /**
     * A jump from 2131230971 to 2131231027 opens a run of six consecutive values, ending at
     * 2131231032.
     */
    public final static int design_bottom_navigation_item_background = 2131231027;
    public final static int design_fab_background = 2131231028;
    public final static int design_ic_visibility = 2131231029;
    public final static int design_ic_visibility_off = 2131231030;
    public final static int design_password_eye = 2131231031;
    public final static int design_snackbar_background = 2131231032;
    /**
     * These two fields are 66 apart, 2131231121 and 2131231187, with no field between them.
     */
    public final static int ic_clock_black_24dp = 2131231121;
    public final static int ic_keyboard_black_24dp = 2131231187;
    public final static int ic_mtrl_checked_circle = 2131231212;
    public final static int ic_mtrl_chip_checked_black = 2131231213;
    public final static int ic_mtrl_chip_checked_circle = 2131231214;
    public final static int ic_mtrl_chip_close_circle = 2131231215;
    /**
     * After 2131231215 the values jump to 2131231592 and run unbroken to 2131231601.
     */
    public final static int material_cursor_drawable = 2131231592;
    public final static int material_ic_calendar_black_24dp = 2131231593;
    public final static int material_ic_clear_black_24dp = 2131231594;
    public final static int material_ic_edit_black_24dp = 2131231595;
    public final static int material_ic_keyboard_arrow_left_black_24dp = 2131231596;
    public final static int material_ic_keyboard_arrow_next_black_24dp = 2131231597;
    public final static int material_ic_keyboard_arrow_previous_black_24dp = 2131231598;
    public final static int material_ic_keyboard_arrow_right_black_24dp = 2131231599;
    public final static int material_ic_menu_arrow_down_black_24dp = 2131231600;
    public final static int material_ic_menu_arrow_up_black_24dp = 2131231601;
    /**
     * From here to notify_panel_notification_icon_bg the values are contiguous: 22 fields covering
     * 2131231631 through 2131231652.
     */
    public final static int mtrl_dialog_background = 2131231631;
    public final static int mtrl_dropdown_arrow = 2131231632;
    public final static int mtrl_ic_arrow_drop_down = 2131231633;
    public final static int mtrl_ic_arrow_drop_up = 2131231634;
    public final static int mtrl_ic_cancel = 2131231635;
    public final static int mtrl_ic_error = 2131231636;
    public final static int mtrl_popupmenu_background = 2131231637;
    public final static int mtrl_popupmenu_background_dark = 2131231638;
    public final static int mtrl_tabs_default_indicator = 2131231639;
    public final static int navigation_empty_icon = 2131231640;
    public final static int notification_action_background = 2131231641;
    public final static int notification_bg = 2131231642;
    public final static int notification_bg_low = 2131231643;
    public final static int notification_bg_low_normal = 2131231644;
    public final static int notification_bg_low_pressed = 2131231645;
    public final static int notification_bg_normal = 2131231646;
    public final static int notification_bg_normal_pressed = 2131231647;
    public final static int notification_icon_background = 2131231648;
    public final static int notification_template_icon_bg = 2131231649;
    public final static int notification_template_icon_low_bg = 2131231650;
    public final static int notification_tile_bg = 2131231651;
    public final static int notify_panel_notification_icon_bg = 2131231652;
    /**
     * The largest gap in the table: from 2131231652 to 2131232767, a difference of 1115.
     */
    public final static int test_custom_background = 2131232767;
    /**
     * The last two fields, 2131232798 and 2131232799, are consecutive and are the highest values
     * here.
     */
    public final static int tooltip_frame_dark = 2131232798;
    public final static int tooltip_frame_light = 2131232799;
}

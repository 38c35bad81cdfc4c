/*
 * Holds named int constants, mostly compile-time constants that the compiler copies into every
 * class reading them. dialog_banner alone is a blank final set in the static block, so it is read
 * from this class at run time and can't be a switch case label. Values rise in declaration order
 * from 2131296256 to 2131296298, one per line up to abc_tooltip.
 */
package com.lanritro.libbanner;

public final class LayoutIds {
    public static final int abc_action_bar_title_item = 2131296256;
    public static final int abc_action_bar_up_container = 2131296257;
    public static final int abc_action_menu_item_layout = 2131296258;
    public static final int abc_action_menu_layout = 2131296259;
    public static final int abc_action_mode_bar = 2131296260;
    public static final int abc_action_mode_close_item_material = 2131296261;
    public static final int abc_activity_chooser_view = 2131296262;
    public static final int abc_activity_chooser_view_list_item = 2131296263;
    public static final int abc_alert_dialog_button_bar_material = 2131296264;
    public static final int abc_alert_dialog_material = 2131296265;
    public static final int abc_alert_dialog_title_material = 2131296266;
    public static final int abc_cascading_menu_item_layout = 2131296267;
    public static final int abc_dialog_title_material = 2131296268;
    public static final int abc_expanded_menu_layout = 2131296269;
    public static final int abc_list_menu_item_checkbox = 2131296270;
    public static final int abc_list_menu_item_icon = 2131296271;
    public static final int abc_list_menu_item_layout = 2131296272;
    public static final int abc_list_menu_item_radio = 2131296273;
    public static final int abc_popup_menu_header_item_layout = 2131296274;
    public static final int abc_popup_menu_item_layout = 2131296275;
    public static final int abc_screen_content_include = 2131296276;
    public static final int abc_screen_simple = 2131296277;
    public static final int abc_screen_simple_overlay_action_mode = 2131296278;
    public static final int abc_screen_toolbar = 2131296279;
    public static final int abc_search_dropdown_item_icons_2line = 2131296280;
    public static final int abc_search_view = 2131296281;
    public static final int abc_select_dialog_material = 2131296282;
    public static final int abc_tooltip = 2131296283;
    /**
     * Set to 2131296287 in the static block, a jump of four from abc_tooltip's 2131296283; no
     * field here holds 2131296284 to 2131296286.
     */
    public static final int dialog_banner;
    /**
     * 2131296288 is skipped as well; from here values again rise by one through
     * support_simple_spinner_dropdown_item at 2131296298.
     */
    public static final int notification_action = 2131296289;
    public static final int notification_action_tombstone = 2131296290;
    public static final int notification_template_custom_big = 2131296291;
    public static final int notification_template_icon_group = 2131296292;
    public static final int notification_template_part_chronometer = 2131296293;
    public static final int notification_template_part_time = 2131296294;
    public static final int select_dialog_item_material = 2131296295;
    public static final int select_dialog_multichoice_material = 2131296296;
    public static final int select_dialog_singlechoice_material = 2131296297;
    public static final int support_simple_spinner_dropdown_item = 2131296298;

    static {
        // Runs once, on the first read of dialog_banner; it must assign that field exactly once
        // for the class to compile.
        dialog_banner = 2131296287;
    }
}

package com.tornenix;

/**
 * Holds int resource identifiers as named constants, grouped by resource kind in the nested
 * classes below. There is no state and no behaviour here, so any change to this file changes only
 * which number a name stands for.
 */
public final class ResourceIds {

    /**
     * Drawable identifiers. In the declarations below, values rise strictly as names go
     * alphabetically, from 2130837504 up to 2130838104. They are not contiguous:
     * ab_solid_shadow_holo is 2130837504 but action_bar_color is 2130837513, so nine values lie
     * between them. No value repeats, so two names never refer to the same drawable.
     */
    public static final class Drawable2 {
        /**
         * Every field declared with an initializer here is a compile-time constant. javac copies
         * its value into each class that reads it. Editing a number therefore has no effect on
         * already-compiled callers until they are rebuilt too.
         */
        public static final int ab_solid_shadow_holo = 2130837504;
        public static final int action_bar_color = 2130837513;
        public static final int actionbar_cross = 2130837518;
        public static final int actionbar_cross_selector = 2130837519;
        public static final int actionbar_leftarrow = 2130837520;
        public static final int actionbar_overflow = 2130837522;
        public static final int actionbar_tick = 2130837524;
        public static final int actionbar_tick_selector = 2130837525;
        public static final int app_icon = 2130837537;
        public static final int aqua_native_unread_notification = 2130837538;
        public static final int aqua_unread_notification = 2130837539;
        public static final int black_native_unread_notification = 2130837544;
        public static final int black_quick_compose_status_bar_icon = 2130837545;
        public static final int black_unread_notification = 2130837546;
        public static final int blue_native_unread_notification = 2130837551;
        public static final int blue_unread_notification = 2130837552;
        public static final int bronze_native_unread_notification = 2130837553;
        public static final int bronze_unread_notification = 2130837554;
        public static final int btn_dropdown = 2130837572;
        public static final int collapse_icon = 2130837582;
        public static final int collapse_icon_wrapper = 2130837583;
        public static final int common_item_background = 2130837643;
        public static final int common_raised_button_surface_pressed = 2130837647;
        public static final int common_raised_button_surface_unpressed = 2130837648;
        public static final int contact_atom = 2130837649;
        public static final int conversation_list_new_message_button = 2130837652;
        public static final int convo_checkbox_empty = 2130837657;
        public static final int convo_checkbox_tick = 2130837658;
        public static final int convo_list_checkbox_empty = 2130837660;
        public static final int convo_list_checkbox_tick = 2130837661;
        public static final int convo_list_pin = 2130837662;
        public static final int delivered_by_starttalking_dark_text = 2130837665;
        public static final int delivered_by_starttalking_light_text = 2130837666;
        public static final int delivery_complete_indicator = 2130837667;
        public static final int delivery_failed_indicator = 2130837668;
        public static final int delivery_pending_indicator = 2130837669;
        public static final int emoji_neutral = 2130837673;
        public static final int feature_quick_compose = 2130837707;
        public static final int feature_quick_reply = 2130837708;
        public static final int feature_scheduled_messages = 2130837709;
        public static final int gallery_goto_gallery_app = 2130837715;
        public static final int gallery_photo_border = 2130837716;
        public static final int gallery_photo_border_rect = 2130837717;
        public static final int gallery_photo_emptyimage = 2130837719;
        public static final int gold_native_unread_notification = 2130837720;
        public static final int gold_unread_notification = 2130837721;
        public static final int green_native_unread_notification = 2130837724;
        public static final int green_unread_notification = 2130837725;
        public static final int hero_plus_minus_indicator = 2130837741;
        public static final int ic_attach_audio_holo_light = 2130837742;
        public static final int ic_attach_capture_picture_holo_light = 2130837744;
        public static final int ic_attach_capture_video_holo_light = 2130837745;
        public static final int ic_attach_dropbox = 2130837746;
        public static final int ic_attach_picture_holo_light = 2130837747;
        public static final int ic_attach_video_holo_light = 2130837748;
        public static final int ic_call_icon = 2130837750;
        public static final int ic_call_icon_wrapper = 2130837751;
        public static final int ic_dialog_info_light = 2130837753;
        public static final int ic_full_reply = 2130837754;
        public static final int ic_gallery_video_overlay = 2130837755;
        public static final int ic_mark_as_read = 2130837757;
        public static final int ic_menu_all_ok = 2130837759;
        public static final int ic_menu_attachment = 2130837761;
        public static final int ic_menu_change_log = 2130837762;
        public static final int ic_menu_edit_grey = 2130837763;
        public static final int ic_menu_speak_unread = 2130837765;
        public static final int ic_mms_sound = 2130837769;
        public static final int ic_search_api_mtrl = 2130837770;
        public static final int ic_search_api_mtrl_selector = 2130837771;
        public static final int icon_contact = 2130837784;
        public static final int icon_task_description = 2130837791;
        public static final int icon_task_description_wrapper = 2130837792;
        public static final int incoming_bubble_2_selector = 2130837801;
        public static final int incoming_bubble_2_shine = 2130837802;
        public static final int incoming_bubble_3_selector = 2130837805;
        public static final int incoming_bubble_3d_selector = 2130837808;
        public static final int incoming_bubble_3d_shine = 2130837809;
        public static final int incoming_bubble_a_selector = 2130837812;
        public static final int incoming_bubble_a_shine = 2130837813;
        public static final int incoming_bubble_b_selector = 2130837816;
        public static final int incoming_bubble_b_shine = 2130837817;
        public static final int incoming_bubble_flattened_selector = 2130837819;
        public static final int incoming_bubble_glossy_retina_selector = 2130837822;
        public static final int incoming_bubble_glossy_retina_shine = 2130837823;
        public static final int incoming_bubble_matte_retina_selector = 2130837826;
        public static final int incoming_bubble_selector = 2130837828;
        public static final int incoming_bubble_shine = 2130837829;
        public static final int incoming_bubble_telegram_selector = 2130837832;
        public static final int mms_attachment_1 = 2130837860;
        public static final int mms_thumbnail_mask = 2130837861;
        public static final int more_themes_ratings_badge = 2130837863;
        public static final int new_message_contact_info = 2130837865;
        public static final int new_message_contact_info_selector = 2130837866;
        public static final int no_contact_photo = 2130837867;
        public static final int no_notification = 2130837868;
        public static final int no_notification_dark_mode = 2130837869;
        public static final int notification_example = 2130837877;
        public static final int orange_native_unread_notification = 2130837885;
        public static final int orange_unread_notification = 2130837886;
        public static final int outgoing_bubble_2_selector = 2130837890;
        public static final int outgoing_bubble_2_shine = 2130837891;
        public static final int outgoing_bubble_3_default_selector = 2130837893;
        public static final int outgoing_bubble_3_selector = 2130837895;
        public static final int outgoing_bubble_3d_selector = 2130837899;
        public static final int outgoing_bubble_3d_shine = 2130837900;
        public static final int outgoing_bubble_a_selector = 2130837903;
        public static final int outgoing_bubble_a_shine = 2130837904;
        public static final int outgoing_bubble_b_selector = 2130837907;
        public static final int outgoing_bubble_b_shine = 2130837908;
        public static final int outgoing_bubble_flattened_selector = 2130837910;
        public static final int outgoing_bubble_glossy_retina_selector = 2130837913;
        public static final int outgoing_bubble_glossy_retina_shine = 2130837914;
        public static final int pink_native_unread_notification = 2130837934;
        public static final int quick_reply_new_send_via_chomp_button_unpressed = 2130838013;
        public static final int quick_reply_photo_border = 2130838014;
        public static final int recent_messages_drag_down_close_icon = 2130838015;
        public static final int recent_messages_drag_down_open_icon = 2130838016;
        public static final int recents_button = 2130838017;
        public static final int recents_curtain_handle = 2130838018;
        public static final int red_native_unread_notification = 2130838019;
        public static final int red_unread_notification = 2130838020;
        public static final int ringer_button = 2130838021;
        public static final int ringtone_group_indicator = 2130838022;
        public static final int ringtone_group_indicator_closed = 2130838023;
        public static final int ringtone_group_indicator_opened = 2130838024;
        public static final int scheduled_indicator = 2130838025;
        public static final int search_field_text_background = 2130838026;
        public static final int searchview_background = 2130838027;
        public static final int searchview_background_dark = 2130838028;
        public static final int searchview_clearbtn_holo_dark = 2130838029;
        public static final int searchview_clearbtn_holo_light = 2130838030;
        public static final int searchview_default_holo_dark = 2130838031;
        public static final int searchview_default_holo_light = 2130838032;
        public static final int searchview_searchicon_dark = 2130838033;
        public static final int searchview_searchicon_light = 2130838034;
        public static final int searchview_selected_holo_dark = 2130838035;
        public static final int searchview_selected_holo_light = 2130838036;
        public static final int selected_indicator = 2130838037;
        public static final int send_button_background = 2130838038;
        public static final int send_button_circle_background = 2130838039;
        public static final int send_button_circle_background_pressed = 2130838040;
        public static final int send_button_circle_background_selector = 2130838041;
        public static final int send_button_disabled_background = 2130838042;
        public static final int send_button_icon_carrier = 2130838043;
        public static final int send_button_icon_carrier_dark_mode = 2130838044;
        public static final int send_button_icon_carrier_selector = 2130838045;
        public static final int send_button_icon_chomp = 2130838046;
        public static final int send_button_icon_disabled = 2130838047;
        public static final int send_button_icon_disabled_dark_mode = 2130838048;
        public static final int settings_upgraded_to_pro_badge = 2130838049;
        public static final int silver_native_unread_notification = 2130838050;
        public static final int silver_unread_notification = 2130838051;
        /**
         * sim1 and sim2 sit next to their _outline variants with consecutive values, 2130838052 to
         * 2130838055. Picking a drawable per slot by name still needs all four entries kept.
         */
        public static final int sim1 = 2130838052;
        public static final int sim1_outline = 2130838053;
        public static final int sim2 = 2130838054;
        public static final int sim2_outline = 2130838055;
        public static final int slider = 2130838056;
        public static final int sliding_view_indicator_selected = 2130838057;
        public static final int sliding_view_indicator_unselected = 2130838058;
        public static final int smile_button = 2130838059;
        public static final int stickers_back_all = 2130838060;
        public static final int stickers_back_arrow = 2130838061;
        public static final int stop_button_icon = 2130838062;
        public static final int subject_field_background = 2130838063;
        public static final int sym_def_app_icon = 2130838064;
        public static final int symbol_button = 2130838065;
        public static final int tab_icon_background = 2130838068;
        public static final int tab_icon_background_focused = 2130838069;
        public static final int tab_icon_background_normal = 2130838070;
        public static final int tab_icon_background_pressed = 2130838071;
        public static final int tray_handle_normal = 2130838072;
        public static final int tray_handle_pressed = 2130838073;
        public static final int tray_handle_selected = 2130838074;
        /**
         * These names carry their code point in the name itself, e.g. twitter_u1f60a. Lookups
         * built from a code point only find an entry when the suffix is spelled exactly this way,
         * in lower-case hex.
         */
        public static final int twitter_u1f381 = 2130838075;
        public static final int twitter_u1f43c = 2130838076;
        public static final int twitter_u1f4a9 = 2130838077;
        public static final int twitter_u1f60a = 2130838078;
        public static final int twitter_u1f680 = 2130838079;
        public static final int unread_notification_shadow = 2130838080;
        public static final int unselected_indicator = 2130838081;
        public static final int upgraded_to_pro_badge = 2130838082;
        public static final int upgraded_to_pro_badge_garland = 2130838083;
        public static final int upgraded_to_pro_badge_ribbons = 2130838084;
        public static final int uv_contact = 2130838090;
        public static final int uv_contact_selector = 2130838091;
        public static final int violet_native_unread_notification = 2130838096;
        public static final int violet_unread_notification = 2130838097;
        public static final int white_native_unread_notification = 2130838098;
        public static final int white_quick_compose_status_bar_icon = 2130838099;
        public static final int white_quick_compose_status_bar_icon_on_black = 2130838100;
        public static final int white_unread_notification = 2130838101;
        public static final int white_unread_notification_with_border = 2130838102;
        public static final int why_ads_icon = 2130838103;
        public static final int widget_badge = 2130838104;

        static {
            outgoing_bubble_matte_retina_selector = 2130837917;
            outgoing_bubble_selector = 2130837919;
            outgoing_bubble_shine = 2130837920;
            outgoing_bubble_telegram_selector = 2130837923;
            pink_unread_notification = 2130837935;
            play_button = 2130837936;
            plus_icon = 2130837941;
            plus_icon_selector = 2130837943;
            plus_panel_tab_activities = 2130837948;
            plus_panel_tab_activities_normal = 2130837949;
            plus_panel_tab_backspace = 2130837950;
            plus_panel_tab_backspace_normal = 2130837951;
            plus_panel_tab_flags = 2130837952;
            plus_panel_tab_flags_normal = 2130837953;
            plus_panel_tab_food = 2130837954;
            plus_panel_tab_food_normal = 2130837955;
            plus_panel_tab_nature = 2130837956;
            plus_panel_tab_nature_normal = 2130837957;
            plus_panel_tab_objects = 2130837958;
            plus_panel_tab_objects_normal = 2130837959;
            plus_panel_tab_people = 2130837960;
            plus_panel_tab_people_normal = 2130837961;
            plus_panel_tab_places = 2130837962;
            plus_panel_tab_places_normal = 2130837963;
            plus_panel_tab_recents = 2130837964;
            plus_panel_tab_recents_normal = 2130837965;
            plus_panel_tab_smilies = 2130837966;
            plus_panel_tab_smilies_normal = 2130837967;
            plus_panel_tab_symbols = 2130837968;
            plus_panel_tab_symbols_normal = 2130837969;
            preview_contact_image_caroline = 2130837976;
            preview_contact_image_chloe = 2130837977;
            preview_contact_image_dev = 2130837978;
            preview_contact_image_lisa = 2130837979;
            preview_contact_image_mary = 2130837980;
            preview_contact_image_maya = 2130837981;
            preview_contact_image_mel = 2130837982;
            preview_contact_image_tommy = 2130837983;
            preview_contact_image_vince = 2130837984;
            preview_theme_overflow_icon_dark = 2130837985;
            quick_compose_recipients_list_background = 2130837995;
            quick_reply_close_button_outline = 2130838002;
            quick_reply_draw_down_mask = 2130838005;
        }
    }

    /**
     * Dimension identifiers. The 16 values together cover every number from 2131296346 through
     * 2131296361 exactly once, but unlike Drawable2 they do not follow name order. For example,
     * plusPanel_topLineHeight is 2131296347 while abs__action_bar_icon_vertical_padding is
     * 2131296349.
     */
    public static final class Dimen {
        /**
         * Initialized at its declaration, so this is a compile-time constant. It is inlined into
         * callers and usable in switch case labels and annotation values.
         */
        public static final int abs__action_bar_icon_vertical_padding = 2131296349;
        /**
         * Blank final with no initializer here. Its value comes only from the static block below,
         * so it is not a constant expression. It cannot appear as a switch case label or in an
         * annotation, and every read goes through this class at run time. That read triggers the
         * class initializer first, if it has not already run.
         */
        public static final int actionbar_height;
        public static final int collapse_button_background_size;
        public static final int conversation_sim_icon_padding_left = 2131296354;
        public static final int conversation_sim_icon_padding_right = 2131296355;
        public static final int convo_actionbar_customview_title_with_subtitle_textsize = 2131296361;
        /**
         * The name is camelCase, unlike its neighbours. Code that refers to it must use this exact
         * spelling.
         */
        public static final int floatingButtonSize = 2131296353;
        /**
         * Another blank final. Like actionbar_height it is set once in the static block and is not
         * inlined into callers.
         */
        public static final int gallery_vertical_spacing;
        public static final int lock_pattern_activated_dot_size;
        public static final int lock_pattern_dot_line_width;
        public static final int lock_pattern_dot_size;
        public static final int message_field_padding_top = 2131296360;
        public static final int no_notification_baseline = 2131296348;
        public static final int plusPanel_topLineHeight = 2131296347;
        public static final int quick_compose_top_margin = 2131296350;
        /**
         * Last of the blank finals. Each one must be assigned exactly once in the static block.
         * Leaving one unassigned, or assigning it twice, is a compile error.
         */
        public static final int recents_curtain_top_margin;

        static {
            // Assigns the seven blank finals declared above. Order within this block does not
            // matter, since no assignment reads another field. Moving any of these values into its
            // declaration would turn that field into a compile-time constant. From then on callers
            // would hold a copied value instead of reading it at run time.
            actionbar_height = 2131296346;
            // 2131296359 sits between lock_pattern_activated_dot_size (2131296358) and
            // message_field_padding_top (2131296360). This block fills the gaps in the run started
            // by the declarations above.
            collapse_button_background_size = 2131296359;
            gallery_vertical_spacing = 2131296352;
            lock_pattern_activated_dot_size = 2131296358;
            lock_pattern_dot_line_width = 2131296356;
            lock_pattern_dot_size = 2131296357;
            // recents_curtain_top_margin is 2131296351, next to quick_compose_top_margin at
            // 2131296350. Together with actionbar_height's 2131296346, the run of Dimen values is
            // complete with no holes.
            recents_curtain_top_margin = 2131296351;
        }
    }

}

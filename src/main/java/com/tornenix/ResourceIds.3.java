package com.tornenix;

// Resource identifiers of the app.
public final class ResourceIds {

    // String resource identifiers.
    public static final class StringIds {
        /**
         * Each field with a value here is a compile-time constant, so the compiler copies the
         * number into every class that reads it. A changed number reaches such a class only after
         * that class is recompiled. Such a field can also serve as a switch case label. Worked
         * split of this one: 2131165524 is 0x7F070154, where 0x7F is the package byte, 0x07 the
         * type byte, and 0x0154 (340) the entry index.
         */
        public static final int but_ive_already_donated_via_paypal = 2131165524;
        /**
         * Values do not follow the alphabetical order of the names. This one, 2131165522, is lower
         * than the line above at 2131165524, so no id can be found by counting from the field
         * declared before or after it.
         */
        public static final int buy_a_license = 2131165522;
        /**
         * Every value assigned in this class lies between 0x7F070000 and 0x7F07FFFF. They all
         * share the package byte 0x7F and the type byte 0x07, and differ only in the low 16 bits.
         * This one is 0x7F0703AF, entry 943.
         */
        public static final int buy_license_google_checkout = 2131166127;
        public static final int call;
        public static final int call_button_quick_reply_settings;
        public static final int call_button_text;
        public static final int cancel;
        public static final int cannot_forward_drm_obj = 2131166153;
        public static final int cannot_get_details = 2131165441;
        public static final int cannot_save_message;
        public static final int cannot_send_no_credits;
        public static final int cant_change_or_delete_packaged_theme;
        public static final int cant_forward_mms_because_mms_content_hasnt_been_downloaded_yet;
        public static final int cant_play_audio;
        public static final int cant_play_video;
        public static final int cant_schedule_an_empty_message;
        public static final int capture_picture;
        public static final int capture_video;
        public static final int caroline;
        public static final int cc_address_label;
        public static final int change_log_title = 2131165537;
        public static final int check_apn_settings;
        public static final int checkout_tornenix;
        public static final int chloe;
        public static final int torneNix;
        public static final int tornenix_conversation;
        /**
         * With a package byte of 0x7F the sign bit stays clear, so every assigned id here is a
         * positive int. The lowest possible one, 0x7F070000, is 2131165184, and this one,
         * 2131166101, is 0x7F070395.
         */
        public static final int tornenix_icon_widget = 2131166101;
        public static final int tornenix_team;
        public static final int tornenix_welcome2;
        public static final int choose_photo_from_gallery = 2131165715;
        public static final int clear_security_pattern;
        public static final int close;
        public static final int color_navigation_bar_summary = 2131165908;
        public static final int color_navigation_bar_title = 2131165907;
        public static final int colorize_if_blank_action_bar_color = 2131165702;
        public static final int colorize_if_blank_random_color = 2131165703;
        public static final int colorize_if_blank_title;
        public static final int common_actionbar_done = 2131166133;
        public static final int compressing;
        public static final int configure_buttons;
        public static final int contact_details;
        public static final int contact_font;
        public static final int contact_font_color;
        public static final int contact_pic_shape_round = 2131165705;
        public static final int contact_pic_shape_square = 2131165706;
        public static final int contact_pic_shape_title;
        public static final int contact_pics;
        public static final int contact_pics_me = 2131165717;
        public static final int contact_pics_style_title;
        public static final int contacts;
        public static final int conversation;
        public static final int conversation_list;
        public static final int conversation_list_preview_row_1_text;
        public static final int conversation_list_preview_row_2_text;
        public static final int conversation_list_preview_row_3_text;
        public static final int conversation_list_preview_row_4_text;
        public static final int conversation_list_preview_row_5_text;
        public static final int conversation_list_preview_row_6_text;
        public static final int conversation_list_preview_row_7_text;
        public static final int conversation_list_preview_row_8_text;
        public static final int conversation_list_preview_row_9_text;
        public static final int conversation_options_contact_details;
        /**
         * The two pick-contacts texts hold neighbouring entries, 2131166029 and 2131166030.
         * Nothing in this class ties them together, so each must be referenced by its own name.
         */
        public static final int conversation_pickcontacts_1_contact = 2131166029;
        public static final int conversation_pickcontacts_n_contacts = 2131166030;
        public static final int conversations;
        public static final int convert_to_mms = 2131165435;
        public static final int convert_to_sms = 2131165436;
        public static final int convoList_trial_license_expired;
        public static final int convoList_trial_license_expired_with_device;
        public static final int convolist_show_ads = 2131166104;
        public static final int convolist_upgrade_to_pro = 2131166105;
        public static final int cool_show_me = 2131166125;
        public static final int copy_message_text;
        public static final int counters_font;
        public static final int counters_font_color;
        public static final int created_label;
        public static final int creating_attachment;
        public static final int credits_left;
        public static final int cta_install;
        public static final int cta_learn_more;
        public static final int current_ringtone;
        public static final int custom = 2131165772;
        public static final int custom_font_packs_helper_text = 2131165645;
        public static final int custom_vibrate_pattern_invalid;
        public static final int custom_vibrate_pattern_saved;
        public static final int custom_vibrate_pattern_summary = 2131165773;
        public static final int customize_quick_reply;
        public static final int customize_quick_reply_example_message;
        public static final int customize_quick_reply_example_reply;
        public static final int customize_theme_is_a_downloaded_theme;
        public static final int cyan;
        public static final int date;
        public static final int date_color;
        public static final int date_font;
        public static final int date_font_color;
        public static final int debug_title;
        public static final int default_ringtone;
        public static final int delayed_by;
        public static final int delayed_by_1_sec;
        public static final int delayed_sending = 2131166155;
        public static final int delete;
        public static final int delete_all;
        public static final int delete_message;
        public static final int delete_multiple;
        public static final int delete_selected_messages;
        public static final int delete_short;
        public static final int delete_theme;
        public static final int delete_uppercase;
        public static final int deleting;
        public static final int delivery_status_failed;
        public static final int delivery_status_pending;
        public static final int delivery_status_received;
        public static final int dev;
        public static final int disabled;
        public static final int discard;
        public static final int divider_color;
        public static final int do_you_wish_to_install_starttalking;
        public static final int done;
        public static final int done_mark_as_read;
        public static final int download_android_emojis_summary;
        public static final int download_android_o_emojis_summary;
        public static final int download_emoji_one_emojis_summary;
        public static final int download_ios_emojis_summary;
        public static final int download_latest;
        public static final int download_now;
        public static final int download_twitter_emojis_summary;
        public static final int downloaded_themes;
        public static final int downloading = 2131166056;
        public static final int downloading_emoji_package;
        public static final int drm_protected_text;
        public static final int dropbox_link;
        public static final int dual_sim_only_supports_sms_at_present;
        public static final int dual_sim_summary;
        public static final int dual_sim_title;
        public static final int during_phone_call;
        public static final int edit;
        public static final int edit_schedule;
        public static final int edit_template2;
        public static final int edit_theme;
        public static final int edit_theme_save_changes_to_new_theme;
        public static final int edit_theme_save_changes_to_theme;
        public static final int edit_theme_with_theme;
        public static final int email_conversation;
        public static final int email_log;
        public static final int emoji_style_system;
        public static final int emoji_style_title;
        public static final int emojis_upgrade_android = 2131166059;
        public static final int empty_mms_notification;
        public static final int enable_debug_logging_summary;
        public static final int enable_debug_logging_title;
        public static final int enable_mobile_data_to_receive_mms_title;
        public static final int enable_mobile_data_to_send_mms_title;
        public static final int enabled;
        public static final int enter_key;
        public static final int enter_new_theme_name;
        public static final int enter_your_message_signature;
        public static final int error;
        public static final int every_2_weeks;
        public static final int every_2_weeks_after;
        public static final int every_day;
        public static final int every_day_after;
        public static final int every_month;
        public static final int every_month_after;
        public static final int every_week;
        public static final int every_week_after;
        public static final int every_year;
        public static final int every_year_after;
        public static final int exceed_message_size_limitation;
        public static final int expire_on;
        public static final int eye_candy;
        public static final int eye_candy_general_title;
        public static final int facebook;
        public static final int facebook_contact_pics_summary;
        public static final int failed_long_hold_to_check_apn_settings;
        public static final int failed_message;
        public static final int failed_message_notification_text;
        public static final int failed_messages;
        public static final int failed_messages_with_count;
        public static final int failed_to_add_media;
        public static final int failed_to_apply_theme;
        public static final int failed_to_backup_preferences;
        public static final int failed_to_download_emoji_package;
        public static final int failed_to_download_mms_content;
        public static final int failed_to_download_mms_ticker;
        public static final int failed_to_download_mms_title;
        public static final int failed_to_download_tap_to_retry;
        public static final int failed_to_email_conversation;
        public static final int failed_to_load_image_running_low_on_memory;
        public static final int failed_to_restore_your_preferences;
        public static final int failed_to_save_theme;
        public static final int failed_to_save_theme_need_permission;
        public static final int failed_to_send_email;
        public static final int failed_to_send_sms_message;
        public static final int features_help;
        /**
         * An id is an index, not a duration. fifteen_minutes at 2131165839 and five_minutes at
         * 2131165827 differ by 12, which has nothing to do with the minutes in their names. The
         * same holds for one_hour at 2131165841.
         */
        public static final int fifteen_minutes = 2131165839;
        public static final int five_minutes = 2131165827;
        public static final int fixes_title;
        /**
         * These three hold consecutive entries 2131165798 to 2131165800 in the order never, slow,
         * fast, while the declarations run fast, never, slow. Code that maps them to a setting
         * must pick each id by name, not by its position in this list.
         */
        public static final int flash_trackball_light_hero_fast = 2131165800;
        public static final int flash_trackball_light_hero_never = 2131165798;
        public static final int flash_trackball_light_hero_slow = 2131165799;
        public static final int flash_trackball_light_hero_title;
        public static final int flash_trackball_light_magic_summary;
        public static final int flash_trackball_light_magic_title;
        public static final int font = 2131165966;
        public static final int forward;
        public static final int forward_prefix;
        public static final int forward_short;
        public static final int from_label;
        public static final int full_screen_helper_text = 2131166124;
        public static final int gallery = 2131165509;
        public static final int gallery_choose_1_photo;
        public static final int gallery_choose_n_photos;
        public static final int gallery_share;
        public static final int gallery_something_went_wrong;
        public static final int gallery_toolbar_saved;
        public static final int general_title;
        public static final int get_more_themes = 2131165673;
        public static final int get_more_themes_check_connection;
        public static final int google_checkout = 2131165523;
        public static final int green;
        public static final int group_chat_mms_option_summary = 2131165594;
        public static final int group_chat_mms_summary;
        public static final int group_chat_mms_title;
        public static final int group_chat_sms_option_summary = 2131165591;
        public static final int group_chat_sms_summary;
        public static final int group_chat_sms_title;
        public static final int group_chats_title;
        public static final int have_upgraded_to_pro_summary;
        public static final int have_you_checked_out_the_customizations_in_chomp2;
        public static final int hidden_sender_address;
        public static final int hide_name_and_text;
        public static final int hide_name_only;
        public static final int hide_text_only;
        public static final int huawei_and_honor_battery_hint;
        public static final int ignore;
        public static final int ill_have_a_look_now2;
        public static final int image;
        public static final int image_too_large = 2131165391;
        public static final int import_button_label;
        public static final int import_downloaded_fonts;
        public static final int import_theme_message;
        public static final int in_app_ringtone_title;
        public static final int in_conversation_list_title;
        public static final int in_conversation_screen;
        public static final int in_conversation_title;
        public static final int include_locked_messages = 2131165476;
        public static final int incoming_bubble_color;
        public static final int incoming_bubble_style;
        public static final int incoming_font;
        public static final int incoming_font_color;
        public static final int incoming_hyperlink_color;
        public static final int initial_screen_default_sms_app;
        public static final int initial_screen_need_permissions;
        public static final int initial_screen_need_permissions_dual_sim;
        public static final int initial_screen_promo = 2131165326;
        public static final int initial_screenstart_using_chomp = 2131165327;
        public static final int insert_contact;
        public static final int insert_template;
        public static final int install = 2131165662;
        public static final int install_fonts = 2131165661;
        public static final int install_now;
        public static final int install_suitable_app = 2131166134;
        public static final int installing_themes;
        public static final int insufficient_drm_rights;
        public static final int invalid_destination;
        public static final int ios_style;
        public static final int italic = 2131165971;
        public static final int john;
        public static final int kb_hide_after_send_summary;
        public static final int kb_hide_after_send_title;
        public static final int keep_repeating = 2131165837;
        public static final int keyboard_general_title;
        public static final int keyboard_title;
        public static final int keyboard_up_in_conversation;
        public static final int keyboard_up_in_conversation_help_text;
        public static final int kilobyte;
        public static final int later;
        public static final int later_leave_as_unread;
        public static final int led_blink_colour;
        public static final int less_link;
        public static final int license_one_time = 2131165561;
        public static final int lisa;
        public static final int load_font_status;
        public static final int lock_message;
        public static final int lock_mode_title;
        public static final int lockpattern_change_lock_pattern_label = 2131165870;
        public static final int lockpattern_confirm_button_text;
        public static final int lockpattern_continue_button_text;
        public static final int lockpattern_need_to_confirm;
        public static final int lockpattern_need_to_unlock;
        public static final int lockpattern_need_to_unlock_wrong;
        public static final int lockpattern_pattern_confirmed_header;
        public static final int lockpattern_pattern_entered_header;
        public static final int lockpattern_recording_incorrect_too_short;
        public static final int lockpattern_recording_inprogress;
        public static final int lockpattern_recording_intro_header;
        public static final int lockpattern_restart_button_text = 2131165856;
        public static final int lockpattern_retry_button_text;
        public static final int lockpattern_settings_change_lock_pattern;
        public static final int lockpattern_settings_choose_lock_pattern;
        public static final int lockpattern_settings_help_how_to_record;
        public static final int lockpattern_too_many_failed_confirmation_attempts_footer;
        public static final int lockpattern_too_many_failed_confirmation_attempts_header;
        public static final int long_vibrate = 2131165769;
        public static final int magenta;
        public static final int manually_configure_apn_summary;
        public static final int manually_configure_apn_title;
        public static final int mark_all_as_read;
        public static final int mary;
        public static final int maya;
        public static final int me;
        public static final int mel;
        public static final int message_class_label;
        public static final int message_field_hint;
        public static final int message_sent_via_carrier;
        public static final int message_signature_summary_if_empty;
        public static final int message_size_label = 2131165396;
        public static final int message_size_label2;
        public static final int message_stats;
        public static final int message_text_font;
        public static final int message_text_font_color;
        public static final int message_too_big_for_video;
        public static final int message_type_label;
        public static final int message_vcard;
        public static final int messagelist_sender_self;
        /**
         * minutes_ago (2131165343) sits one entry after one_minute_ago (2131165342), so the
         * singular and plural texts are separate entries chosen by separate fields.
         */
        public static final int messages_sent_via_carrier;
        public static final int minutes_ago = 2131165343;
        public static final int missing_fonts = 2131165665;
        public static final int missing_fonts_for_theme;
        public static final int missing_fonts_helper_text = 2131165666;
        public static final int missing_language_data_error = 2131165893;
        public static final int missing_language_data_title = 2131165892;
        public static final int mms_advanced_title;
        public static final int mms_behaviour_legacy = 2131165632;
        public static final int mms_behaviour_summary_try_legacy;
        public static final int mms_behaviour_summary_try_system;
        public static final int mms_behaviour_system = 2131165633;
        public static final int mms_behaviour_title;
        public static final int mms_delivery_reports_summary2;
        public static final int mms_delivery_reports_title;
        public static final int mms_message;
        public static final int mms_message_size_limit_summary;
        public static final int mms_message_size_limit_title;
        public static final int mms_messages;
        public static final int mms_network_settings_apn_settings_deactivate_wifi_summary;
        public static final int mms_network_settings_apn_settings_deactivate_wifi_title;
        public static final int mms_port;
        public static final int mms_proxy;
        public static final int mms_title;
        public static final int mms_your_phone_number_should_be_set;
        public static final int mmsc;
        public static final int mobile_carrier;
        public static final int mobile_carrier_counter;
        public static final int mobile_carrier_counter_sim_1_title;
        public static final int mobile_carrier_counter_sim_2_title;
        public static final int mobile_contacts_only_summary;
        public static final int mobile_contacts_only_title;
        public static final int more_link;
        public static final int more_stuff;
        public static final int more_themes_footer = 2131165676;
        public static final int more_themes_header_upgrade_now = 2131165683;
        public static final int more_themes_header_want_unlimited_free_themes = 2131165677;
        public static final int more_themes_item_footer_upgrade_button = 2131165679;
        public static final int more_themes_item_footer_upgrade_summary_1;
        public static final int more_themes_item_footer_upgrade_summary_2;
        public static final int more_themes_item_footer_upgrade_summary_3;
        public static final int more_themes_new;
        public static final int more_themes_no_theme_header = 2131165678;
        public static final int more_themes_summary = 2131165675;
        public static final int mount_sd_card;
        public static final int multimedia_message;
        public static final int multimedia_notification;
        public static final int multiple_long = 2131165771;
        public static final int multiple_short = 2131165770;
        public static final int music;
        public static final int my_contact_pic;
        public static final int my_theme;
        public static final int my_themes;
        public static final int never_vibrate2 = 2131165762;
        public static final int new_message;
        public static final int new_message_notification_text;
        public static final int new_messages;
        public static final int new_template;
        public static final int new_template2;
        public static final int new_theme;
        public static final int next_to_bubble_friend;
        public static final int next_to_bubble_me;
        public static final int no;
        public static final int no_delay;
        public static final int no_limit = 2131165612;
        public static final int no_messages_sent;
        public static final int no_more_colored_notification_icons;
        public static final int no_notification;
        public static final int none;
        public static final int normal = 2131165767;
        public static final int not_a_theme_file;
        public static final int not_yet_sent_long_hold_to_check_apn_settings;
        public static final int notification;
        public static final int notification_channel_default;
        public static final int notification_channel_failed;
        public static final int notification_channel_group_general;
        public static final int notification_channel_group_incoming;
        public static final int notification_channel_others;
        public static final int notification_channel_quick_compose;
        public static final int notification_channel_reply_sent;
        public static final int notification_channel_while_playing_music = 2131165334;
        public static final int notification_general_title;
        public static final int notification_help_text;
        public static final int notification_icon_title;
        public static final int notification_incoming_vcard;
        public static final int notification_intro;
        public static final int notification_style_title;
        public static final int notification_title_quick_compose;
        public static final int notifications;
        public static final int notify_check_mms_settings_mobile_data;
        public static final int notify_mms_unable_to_connect_summary;
        public static final int notify_pebble_title;
        public static final int notify_turn_on_mobile_data_to_retry_mms;
        public static final int number_in_title_in_conversation_summary;
        public static final int number_in_title_in_conversation_title;
        public static final int number_of_repeats_title;
        public static final int off;
        public static final int ok;
        public static final int on;
        public static final int one_hour = 2131165841;
        /**
         * one_minute (2131165825) and one_minute_ago (2131165342) are unrelated entries far apart.
         * Using one in place of the other selects a different text, not a variant of the same one.
         */
        public static final int one_minute = 2131165825;
        public static final int one_minute_ago = 2131165342;
        public static final int open;
        public static final int opening_theme;
        public static final int orange;
        public static final int outgoing_bubble_color;
        public static final int outgoing_bubble_style;
        public static final int outgoing_font;
        public static final int outgoing_font_color;
        public static final int outgoing_hyperlink_color;
        public static final int overwrite_confirm;
        public static final int package_label = 2131165965;
        public static final int phone_summary = 2131166027;
        public static final int pick_contacts_favorites_title;
        public static final int pick_contacts_groups_title;
        public static final int pick_contacts_merging_progress;
        public static final int pick_contacts_people_title;
        public static final int pick_contacts_title;
        public static final int pictures;
        public static final int pin_to_top;
        public static final int play_audio;
        public static final int play_ringtone;
        public static final int play_ringtone_and_vibrate;
        public static final int play_ringtone_help_text;
        public static final int play_ringtone_in_conversation_screen_help_text;
        public static final int play_ringtone_while_listening_to_music_summary;
        public static final int plus_add;
        public static final int plus_add_smileys_emojis;
        public static final int plus_hide;
        public static final int pluspanel_emoji_group_1;
        public static final int pluspanel_emoji_group_2;
        public static final int pluspanel_emoji_group_3;
        public static final int pluspanel_emoji_group_4;
        public static final int pluspanel_emoji_group_5;
        public static final int pluspanel_emoji_group_6;
        public static final int pluspanel_emoji_group_7;
        public static final int pluspanel_emoji_group_8;
        public static final int pluspanel_emoji_group_recents = 2131166062;
        public static final int pluspanel_emoji_group_smileys;
        public static final int pluspanel_emoji_group_tools;
        public static final int prefer_wifi_summary;
        public static final int prefer_wifi_title;
        public static final int preview;
        public static final int preview_theme = 2131165719;
        public static final int priority_high;
        public static final int priority_label;
        public static final int priority_low;
        public static final int priority_normal;
        public static final int privacy_policy_title;
        public static final int privacy_title;
        public static final int querying_conversation;
        public static final int quick_compose;
        public static final int quick_compose_detail_text;
        public static final int quick_compose_in_notification_drawer = 2131165726;
        public static final int quick_compose_intro;
        public static final int quick_compose_not_enabled;
        public static final int quick_compose_off;
        public static final int quick_compose_on;
        public static final int quick_compose_on_long_press_camera_button = 2131165725;
        public static final int quick_compose_on_long_press_search_button = 2131165724;
        public static final int quick_compose_right_swipe_hint;
        public static final int quick_compose_title;
        public static final int quick_reply_background_color;
        public static final int quick_reply_buttons_font;
        public static final int quick_reply_buttons_font_color;
        public static final int quick_reply_character_counter_font;
        public static final int quick_reply_character_counter_font_color;
        public static final int quick_reply_contact_font;
        public static final int quick_reply_contact_font_color;
        public static final int quick_reply_date_font;
        public static final int quick_reply_date_font_color;
        public static final int quick_reply_detail_text;
        public static final int quick_reply_emoji_panel_dark_mode;
        public static final int quick_reply_intro;
        public static final int quick_reply_message_font;
        public static final int quick_reply_message_font_color;
        public static final int quick_reply_message_hyperlink_color;
        /**
         * The three quick-reply modes hold consecutive entries: yes 2131165831, yes_and_keyboard
         * 2131165832, no 2131165833. This order differs from the declaration order no, yes,
         * yes_and_keyboard, so a list built from these ids takes its order from the ids, not from
         * the names.
         */
        public static final int quick_reply_mode_no = 2131165833;
        public static final int quick_reply_mode_yes = 2131165831;
        public static final int quick_reply_mode_yes_and_keyboard = 2131165832;
        public static final int quick_reply_popup;
        public static final int quick_reply_portrait_only_title;
        public static final int quick_reply_recents_pulldown_color;
        public static final int quick_reply_separators_color;
        public static final int quick_reply_shows_only_when_locked = 2131165823;
        public static final int quick_reply_shows_only_when_unlocked = 2131165824;
        public static final int received_chomp_sms_credits;
        public static final int received_label;
        public static final int recents_pulldown_title;
        public static final int recipient_shortcut;
        public static final int recipients;
        public static final int record_audio = 2131165505;
        public static final int red;
        public static final int remember_last = 2131165735;
        public static final int remove_diacritics_summary;
        public static final int remove_diacritics_title;
        public static final int remove_photo = 2131165716;
        public static final int rename;
        public static final int repeat;
        public static final int repeat_notification_summary;
        public static final int repeat_notification_title;
        public static final int reply = 2131165424;
        public static final int resend;
        public static final int reset_counter;
        public static final int reset_to_defaults;
        public static final int restore_summary2;
        public static final int restore_summary2_with_date;
        public static final int restore_title;
        public static final int restoring_your_preferences;
        public static final int retry;
        public static final int retry_summary;
        public static final int rgb = 2131165957;
        public static final int rgb_error;
        public static final int rgb_hint;
        public static final int ringtones;
        public static final int same_as_ringtone;
        public static final int save;
        public static final int save_mms_to_gallery_summary;
        public static final int save_mms_to_gallery_title;
        /**
         * save_to_sd_card (2131166020) and save_selected (2131166021) are adjacent entries, while
         * save_to_sdcard on the next line is a separate field with a near-identical name. A
         * maintainer must match the exact name, since a missing or extra underscore picks a
         * different field.
         */
        public static final int save_selected = 2131166021;
        public static final int save_to_sd_card = 2131166020;
        public static final int save_to_sdcard;
        public static final int save_to_sdcard_fail;
        public static final int save_to_sdcard_success_multiple;
        public static final int save_to_sdcard_success_single;
        public static final int saved_label;
    }
}

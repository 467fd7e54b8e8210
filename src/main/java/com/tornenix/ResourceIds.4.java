package com.tornenix;

/**
 * Holds int ids for string resources, grouped under StringIds. Callers pass these ids to look up
 * text, so a field's value matters, not its name or position. Reordering or re-sorting the fields
 * changes nothing at run time.
 */
public final class ResourceIds {
    /**
     * Ids are kept in name order here, not value order. For example, scheduled_sms is 2131166073
     * while sending_indicator_none, lower down, is 2131165805. Do not infer one id from a
     * neighbouring field.
     */
    public static final class StringIds {

        /**
         * A field with no initializer is a blank final. It is not a compile-time constant, so
         * readers fetch it at run time instead of having it copied into their own code. It must
         * receive its value exactly once while the class initializes, and a read before that sees
         * 0.
         */
        public static final int scheduled_date_is_in_the_past;
        public static final int scheduled_for;
        public static final int scheduled_message_wrap_up_with_no_repeats;
        public static final int scheduled_message_wrap_up_with_repeats;
        public static final int scheduled_messages;
        public static final int scheduled_messages_helper_text2;
        /**
         * A field with a literal initializer is a constant expression. Java copies the number into
         * every class that reads it. Changing the literal only reaches those readers after they
         * are recompiled too.
         */
        public static final int scheduled_sms = 2131166073;
        public static final int scheduled_sms_sim_title;
        public static final int scheduled_text_message;
        public static final int screen_comes_on;
        public static final int screen_comes_on_help_text;
        public static final int search_messages_title;
        public static final int security_and_blacklisting;
        public static final int security_pattern_lock;
        public static final int see_attached_file;
        public static final int select_audio;
        public static final int select_different_media;
        public static final int select_ringtone;
        public static final int send;
        public static final int send_area;
        public static final int send_area_dark_mode;
        public static final int send_delay_title;
        public static final int send_failed_with_text;
        public static final int send_or_reply;
        public static final int send_using_enter_title;
        /**
         * These three ids are consecutive: 2131165805, 2131165806 and 2131165807. Treat each as
         * its own id, not as a base plus an offset, since nothing shown ties the options together
         * by arithmetic.
         */
        public static final int sending_indicator_none = 2131165805;
        public static final int sending_indicator_progress_bar = 2131165806;
        public static final int sending_indicator_spinner = 2131165807;
        public static final int sending_indicator_title;
        public static final int sent_label;
        public static final int sent_on = 2131166151;
        public static final int sent_sound;
        public static final int sent_sound_droplet;
        /**
         * Sits at 2131165809, two above sending_indicator_spinner, so neighbouring values need not
         * belong to the same setting.
         */
        public static final int sent_sound_none = 2131165809;
        public static final int sent_sound_ping_pong;
        public static final int sent_sound_tick;
        public static final int sent_sound_vroom;
        public static final int service_message_not_found;
        public static final int service_network_problem;
        public static final int service_not_activated;
        public static final int set_as_theme;
        public static final int settings;
        public static final int settings_badge_app_icon_summary;
        public static final int settings_badge_app_icon_title;
        public static final int settings_customize_title;
        public static final int settings_general_title = 2131165517;
        public static final int settings_help_translate_summary;
        public static final int settings_help_translate_title;
        public static final int settings_messaging_title;
        public static final int settings_sending_title;
        public static final int settings_translation_credits_summary;
        public static final int settings_translation_credits_title;
        public static final int share;
        public static final int show = 2131165425;
        public static final int show_ascii_smiley_as_emoji_title;
        public static final int show_contact_pics_title;
        public static final int show_conversation_count_summary;
        public static final int show_conversation_count_title;
        public static final int show_counter_on_icon;
        public static final int show_counter_summary;
        public static final int show_security_pattern_title;
        public static final int show_ticker;
        public static final int show_ticker_help_text;
        public static final int signature_title;
        public static final int silent_ringtone;
        public static final int sim1;
        public static final int sim2;
        public static final int single_short = 2131165768;
        public static final int size = 2131165967;
        public static final int smiley_key;
        public static final int smiley_or_enter_key_title;
        /**
         * 2131166154 is the largest literal here and still below 2147483647, the int maximum. All
         * shown values therefore fit in a signed int without wrapping negative.
         */
        public static final int sms_and_mms_network_settings = 2131166154;
        public static final int sms_delivery_reports_summary2;
        public static final int sms_delivery_reports_title;
        public static final int sms_dual_sim_enable_dual_sim_support_title;
        public static final int sms_dual_sim_hint;
        public static final int sms_dual_sim_notifications_title;
        public static final int sms_dual_sim_summary_inapp_title;
        public static final int sms_dual_sim_summary_initial_default_sim_title;
        public static final int sms_dual_sim_summary_message_bubbles;
        public static final int sms_dual_sim_summary_message_conversation;
        public static final int sms_dual_sim_summary_notification;
        public static final int sms_dual_sim_summary_notification_example;
        public static final int sms_dual_sim_summary_quick_reply;
        public static final int sms_dual_sim_summary_quick_reply_title;
        public static final int sms_dual_sim_title = 2131165597;
        public static final int sms_message;
        public static final int sms_messages;
        public static final int sms_network;
        public static final int sms_settings_general_title;
        public static final int sms_settings_title;
        public static final int someone;
        public static final int sorry_you_cant_reply_to_tornenix_team_messages;
        public static final int speak_text;
        public static final int speak_unread;
        public static final int split_long_sms_messages_summary;
        public static final int split_long_sms_messages_title;
        public static final int spread_the_word_about_tornenix;
        public static final int stagefright_protected_label = 2131165422;
        public static final int stagefright_protection_summary;
        public static final int stagefright_protection_title;
        public static final int status_bar_icon;
        public static final int stop;
        public static final int style = 2131165968;
        public static final int subject = 2131165383;
        public static final int subject_header;
        public static final int subject_label = 2131165453;
        public static final int support;
        public static final int support_summary = 2131165536;
        public static final int system;
        public static final int take_photo = 2131165714;
        public static final int tap_to_launch_quick_compose;
        public static final int tell_your_friends;
        public static final int templates;
        public static final int templates_helper_text2 = 2131165910;
        public static final int templates_short;
        public static final int ten_minutes = 2131165828;
        public static final int test_notification;
        public static final int text;
        public static final int text_message;
        public static final int the_tornenix_network_only_supports_sms_at_present;
        public static final int the_entire_conversation_will_be_deleted;
        public static final int the_selected_conversations_will_be_deleted;
        public static final int theme_it_copy;
        public static final int theme_it_my_theme_title;
        public static final int theme_it_rename_error_theme_already_exists;
        public static final int theme_it_summary;
        public static final int theme_it_theme_name_cant_contain_characters;
        public static final int theme_it_title;
        public static final int theme_it_you_must_enter_a_theme_name;
        public static final int theme_settings_uninstall;
        public static final int thirty_minutes = 2131165840;
        public static final int this_message_will_be_deleted;
        public static final int this_template_will_be_deleted;
        public static final int time;
        public static final int time_between_repeats_title;
        /**
         * to, to_hint and subject take 2131165381, 2131165382 and 2131165383. Each assigned
         * literal in this class is distinct, so no two names share one id. Keep it that way when
         * adding a value, or two names would resolve to the same text.
         */
        public static final int to = 2131165381;
        public static final int to_address_label;
        public static final int to_hint = 2131165382;
        public static final int today;
        public static final int today2;
        public static final int tommy;
        public static final int too_many_quick_reply_buttons_error;
        public static final int total_messages;
        public static final int twitter_style_smiley = 2131165637;
        /**
         * The delay labels are two_minutes 2131165826, ten_minutes 2131165828 and thirty_minutes
         * 2131165840. The gaps mean their order of values cannot be used to sort or index the
         * durations.
         */
        public static final int two_minutes = 2131165826;
        public static final int unable_to_open_database;
        public static final int unable_to_read_message;
        public static final int unblacklist;
        public static final int unblacklist_confirm;
        public static final int unknown_font_package;
        public static final int unlock_message;
        public static final int unlocked_mode_title;
        public static final int unpin;
        public static final int unread_dot_color;
        public static final int unread_message;
        public static final int unread_message_speech;
        public static final int unread_messages;
        public static final int unsupported_media_format;
        /**
         * upgrade_to_pro_summary (2131166102) and upgraded_to_pro_summary (2131166129) differ by
         * one word and map to different ids. Pick the one matching the current state.
         */
        public static final int upgrade_to_pro_summary = 2131166102;
        public static final int upgraded_to_pro_no_more_ads = 2131166130;
        public static final int upgraded_to_pro_summary = 2131166129;
        public static final int upgraded_to_pro_title;
        /**
         * use_color (2131165956) and use_images (2131165955) run opposite to name order, as do
         * size (2131165967) and style (2131165968).
         */
        public static final int use_color = 2131165956;
        public static final int use_images = 2131165955;
        public static final int uservoice_feedback_title;
        public static final int uservoice_knowledge_base_title;
        public static final int uv_contact_us = 2131165285;
        public static final int version;
        public static final int vibrate;
        public static final int vibrate_during_call_help_text;
        public static final int vibrate_in_conversation_screen_help_text;
        public static final int vibrate_only_when_volume_set_to_vibrate2 = 2131165763;
        public static final int vibrate_pattern;
        public static final int vibrate_pattern_android_only_when_phone_on_vibrate = 2131165766;
        /**
         * vibrate_pattern_none is 2131165765 and
         * vibrate_pattern_android_only_when_phone_on_vibrate is 2131165766. The longer field name
         * is one above.
         */
        public static final int vibrate_pattern_none = 2131165765;
        public static final int vibrate_while_listening_to_music_summary;
        public static final int video;
        public static final int video_confirm_dialog_cancel;
        public static final int video_confirm_dialog_ok;
        public static final int video_confirm_dialog_title;
        public static final int video_confirm_dialog_warning_message;
        public static final int videos;
        public static final int view_failure;
        public static final int view_interstitial_now_summary_text = 2131166126;
        public static final int view_message_details_menu_item;
        public static final int view_picture;
        public static final int vince;
        public static final int voice_text;
        public static final int whats_new_menu_option;
        public static final int whats_new_title = 2131165539;
        public static final int when_sent_vibrate_summary;
        public static final int while_listening_to_music;
        public static final int while_unlocking_category_title;
        public static final int would_you_like_to_call;
        public static final int yes;
        public static final int yesterday;
        public static final int you_cant_scheduled_sending_of_mms_messages;
        public static final int you_have_no_templates_refer_to_settings;
        public static final int you_have_received_a_gif;
        public static final int you_have_received_a_picture;
        public static final int you_have_received_a_slideshow_attachment;
        public static final int you_have_received_a_video_attachment;
        public static final int you_have_received_an_attachment = 2131165404;
        public static final int you_have_received_an_audio_attachment;
        public static final int you_must_enter_at_least_one_valid_phone_number;
        public static final int you_need_the_sdcard_plugged_in_to_perform_this_action;
        public static final int you_need_to_specify_one_or_more_recipients;
        public static final int you_sent_a_gif;
        public static final int you_sent_a_picture;
        public static final int you_sent_a_slideshow_attachment;
        public static final int you_sent_a_video_attachment;
        public static final int you_sent_an_attachment = 2131165410;
        public static final int you_sent_an_audio_attachment;
        public static final int your_blacklisted_contacts;
        public static final int your_mobile_number_title;
        public static final int your_mobile_number_unknown;
        public static final int your_preferences;
        public static final int zoom;
    }
}

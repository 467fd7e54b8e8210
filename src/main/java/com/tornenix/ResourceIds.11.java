package com.tornenix;

/**
 * Generated resource identifiers for attributes, array resources and animation resources.
 */
public final class ResourceIds {

    /**
     * Attribute identifiers use the resource type byte 0x01, so each value here reads as package
     * 0x7f, type 0x01, then a 16-bit entry index. The entry indices in this class are not
     * contiguous, so no code should compute one attribute's identifier from another by adding an
     * offset.
     */
    public static final class Attr {
        /**
         * Worked example: 0x7f0101dc splits into package 0x7f, type 0x01 and entry 0x01dc, which
         * is 476. Because these are static final int constants, the Java compiler inlines the
         * value into every class that reads it. Changing a value therefore only takes effect after
         * the callers are recompiled as well.
         */
        public static final int actionBarCross = 0x7f0101dc;
        public static final int actionBarIconColor = 0x7f0101de;
        /**
         * These values are only meaningful when passed to the Android framework, for example by
         * resolving them against the current theme. Their meaning depends on resources compiled
         * with the same identifiers, so a hand-edited value would resolve to a different attribute
         * or to none.
         */
        public static final int convo_actionbar_customview_title_with_subtitle_textsize = 0x7f010132;
        public static final int initialActionbarHeight = 0x7f0101b3;
        public static final int plusPanelDarkMode = 0x7f0101df;
        public static final int plusPanel_background_color = 0x7f010176;
        public static final int plusPanel_oldSmileyTab_camera_image = 0x7f01019b;
        public static final int plusPanel_oldSmileyTab_gallery_image = 0x7f01019c;
        public static final int plusPanel_oldSmileyTab_iconAttach_image = 0x7f01019d;
        public static final int plusPanel_oldSmileyTab_iconContacts_image = 0x7f01019e;
        /**
         * The declarations are sorted by name, but the identifiers follow resource entry order.
         * Here iconSchedule (0x7f0101a0) is one higher than iconTemplates (0x7f01019f) even though
         * it is listed first. Do not sort or renumber by position in this file.
         */
        public static final int plusPanel_oldSmileyTab_iconSchedule_image = 0x7f0101a0;
        public static final int plusPanel_oldSmileyTab_iconTemplates_image = 0x7f01019f;
        public static final int quickCompose_characterCounter = 0x7f010173;
        public static final int quickCompose_content = 0x7f01016b;
        public static final int quickCompose_messageField = 0x7f010172;
        public static final int quickCompose_messageFieldWrapper = 0x7f010171;
        public static final int quickCompose_messageField_topLine = 0x7f010170;
        public static final int quickCompose_recipientsWrapper = 0x7f01016c;
        public static final int quickCompose_recipientsWrapper_favouritesButton = 0x7f01016f;
        public static final int quickCompose_recipientsWrapper_recipientsField = 0x7f01016e;
        public static final int quickCompose_recipientsWrapper_recipientsLabel = 0x7f01016d;
        public static final int quickReply = 0x7f010155;
        public static final int quickReply_buttonPanel = 0x7f01015d;
        public static final int quickReply_buttonPanel_separator = 0x7f01015c;
        public static final int quickReply_closeButton = 0x7f010169;
        public static final int quickReply_content = 0x7f010156;
        public static final int quickReply_message = 0x7f01015e;
        public static final int quickReply_messageHolder = 0x7f010157;
        public static final int quickReply_message_dateReceived = 0x7f010163;
        public static final int quickReply_message_header = 0x7f01015f;
        public static final int quickReply_message_header_contactHeader = 0x7f010160;
        public static final int quickReply_message_header_contactHeader_contactName = 0x7f010161;
        public static final int quickReply_message_messageText = 0x7f010164;
        public static final int quickReply_message_photo = 0x7f010168;
        public static final int quickReply_message_replyContainer = 0x7f010166;
        public static final int quickReply_message_replyContainer_messageField = 0x7f010167;
        public static final int quickReply_message_reply_topLine = 0x7f010165;
        public static final int quickReply_message_scroller = 0x7f010162;
        public static final int quickReply_slidingViewContainer = 0x7f010158;
        public static final int quickReply_slidingViewIndicator = 0x7f010159;
        public static final int quickReply_slidingViewIndicator_characterCounter = 0x7f01015a;
        public static final int quickReply_slidingViewIndicator_indicatorContainer = 0x7f01015b;
        public static final int quickSendButton = 0x7f0100db;
        public static final int recycleProtection = 0x7f0100cd;
        public static final int refreshInterval = 0x7f010094;
        public static final int refreshSlot = 0x7f01009f;
        public static final int restoreCreditsHelpTextAppearance = 0x7f010057;
        public static final int restoreCreditsMobileHintTextAppearance = 0x7f010058;
        public static final int restoreCreditsMobileNumberTextAppearance = 0x7f010059;
        public static final int rotate = 0x7f01008a;
        public static final int saveButtonAppearance = 0x7f010062;
        public static final int saveThemeButtonPanelColor = 0x7f010077;
        public static final int screenPreview = 0x7f01008f;
        public static final int searchHint = 0x7f0100b6;
        public static final int searchIcon = 0x7f0100b5;
        public static final int search_actionbar_customview = 0x7f01011b;
        public static final int search_actionbar_customview_up = 0x7f01011c;
        public static final int search_actionbar_customview_up_image = 0x7f01011e;
        public static final int search_actionbar_customview_up_image_src = 0x7f01011d;
        public static final int search_results = 0x7f010106;
        public static final int search_text = 0x7f010105;
        public static final int searchview = 0x7f010121;
        public static final int searchview_background = 0x7f010120;
        public static final int searchview_clearbtn = 0x7f010124;
        public static final int searchview_clearbtn_src = 0x7f010123;
        public static final int searchview_edittext = 0x7f010122;
        public static final int searchview_searchicon = 0x7f01011f;
        public static final int selector = 0x7f0100a3;
        public static final int senderNameTextAppearance = 0x7f010074;
        public static final int settings_pro_user_badge = 0x7f0101b7;
        public static final int shadowColor = 0x7f0100d2;
        public static final int shadowDx = 0x7f0100cf;
        public static final int shadowDy = 0x7f0100d0;
        public static final int shadowRadius = 0x7f0100ce;
        public static final int shadowWidth = 0x7f0100d1;
        public static final int showDividers = 0x7f0100b2;
        public static final int sliderColor = 0x7f0100bc;
        public static final int sliderHeight = 0x7f0100bb;
        public static final int smsCarrierStatusTextAppearance = 0x7f010056;
        public static final int strokeWidth = 0x7f0100c4;
        public static final int subjectLabelTextAppearance = 0x7f010053;
        public static final int support_floating_action_button = 0x7f0101d9;
        public static final int support_floating_action_button_background = 0x7f0101d8;
        public static final int testing = 0x7f010090;
        public static final int textAllCaps = 0x7f0100ba;
        public static final int textColor = 0x7f010092;
        public static final int textFreeRegistrationLabelTextAppearance = 0x7f01006c;
        public static final int themeAuthorTextAppearance = 0x7f01006a;
        public static final int themeWarningAppearance = 0x7f01006b;
        public static final int themedFontAndTextSize = 0x7f0100cc;
        public static final int tintBackgroundWith = 0x7f0100c8;
        public static final int tintForegroundWith = 0x7f0100cb;
        public static final int tintTextHintWith = 0x7f0100ca;
        public static final int tintTextWith = 0x7f0100c9;
        public static final int tintWith = 0x7f0100c7;
        public static final int title = 0x7f010089;
        public static final int titleBarTextAppearance = 0x7f010055;
        public static final int topSpacePercentage = 0x7f0100b9;
        public static final int transitionDrawable = 0x7f0100a9;
        public static final int transitionDrawableLength = 0x7f0100aa;
        public static final int transitionTextColorDown = 0x7f0100ac;
        public static final int transitionTextColorUp = 0x7f0100ab;
        public static final int txtColor = 0x7f0100a1;
        public static final int upgraded_to_pro = 0x7f0101b8;
        public static final int upgraded_to_pro_badge = 0x7f0101bb;
        public static final int upgraded_to_pro_container = 0x7f0101b9;
        public static final int upgraded_to_pro_summary = 0x7f0101bc;
        public static final int upgraded_to_pro_title = 0x7f0101ba;
        public static final int useLightRippleBackground = 0x7f0100c6;
        public static final int useSystemBarTinting = 0x7f0101dd;
    }

    /**
     * Array resource identifiers use type byte 0x0e. Entry indices in this class run from 0x0000
     * to 0x003d without a gap, which is 62 constants in all.
     */
    public static final class ArrayRes {
        /**
         * Values are ordered by entry index, not by name. For example, android_style_smiley_texts
         * is entry 5 while default_smiley_texts is entry 4.
         */
        public static final int android_style_smiley_texts = 0x7f0e0005;
        public static final int colorize_if_blank_entries = 0x7f0e0038;
        public static final int colorize_if_blank_values = 0x7f0e0039;
        public static final int config_virtualKeyVibePattern = 0x7f0e001f;
        public static final int contact_pic_shape_entries = 0x7f0e0034;
        public static final int contact_pic_shape_values = 0x7f0e0035;
        public static final int customize_conversation_entries = 0x7f0e0006;
        public static final int customize_conversation_list_entries = 0x7f0e000c;
        public static final int customize_conversation_list_values = 0x7f0e000d;
        public static final int customize_conversation_values = 0x7f0e0007;
        public static final int customize_quick_reply_entries = 0x7f0e0008;
        public static final int customize_quick_reply_values = 0x7f0e0009;
        public static final int default_smiley_texts = 0x7f0e0004;
        /**
         * Within an entries/values pair, either member can hold the lower identifier. Here
         * delay_sending_values (0x2d) comes before delay_sending_entries (0x2e). Code pairing the
         * two must look each one up by its own constant and never by adding 1.
         */
        public static final int delay_sending_entries = 0x7f0e002e;
        public static final int delay_sending_values = 0x7f0e002d;
        public static final int flash_trackball_light_hero_entries = 0x7f0e0016;
        public static final int flash_trackball_light_hero_values = 0x7f0e0015;
        public static final int font_style_entries = 0x7f0e0011;
        public static final int font_style_values = 0x7f0e0012;
        public static final int group_chat_entries = 0x7f0e003c;
        public static final int group_chat_values = 0x7f0e003d;
        public static final int in_app_ringtone_entries = 0x7f0e0024;
        public static final int in_app_ringtone_values = 0x7f0e0023;
        public static final int led_colours = 0x7f0e0001;
        public static final int mms_behaviour_entries = 0x7f0e003a;
        public static final int mms_behaviour_values = 0x7f0e003b;
        public static final int mms_size_limit_entries = 0x7f0e0014;
        public static final int mms_size_limit_values = 0x7f0e0013;
        public static final int my_contact_pic_options = 0x7f0e0030;
        public static final int my_contact_pic_options_without_remove = 0x7f0e0031;
        public static final int notification_icon_values = 0x7f0e0010;
        public static final int number_of_repeats_entries = 0x7f0e001c;
        public static final int number_of_repeats_values = 0x7f0e001b;
        public static final int privacy_entries = 0x7f0e0022;
        public static final int privacy_values = 0x7f0e0021;
        public static final int quick_compose_entries = 0x7f0e0018;
        public static final int quick_compose_persistent_icon_values = 0x7f0e002f;
        public static final int quick_compose_shortcut_entries = 0x7f0e0026;
        public static final int quick_compose_shortcut_values = 0x7f0e0025;
        public static final int quick_compose_values = 0x7f0e0017;
        public static final int quick_reply_appears_entries = 0x7f0e000e;
        public static final int quick_reply_appears_values = 0x7f0e000f;
        public static final int quick_reply_modes_entries = 0x7f0e0032;
        public static final int quick_reply_modes_values = 0x7f0e0033;
        public static final int sending_indicator_entries = 0x7f0e0036;
        public static final int sending_indicator_values = 0x7f0e0037;
        public static final int sent_sound_entries = 0x7f0e0002;
        public static final int sent_sound_values = 0x7f0e0003;
        public static final int show_smiley_as_entries = 0x7f0e0029;
        public static final int show_smiley_as_entries_no_android_style_smileys = 0x7f0e002a;
        public static final int show_smiley_as_values = 0x7f0e0027;
        public static final int show_smiley_as_values_no_android_style_smileys = 0x7f0e0028;
        public static final int smiley_or_enter_key_entries = 0x7f0e001a;
        public static final int smiley_or_enter_key_values = 0x7f0e0019;
        public static final int sms_repeat_entries = 0x7f0e002c;
        public static final int sms_repeat_values = 0x7f0e002b;
        public static final int theme_preview_screens = 0x7f0e0020;
        public static final int time_between_repeats_entries = 0x7f0e001e;
        public static final int time_between_repeats_values = 0x7f0e001d;
        public static final int vibrate_behaviour_entries = 0x7f0e000a;
        public static final int vibrate_behaviour_values = 0x7f0e000b;
        public static final int vibrate_patterns = 0x7f0e0000;
    }

    /**
     * Animation resource identifiers use type byte 0x04. Entries run from 0x7f040000 to 0x7f04001a
     * with no gap, which is 27 constants indexed 0 to 26.
     */
    public static final class AnimRes {
        /**
         * Worked example: 0x7f040000 is package 0x7f, type 0x04 and entry 0.
         */
        public static final int advert_slide_down = 0x7f040000;
        public static final int advert_slide_up = 0x7f040001;
        public static final int fade_in = 0x7f040002;
        public static final int fade_in_quick = 0x7f040003;
        public static final int fade_in_slow = 0x7f040004;
        public static final int fade_out = 0x7f040005;
        public static final int fade_out_slow = 0x7f040006;
        public static final int flash = 0x7f040007;
        public static final int fragment_open_enter = 0x7f040008;
        public static final int fragment_open_exit = 0x7f040009;
        public static final int from_bottom = 0x7f04000a;
        public static final int from_right = 0x7f04000b;
        public static final int grow_fade_in_from_bottom = 0x7f04000c;
        public static final int initial_content_anim = 0x7f04000d;
        /**
         * The name is used exactly as declared. A reference with different spelling will not
         * compile against this constant.
         */
        public static final int intial_content_item_anim = 0x7f04000e;
        public static final int plus_panel_fade_in = 0x7f04000f;
        public static final int plus_panel_fade_out = 0x7f040010;
        public static final int quick_reply_slide_right = 0x7f040011;
        public static final int quick_reply_slide_up = 0x7f040012;
        public static final int shrink_fade_out_to_bottom = 0x7f040013;
        public static final int smiley_button_rotate = 0x7f040014;
        public static final int smiley_button_unrotate = 0x7f040015;
        public static final int stay_still = 0x7f040016;
        public static final int tile_ad_slide_in_anim = 0x7f040017;
        public static final int tile_ad_slide_out_anim = 0x7f040018;
        public static final int to_bottom = 0x7f040019;
        /**
         * Worked example: to_right is 0x7f04001a, whose entry 0x1a is 26, the last index in this
         * class.
         */
        public static final int to_right = 0x7f04001a;
    }
}

package com.tornenix;

/**
 * Nested holders of colour and attribute resource identifiers.
 */
public final class ResourceIds {
    /**
     * Colour resource identifiers. A field with an initializer on its declaration is a
     * compile-time constant, so the compiler copies its value into every class that reads it.
     * After changing one of those values, every dependent class must be recompiled, or it keeps
     * using the old number.
     */
    public static final class Color2 {
        /**
         * The IDs in this class are plain ints with no type of their own. The compiler will accept
         * one of these where an Attr ID or any other int is expected, so keep each ID with the
         * kind of lookup it belongs to.
         */
        public static final int action_bar_text_color_dark = 2131230871;

        public static final int actionbar_item_background_pressed = 2131230846;

        public static final int blacklisted_color = 2131230833;

        public static final int blue_button_disabled_text_color = 2131230832;

        public static final int blue_button_enabled_text_color = 2131230831;

        public static final int blue_button_text_colors = 2131230872;

        public static final int bright_foreground_disabled_holo_light = 2131230834;

        public static final int bright_foreground_holo_light = 2131230835;

        /**
         * This is a blank final, set in the static block at the end of this class rather than
         * here. Because of that it is not a compile-time constant. Readers load it at run time,
         * which triggers initialization of Color2, and it cannot be used as a case label in a
         * switch. Moving the value onto this line would make it a constant again and would change
         * how dependent code compiles.
         */
        public static final int color_control_highlight_dark;

        public static final int common_item_pressed = 2131230860;

        public static final int common_item_pressed_dark = 2131230861;

        public static final int common_item_pressed_end_transition = 2131230862;

        public static final int common_item_pressed_end_transition_dark = 2131230863;

        /**
         * This name differs from Attr.conversation_pickContacts_tab_title only in the case of one
         * letter, and its value is different. The two are not interchangeable, so check the
         * capitalisation when choosing between them.
         */
        public static final int conversation_pickcontacts_tab_title = 2131230878;

        public static final int conversation_pickcontacts_tab_title_dark_mode = 2131230879;

        public static final int conversation_textColor_darkMode = 2131230848;

        public static final int conversation_textColor_lightMode = 2131230847;

        /**
         * Attr declares a field with this exact name but a different value. Code that imports both
         * nested classes must qualify the name, or it may resolve to the wrong one.
         */
        public static final int customize_display_background_color = 2131230870;

        public static final int dark_text_colors = 2131230880;

        public static final int dark_title_bar = 2131230842;

        public static final int dark_title_bar_text_colors = 2131230881;

        public static final int default_button_surface_color = 2131230865;

        public static final int default_button_surface_pressed_color = 2131230866;

        public static final int extended_key_text_colors = 2131230882;

        public static final int groupdialog_divider = 2131230857;

        public static final int groupdialog_listitem_background_pressed = 2131230858;

        public static final int groupdialog_listitem_background_unpressed = 2131230859;

        public static final int holo_blue_dark = 2131230838;

        public static final int holo_blue_light = 2131230839;

        public static final int holo_green_light = 2131230840;

        public static final int holo_pressed_color = 2131230836;

        public static final int light_title_bar = 2131230843;

        public static final int light_title_bar_text_colors = 2131230883;

        public static final int medium_grey_colors = 2131230884;

        public static final int plusPanel_textColor_darkMode = 2131230852;

        public static final int plusPanel_textColor_lightMode = 2131230851;

        public static final int plusPanel_topLine_color_darkMode = 2131230850;

        public static final int plusPanel_topLine_color_lightMode = 2131230849;

        public static final int preference_divider_color = 2131230869;

        public static final int primary_text_holo_light = 2131230885;

        public static final int quick_popup_button_text_colors = 2131230886;

        /**
         * This is a blank final like color_control_highlight_dark. Its value comes from the static
         * block below, so it is read at run time rather than inlined.
         */
        public static final int quick_popup_disable_text_color;

        public static final int quick_popup_send_via_carrier_text_color = 2131230887;

        /**
         * This is a blank final assigned in the static block below. It is not a compile-time
         * constant.
         */
        public static final int quick_popup_send_via_chomp_text_color;

        /**
         * This is a blank final assigned in the static block below. It is not a compile-time
         * constant.
         */
        public static final int quick_popup_stop_text_color;

        public static final int scheduled_messages_date_color = 2131230888;

        public static final int scheduled_messages_message_color = 2131230889;

        public static final int screen_background_dark = 2131230837;

        public static final int sendArea_windowBackground_darkMode = 2131230854;

        public static final int sendArea_windowBackground_lightMode = 2131230853;

        public static final int settings_button_colors = 2131230890;

        public static final int settings_link_color = 2131230855;

        public static final int tab_indicator_text = 2131230891;

        public static final int template_list_item_colors = 2131230892;

        public static final int text_dark_gray_dark = 2131230844;

        public static final int text_medium_gray = 2131230841;

        public static final int text_medium_gray_dark = 2131230845;

        static {
            // Each of these four assignments must run exactly once per blank final. The compiler
            // rejects both a second assignment and a declared blank final that is never assigned.
            // Until this block has run, a read made during class initialization sees 0 instead of
            // the ID. Nothing in this class reads these fields before then.
            color_control_highlight_dark = 2131230864;
            quick_popup_disable_text_color = 2131230856;
            quick_popup_send_via_chomp_text_color = 2131230867;
            quick_popup_stop_text_color = 2131230868;
        }
    }

    /**
     * Attribute resource identifiers. As in Color2, fields with an initializer are compile-time
     * constants that get inlined into their readers. Changing one therefore needs a rebuild of
     * every class that uses it.
     */
    public static final class Attr {
        public static final int actionBarIconColor;

        public static final int actionBarLeftPadding = 2130772443;

        public static final int actionbar_leftarrow_src = 2130772404;

        public static final int adConsentDialog_inner = 2130772398;

        public static final int adConsentDialog_textBody = 2130772400;

        public static final int adConsentDialog_titleHolder = 2130772399;

        public static final int ad_consent_button = 2130772401;

        public static final int adconsent_dialog = 2130772397;

        public static final int animationDuration = 2130772132;

        public static final int apnHintTextAppearance = 2130772085;

        public static final int applyEqualLayoutWeight = 2130772165;

        public static final int attachmentFilenameAppearance = 2130772067;

        public static final int autoRetrieveHintTextAppearance = 2130772086;

        public static final int background = 2130772119;

        public static final int backgroundColor = 2130772113;

        public static final int bgColor = 2130772128;

        public static final int border = 2130772157;

        public static final int borderInsetBottom = 2130772161;

        public static final int borderInsetLeft = 2130772158;

        public static final int borderInsetRight = 2130772160;

        public static final int borderInsetTop = 2130772159;

        public static final int actionBarCross;

        public static final int carrierCounterPreferenceMessageCounterTextAppearance = 2130772062;

        public static final int closedHandle = 2130772136;

        public static final int colorItemHighlight = 2130772179;

        public static final int colored_check_box = 2130772184;

        public static final int colourPickerRgbTextAppearance = 2130772070;

        public static final int colourPickerTextAppearance = 2130772065;

        public static final int commonItemBackgroundHighlight = 2130772180;

        public static final int common_actionbar_customview = 2130772402;

        public static final int common_actionbar_customview_left_arrow_image = 2130772405;

        public static final int common_actionbar_customview_title = 2130772406;

        public static final int configurableButtonPanelButton = 2130772186;

        public static final int contactPersonLabelTextAppearance = 2130772046;

        public static final int container = 2130772110;

        public static final int content = 2130772118;

        public static final int conversationMessageTextAppearance = 2130772047;

        public static final int conversationlist_actionbar_customview = 2130772189;

        public static final int conversationlist_actionbar_customview_title = 2130772192;

        public static final int conversationlist_actionbar_customview_title_holder = 2130772191;

        public static final int conversationlist_actionbar_customview_up = 2130772190;

        public static final int conversationlist_background = 2130772193;

        public static final int conversationlist_expandable_ad_expand_collapse_button_icon = 2130772223;

        public static final int conversationlist_expandable_native_ad = 2130772224;

        public static final int conversationlist_fb_call_to_action_button = 2130772211;

        public static final int conversationlist_fb_native_row_content = 2130772208;

        public static final int conversationlist_fb_scroll_call_to_action_button = 2130772212;

        public static final int conversationlist_fb_scroll_native_row_content = 2130772209;

        public static final int conversationlist_list = 2130772194;

        public static final int conversationlist_native_ad_call_to_action_button = 2130772207;

        public static final int conversationlist_native_ad_expand_collapse_button_background = 2130772222;

        public static final int conversationlist_native_ad_long_description = 2130772225;

        public static final int conversationlist_native_ad_sponsored = 2130772206;

        public static final int conversationlist_native_row_content = 2130772196;

        public static final int conversationlist_pinned_marker = 2130772205;

        public static final int conversationlist_row_checkbox = 2130772197;

        public static final int conversationlist_row_content = 2130772195;

        public static final int conversationlist_row_contactpic = 2130772199;

        public static final int conversationlist_row_contactpicholder = 2130772198;

        public static final int conversationlist_row_datelabel = 2130772203;

        public static final int conversationlist_row_nonotification = 2130772201;

        public static final int conversationlist_row_personlabel = 2130772202;

        public static final int conversationlist_row_subjectlabel = 2130772204;

        public static final int conversationlist_row_unreadmarker = 2130772200;

        public static final int conversationsDateLabelTextAppearance = 2130772050;

        public static final int convo_actionbar_customview = 2130772267;

        public static final int convo_actionbar_customview_advertsIcon = 2130772277;

        public static final int convo_actionbar_customview_contactPhoto = 2130772276;

        public static final int convo_actionbar_customview_spacer = 2130772271;

        public static final int convo_actionbar_customview_subtitle = 2130772275;

        public static final int convo_actionbar_customview_title = 2130772273;

        public static final int convo_actionbar_customview_title_holder = 2130772272;

        public static final int convo_actionbar_customview_title_with_subtitle_textsize;

        public static final int convo_actionbar_customview_up = 2130772268;

        public static final int convo_actionbar_customview_up_image = 2130772270;

        public static final int convo_actionbar_customview_up_image_src = 2130772269;

        public static final int convo_messagefield = 2130772250;

        public static final int conversation_list_fb_row_ad_superscript = 2130772210;

        public static final int conversation_list_fb_row_adchoices_group = 2130772218;

        public static final int conversation_list_fb_row_adchoices_icon = 2130772216;

        public static final int conversation_list_fb_row_personlabel = 2130772213;

        public static final int conversation_list_fb_row_subjectlabel_fb = 2130772214;

        public static final int conversation_list_fb_scroll_row_adchoices_icon = 2130772217;

        public static final int conversation_list_fb_scroll_row_subjectlabel_fb = 2130772215;

        public static final int conversation_list_fb_scroller = 2130772219;

        public static final int conversation_list_floating_action_button = 2130772221;

        public static final int conversation_list_floating_action_button_background = 2130772220;

        public static final int conversation_messageBubbles = 2130772249;

        public static final int conversation_pickContacts_contactsList_checkbox = 2130772286;

        public static final int conversation_pickContacts_contactsList_contactNumber = 2130772289;

        public static final int conversation_pickContacts_contactsList_displayName = 2130772287;

        public static final int conversation_pickContacts_contactsList_row = 2130772285;

        public static final int conversation_pickContacts_contactsList_searchField = 2130772283;

        public static final int conversation_pickContacts_contactsList_searchField_container = 2130772281;

        public static final int conversation_pickContacts_contactsList_typeLabel = 2130772288;

        public static final int conversation_pickContacts_contactsListFragment = 2130772278;

        public static final int conversation_pickContacts_contactsListFragment_list = 2130772279;

        public static final int conversation_pickContacts_groupsList_checkbox = 2130772293;

        public static final int conversation_pickContacts_groupsList_contactCount = 2130772295;

        public static final int conversation_pickContacts_groupsList_displayName = 2130772294;

        public static final int conversation_pickContacts_groupsList_row = 2130772292;

        public static final int conversation_pickContacts_groupsListFragment = 2130772290;

        public static final int conversation_pickContacts_groupsListFragment_list = 2130772291;

        /**
         * This name differs only in letter case from Color2.conversation_pickcontacts_tab_title,
         * and the value is different. Check the capitalisation before using either one.
         */
        public static final int conversation_pickContacts_tab_title = 2130772280;

        public static final int conversation_pickContacts_tabs = 2130772282;

        public static final int conversation_pickContacts_viewpager = 2130772284;

        public static final int conversation_recipientsField = 2130772233;

        public static final int conversation_recipientsWrapper = 2130772232;

        public static final int conversation_sendMessageLayout = 2130772234;

        public static final int conversation_sendMessageLayout_characterCounter = 2130772241;

        public static final int conversation_sendMessageLayout_emojiPanelPlusButton_image = 2130772236;

        public static final int conversation_sendMessageLayout_emojiPlusPanelButton = 2130772237;

        public static final int conversation_sendMessageLayout_messageContentWrapper = 2130772238;

        public static final int conversation_sendMessageLayout_messageField = 2130772240;

        public static final int conversation_sendMessageLayout_messageFieldAndSendWrapper = 2130772235;

        public static final int conversation_sendMessageLayout_sendButton = 2130772243;

        public static final int conversation_sendMessageLayout_sendButtonInset = 2130772244;

        public static final int conversation_sendMessageLayout_sendButton_icon = 2130772248;

        public static final int conversation_sendMessageLayout_sendButton_image = 2130772247;

        public static final int conversation_sendMessageLayout_sendButton_sim = 2130772246;

        public static final int conversation_sendMessageLayout_sendProgress = 2130772245;

        public static final int conversation_sendMessageLayout_stopButton = 2130772242;

        public static final int conversation_sendMessageLayout_subjectField = 2130772239;

        public static final int conversation_textColor = 2130772231;

        public static final int creditDescriptionAppearance = 2130772080;

        public static final int creditPriceAppearance = 2130772081;

        public static final int creditTitleAppearance = 2130772079;

        public static final int customizeBackgroundTextAppearance = 2130772069;

        public static final int customizeDisplayFontLandscapeTextAppearance = 2130772072;

        public static final int customizeDisplayFontPortraitTextAppearance = 2130772071;

        public static final int customizeDisplayOptionsTextAppearance = 2130772068;

        /**
         * The same name appears in Color2 with a different value. The two IDs are not
         * interchangeable, so qualify the name wherever both nested classes are in scope.
         */
        public static final int customize_display_background_color = 2130772442;

        public static final int defaultKeyboardLayout = 2130772104;

        public static final int deleteThreadTextAppearance = 2130772089;

        public static final int dialogListItemPaddingLeft = 2130772094;

        public static final int dialogListItemPaddingRight = 2130772095;

        public static final int dialogListItemPreferredHeight = 2130772093;

        public static final int dialogListTextAppearance = 2130772096;

        public static final int dialogMessageTextAppearance = 2130772183;

        public static final int divider = 2130772145;

        public static final int dividerPadding = 2130772147;

        public static final int draftLabelTextAppearance = 2130772052;

        public static final int fakeActionBarBackground = 2130772098;

        public static final int fakeActionBarTitleTextAppearance = 2130772100;

        public static final int fakeActionTitleButton = 2130772102;

        public static final int fakeTitleButtonBackground = 2130772101;

        public static final int fakeTitleStyle = 2130772099;

        public static final int fakewithup_actionbar_customview = 2130772261;

        public static final int fakewithup_actionbar_customview_spacer = 2130772265;

        public static final int fakewithup_actionbar_customview_title = 2130772266;

        public static final int fakewithup_actionbar_customview_up = 2130772262;

        public static final int fakewithup_actionbar_customview_up_image = 2130772264;

        public static final int fakewithup_actionbar_customview_up_image_src = 2130772263;

        public static final int flasher = 2130772188;

        public static final int fullScreenAdvertHelperRedTextAppearance = 2130772078;

        public static final int fullScreenAdvertHelperTextAppearance = 2130772077;

        public static final int gallery = 2130772296;

        public static final int gallery_choose_button = 2130772299;

        public static final int gallery_choose_button_background = 2130772298;

        public static final int gallery_grid = 2130772297;

        public static final int groupdialog = 2130772392;

        public static final int groupdialog_row = 2130772394;

        public static final int groupdialog_row_background = 2130772393;

        public static final int groupdialog_row_name = 2130772395;

        public static final int groupdialog_row_number = 2130772396;

        public static final int historyDateTextAppearance = 2130772049;

        public static final int historyMessageTextAppearance = 2130772048;

        public static final int imageViewBaseline = 2130772144;

        public static final int includeOpacity = 2130772148;

        public static final int indicator = 2130772107;

        public static final int indicatorSelectedDrawable = 2130772142;

        public static final int indicatorUnselectedDrawable = 2130772143;

        public static final int initialActionbarHeight;

        public static final int initial_screen_background = 2130772434;

        public static final int initial_screen_holder = 2130772435;

        public static final int initial_screen_logo = 2130772436;

        public static final int initial_screen_permissions_text = 2130772439;

        public static final int initial_screen_promo_text = 2130772437;

        public static final int initial_screen_start_button = 2130772438;

        public static final int isGoneWithoutAd = 2130772117;

        public static final int isNoAd = 2130772130;

        public static final int keywords = 2130772115;

        public static final int license_choice_sheet = 2130772226;

        public static final int license_choice_sheet_button = 2130772228;

        public static final int license_choice_sheet_trial_license_expired_text = 2130772227;

        public static final int linearFlying = 2130772134;

        public static final int lock_pattern = 2130772429;

        public static final int lock_pattern_button = 2130772433;

        public static final int lock_pattern_button_bar = 2130772432;

        public static final int lock_pattern_footer_text = 2130772431;

        public static final int lock_pattern_header_text = 2130772430;

        public static final int maxHeight = 2130772141;

        public static final int maxHeightFWVGAInEnterMode = 2130772122;

        public static final int maxHeightInEnterMode = 2130772121;

        public static final int maxHeightInViewMode = 2130772120;

        public static final int maxHeightPercentage = 2130772152;

        public static final int maxValue = 2130772109;

        public static final int maxWidthPercentage = 2130772151;

        public static final int messageDetailsTextAppearance = 2130772088;

        public static final int messageSignatureHelpText = 2130772064;

        public static final int messageSignatureTextAppearance = 2130772063;

        public static final int minValue = 2130772108;

        public static final int more_themes = 2130772413;

        public static final int more_themes_footer = 2130772423;

        public static final int more_themes_footer_want_unlimited_free_themes_container = 2130772424;

        public static final int more_themes_header = 2130772415;

        public static final int more_themes_header_upgrade_now = 2130772417;

        public static final int more_themes_header_want_unlimited_free_themes = 2130772416;

        public static final int more_themes_heading = 2130772418;

        public static final int more_themes_item_footer = 2130772420;

        public static final int more_themes_item_footer_upgrade_button = 2130772421;

        public static final int more_themes_item_footer_upgrade_summary = 2130772422;

        public static final int more_themes_listview = 2130772414;

        public static final int more_themes_no_theme_header = 2130772419;

        public static final int newConversationHeaderStyle = 2130772097;

        public static final int notification_sim = 2130772182;

        public static final int notification_timestamp = 2130772181;

        public static final int openedHandle = 2130772135;

        public static final int outlineColor = 2130772162;

        public static final int paddingLeftWithPhoto = 2130772123;

        public static final int paddingLeftWithoutPhoto = 2130772125;

        public static final int paddingRightWithPhoto = 2130772124;

        public static final int paddingRightWithoutPhoto = 2130772126;

        public static final int panel_position = 2130772133;

        public static final int part_gallery = 2130772300;

        public static final int part_gallery_audio_image = 2130772306;

        public static final int part_gallery_audio_name = 2130772307;

        public static final int part_gallery_stagefright_label = 2130772308;

        public static final int part_gallery_toolbar = 2130772301;

        public static final int part_gallery_toolbar_saveButton = 2130772304;

        public static final int part_gallery_toolbar_shareButton = 2130772303;

        public static final int part_gallery_toolbar_toGalleryButton = 2130772305;

        public static final int part_gallery_toptoolbar_backButton = 2130772302;

        public static final int plusIconUnpressed = 2130772103;

        public static final int plusPanel = 2130772343;

        public static final int plusPanelDarkMode;

        public static final int plusPanel_activityTab = 2130772368;

        public static final int plusPanel_activityTab_image = 2130772367;

        public static final int plusPanel_backspaceButton = 2130772378;

        public static final int plusPanel_backspaceButton_image = 2130772377;

        public static final int plusPanel_background_color;

        public static final int plusPanel_buttonPanel = 2130772356;

        public static final int plusPanel_carTab = 2130772372;

        public static final int plusPanel_carTab_image = 2130772371;

        public static final int plusPanel_download_helpText = 2130772351;

        public static final int plusPanel_download_more_emojis_button = 2130772353;

        public static final int plusPanel_emojiCell = 2130772385;

        public static final int plusPanel_flagsTab = 2130772376;

        public static final int plusPanel_flagsTab_image = 2130772375;

        public static final int plusPanel_flowerTab = 2130772364;

        public static final int plusPanel_flowerTab_image = 2130772363;

        public static final int plusPanel_foodsTab = 2130772366;

        public static final int plusPanel_foodsTab_image = 2130772365;

        public static final int plusPanel_heading = 2130772345;

        public static final int plusPanel_installEmojiPlugin = 2130772347;

        public static final int plusPanel_installEmojiPlugin_installButton = 2130772350;

        public static final int plusPanel_installEmojiPlugin_text = 2130772349;

        public static final int plusPanel_mainContent = 2130772346;

        public static final int plusPanel_oldSmileyCell = 2130772386;

        public static final int plusPanel_oldSmileyCell_asciiText = 2130772388;

        public static final int plusPanel_oldSmileyCell_image = 2130772387;

        public static final int plusPanel_oldSmileyCell_smileyText = 2130772389;

        public static final int plusPanel_oldSmileyTab = 2130772358;

        public static final int plusPanel_oldSmileyTab_camera_image;

        public static final int plusPanel_oldSmileyTab_gallery_image;

        public static final int plusPanel_oldSmileyTab_iconAttach_image;

        public static final int plusPanel_oldSmileyTab_iconContacts_image;

        public static final int plusPanel_oldSmileyTab_iconSchedule_image;

        public static final int plusPanel_oldSmileyTab_iconTemplates_image;

        public static final int plusPanel_oldSmileyTab_image = 2130772357;

        public static final int plusPanel_recentsCell_asciiText = 2130772391;

        public static final int plusPanel_recentsCell_image = 2130772390;

        public static final int plusPanel_recentsTab = 2130772360;

        public static final int plusPanel_recentsTab_image = 2130772359;

        public static final int plusPanel_recents_heading = 2130772352;

        public static final int plusPanel_ringerTab = 2130772370;

        public static final int plusPanel_ringerTab_image = 2130772369;

        public static final int plusPanel_slidingViewContainer = 2130772355;

        public static final int plusPanel_slidingViewIndicator = 2130772354;

        public static final int plusPanel_smileTab = 2130772362;

        public static final int plusPanel_smileTab_image = 2130772361;

        public static final int plusPanel_symbolTab = 2130772374;

        public static final int plusPanel_symbolTab_image = 2130772373;

        public static final int plusPanel_textColor = 2130772348;

        public static final int plusPanel_topLine = 2130772344;

        public static final int preferenceCategoryTitleStyle = 2130772061;

        public static final int preferenceCurrentValueTextAppearance = 2130772092;

        public static final int preferenceFeatureSummaryNormalTextAppearance = 2130772090;

        public static final int preferenceInfoTextAppearance = 2130772060;

        public static final int preferenceMmsBehaviourTextAppearance = 2130772091;

        public static final int preferenceSummaryTextAppearance = 2130772059;

        public static final int preferenceTitleTextAppearance = 2130772058;

        public static final int preview_remote_theme = 2130772425;

        public static final int preview_remote_theme_item = 2130772426;

        public static final int preview_remote_theme_item_image = 2130772428;

        public static final int preview_remote_theme_item_progress = 2130772427;

        public static final int progressColor = 2130772163;

        public static final int purchaseCreditsResultAppearance = 2130772082;

        public static final int purchaseCreditsResultTitleAppearance = 2130772083;

        public static final int quickButton = 2130772185;

        public static final int quickCompose = 2130772330;

        public static final int quickComposeTitleTextAppearance = 2130772073;

        public static final int quickCompose_buttonPanel = 2130772341;

        public static final int quickCompose_buttonPanel_separator = 2130772340;
    }
}

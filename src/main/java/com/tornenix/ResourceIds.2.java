package com.tornenix;

/**
 * Holds the int IDs the rest of the program uses for string and style resources. Each group sits
 * in its own nested class, so the same name can exist in both groups without clashing.
 */
public final class ResourceIds
{
    /**
     * This suppresses "hiding" warnings, which fire when a field here hides a field of the same
     * name in an enclosing or inherited scope. The code meant to get that warning is left
     * unchanged.
     */
    @SuppressWarnings("hiding")
    static public final class StringIds
    {
        public static final int about;
        public static final int about_general_title;
        public static final int action_bar;
        /**
         * A field declared static final int with a literal value is a compile-time constant. Java
         * copies the number into every class that reads it when that class is compiled. If you
         * change a value here, rebuild every user of the field, or it keeps the old number. These
         * constants can also be used as case labels in a switch.
         */
        public static final int action_bar_white_text = 2131165976;
        public static final int action_mark_as_read;
        public static final int action_reply_to_label;
        public static final int activate_mobile_data_summary;
        public static final int activate_mobile_data_title;
        /**
         * Constant values do not follow name order. This value is higher than the one for
         * ad_consent_dialog_title below it, so look up each number by name, never by its position
         * in the list.
         */
        public static final int ad_consent_agreed_button = 2131166113;
        public static final int ad_consent_dialog_body1;
        public static final int ad_consent_dialog_body2;
        public static final int ad_consent_dialog_body3;
        public static final int ad_consent_dialog_body4;
        public static final int ad_consent_dialog_title = 2131166108;
        public static final int add;
        public static final int add_subject;
        public static final int add_to_contacts;
        public static final int add_to_templates;
        public static final int add_to_templates2;
        public static final int all_conversations_will_be_deleted;
        public static final int all_templates_will_be_deleted;
        public static final int always_show_timestamp_summary2;
        public static final int always_show_timestamp_title;
        public static final int always_vibrate2 = 2131165761;
        public static final int android_style_smiley = 2131165638;
        public static final int anonymous_recipient;
        public static final int apn_settings_summary;
        public static final int apn_settings_title;
        public static final int app_name;
        public static final int app_name_icon_widget = 2131165324;
        public static final int app_short_name = 2131165325;
        public static final int applying_theme;
        public static final int are_you_sure_you_want_to_delete_this_locked_message;
        public static final int ascii_style_smiley = 2131165636;
        public static final int attach;
        public static final int attaching;
        public static final int attaching_logs;
        public static final int audio;
        public static final int author_label;
        public static final int auto_show_favs = 2131165736;
        public static final int auto_show_recents = 2131165737;
        public static final int back_to_conversation_list_summary;
        public static final int back_to_conversation_list_title;
        public static final int background = 2131165950;
        public static final int background_color;
        public static final int background_images;
        public static final int backing_up_preferences;
        public static final int backup_restore;
        public static final int backup_summary2;
        public static final int backup_text_messages_amazon_summary;
        public static final int backup_text_messages_summary;
        public static final int backup_text_messages_title;
        public static final int backup_title;
        public static final int bcc_label;
        public static final int billing_not_supported;
        public static final int billing_request_failed_try_again_later;
        public static final int blacklist;
        public static final int blacklist_warning;
        public static final int blacklisting;
        public static final int blacklisting_helper_text2;
        public static final int blue;
        public static final int bold = 2131165970;
        public static final int bold_italic = 2131165972;
        public static final int broadcast_from_to;
    }
    
    /**
     * Holds the style resource IDs. Every value shown in this class, from 2131361841 to
     * 2131362220, is lower than every value shown in StringIds, from 2131165324 to 2131166113. An
     * ID taken from one class therefore never matches an ID taken from the other. Keep that in
     * mind for any code that compares or stores IDs from both classes in one place.
     */
    @SuppressWarnings("hiding")
    static public final class Style
    {
        /**
         * Every style constant is a literal, so all of them are copied into their callers at
         * compile time. Renumbering one means rebuilding every class that uses it. No two values
         * shown in this class are equal, which lets a switch over style IDs use them as distinct
         * case labels.
         */
        public static final int AdConsentDialogTheme = 2131362210;
        public static final int ConversationListTheme = 2131362192;
        public static final int DarkMode = 2131362211;
        public static final int DarkModePreferences = 2131362214;
        public static final int DarkModePreviewRemoteThemeActivity = 2131362196;
        public static final int DefaultTheme = 2131362193;
        public static final int GroupDialogTheme = 2131362208;
        public static final int MessageEditorTheme = 2131362200;
        public static final int NoActionBarShadow = 2131362215;
        public static final int PartGalleryDarkModeIconTheme = 2131362220;
        public static final int PartGalleryTheme = 2131362219;
        public static final int PlusPanelDarkMode = 2131362213;
        public static final int PreferencesTheme = 2131362194;
        public static final int PreviewRemoteThemeActivity = 2131362195;
        public static final int QuickDialogTheme = 2131362197;
        public static final int SendAreaDarkMode = 2131362212;
        /**
         * Names here mix capitalized, camelCase and underscore-separated forms. The names must
         * stay exactly as written, because callers refer to the fields by these exact identifiers
         * and Java names are case-sensitive.
         */
        public static final int conversation_list_floating_action_button_background = 2131361984;
        public static final int conversation_messageBubbles = 2131362013;
        public static final int conversation_pickContacts_contactsListFragment = 2131362039;
        public static final int conversation_pickContacts_contactsListFragment_list = 2131362040;
        public static final int conversation_pickContacts_contactsList_checkbox = 2131362049;
        public static final int conversation_pickContacts_contactsList_contactNumber = 2131362052;
        public static final int conversation_pickContacts_contactsList_displayName2 = 2131362050;
        public static final int conversation_pickContacts_contactsList_row = 2131362048;
        public static final int conversation_pickContacts_contactsList_searchField = 2131362046;
        public static final int conversation_pickContacts_contactsList_searchField_container = 2131362043;
        public static final int conversation_pickContacts_contactsList_typeLabel = 2131362051;
        public static final int conversation_pickContacts_groupsListFragment = 2131362053;
        public static final int conversation_pickContacts_groupsListFragment_list = 2131362054;
        public static final int conversation_pickContacts_groupsList_checkbox = 2131362056;
        public static final int conversation_pickContacts_groupsList_contactCount = 2131362058;
        public static final int conversation_pickContacts_groupsList_displayName = 2131362057;
        public static final int conversation_pickContacts_groupsList_row = 2131362055;
        /**
         * conversation_pickContacts_tabs has a lower value (2131362044) than
         * conversation_pickContacts_tab_title (2131362041) only by name order, not by number: the
         * title sits three below the tabs entry. Neighbouring names do not imply neighbouring or
         * increasing values.
         */
        public static final int conversation_pickContacts_tabs = 2131362044;
        public static final int conversation_pickContacts_tabs_dark_mode = 2131362045;
        public static final int conversation_pickContacts_tab_title = 2131362041;
        public static final int conversation_pickContacts_tab_title_dark_mode = 2131362042;
        public static final int conversation_pickContacts_viewpager = 2131362047;
        public static final int conversation_recipientsField = 2131361996;
        public static final int conversation_recipientsField_darkMode = 2131361997;
        public static final int conversation_recipientsWrapper = 2131361995;
        public static final int conversation_sendMessageLayout = 2131361998;
        public static final int conversation_sendMessageLayout_characterCounter = 2131362005;
        public static final int conversation_sendMessageLayout_darkMode = 2131361999;
        public static final int conversation_sendMessageLayout_emojiPlusPanelButton = 2131362001;
        public static final int conversation_sendMessageLayout_messageContentWrapper = 2131362002;
        public static final int conversation_sendMessageLayout_messageField = 2131362004;
        public static final int conversation_sendMessageLayout_messageFieldAndSendWrapper = 2131362000;
        public static final int conversation_sendMessageLayout_sendButton = 2131362007;
        public static final int conversation_sendMessageLayout_sendButtonInset = 2131362008;
        public static final int conversation_sendMessageLayout_sendButton_icon = 2131362012;
        public static final int conversation_sendMessageLayout_sendButton_image = 2131362011;
        public static final int conversation_sendMessageLayout_sendButton_sim = 2131362010;
        public static final int conversation_sendMessageLayout_sendProgress = 2131362009;
        public static final int conversation_sendMessageLayout_stopButton = 2131362006;
        public static final int conversation_sendMessageLayout_subjectField = 2131362003;
        public static final int conversationlist_actionbar_customview = 2131361952;
        public static final int conversationlist_actionbar_customview_title = 2131361955;
        public static final int conversationlist_actionbar_customview_title_dark = 2131361956;
        public static final int conversationlist_actionbar_customview_title_holder = 2131361954;
        public static final int conversationlist_actionbar_customview_up = 2131361953;
        public static final int conversationlist_background = 2131361957;
        /**
         * The two values for the expandable ad (2131361987 and 2131361988) sit next to each other,
         * yet they appear after entries with lower numbers such as 2131361975. The order of the
         * list reflects naming, not allocation.
         */
        public static final int conversationlist_expandable_ad_expand_collapse_button_icon = 2131361987;
        public static final int conversationlist_expandable_native_ad = 2131361988;
        public static final int conversationlist_fb_call_to_action_button = 2131361975;
        public static final int conversationlist_fb_native_row_content = 2131361972;
        public static final int conversationlist_fb_scroll_call_to_action_button = 2131361976;
        public static final int conversationlist_fb_scroll_native_row_content = 2131361973;
        public static final int conversationlist_list = 2131361958;
        public static final int conversationlist_native_ad_call_to_action_button = 2131361971;
        public static final int conversationlist_native_ad_expand_collapse_button_background = 2131361986;
        public static final int conversationlist_native_ad_long_description = 2131361989;
        public static final int conversationlist_native_ad_sponsored = 2131361970;
        public static final int conversationlist_native_row_content = 2131361960;
        public static final int conversationlist_pinned_marker = 2131361969;
        public static final int conversationlist_row_checkbox = 2131361961;
        public static final int conversationlist_row_contactpic = 2131361963;
        public static final int conversationlist_row_contactpicholder = 2131361962;
        public static final int conversationlist_row_content = 2131361959;
        public static final int conversationlist_row_datelabel = 2131361967;
        public static final int conversationlist_row_nonotification = 2131361965;
        public static final int conversationlist_row_personlabel = 2131361966;
        public static final int conversationlist_row_subjectlabel = 2131361968;
        public static final int conversationlist_row_unreadmarker = 2131361964;
        /**
         * Like every entry in this class, this is an int constant. Passing it where another kind
         * of ID is expected still compiles, so the type system will not catch a style ID handed to
         * a call that wants a string ID.
         */
        public static final int conversationsDateLabelNormalTextAppearance = 2131361879;
        public static final int convo_actionbar_customview = 2131362028;
        public static final int convo_actionbar_customview_advertsIcon = 2131362038;
        public static final int convo_actionbar_customview_contactPhoto = 2131362037;
        public static final int convo_actionbar_customview_spacer = 2131362031;
        public static final int convo_actionbar_customview_subtitle = 2131362035;
        public static final int convo_actionbar_customview_subtitle_dark = 2131362036;
        public static final int convo_actionbar_customview_title = 2131362033;
        public static final int convo_actionbar_customview_title_dark = 2131362034;
        public static final int convo_actionbar_customview_title_holder = 2131362032;
        public static final int convo_actionbar_customview_up = 2131362029;
        public static final int convo_actionbar_customview_up_image = 2131362030;
        public static final int convo_messagefield = 2131362014;
        public static final int creditDescriptionAppearance = 2131361919;
        public static final int creditPriceAppearance = 2131361920;
        public static final int creditTitleAppearance = 2131361918;
        public static final int custom_vibrate_help_text_appearance = 2131361860;
        public static final int customTitleBarBackground = 2131361926;
        public static final int customWindowStyle = 2131361927;
        public static final int customWindowStyleDark = 2131361928;
        public static final int customizeBackgroundTextAppearance = 2131361901;
        public static final int customizeDisplayFontLandscapeTextAppearance = 2131361904;
        public static final int customizeDisplayFontPortraitTextAppearance = 2131361903;
        public static final int customizeDisplayOptionsNormalTextAppearance = 2131361900;
        public static final int darkTitleBarTextAppearance = 2131361841;
        public static final int deleteThreadTextAppearance = 2131361871;
        public static final int dialogMessageTextAppearance = 2131361941;
        public static final int draftLabelTextAppearance = 2131361899;
        public static final int emojiInstallButtonTextAppearance = 2131361933;
        public static final int fakeDarkActionItem = 2131362059;
        public static final int fakeDarkActionTitleButton = 2131361935;
        public static final int fakeLightActionItem = 2131361934;
        public static final int fakeLightActionTitleButton = 2131361936;
        public static final int fakewithup_actionbar_customview = 2131362022;
        public static final int fakewithup_actionbar_customview_spacer = 2131362025;
        public static final int fakewithup_actionbar_customview_title = 2131362026;
        public static final int fakewithup_actionbar_customview_title_dark = 2131362027;
        public static final int fakewithup_actionbar_customview_up = 2131362023;
        public static final int fakewithup_actionbar_customview_up_image = 2131362024;
        public static final int flasher = 2131361951;
        public static final int fullScreenAdvertHelperRedTextAppearance = 2131361917;
        public static final int fullScreenAdvertHelperTextAppearance = 2131361916;
        public static final int gallery = 2131362060;
        public static final int gallery_choose_button = 2131362063;
        public static final int gallery_choose_button_background = 2131362062;
        public static final int gallery_grid = 2131362061;
        public static final int groupdialog = 2131362141;
        public static final int groupdialog_row = 2131362142;
        public static final int groupdialog_row_name = 2131362143;
        public static final int groupdialog_row_number = 2131362144;
        public static final int historyDateNormalTextAppearance = 2131361876;
        public static final int historyMessageNormalTextAppearance = 2131361875;
        public static final int iconWidgetAppName = 2131361862;
        public static final int inMessageSignatureText = 2131361893;
        public static final int initial_screen_background = 2131362183;
        public static final int initial_screen_holder = 2131362184;
        public static final int initial_screen_logo = 2131362185;
        public static final int initial_screen_permissions_text = 2131362188;
        public static final int initial_screen_promo_text = 2131362186;
        public static final int initial_screen_start_button = 2131362187;
        public static final int license_choice_sheet = 2131361990;
        public static final int license_choice_sheet_button = 2131361992;
        public static final int license_choice_sheet_trial_license_expired_text = 2131361991;
        public static final int lightTitleBarTextAppearance = 2131361842;
        public static final int lock_pattern = 2131362178;
        public static final int lock_pattern_button = 2131362182;
        public static final int lock_pattern_button_bar = 2131362181;
        public static final int lock_pattern_footer_text = 2131362180;
        public static final int lock_pattern_header_text = 2131362179;
        public static final int messageDetailsTextAppearance = 2131361870;
        public static final int messageSignatureHelpNormalText = 2131361892;
        public static final int messageSignatureNormalTextAppearance = 2131361891;
        public static final int more_themes = 2131362161;
        public static final int more_themes_footer = 2131362172;
        public static final int more_themes_footer_want_unlimited_free_themes_container = 2131362173;
        public static final int more_themes_header = 2131362163;
        public static final int more_themes_header_upgrade_now = 2131362165;
        public static final int more_themes_header_want_unlimited_free_themes = 2131362164;
        public static final int more_themes_heading = 2131362167;
        public static final int more_themes_item_footer = 2131362169;
        public static final int more_themes_item_footer_upgrade_button = 2131362170;
        public static final int more_themes_item_footer_upgrade_summary = 2131362171;
        public static final int more_themes_listview = 2131362162;
        public static final int more_themes_list_text_item = 2131362166;
        public static final int more_themes_no_theme_header = 2131362168;
        public static final int newConversationHeaderStyle = 2131361859;
        public static final int notification_sim = 2131361939;
        public static final int notification_timestamp = 2131361938;
        public static final int part_gallery = 2131362064;
        public static final int part_gallery_audio_image = 2131362071;
        public static final int part_gallery_audio_name = 2131362072;
        public static final int part_gallery_base_button = 2131362070;
        public static final int part_gallery_stagefright_label = 2131362073;
        public static final int part_gallery_toolbar = 2131362065;
        public static final int part_gallery_toolbar_saveButton = 2131362068;
        public static final int part_gallery_toolbar_shareButton = 2131362067;
        public static final int part_gallery_toolbar_toGalleryButton = 2131362069;
        public static final int part_gallery_toptoolbar_backButton = 2131362066;
        public static final int plusPanel = 2131362107;
        public static final int plusPanel_activityTab = 2131362128;
        public static final int plusPanel_backspaceButton = 2131362133;
        public static final int plusPanel_buttonPanel = 2131362121;
        public static final int plusPanel_carTab = 2131362130;
        public static final int plusPanel_download_helpText = 2131362116;
        public static final int plusPanel_download_more_emojis_button = 2131362118;
        public static final int plusPanel_emojiCell = 2131362134;
        public static final int plusPanel_flagsTab = 2131362132;
        public static final int plusPanel_flowerTab = 2131362126;
        public static final int plusPanel_foodsTab = 2131362127;
        public static final int plusPanel_heading = 2131362110;
        public static final int plusPanel_installEmojiPlugin = 2131362112;
        public static final int plusPanel_installEmojiPlugin_installButton = 2131362115;
        public static final int plusPanel_installEmojiPlugin_text = 2131362114;
        public static final int plusPanel_mainContent = 2131362111;
        public static final int plusPanel_oldSmileyCell = 2131362135;
        public static final int plusPanel_oldSmileyCell_asciiText = 2131362137;
        public static final int plusPanel_oldSmileyCell_image = 2131362136;
        public static final int plusPanel_oldSmileyCell_smileyText = 2131362138;
        public static final int plusPanel_oldSmileyTab = 2131362123;
        public static final int plusPanel_recentsCell_asciiText = 2131362140;
        public static final int plusPanel_recentsCell_image = 2131362139;
        public static final int plusPanel_recentsSummaryTextAppearance = 2131362113;
        public static final int plusPanel_recentsTab = 2131362124;
        public static final int plusPanel_recents_heading = 2131362117;
        public static final int plusPanel_ringerTab = 2131362129;
        public static final int plusPanel_slidingViewContainer = 2131362120;
        public static final int plusPanel_slidingViewIndicator = 2131362119;
        public static final int plusPanel_smileTab = 2131362125;
        public static final int plusPanel_symbolTab = 2131362131;
        public static final int plusPanel_tab = 2131362122;
        public static final int plusPanel_topLine = 2131362108;
        public static final int plusPanel_topLine_darkMode = 2131362109;
        public static final int preferenceCurrentValueTextAppearance = 2131361931;
        public static final int preferenceFeatureSummaryNormalTextAppearance = 2131361929;
        public static final int preferenceInfoNormalTextAppearance = 2131361889;
        public static final int preferenceMmsBehaviourTextAppearance = 2131361930;
        public static final int preferenceSummaryNormalTextAppearance = 2131361888;
        public static final int preferenceTitleNormalTextAppearance = 2131361887;
        public static final int preview_remote_theme = 2131362174;
        public static final int preview_remote_theme_item = 2131362175;
        public static final int preview_remote_theme_item_image = 2131362177;
        public static final int preview_remote_theme_item_progress = 2131362176;
        public static final int purchaseCreditsResultAppearance = 2131361921;
        public static final int purchaseCreditsResultTitleAppearance = 2131361922;
        public static final int quickButton = 2131361948;
        public static final int quickCompose = 2131362095;
        public static final int quickComposeTitleTextAppearance = 2131361907;
        public static final int quickCompose_buttonPanel = 2131362106;
        public static final int quickCompose_buttonPanel_separator = 2131362105;
        public static final int quickCompose_characterCounter = 2131362104;
        public static final int quickCompose_content = 2131362096;
        public static final int quickCompose_messageField = 2131362103;
        public static final int quickCompose_messageFieldWrapper = 2131362102;
        public static final int quickCompose_messageField_topLine = 2131362101;
        public static final int quickCompose_recipientsWrapper = 2131362097;
        public static final int quickCompose_recipientsWrapper_favouritesButton = 2131362100;
        public static final int quickCompose_recipientsWrapper_recipientsField = 2131362099;
        public static final int quickCompose_recipientsWrapper_recipientsLabel = 2131362098;
        public static final int quickDialogButtonStyle = 2131361872;
        public static final int quickReply = 2131362074;
        public static final int quickReply_buttonPanel = 2131362082;
        public static final int quickReply_buttonPanel_separator = 2131362081;
        public static final int quickReply_closeButton = 2131362094;
        public static final int quickReply_content = 2131362075;
        public static final int quickReply_message = 2131362083;
        public static final int quickReply_messageHolder = 2131362076;
        public static final int quickReply_message_dateReceived = 2131362088;
        public static final int quickReply_message_header = 2131362084;
        public static final int quickReply_message_header_contactHeader = 2131362085;
        public static final int quickReply_message_header_contactHeader_contactName = 2131362086;
        public static final int quickReply_message_messageText = 2131362089;
        public static final int quickReply_message_photo = 2131362093;
        public static final int quickReply_message_replyContainer = 2131362091;
        public static final int quickReply_message_replyContainer_messageField = 2131362092;
        public static final int quickReply_message_reply_topLine = 2131362090;
        public static final int quickReply_message_scroller = 2131362087;
        public static final int quickReply_slidingViewContainer = 2131362077;
        public static final int quickReply_slidingViewIndicator = 2131362078;
        public static final int quickReply_slidingViewIndicator_characterCounter = 2131362079;
        public static final int quickReply_slidingViewIndicator_indicatorContainer = 2131362080;
        public static final int quickSendButton = 2131361950;
        public static final int recentsSummaryTextAppearance = 2131361932;
        public static final int restoreCreditsHelpNormalTextAppearance = 2131361884;
        public static final int restoreCreditsMobileHintNormalTextAppearance = 2131361885;
        /**
         * Two other entries share this one's restoreCredits prefix, with values 2131361884 and
         * 2131361885, one apart. Entries grouped by a shared prefix often have nearby values here,
         * but the code does not require it, so nothing should compute one ID from another by
         * adding an offset.
         */
        public static final int restoreCreditsMobileNumberNormalTextAppearance = 2131361886;
        public static final int saveButtonAppearance = 2131361896;
        public static final int saveThemeButtonPanelColor = 2131361869;
        public static final int search_actionbar_customview = 2131362015;
        public static final int search_actionbar_customview_up = 2131362016;
        public static final int search_actionbar_customview_up_image = 2131362017;
        public static final int search_results = 2131361994;
        public static final int search_text = 2131361993;
        public static final int searchview = 2131362018;
        public static final int searchview_clearbtn = 2131362021;
        public static final int searchview_edittext = 2131362019;
        public static final int searchview_edittext_dark = 2131362020;
        public static final int sendNewMessageButtonAppearance = 2131361895;
        public static final int senderNameTextAppearance = 2131361923;
        public static final int sending_progress_note = 2131361897;
        public static final int settings_pro_user_badge = 2131362155;
        public static final int smsCarrierStatusNormalTextAppearance = 2131361883;
        public static final int subjectLabelNormalTextAppearance = 2131361881;
        public static final int support_floating_action_button = 2131362190;
        public static final int support_floating_action_button_background = 2131362189;
        public static final int templatesHelperTextAppearance = 2131361912;
        public static final int templatesListDialogTextAppearance = 2131361911;
        public static final int textBase = 2131361873;
        public static final int textFreeRegistrationLabelTextAppearance = 2131361915;
        public static final int themeAuthorTextAppearance = 2131361913;
        public static final int themeWarningAppearance = 2131361914;
        public static final int titleBarNormalTextAppearance = 2131361882;
        /**
         * The upgraded_to_pro entries run from 2131362156 to 2131362160. Each has its own value,
         * and code that needs one must name it directly rather than derive it from the container's
         * value.
         */
        public static final int upgraded_to_pro = 2131362156;
        public static final int upgraded_to_pro_badge = 2131362159;
        public static final int upgraded_to_pro_container = 2131362157;
        public static final int upgraded_to_pro_summary = 2131362160;
        public static final int upgraded_to_pro_title = 2131362158;
        public static final int widgetContactTextAppearance = 2131361908;
        public static final int widgetCounterTextAppearance = 2131361861;
        public static final int widgetDateTextAppearance = 2131361910;
        public static final int widgetMessageTextAppearance = 2131361909;
    }
}

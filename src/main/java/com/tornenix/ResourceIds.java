/*
 * Holds the app's resource identifiers as int constants in nested holder classes under one final
 * outer class, so callers write ResourceIds.Holder.name and pass the int to Android resource
 * lookups. No method runs. The only code that executes is the static blocks, which give blank
 * final fields their values once, when the holder is first initialised. Fields with an initializer
 * are compile-time constants that javac copies into each calling class, so editing one here
 * reaches only callers compiled afterwards. Styleable pairs int[] attribute sets with index
 * constants that point into them, and the two must change together.
 */
package com.tornenix;

/**
 * Final, with no fields or methods of its own; the nested holders are static, so a value is
 * reached as ResourceIds.Holder.name without any instance. A call site that names the wrong holder
 * for a name several holders share still compiles, and it quietly passes an unrelated int.
 */
public final class ResourceIds {
/**
 * Holds the int IDs the rest of the program uses for string and style resources. Each group sits
 * in its own nested class, so the same name can exist in both groups without clashing.
 */
// Resource identifiers of the app.
/**
 * Holds the int view ids that layouts and lookups such as findViewById share. Each value has to
 * equal the id the resource compiler gave that view. A value edited by hand here makes a lookup
 * find nothing, or find a different view. The class is final and holds only constants, so code
 * reads it and never makes an instance of it.
 */
// Holds the drawable resource identifiers in a nested class.
/**
 * Nested holders of colour and attribute resource identifiers.
 */
/**
 * Generated resource identifiers for attributes, array resources and animation resources.
 */

public static final class Xml2 {
	    /**
	     * The five values here run one step apart, 2131034112 through 2131034116, in the same
	     * alphabetical order as the names. Because each has an initializer, callers compiled
	     * against them hold the literal, not a reference to this field.
	     */
	    public static final int adverts_config = 2131034112;
	    public static final int apns_full_conf = 2131034113;
	    public static final int capabilities = 2131034114;
	    /**
	     * chomp_icon_appwidget_info shares a stem with LayoutResources.chomp_icon_appwidget, but
	     * that one is 0x7f03000b and this one is 2131034115. Which holder the caller names decides
	     * which resource is meant.
	     */
	    public static final int chomp_icon_appwidget_info = 2131034115;
	    /**
	     * global_tracker ends the run at 2131034116. Its neighbours in value are all in this
	     * holder, so nothing outside Xml2 takes part in this sequence.
	     */
	    public static final int global_tracker = 2131034116;
	}

	
/**
 * Names here mix UpperCamel entries such as ActionBarDark and BaseTheme with lower camel and snake
 * names for views and text appearances. Values do not follow declaration order: ActionBarDark is
 * 2131361867 and the next line, ActionBarLight, is 2131361863, four lower. Many names recur in
 * Attr with other values; for instance adConsentDialog_inner is 2131362146 here and 2130772398
 * there, so a caller has to name the right holder.
 */
public static final class Style {
		/**
		 * ActionBarDark (2131361867), ActionBarLight (2131361863), ActionBarTitle (2131361853) and
		 * ActionBarTransparent (2131361864) scatter over fifteen values. A light or dark variant
		 * cannot be reached from its partner by a fixed step, so code that switches on a dark-mode
		 * flag has to name both constants.
		 */
		public static final int ActionBarDark = 2131361867;
		public static final int ActionBarLight = 2131361863;
		public static final int ActionBarTitle = 2131361853;
		public static final int ActionBarTransparent = 2131361864;
		/**
		 * Here the light id is one below the dark id (2131361856 against 2131361857), while for
		 * ActionBar the light id is four below. The gap differs from pair to pair, so no helper
		 * can derive one from the other by arithmetic.
		 */
		public static final int AppOverFlowDark = 2131361857;
		public static final int AppOverFlowLight = 2131361856;
		/**
		 * The Base entries begin a run: BaseActionBarLight 2131361837, BaseActionBarDark
		 * 2131361838, BaseActionBarTitle 2131361839 and BaseActionBarTitleDark 2131361840.
		 * darkTitleBarTextAppearance and lightTitleBarTextAppearance, declared hundreds of lines
		 * below, follow at 2131361841 and 2131361842.
		 */
		public static final int BaseActionBarDark = 2131361838;
		public static final int BaseActionBarLight = 2131361837;
		public static final int BaseActionBarTitle = 2131361839;
		public static final int BaseActionBarTitleDark = 2131361840;
		/**
		 * The Base run from 2131361844 to 2131361852 covers list-start, list, plain, preferences,
		 * dark-mode preferences, quick-reply, no-title, dialog and dark-mode entries. The
		 * unprefixed counterparts sit in a separate run that starts at ConversationListStartTheme
		 * 2131362191, with ConversationListTheme at 2131362192 and PreferencesTheme at 2131362194.
		 */
		public static final int BaseConversationListStartTheme = 2131361844;
		public static final int BaseConversationListTheme = 2131361845;
		/**
		 * BaseDarkMode (2131361852) and DarkMode, declared in the second half at 2131362211, are
		 * separate ids. The blank lines partway through this holder do not start a new class, so
		 * both halves share one namespace.
		 */
		public static final int BaseDarkMode = 2131361852;
		public static final int BaseDarkModePreferenceTheme = 2131361848;
		/**
		 * Styleable also declares a member named BaseDialogTheme, but there it is an int[] of four
		 * attributes. Passing this int where the attribute array is expected fails to compile
		 * instead of misbehaving at run time.
		 */
		public static final int BaseDialogTheme = 2131361851;
		/**
		 * The list-view entries come in two runs: BaseListView 2131361854 then
		 * BaseExpandableListView 2131361855, and later DropDownListView 2131361942, ListView
		 * 2131361943 and ExpandableListView 2131361944. In both runs the plain list id sits
		 * directly below the expandable one.
		 */
		public static final int BaseExpandableListView = 2131361855;
		public static final int BaseListView = 2131361854;
		public static final int BaseNoTitleBar = 2131361850;
		public static final int BasePreferencesTheme = 2131361847;
		public static final int BaseQuickReplyTheme = 2131361849;
		/**
		 * BaseRaisedButton (2131361843) belongs to the Base run, while RaisedButton (2131361946)
		 * belongs to a button run: FlatButton 2131361945, colored_check_box 2131361947,
		 * quickButton 2131361948, configurableButtonPanelButton 2131361949 and quickSendButton
		 * 2131361950, declared across both halves.
		 */
		public static final int BaseRaisedButton = 2131361843;
		public static final int BaseTheme = 2131361846;
		/**
		 * Class0Theme is 2131362199, far from the alphabetically near BaseTheme at 2131361846.
		 * Alphabetical position gives no hint of an entry's value.
		 */
		public static final int Class0Theme = 2131362199;
		/**
		 * ConversationListStartTheme starts a run in which ConversationListTheme 2131362192,
		 * DefaultTheme 2131362193, PreferencesTheme 2131362194, PreviewRemoteThemeActivity
		 * 2131362195 and DarkModePreviewRemoteThemeActivity 2131362196 follow, all declared in the
		 * second half.
		 */
		public static final int ConversationListStartTheme = 2131362191;
		/**
		 * Three dialog-named entries have unrelated values: Dialog 2131361858, BaseDialogTheme
		 * 2131361851 and DialogTheme 2131362198. A caller has to name the exact one it needs.
		 */
		public static final int Dialog = 2131361858;
		public static final int DialogTheme = 2131362198;
		public static final int DropDownListView = 2131361942;
		public static final int ExpandableListView = 2131361944;
		/**
		 * ExternalActivityNoTitleBar (2131362209) lies between GroupDialogTheme at 2131362208 and
		 * AdConsentDialogTheme at 2131362210, both declared in the second half of this holder.
		 */
		public static final int ExternalActivityNoTitleBar = 2131362209;
		public static final int FlatButton = 2131361945;
		/**
		 * InitialTheme closes a run of NoActionBarShadow 2131362215, UpgradedToProTheme
		 * 2131362216, UpgradedToProAnimation 2131362217, PreviewThemeActivity 2131362218,
		 * PartGalleryTheme 2131362219 and PartGalleryDarkModeIconTheme 2131362220, declared on
		 * both sides of the blank lines.
		 */
		public static final int InitialTheme = 2131362221;
		/**
		 * LicensePurchaseDialog 2131362201 is followed in value by NoTitleBarTheme 2131362202,
		 * NoTitleBarThemeWithStatusBarTint 2131362203, LockActivity 2131362204 and
		 * LockActivityAnimation 2131362205.
		 */
		public static final int LicensePurchaseDialog = 2131362201;
		public static final int ListView = 2131361943;
		/**
		 * LockActivity and LockActivityAnimation are adjacent, 2131362204 and 2131362205. The
		 * lock_pattern entries further down, 2131362178 to 2131362182, form a separate run.
		 */
		public static final int LockActivity = 2131362204;
		public static final int LockActivityAnimation = 2131362205;
		/**
		 * MessageEditorDialogAnimation (2131361940) and MessageEditorTheme (2131362200) share a
		 * stem but lie 260 apart, so neither can be reached from the other.
		 */
		public static final int MessageEditorDialogAnimation = 2131361940;
		public static final int NoTitleBarTheme = 2131362202;
		/**
		 * Four NoTitleBar names differ only in suffix: NoTitleBarTheme 2131362202,
		 * NoTitleBarDarkTheme 2131362207, NoTitleBarThemeWithStatusBarTint 2131362203 and its
		 * DarkMode variant 2131362206. The light-to-dark step is +5 for the first pair and +3 for
		 * the second, so no fixed offset maps one to the other.
		 */
		public static final int NoTitleBarDarkTheme = 2131362207;
		public static final int NoTitleBarThemeWithStatusBarTint = 2131362203;
		public static final int NoTitleBarThemeWithStatusBarTintDarkMode = 2131362206;
		/**
		 * PreferenceActionBarLight (2131361866) and PreferenceActionBarDark (2131361868) straddle
		 * ActionBarDark at 2131361867. Even names declared next to each other are not adjacent in
		 * value.
		 */
		public static final int PreferenceActionBarDark = 2131361868;
		public static final int PreferenceActionBarLight = 2131361866;
		/**
		 * PreviewThemeActivity (2131362218) and PreviewRemoteThemeActivity (2131362195) are
		 * separate entries 23 apart. The remote one has a dark-mode twin one above it, and this
		 * one has none in this holder.
		 */
		public static final int PreviewThemeActivity = 2131362218;
		public static final int RaisedButton = 2131361946;
		/**
		 * TextAppearance_Widget_TabWidget is 2131361906 and Widget_TabWidget 2131361905. If these
		 * follow the resource compiler's rule that a dot in a style name becomes an underscore in
		 * the Java field, the XML names carry dots where these fields have underscores.
		 */
		public static final int TextAppearance_Widget_TabWidget = 2131361906;
		/**
		 * TransparentTitleText (2131361865) sits one above ActionBarTransparent (2131361864),
		 * between ActionBarLight and PreferenceActionBarLight in value.
		 */
		public static final int TransparentTitleText = 2131361865;
		/**
		 * UpgradedToProAnimation (2131362217) is one above UpgradedToProTheme (2131362216), though
		 * it is declared first.
		 */
		public static final int UpgradedToProAnimation = 2131362217;
		public static final int UpgradedToProTheme = 2131362216;
		public static final int Widget_TabWidget = 2131361905;
		/**
		 * The ad-consent entries run adconsent_dialog 2131362145, adConsentDialog_inner
		 * 2131362146, adConsentDialog_titleHolder 2131362147, adConsentDialog_textBody 2131362148
		 * and ad_consent_button 2131362149. The value order differs from the declaration order
		 * here, and LayoutResources.adconsent_dialog is a different int, 0x7f030001.
		 */
		public static final int adConsentDialog_inner = 2131362146;
		public static final int adConsentDialog_titleHolder = 2131362147;
		public static final int adConsentDialog_textBody = 2131362148;
		/**
		 * Attr carries the same five ad-consent names from 2130772397 to 2130772401 in the same
		 * value order as here. The difference between the two holders is 589748 for each of them,
		 * but only inside this group.
		 */
		public static final int ad_consent_button = 2131362149;
		public static final int adconsent_dialog = 2131362145;
		/**
		 * This name links three holders. Attr.apnHintTextAppearance is 2130772085, and
		 * Styleable.DefaultTheme_apnHintTextAppearance is 39, with DefaultTheme[39] = 2130772046 +
		 * 39 = 2130772085, the same attribute. The 2131361924 here is a different int, so it
		 * cannot stand in for either of them.
		 */
		public static final int apnHintTextAppearance = 2131361924;
		/**
		 * attachmentFilenameAppearance keeps the same name in Attr (2130772067), which equals
		 * Styleable.DefaultTheme[21]. Some other names add Normal in this holder, so an exact-name
		 * search across holders misses those.
		 */
		public static final int attachmentFilenameAppearance = 2131361898;
		/**
		 * Attr.autoRetrieveHintTextAppearance is 2130772086, index 40 of Styleable.DefaultTheme;
		 * this entry is 2131361925, one above apnHintTextAppearance here.
		 */
		public static final int autoRetrieveHintTextAppearance = 2131361925;
		/**
		 * This holder inserts Normal where Attr does not:
		 * Attr.carrierCounterPreferenceMessageCounterTextAppearance is 2130772062, reached as
		 * Styleable.DefaultTheme index 16.
		 */
		public static final int carrierCounterPreferenceMessageCounterNormalTextAppearance = 2131361890;
		/**
		 * colourPickerRgbTextAppearance (2131361902) matches Attr's name exactly, at 2130772070 =
		 * DefaultTheme[24]. Its sibling below puts Normal mid-name as
		 * colourPickerTextNormalAppearance, while Attr calls it colourPickerTextAppearance
		 * (DefaultTheme[19]).
		 */
		public static final int colourPickerRgbTextAppearance = 2131361902;
		public static final int colourPickerTextNormalAppearance = 2131361894;
		/**
		 * The common action-bar entries run customview 2131362150, button 2131362151,
		 * left_arrow_image 2131362152, title 2131362153 and title_dark 2131362154, though title is
		 * declared before button. Styles (plural) is a separate holder whose common_actionbar_done
		 * is 0x7f100000.
		 */
		public static final int common_actionbar_customview = 2131362150;
		public static final int common_actionbar_customview_title = 2131362153;
		public static final int common_actionbar_customview_button = 2131362151;
		public static final int common_actionbar_customview_left_arrow_image = 2131362152;
		public static final int common_actionbar_customview_title_dark = 2131362154;
		/**
		 * colored_check_box is 2131361947 here and 2130772184 in Attr.
		 * configurableButtonPanelButton is 2131361949 here and 2130772186 there, a gap of two in
		 * both holders.
		 */
		public static final int colored_check_box = 2131361947;
		public static final int configurableButtonPanelButton = 2131361949;
		/**
		 * contactActionTextAppearance (2131361937) sits apart from the contact run at 2131361877
		 * to 2131361880, which holds contactLabelNormal, contactFieldNormal,
		 * conversationsDateLabelNormal and contactPersonLabelNormal in that value order.
		 */
		public static final int contactActionTextAppearance = 2131361937;
		public static final int contactFieldNormalTextAppearance = 2131361878;
		public static final int contactLabelNormalTextAppearance = 2131361877;
		/**
		 * contactPersonLabelNormalTextAppearance corresponds by stem to
		 * Attr.contactPersonLabelTextAppearance 2130772046, which is Styleable.DefaultTheme[0],
		 * the first slot of that set.
		 */
		public static final int contactPersonLabelNormalTextAppearance = 2131361880;
		/**
		 * conversationMessageNormal 2131361874, historyMessageNormal 2131361875 and
		 * historyDateNormal 2131361876 keep the same relative order as their Attr counterparts
		 * 2130772047, 2130772048 and 2130772049, which are DefaultTheme indexes 1 to 3.
		 */
		public static final int conversationMessageNormalTextAppearance = 2131361874;
		/**
		 * The conversation_list_ and conversationlist_ spellings are distinct names in this one
		 * holder, and their values interleave. conversation_list_fb_row_ad_superscript is
		 * 2131361974, while conversationlist_fb_call_to_action_button, declared in the second
		 * half, is 2131361975.
		 */
		public static final int conversation_list_fb_row_ad_superscript = 2131361974;
		public static final int conversation_list_fb_row_adchoices_group = 2131361982;
		public static final int conversation_list_fb_row_adchoices_icon = 2131361980;
		public static final int conversation_list_fb_row_personlabel = 2131361977;
		public static final int conversation_list_fb_row_subjectlabel_fb = 2131361978;
		/**
		 * The two adchoices icon entries, 2131361980 for the row and 2131361981 for the scroll
		 * row, are followed by conversation_list_fb_row_adchoices_group at 2131361982 and
		 * conversation_list_fb_scroller at 2131361983.
		 */
		public static final int conversation_list_fb_scroll_row_adchoices_icon = 2131361981;
		public static final int conversation_list_fb_scroller = 2131361983;
		public static final int conversation_list_fb_scroll_row_subjectlabel_fb = 2131361979;
		/**
		 * conversation_list_floating_action_button is 2131361985, and its _background name in the
		 * second half is 2131361984, one below. support_floating_action_button repeats the pattern
		 * at 2131362190 and 2131362189.
		 */
		public static final int conversation_list_floating_action_button = 2131361985;
	
    

        /**
         * The holder continues after the blank lines with deeper indentation, yet it is still the
         * Style class closed after widgetMessageTextAppearance. Every field above and below shares
         * one namespace, and javac rejects a name that appears twice.
         */
        public static final int AdConsentDialogTheme = 2131362210;
        public static final int ConversationListTheme = 2131362192;
        /**
         * DarkMode 2131362211, SendAreaDarkMode 2131362212, PlusPanelDarkMode 2131362213 and
         * DarkModePreferences 2131362214 form a run of four. They are declared out of that order
         * and apart from one another.
         */
        public static final int DarkMode = 2131362211;
        public static final int DarkModePreferences = 2131362214;
        /**
         * DarkModePreviewRemoteThemeActivity (2131362196) is one above PreviewRemoteThemeActivity
         * (2131362195). QuickDialogTheme at 2131362197 and DialogTheme at 2131362198 come next.
         */
        public static final int DarkModePreviewRemoteThemeActivity = 2131362196;
        /**
         * Styleable also has a member named DefaultTheme, an int[] of 58 attributes. This int,
         * 2131362193, is a different kind of value, and the compiler keeps the two apart because
         * of their types.
         */
        public static final int DefaultTheme = 2131362193;
        public static final int GroupDialogTheme = 2131362208;
        public static final int MessageEditorTheme = 2131362200;
        public static final int NoActionBarShadow = 2131362215;
        /**
         * PartGalleryDarkModeIconTheme (2131362220) is one above PartGalleryTheme (2131362219).
         * Code choosing between them by mode has to name each one.
         */
        public static final int PartGalleryDarkModeIconTheme = 2131362220;
        public static final int PartGalleryTheme = 2131362219;
        public static final int PlusPanelDarkMode = 2131362213;
        public static final int PreferencesTheme = 2131362194;
        public static final int PreviewRemoteThemeActivity = 2131362195;
        public static final int QuickDialogTheme = 2131362197;
        public static final int SendAreaDarkMode = 2131362212;
        /**
         * Matching the floating-action-button pair in the first half, this _background entry
         * (2131361984) is one below the button entry. In Attr the pair is 2130772220 and
         * 2130772221, the same order one step apart.
         */
        public static final int conversation_list_floating_action_button_background = 2131361984;
        /**
         * conversation_messageBubbles (2131362013) follows sendMessageLayout_sendButton_icon at
         * 2131362012 and precedes convo_messagefield at 2131362014. In Attr the same three keep
         * that order at 2130772248 to 2130772250.
         */
        public static final int conversation_messageBubbles = 2131362013;
        /**
         * The pick-contacts entries fill 2131362039 through 2131362058 with no gap, one value each
         * for the twenty names. Declaration order is alphabetical, so the values jump around:
         * contactsListFragment is 2131362039 and contactsList_row 2131362048.
         */
        public static final int conversation_pickContacts_contactsListFragment = 2131362039;
        public static final int conversation_pickContacts_contactsListFragment_list = 2131362040;
        public static final int conversation_pickContacts_contactsList_checkbox = 2131362049;
        public static final int conversation_pickContacts_contactsList_contactNumber = 2131362052;
        /**
         * This name ends in displayName2, while the Attr counterpart, 2130772287, is plain
         * conversation_pickContacts_contactsList_displayName. Renaming either breaks an exact-name
         * match between the holders.
         */
        public static final int conversation_pickContacts_contactsList_displayName2 = 2131362050;
        public static final int conversation_pickContacts_contactsList_row = 2131362048;
        public static final int conversation_pickContacts_contactsList_searchField = 2131362046;
        public static final int conversation_pickContacts_contactsList_searchField_container = 2131362043;
        public static final int conversation_pickContacts_contactsList_typeLabel = 2131362051;
        /**
         * The groups list run is groupsListFragment 2131362053, list 2131362054, row 2131362055,
         * checkbox 2131362056, displayName 2131362057 and contactCount 2131362058. In Attr the
         * same order holds from 2130772290 to 2130772295.
         */
        public static final int conversation_pickContacts_groupsListFragment = 2131362053;
        public static final int conversation_pickContacts_groupsListFragment_list = 2131362054;
        public static final int conversation_pickContacts_groupsList_checkbox = 2131362056;
        public static final int conversation_pickContacts_groupsList_contactCount = 2131362058;
        public static final int conversation_pickContacts_groupsList_displayName = 2131362057;
        public static final int conversation_pickContacts_groupsList_row = 2131362055;
        /**
         * tabs (2131362044) and tabs_dark_mode (2131362045) are adjacent, as are tab_title
         * (2131362041) and tab_title_dark_mode (2131362042). In each pair the dark variant is one
         * above.
         */
        public static final int conversation_pickContacts_tabs = 2131362044;
        public static final int conversation_pickContacts_tabs_dark_mode = 2131362045;
        public static final int conversation_pickContacts_tab_title = 2131362041;
        public static final int conversation_pickContacts_tab_title_dark_mode = 2131362042;
        public static final int conversation_pickContacts_viewpager = 2131362047;
        /**
         * recipientsWrapper 2131361995, recipientsField 2131361996 and recipientsField_darkMode
         * 2131361997 run consecutively. Attr has only the two light names, at 2130772232 and
         * 2130772233.
         */
        public static final int conversation_recipientsField = 2131361996;
        public static final int conversation_recipientsField_darkMode = 2131361997;
        public static final int conversation_recipientsWrapper = 2131361995;
        /**
         * sendMessageLayout (2131361998) starts a run to sendButton_icon (2131362012). This holder
         * has a _darkMode entry that Attr lacks, so messageFieldAndSendWrapper is two above the
         * layout here (2131362000) but only one above in Attr (2130772235 against 2130772234).
         */
        public static final int conversation_sendMessageLayout = 2131361998;
        public static final int conversation_sendMessageLayout_characterCounter = 2131362005;
        public static final int conversation_sendMessageLayout_darkMode = 2131361999;
        public static final int conversation_sendMessageLayout_emojiPlusPanelButton = 2131362001;
        public static final int conversation_sendMessageLayout_messageContentWrapper = 2131362002;
        public static final int conversation_sendMessageLayout_messageField = 2131362004;
        public static final int conversation_sendMessageLayout_messageFieldAndSendWrapper = 2131362000;
        /**
         * In value order the send-button entries are stopButton 2131362006, sendButton 2131362007,
         * sendButtonInset 2131362008, sendProgress 2131362009, sendButton_sim 2131362010,
         * sendButton_image 2131362011 and sendButton_icon 2131362012.
         */
        public static final int conversation_sendMessageLayout_sendButton = 2131362007;
        public static final int conversation_sendMessageLayout_sendButtonInset = 2131362008;
        public static final int conversation_sendMessageLayout_sendButton_icon = 2131362012;
        public static final int conversation_sendMessageLayout_sendButton_image = 2131362011;
        /**
         * In Attr these send-button entries keep the same order from 2130772242 to 2130772248, so
         * there the stop button also comes just before the send button.
         */
        public static final int conversation_sendMessageLayout_sendButton_sim = 2131362010;
        public static final int conversation_sendMessageLayout_sendProgress = 2131362009;
        public static final int conversation_sendMessageLayout_stopButton = 2131362006;
        public static final int conversation_sendMessageLayout_subjectField = 2131362003;
        /**
         * The conversation-list action-bar entries run customview 2131361952, up 2131361953,
         * title_holder 2131361954, title 2131361955 and title_dark 2131361956. Against Attr the
         * gap is 589763 for customview (2131361952 − 2130772189) but 589764 for
         * conversationlist_list, so no single offset converts between the holders.
         */
        public static final int conversationlist_actionbar_customview = 2131361952;
        public static final int conversationlist_actionbar_customview_title = 2131361955;
        public static final int conversationlist_actionbar_customview_title_dark = 2131361956;
        public static final int conversationlist_actionbar_customview_title_holder = 2131361954;
        public static final int conversationlist_actionbar_customview_up = 2131361953;
        /**
         * conversationlist_background (2131361957) precedes conversationlist_list (2131361958),
         * matching Attr's order at 2130772193 and 2130772194.
         */
        public static final int conversationlist_background = 2131361957;
        public static final int conversationlist_expandable_ad_expand_collapse_button_icon = 2131361987;
        public static final int conversationlist_expandable_native_ad = 2131361988;
        public static final int conversationlist_fb_call_to_action_button = 2131361975;
        public static final int conversationlist_fb_native_row_content = 2131361972;
        public static final int conversationlist_fb_scroll_call_to_action_button = 2131361976;
        public static final int conversationlist_fb_scroll_native_row_content = 2131361973;
        /**
         * conversationlist_list is followed by row_content 2131361959, native_row_content
         * 2131361960, row_checkbox 2131361961, row_contactpicholder 2131361962 and row_contactpic
         * 2131361963, the picture holder just before the picture.
         */
        public static final int conversationlist_list = 2131361958;
        public static final int conversationlist_native_ad_call_to_action_button = 2131361971;
        public static final int conversationlist_native_ad_expand_collapse_button_background = 2131361986;
        public static final int conversationlist_native_ad_long_description = 2131361989;
        public static final int conversationlist_native_ad_sponsored = 2131361970;
        public static final int conversationlist_native_row_content = 2131361960;
        /**
         * conversationlist_pinned_marker (2131361969) comes right after row_subjectlabel
         * (2131361968) and before native_ad_sponsored (2131361970). Attr keeps this order at
         * 2130772204 to 2130772206.
         */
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
         * conversationsDateLabelNormalTextAppearance (2131361879) matches
         * Attr.conversationsDateLabelTextAppearance by stem. That attribute is 2130772050,
         * Styleable.DefaultTheme index 4.
         */
        public static final int conversationsDateLabelNormalTextAppearance = 2131361879;
        /**
         * The conversation action-bar entries fill 2131362028 to 2131362038: customview, up,
         * up_image, spacer, title_holder, title, title_dark, subtitle, subtitle_dark,
         * contactPhoto, advertsIcon. Attr adds an up_image_src slot at 2130772269 between up and
         * up_image, so from up_image on Attr is one further from its customview than this holder
         * is.
         */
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
        /**
         * up_image (2131362030) is two above convo_actionbar_customview here.
         * Attr.convo_actionbar_customview_up_image is 2130772270, three above its customview at
         * 2130772267, because of the _src entry.
         */
        public static final int convo_actionbar_customview_up_image = 2131362030;
        public static final int convo_messagefield = 2131362014;
        /**
         * creditTitle 2131361918, creditDescription 2131361919 and creditPrice 2131361920 keep the
         * order of Attr's 2130772079 to 2130772081, which are Styleable.DefaultTheme indexes 33 to
         * 35.
         */
        public static final int creditDescriptionAppearance = 2131361919;
        public static final int creditPriceAppearance = 2131361920;
        public static final int creditTitleAppearance = 2131361918;
        /**
         * This entry is snake case, unlike its camelCase neighbours, so a search for text
         * appearances that relies on camelCase misses it. Its value, 2131361860, lies in the early
         * run beside newConversationHeaderStyle at 2131361859.
         */
        public static final int custom_vibrate_help_text_appearance = 2131361860;
        /**
         * customTitleBarBackground 2131361926, customWindowStyle 2131361927 and
         * customWindowStyleDark 2131361928 are consecutive, with the dark window style one above
         * the light one.
         */
        public static final int customTitleBarBackground = 2131361926;
        public static final int customWindowStyle = 2131361927;
        public static final int customWindowStyleDark = 2131361928;
        /**
         * customizeBackgroundTextAppearance keeps Attr's exact name, while
         * customizeDisplayOptionsNormalTextAppearance adds Normal. Values run DisplayOptions
         * 2131361900, Background 2131361901, colourPickerRgb 2131361902, FontPortrait 2131361903,
         * FontLandscape 2131361904.
         */
        public static final int customizeBackgroundTextAppearance = 2131361901;
        public static final int customizeDisplayFontLandscapeTextAppearance = 2131361904;
        public static final int customizeDisplayFontPortraitTextAppearance = 2131361903;
        public static final int customizeDisplayOptionsNormalTextAppearance = 2131361900;
        /**
         * darkTitleBarTextAppearance (2131361841) and lightTitleBarTextAppearance (2131361842)
         * continue the Base action-bar run. titleBarNormalTextAppearance is 2131361882, elsewhere.
         */
        public static final int darkTitleBarTextAppearance = 2131361841;
        public static final int deleteThreadTextAppearance = 2131361871;
        public static final int dialogMessageTextAppearance = 2131361941;
        public static final int draftLabelTextAppearance = 2131361899;
        public static final int emojiInstallButtonTextAppearance = 2131361933;
        /**
         * fakeDarkActionItem is 2131362059, far from fakeLightActionItem at 2131361934. The two
         * title buttons are close together, dark 2131361935 and light 2131361936, so dark and
         * light twins cannot be found from each other by value.
         */
        public static final int fakeDarkActionItem = 2131362059;
        public static final int fakeDarkActionTitleButton = 2131361935;
        public static final int fakeLightActionItem = 2131361934;
        public static final int fakeLightActionTitleButton = 2131361936;
        /**
         * The fake-with-up entries run customview 2131362022, up 2131362023, up_image 2131362024,
         * spacer 2131362025, title 2131362026 and title_dark 2131362027. Attr places up_image_src
         * at 2130772263, so Attr.fakewithup_actionbar_customview_up_image is 2130772264, three
         * above its customview.
         */
        public static final int fakewithup_actionbar_customview = 2131362022;
        public static final int fakewithup_actionbar_customview_spacer = 2131362025;
        public static final int fakewithup_actionbar_customview_title = 2131362026;
        public static final int fakewithup_actionbar_customview_title_dark = 2131362027;
        public static final int fakewithup_actionbar_customview_up = 2131362023;
        public static final int fakewithup_actionbar_customview_up_image = 2131362024;
        /**
         * flasher is 2131361951 here, 2130772188 in Attr and 2131493006 in Id. Three holders hold
         * three unrelated ints under one name, and only the qualifier tells them apart.
         */
        public static final int flasher = 2131361951;
        public static final int fullScreenAdvertHelperRedTextAppearance = 2131361917;
        public static final int fullScreenAdvertHelperTextAppearance = 2131361916;
        /**
         * The gallery run is gallery 2131362060, grid 2131362061, choose_button_background
         * 2131362062 and choose_button 2131362063. Attr holds the same order at 2130772296 to
         * 2130772299, a steady gap of 589764 within this group.
         */
        public static final int gallery = 2131362060;
        public static final int gallery_choose_button = 2131362063;
        public static final int gallery_choose_button_background = 2131362062;
        public static final int gallery_grid = 2131362061;
        /**
         * groupdialog 2131362141, row 2131362142, row_name 2131362143 and row_number 2131362144
         * run consecutively. Attr adds groupdialog_row_background at 2130772393, between
         * groupdialog and row, so Attr.groupdialog_row is two above its group while here it is
         * one.
         */
        public static final int groupdialog = 2131362141;
        public static final int groupdialog_row = 2131362142;
        public static final int groupdialog_row_name = 2131362143;
        public static final int groupdialog_row_number = 2131362144;
        /**
         * historyDateNormalTextAppearance (2131361876) is one above
         * historyMessageNormalTextAppearance (2131361875). In Attr, historyDate is DefaultTheme[3]
         * and historyMessage DefaultTheme[2], so the order agrees.
         */
        public static final int historyDateNormalTextAppearance = 2131361876;
        public static final int historyMessageNormalTextAppearance = 2131361875;
        public static final int iconWidgetAppName = 2131361862;
        public static final int inMessageSignatureText = 2131361893;
        /**
         * initial_screen entries run background 2131362183, holder 2131362184, logo 2131362185,
         * promo_text 2131362186, start_button 2131362187 and permissions_text 2131362188. Attr
         * keeps the order from 2130772434 to 2130772439.
         */
        public static final int initial_screen_background = 2131362183;
        public static final int initial_screen_holder = 2131362184;
        public static final int initial_screen_logo = 2131362185;
        public static final int initial_screen_permissions_text = 2131362188;
        public static final int initial_screen_promo_text = 2131362186;
        public static final int initial_screen_start_button = 2131362187;
        /**
         * license_choice_sheet 2131361990, trial_license_expired_text 2131361991 and button
         * 2131361992 keep Attr's order, 2130772226 to 2130772228.
         * LayoutResources.license_choice_sheet is a separate value, 0x7f030064.
         */
        public static final int license_choice_sheet = 2131361990;
        public static final int license_choice_sheet_button = 2131361992;
        public static final int license_choice_sheet_trial_license_expired_text = 2131361991;
        public static final int lightTitleBarTextAppearance = 2131361842;
        /**
         * lock_pattern 2131362178, header_text 2131362179, footer_text 2131362180, button_bar
         * 2131362181 and button 2131362182 follow the same order as Attr's 2130772429 to
         * 2130772433. The Dimen lock_pattern_ names are a separate group.
         */
        public static final int lock_pattern = 2131362178;
        public static final int lock_pattern_button = 2131362182;
        public static final int lock_pattern_button_bar = 2131362181;
        public static final int lock_pattern_footer_text = 2131362180;
        public static final int lock_pattern_header_text = 2131362179;
        public static final int messageDetailsTextAppearance = 2131361870;
        public static final int messageSignatureHelpNormalText = 2131361892;
        public static final int messageSignatureNormalTextAppearance = 2131361891;
        /**
         * more_themes entries fill 2131362161 to 2131362173. Attr has no list_text_item, so from
         * heading on Attr sits one step closer to its group start: heading is six above
         * more_themes here (2131362167) but five above in Attr (2130772418 against 2130772413).
         */
        public static final int more_themes = 2131362161;
        public static final int more_themes_footer = 2131362172;
        public static final int more_themes_footer_want_unlimited_free_themes_container = 2131362173;
        public static final int more_themes_header = 2131362163;
        public static final int more_themes_header_upgrade_now = 2131362165;
        public static final int more_themes_header_want_unlimited_free_themes = 2131362164;
        /**
         * StringIds also holds several more_themes_ names, for example more_themes_footer =
         * 2131165676 against 2131362172 here. Same name, different holder, different int.
         */
        public static final int more_themes_heading = 2131362167;
        public static final int more_themes_item_footer = 2131362169;
        public static final int more_themes_item_footer_upgrade_button = 2131362170;
        public static final int more_themes_item_footer_upgrade_summary = 2131362171;
        public static final int more_themes_listview = 2131362162;
        public static final int more_themes_list_text_item = 2131362166;
        public static final int more_themes_no_theme_header = 2131362168;
        /**
         * newConversationHeaderStyle (2131361859) corresponds to Attr's 2130772097, which is
         * Styleable.DefaultTheme index 51.
         */
        public static final int newConversationHeaderStyle = 2131361859;
        /**
         * notification_sim (2131361939) is one above notification_timestamp (2131361938), and
         * Attr's twins keep the same order at 2130772182 and 2130772181.
         */
        public static final int notification_sim = 2131361939;
        public static final int notification_timestamp = 2131361938;
        /**
         * part_gallery entries fill 2131362064 to 2131362073. This holder has a base_button at
         * 2131362070 that Attr lacks, so audio_image is seven above part_gallery here (2131362071)
         * but six above in Attr (2130772306 against 2130772300).
         */
        public static final int part_gallery = 2131362064;
        public static final int part_gallery_audio_image = 2131362071;
        public static final int part_gallery_audio_name = 2131362072;
        public static final int part_gallery_base_button = 2131362070;
        /**
         * part_gallery_stagefright_label (2131362073) ends the gallery run. Its Attr twin,
         * 2130772308, sits right below Attr.quickReply at 2130772309.
         */
        public static final int part_gallery_stagefright_label = 2131362073;
        public static final int part_gallery_toolbar = 2131362065;
        public static final int part_gallery_toolbar_saveButton = 2131362068;
        public static final int part_gallery_toolbar_shareButton = 2131362067;
        public static final int part_gallery_toolbar_toGalleryButton = 2131362069;
        public static final int part_gallery_toptoolbar_backButton = 2131362066;
        /**
         * plusPanel entries fill 2131362107 to 2131362140. This holder has topLine_darkMode and
         * recentsSummaryTextAppearance where Attr has a plusPanel_textColor, so heading is three
         * above plusPanel here (2131362110) and two above in Attr (2130772345).
         */
        public static final int plusPanel = 2131362107;
        /**
         * The tabs run here one step apart in the order oldSmiley, recents, smile, flower, foods,
         * activity, ringer, car, symbol, flags (2131362123 to 2131362132). Attr keeps that order
         * in steps of two, because each tab has an _image entry one below it, as
         * plusPanel_smileTab 2130772362 has _image at 2130772361.
         */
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
        /**
         * plusPanel_heading (2131362110) and plusPanel_recents_heading (2131362117) are separate
         * entries. The recents heading lies among the download entries: download_helpText
         * 2131362116, then recents_heading, then download_more_emojis_button 2131362118.
         */
        public static final int plusPanel_heading = 2131362110;
        public static final int plusPanel_installEmojiPlugin = 2131362112;
        public static final int plusPanel_installEmojiPlugin_installButton = 2131362115;
        public static final int plusPanel_installEmojiPlugin_text = 2131362114;
        public static final int plusPanel_mainContent = 2131362111;
        public static final int plusPanel_oldSmileyCell = 2131362135;
        public static final int plusPanel_oldSmileyCell_asciiText = 2131362137;
        public static final int plusPanel_oldSmileyCell_image = 2131362136;
        public static final int plusPanel_oldSmileyCell_smileyText = 2131362138;
        /**
         * The old-smiley cell entries run cell 2131362135, image 2131362136, asciiText 2131362137
         * and smileyText 2131362138, then the recents cell with image 2131362139 and asciiText
         * 2131362140. There is no recents smileyText in this holder.
         */
        public static final int plusPanel_oldSmileyTab = 2131362123;
        public static final int plusPanel_recentsCell_asciiText = 2131362140;
        public static final int plusPanel_recentsCell_image = 2131362139;
        /**
         * plusPanel_recentsSummaryTextAppearance (2131362113) is not recentsSummaryTextAppearance
         * (2131361932) further down. The names differ only by the prefix, and the values are far
         * apart.
         */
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
        /**
         * preferenceCurrentValueTextAppearance (2131361931) follows FeatureSummary (2131361929)
         * and MmsBehaviour (2131361930). In Attr these three are DefaultTheme indexes 46, 44 and
         * 45.
         */
        public static final int preferenceCurrentValueTextAppearance = 2131361931;
        /**
         * Attr keeps the Normal in preferenceFeatureSummaryNormalTextAppearance (2130772090,
         * DefaultTheme[44]), the reverse of the title, summary and info entries, which drop Normal
         * in Attr.
         */
        public static final int preferenceFeatureSummaryNormalTextAppearance = 2131361929;
        public static final int preferenceInfoNormalTextAppearance = 2131361889;
        public static final int preferenceMmsBehaviourTextAppearance = 2131361930;
        public static final int preferenceSummaryNormalTextAppearance = 2131361888;
        public static final int preferenceTitleNormalTextAppearance = 2131361887;
        /**
         * preview_remote_theme 2131362174, item 2131362175, item_progress 2131362176 and
         * item_image 2131362177 keep Attr's order, 2130772425 to 2130772428, with progress before
         * image. LayoutResources.preview_remote_theme is 0x7f0300a0.
         */
        public static final int preview_remote_theme = 2131362174;
        public static final int preview_remote_theme_item = 2131362175;
        public static final int preview_remote_theme_item_image = 2131362177;
        public static final int preview_remote_theme_item_progress = 2131362176;
        /**
         * purchaseCreditsResultAppearance (2131361921) and its Title variant (2131361922) follow
         * the credit run. In Attr they are DefaultTheme indexes 36 and 37.
         */
        public static final int purchaseCreditsResultAppearance = 2131361921;
        public static final int purchaseCreditsResultTitleAppearance = 2131361922;
        /**
         * quickButton is 2131361948 here, and Attr.quickButton is 2130772185. quickSendButton is
         * 2131361950 here, and Attr's 0x7f0100db works out to 2130771968 + 219 = 2130772187.
         */
        public static final int quickButton = 2131361948;
        /**
         * quickCompose entries fill 2131362095 to 2131362106 in the same order as Attr's
         * 2130772330 to 2130772341. Attr writes most of them in hex: quickCompose_content
         * 0x7f01016b is 2130771968 + 363 = 2130772331.
         */
        public static final int quickCompose = 2131362095;
        /**
         * quickComposeTitleTextAppearance (2131361907) corresponds to Attr's 2130772073, which is
         * Styleable.DefaultTheme index 27.
         */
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
        /**
         * quickDialogButtonStyle (2131361872) sits in the early run beside
         * deleteThreadTextAppearance at 2131361871 and textBase at 2131361873. QuickDialogTheme in
         * the second half is 2131362197, unrelated.
         */
        public static final int quickDialogButtonStyle = 2131361872;
        /**
         * quickReply entries fill 2131362074 to 2131362094, twenty-one names. Attr carries the
         * same twenty-one in the same order from 0x7f010155 (2130772309) to 0x7f010169
         * (2130772329).
         */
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
        /**
         * messageText (2131362089) comes after dateReceived (2131362088) and before reply_topLine
         * (2131362090). Attr keeps this order at 0x7f010163 to 0x7f010165.
         */
        public static final int quickReply_message_messageText = 2131362089;
        public static final int quickReply_message_photo = 2131362093;
        public static final int quickReply_message_replyContainer = 2131362091;
        public static final int quickReply_message_replyContainer_messageField = 2131362092;
        public static final int quickReply_message_reply_topLine = 2131362090;
        public static final int quickReply_message_scroller = 2131362087;
        public static final int quickReply_slidingViewContainer = 2131362077;
        public static final int quickReply_slidingViewIndicator = 2131362078;
        /**
         * slidingViewIndicator_characterCounter (2131362079) and indicatorContainer (2131362080)
         * follow slidingViewIndicator (2131362078). The counter is the first child, matching
         * Attr's 0x7f01015a before 0x7f01015b.
         */
        public static final int quickReply_slidingViewIndicator_characterCounter = 2131362079;
        public static final int quickReply_slidingViewIndicator_indicatorContainer = 2131362080;
        public static final int quickSendButton = 2131361950;
        /**
         * recentsSummaryTextAppearance is 2131361932. See plusPanel_recentsSummaryTextAppearance
         * for the near-identical name with a different value.
         */
        public static final int recentsSummaryTextAppearance = 2131361932;
        /**
         * The three restoreCredits entries, 2131361884 to 2131361886, line up with Attr's
         * 0x7f010057 to 0x7f010059 (2130772055 to 2130772057), which are DefaultTheme indexes 9 to
         * 11.
         */
        public static final int restoreCreditsHelpNormalTextAppearance = 2131361884;
        public static final int restoreCreditsMobileHintNormalTextAppearance = 2131361885;
        public static final int restoreCreditsMobileNumberNormalTextAppearance = 2131361886;
        /**
         * saveButtonAppearance maps to Attr's 0x7f010062, 2130771968 + 98 = 2130772066, which is
         * DefaultTheme[20].
         */
        public static final int saveButtonAppearance = 2131361896;
        /**
         * saveThemeButtonPanelColor (2131361869) maps to Attr's 0x7f010077 = 2130772087,
         * DefaultTheme[41]. The name says colour, yet it sits among style-like entries here.
         */
        public static final int saveThemeButtonPanelColor = 2131361869;
        /**
         * The search action-bar entries are customview 2131362015, up 2131362016 and up_image
         * 2131362017. Attr has an extra up_image_src at 0x7f01011d, so Attr's up_image is
         * 0x7f01011e, three above its customview.
         */
        public static final int search_actionbar_customview = 2131362015;
        public static final int search_actionbar_customview_up = 2131362016;
        public static final int search_actionbar_customview_up_image = 2131362017;
        /**
         * search_results (2131361994) is one above search_text (2131361993). Attr keeps text
         * before results at 0x7f010105 and 0x7f010106.
         */
        public static final int search_results = 2131361994;
        public static final int search_text = 2131361993;
        public static final int searchview = 2131362018;
        public static final int searchview_clearbtn = 2131362021;
        public static final int searchview_edittext = 2131362019;
        public static final int searchview_edittext_dark = 2131362020;
        /**
         * sendNewMessageButtonAppearance (2131361895) sits between colourPickerTextNormal
         * (2131361894) and saveButtonAppearance (2131361896).
         */
        public static final int sendNewMessageButtonAppearance = 2131361895;
        /**
         * senderNameTextAppearance (2131361923) maps to Attr's 0x7f010074 = 2130772084, which is
         * DefaultTheme[38].
         */
        public static final int senderNameTextAppearance = 2131361923;
        public static final int sending_progress_note = 2131361897;
        /**
         * settings_pro_user_badge is 2131362155 here, 0x7f0300bd in LayoutResources and 0x7f0101b7
         * in Attr: one name with three ints.
         */
        public static final int settings_pro_user_badge = 2131362155;
        /**
         * smsCarrierStatusNormalTextAppearance (2131361883) corresponds to Attr's 0x7f010056 =
         * 2130772054, DefaultTheme[8]. subjectLabelNormal (2131361881) maps to 0x7f010053 =
         * 2130772051, DefaultTheme[5].
         */
        public static final int smsCarrierStatusNormalTextAppearance = 2131361883;
        public static final int subjectLabelNormalTextAppearance = 2131361881;
        /**
         * support_floating_action_button (2131362190) is one above its background (2131362189),
         * the same background-below-button pattern as the conversation-list pair.
         */
        public static final int support_floating_action_button = 2131362190;
        public static final int support_floating_action_button_background = 2131362189;
        /**
         * templatesHelperTextAppearance is 2131361912 and templatesListDialogTextAppearance
         * 2131361911, so the later-declared list dialog entry is lower.
         */
        public static final int templatesHelperTextAppearance = 2131361912;
        public static final int templatesListDialogTextAppearance = 2131361911;
        public static final int textBase = 2131361873;
        /**
         * textFreeRegistrationLabel (2131361915), themeAuthor (2131361913) and themeWarning
         * (2131361914) correspond to Attr's 0x7f01006c, 0x7f01006a and 0x7f01006b, which are
         * DefaultTheme indexes 30, 28 and 29.
         */
        public static final int textFreeRegistrationLabelTextAppearance = 2131361915;
        public static final int themeAuthorTextAppearance = 2131361913;
        public static final int themeWarningAppearance = 2131361914;
        /**
         * titleBarNormalTextAppearance (2131361882) corresponds to Attr's 0x7f010055 = 2130772053,
         * DefaultTheme[7].
         */
        public static final int titleBarNormalTextAppearance = 2131361882;
        /**
         * upgraded_to_pro 2131362156, container 2131362157, title 2131362158, badge 2131362159 and
         * summary 2131362160 keep Attr's order (0x7f0101b8 to 0x7f0101bc).
         * Drawable2.upgraded_to_pro_badge is 2130838082, another int.
         */
        public static final int upgraded_to_pro = 2131362156;
        public static final int upgraded_to_pro_badge = 2131362159;
        public static final int upgraded_to_pro_container = 2131362157;
        public static final int upgraded_to_pro_summary = 2131362160;
        public static final int upgraded_to_pro_title = 2131362158;
        /**
         * The widget text appearances are not consecutive: widgetCounter is 2131361861, while
         * widgetContact 2131361908, widgetMessage 2131361909 and widgetDate 2131361910 form a run
         * in that order.
         */
        public static final int widgetContactTextAppearance = 2131361908;
        public static final int widgetCounterTextAppearance = 2131361861;
        public static final int widgetDateTextAppearance = 2131361910;
        public static final int widgetMessageTextAppearance = 2131361909;
    }


/**
 * Each int[] here is a set of attribute ids, and each int constant named Set_attr is a position in
 * that set. Passing a set to Context.obtainStyledAttributes returns a TypedArray in the same
 * order, so Set_attr picks that attribute's value. An index from one set used against another
 * set's result reads the wrong slot.
 */
public static final class Styleable {

		public static final int BaseDialogTheme_dialogListItemPreferredHeight = 0;
		public static final int BaseDialogTheme_dialogListItemPaddingLeft = 1;
		public static final int BaseDialogTheme_dialogListItemPaddingRight = 2;
		public static final int BaseDialogTheme_dialogListTextAppearance = 3;
		/**
		 * This set, BaseTextView, ColourPicker and ConversationPreview each hold one attribute, so
		 * their only index is 0. BaseLineImageView[0] is 2130772144, equal to
		 * Attr.imageViewBaseline.
		 */
		public static final int BaseLineImageView_imageViewBaseline = 0;
		/**
		 * BaseTextView_textAllCaps = 0 reads 2130772154, which is Attr.textAllCaps written in hex
		 * as 0x7f0100ba (2130771968 + 186).
		 */
		public static final int BaseTextView_textAllCaps = 0;
		public static final int ColourPicker_includeOpacity = 0;
		/**
		 * Index 0 of CompoundButton reaches the platform's own button attribute, not one of this
		 * app's ids.
		 */
		public static final int CompoundButton_android_button = 0;
		/**
		 * ConversationPreview_screenPreview = 0 reads 2130772111, which is Attr.screenPreview,
		 * 0x7f01008f (2130771968 + 143).
		 */
		public static final int ConversationPreview_screenPreview = 0;
		/**
		 * These arrays are built when Styleable is initialised, while the int indexes are
		 * compile-time constants. final fixes only the reference: a write into an element changes
		 * the set for every later lookup in the process, so callers treat the arrays as read-only.
		 */
		public static final int[] BaseDialogTheme = { 2130772093, 2130772094, 2130772095, 2130772096 };
		public static final int[] BaseLineImageView = { 2130772144 };
		public static final int[] BaseTextView = {  2130772154 };
		public static final int[] ColourPicker = { 2130772148 };
		/**
		 * The only entry here is android.R.attr.button from the platform, so this set depends on
		 * the platform's attribute, not on a number written in this file.
		 */
		public static final int[] CompoundButton = { android.R.attr.button };
		/**
		 * ConversationPreview holds one attribute, 2130772111.
		 */
		public static final int[] ConversationPreview = { 2130772111 };
		public static final int DefaultTheme_contactPersonLabelTextAppearance = 0;
		public static final int DefaultTheme_conversationMessageTextAppearance = 1;
		public static final int DefaultTheme_historyMessageTextAppearance = 2;
		public static final int DefaultTheme_historyDateTextAppearance = 3;
		public static final int DefaultTheme_conversationsDateLabelTextAppearance = 4;
		public static final int DefaultTheme_subjectLabelTextAppearance = 5;
		public static final int DefaultTheme_draftLabelTextAppearance = 6;
		/**
		 * Index 7 reads 2130772053, Attr.titleBarTextAppearance (0x7f010055). The style this
		 * attribute is tied to by name is Style.titleBarNormalTextAppearance.
		 */
		public static final int DefaultTheme_titleBarTextAppearance = 7;
		public static final int DefaultTheme_smsCarrierStatusTextAppearance = 8;
		/**
		 * Indexes 9 to 11 read the three restoreCredits attributes, 2130772055 to 2130772057.
		 */
		public static final int DefaultTheme_restoreCreditsHelpTextAppearance = 9;
		public static final int DefaultTheme_restoreCreditsMobileHintTextAppearance = 10;
		public static final int DefaultTheme_restoreCreditsMobileNumberTextAppearance = 11;
		/**
		 * Indexes 12 to 14 read the preference title, summary and info attributes, 2130772058 to
		 * 2130772060. Index 15 is a category title style, 2130772061.
		 */
		public static final int DefaultTheme_preferenceTitleTextAppearance = 12;
		public static final int DefaultTheme_preferenceSummaryTextAppearance = 13;
		public static final int DefaultTheme_preferenceInfoTextAppearance = 14;
		/**
		 * preferenceCategoryTitleStyle at 15 is the only entry of this set with no same-stem entry
		 * in Style.
		 */
		public static final int DefaultTheme_preferenceCategoryTitleStyle = 15;
		public static final int DefaultTheme_carrierCounterPreferenceMessageCounterTextAppearance = 16;
		/**
		 * Index 17 reads 2130772063 and index 18 reads 2130772064. The second name ends in
		 * HelpText, not TextAppearance, in Attr as well.
		 */
		public static final int DefaultTheme_messageSignatureTextAppearance = 17;
		public static final int DefaultTheme_messageSignatureHelpText = 18;
		public static final int DefaultTheme_colourPickerTextAppearance = 19;
		/**
		 * Index 20 reads 2130772066, which Attr writes as 0x7f010062.
		 */
		public static final int DefaultTheme_saveButtonAppearance = 20;
		public static final int DefaultTheme_attachmentFilenameAppearance = 21;
		public static final int DefaultTheme_customizeDisplayOptionsTextAppearance = 22;
		public static final int DefaultTheme_customizeBackgroundTextAppearance = 23;
		public static final int DefaultTheme_colourPickerRgbTextAppearance = 24;
		public static final int DefaultTheme_customizeDisplayFontPortraitTextAppearance = 25;
		public static final int DefaultTheme_customizeDisplayFontLandscapeTextAppearance = 26;
		public static final int DefaultTheme_quickComposeTitleTextAppearance = 27;
		/**
		 * Indexes 28, 29 and 30 read 2130772074, 2130772075 and 2130772076, which Attr writes in
		 * hex as 0x7f01006a, 0x7f01006b and 0x7f01006c.
		 */
		public static final int DefaultTheme_themeAuthorTextAppearance = 28;
		public static final int DefaultTheme_themeWarningAppearance = 29;
		public static final int DefaultTheme_textFreeRegistrationLabelTextAppearance = 30;
		/**
		 * Indexes 31 and 32 read the full-screen advert helper attributes, 2130772077 and
		 * 2130772078. The Red variant is the higher one.
		 */
		public static final int DefaultTheme_fullScreenAdvertHelperTextAppearance = 31;
		public static final int DefaultTheme_fullScreenAdvertHelperRedTextAppearance = 32;
		/**
		 * Indexes 33 to 37 read the credit attributes, 2130772079 to 2130772083, in title,
		 * description, price, result, result title order.
		 */
		public static final int DefaultTheme_creditTitleAppearance = 33;
		public static final int DefaultTheme_creditDescriptionAppearance = 34;
		public static final int DefaultTheme_creditPriceAppearance = 35;
		public static final int DefaultTheme_purchaseCreditsResultAppearance = 36;
		public static final int DefaultTheme_purchaseCreditsResultTitleAppearance = 37;
		/**
		 * Index 38 reads 2130772084, which Attr writes as 0x7f010074.
		 */
		public static final int DefaultTheme_senderNameTextAppearance = 38;
		public static final int DefaultTheme_apnHintTextAppearance = 39;
		public static final int DefaultTheme_autoRetrieveHintTextAppearance = 40;
		/**
		 * Index 41 reads 2130772087, which Attr writes as 0x7f010077.
		 */
		public static final int DefaultTheme_saveThemeButtonPanelColor = 41;
		public static final int DefaultTheme_messageDetailsTextAppearance = 42;
		public static final int DefaultTheme_deleteThreadTextAppearance = 43;
		/**
		 * Index 44 keeps Normal in the name, and its Attr twin 2130772090 does too.
		 */
		public static final int DefaultTheme_preferenceFeatureSummaryNormalTextAppearance = 44;
		public static final int DefaultTheme_preferenceMmsBehaviourTextAppearance = 45;
		public static final int DefaultTheme_preferenceCurrentValueTextAppearance = 46;
		/**
		 * Indexes 47 to 50 read 2130772093 to 2130772096, the same four ids BaseDialogTheme holds
		 * at 0 to 3. One attribute is slot 47 here and slot 0 there, so each index works only with
		 * its own array.
		 */
		public static final int DefaultTheme_dialogListItemPreferredHeight = 47;
		public static final int DefaultTheme_dialogListItemPaddingLeft = 48;
		public static final int DefaultTheme_dialogListItemPaddingRight = 49;
		public static final int DefaultTheme_dialogListTextAppearance = 50;
		/**
		 * Index 51 reads 2130772097, newConversationHeaderStyle.
		 */
		public static final int DefaultTheme_newConversationHeaderStyle = 51;
		/**
		 * Indexes 52 to 56 read the five fake action-bar attributes, 2130772098 to 2130772102, in
		 * background, title style, title text appearance, title button background, title button
		 * order.
		 */
		public static final int DefaultTheme_fakeActionBarBackground = 52;
		public static final int DefaultTheme_fakeTitleStyle = 53;
		public static final int DefaultTheme_fakeActionBarTitleTextAppearance = 54;
		public static final int DefaultTheme_fakeTitleButtonBackground = 55;
		public static final int DefaultTheme_fakeActionTitleButton = 56;
		public static final int DefaultTheme_plusIconUnpressed = 57;
		/**
		 * Fifty-eight consecutive ids, 2130772046 through 2130772103, so here the index equals the
		 * value minus 2130772046. That holds for this set only; Custom, for instance, starts at
		 * 2130772165.
		 */
		public static final int[] DefaultTheme = {
		        2130772046,
		        2130772047,
		        2130772048,
		        2130772049,
		        2130772050,
		        2130772051,
		        2130772052,
		        2130772053,
		        2130772054,
		        2130772055,
		        2130772056,
		        2130772057,
		        2130772058,
		        2130772059,
		        2130772060,
		        2130772061,
		        2130772062,
		        2130772063,
		        2130772064,
		        2130772065,
		        2130772066,
		        2130772067,
		        2130772068,
		        2130772069,
		        2130772070,
		        2130772071,
		        2130772072,
		        2130772073,
		        2130772074,
		        2130772075,
		        2130772076,
		        2130772077,
		        2130772078,
		        2130772079,
		        2130772080,
		        2130772081,
		        2130772082,
		        2130772083,
		        2130772084,
		        2130772085,
		        2130772086,
		        2130772087,
		        2130772088,
		        2130772089,
		        2130772090,
		        2130772091,
		        2130772092,
		        2130772093,
		        2130772094,
		        2130772095,
		        2130772096,
		        2130772097,
		        2130772098,
		        2130772099,
		        2130772100,
		        2130772101,
		        2130772102,
		        2130772103
		        };
		/**
		 * DonutProgress indexes 0 to 2 read 2130772162 to 2130772164. strokeWidth at 2 matches
		 * Attr's 0x7f0100c4 (2130771968 + 196).
		 */
		public static final int DonutProgress_outlineColor = 0;
		public static final int DonutProgress_progressColor = 1;
		public static final int DonutProgress_strokeWidth = 2;
		public static final int[] DonutProgress = {
		    2130772162,
		    2130772163,
		    2130772164
		};
		/**
		 * sliderHeight at 0 is 2130772155 (Attr 0x7f0100bb) and sliderColor at 1 is 2130772156
		 * (0x7f0100bc).
		 */
		public static final int FixedTabsWithSlider_sliderHeight = 0;
		public static final int FixedTabsWithSlider_sliderColor = 1;
		public static final int[] FixedTabsWithSlider = {
		    2130772155,
		    2130772156
		};
		
		/**
		 * Five shadow indexes read 2130772174 to 2130772178. shadowRadius at 0 matches Attr's
		 * 0x7f0100ce (2130771968 + 206), and shadowColor at 4 matches 0x7f0100d2.
		 */
		public static final int FloatingActionButtonBackground_shadowRadius = 0;
	    public static final int FloatingActionButtonBackground_shadowDx = 1;
	    public static final int FloatingActionButtonBackground_shadowDy = 2;
	    public static final int FloatingActionButtonBackground_shadowWidth = 3;
	    public static final int FloatingActionButtonBackground_shadowColor = 4;
	    public static final int[] FloatingActionButtonBackground = {
	    	2130772174, 2130772175, 2130772176, 2130772177, 2130772178 };
	    /**
	     * FrameLayoutWithMaxSize reads maxWidthPercentage 2130772151, maxHeightPercentage
	     * 2130772152 and topSpacePercentage 2130772153. The last one is the only one Attr writes
	     * in hex, 0x7f0100b9.
	     */
	    public static final int FrameLayoutWithMaxSize_maxWidthPercentage = 0;
        public static final int FrameLayoutWithMaxSize_maxHeightPercentage = 1;
        public static final int FrameLayoutWithMaxSize_topSpacePercentage = 2;
        public static final int[] FrameLayoutWithMaxSize = {
        	2130772151, 2130772152, 2130772153 };
        
		/**
		 * content at 0 reads 2130772118 and background at 1 reads 2130772119, equal to
		 * Attr.content and Attr.background. Id.content and Id.background are unrelated ints with
		 * the same names.
		 */
		public static final int LayoutWithComplexedBackground_content = 0;
		public static final int LayoutWithComplexedBackground_background = 1;
		public static final int[] LayoutWithComplexedBackground = {
		    2130772118,
		    2130772119
		};
		/**
		 * Here the array comes before its indexes. Order does not matter, because the indexes are
		 * constants and the array needs nothing from them.
		 */
		public static final int[] LinearLayoutWithDividers = {
			2130772145, 2130772146, 2130772147 };
		public static final int LinearLayoutWithDividers_divider = 0;
		/**
		 * showDividers at 1 reads 2130772146, which Attr writes as 0x7f0100b2 (2130771968 + 178).
		 */
		public static final int LinearLayoutWithDividers_showDividers = 1;
		public static final int LinearLayoutWithDividers_dividerPadding = 2;
		/**
		 * The single selector index reads 2130772131, Attr.selector (0x7f0100a3).
		 */
		public static final int MessageEdtiorGrid_selector = 0;
		public static final int[] MessageEdtiorGrid = { 2130772131 };
		
	    /**
	     * Five border indexes read 2130772157 to 2130772161 in border, left, top, right, bottom
	     * order. That differs from Attr's alphabetical declaration order (bottom, left, right,
	     * top).
	     */
	    public static final int NativeAdViewFB_border = 0;
	    public static final int NativeAdViewFB_borderInsetLeft = 1;
	    public static final int NativeAdViewFB_borderInsetTop = 2;
	    public static final int NativeAdViewFB_borderInsetRight = 3;
	    public static final int NativeAdViewFB_borderInsetBottom = 4;
	    public static final int[] NativeAdViewFB = { 2130772157, 2130772158, 2130772159, 2130772160, 2130772161 };
	    /**
	     * NavigationBar's title at 0 reads 2130772105 (Attr 0x7f010089), and rotate at 1 reads
	     * 2130772106 (0x7f01008a). Attr.title is a different thing from StringIds or Id names
	     * spelled title.
	     */
	    public static final int NavigationBar_title = 0;
		public static final int NavigationBar_rotate = 1;
		public static final int[] NavigationBar = { 2130772105, 2130772106 };
		/**
		 * Panel indexes 0 to 4 read 2130772132 to 2130772136: animationDuration, panel_position,
		 * linearFlying, openedHandle, closedHandle.
		 */
		public static final int Panel_animationDuration = 0;
		public static final int Panel_panel_position = 1;
		public static final int Panel_linearFlying = 2;
		public static final int Panel_openedHandle = 3;
		public static final int Panel_closedHandle = 4;
		public static final int[] Panel = { 2130772132, 2130772133,
		    	2130772134, 2130772135, 2130772136 };
		/**
		 * PlusMinus reads minValue 2130772108, maxValue 2130772109 and container 2130772110.
		 * container matches Attr.container.
		 */
		public static final int PlusMinus_minValue = 0;
		public static final int PlusMinus_maxValue = 1;
		public static final int PlusMinus_container = 2;
		public static final int[] PlusMinus = { 2130772108, 2130772109, 2130772110 };
		/**
		 * The two with-photo paddings take slots 0 and 1 (2130772123, 2130772124), and the two
		 * without-photo paddings take 2 and 3.
		 */
		public static final int QuickReplyContactHeader_paddingLeftWithPhoto = 0;
		public static final int QuickReplyContactHeader_paddingRightWithPhoto = 1;
		public static final int QuickReplyContactHeader_paddingLeftWithoutPhoto = 2;
		public static final int QuickReplyContactHeader_paddingRightWithoutPhoto = 3;
		public static final int[] QuickReplyContactHeader = { 2130772123, 2130772124, 2130772125, 2130772126 };
		/**
		 * The three max heights read 2130772120 to 2130772122, view mode first. The FWVGA
		 * enter-mode height comes last.
		 */
		public static final int QuickReplyMessageScrollView_maxHeightInViewMode = 0;
		public static final int QuickReplyMessageScrollView_maxHeightInEnterMode = 1;
		public static final int QuickReplyMessageScrollView_maxHeightFWVGAInEnterMode = 2;
		public static final int[] QuickReplyMessageScrollView = { 2130772120, 2130772121, 2130772122 };
		/**
		 * ScrollViewWithMaxHeight holds one attribute, 2130772141, Attr.maxHeight.
		 */
		public static final int ScrollViewWithMaxHeight_maxHeight = 0;
		public static final int[] ScrollViewWithMaxHeight = { 2130772141 };
	    /**
	     * searchIcon at 0 reads 2130772149 (0x7f0100b5) and searchHint at 1 reads 2130772150
	     * (0x7f0100b6).
	     */
	    public static final int SearchView_searchIcon = 0;
		public static final int SearchView_searchHint = 1;
		public static final int[] SearchView = { 2130772149, 2130772150 };
		/**
		 * SlidingViewContainer holds only 2130772107, Attr.indicator. SlidingViewIndicator below
		 * is a separate set.
		 */
		public static final int SlidingViewContainer_indicator = 0;
		public static final int[] SlidingViewContainer = { 2130772107 };
		/**
		 * SlidingViewIndicator reads the selected drawable at 2130772142 and the unselected at
		 * 2130772143.
		 */
		public static final int SlidingViewIndicator_indicatorSelectedDrawable = 0;
	    public static final int SlidingViewIndicator_indicatorUnselectedDrawable = 1;
	    public static final int[] SlidingViewIndicator = { 2130772142, 2130772143 };
		/**
		 * Attr declares transitionTextColorDown before Up, but here Up is index 2 (0x7f0100ab,
		 * 2130772139) and Down index 3 (0x7f0100ac, 2130772140). Indexes follow the array, not
		 * Attr's declaration order.
		 */
		public static final int SmoothButton_transitionDrawable = 0;
		public static final int SmoothButton_transitionDrawableLength = 1;
		public static final int SmoothButton_transitionTextColorUp = 2;
		public static final int SmoothButton_transitionTextColorDown = 3;
		public static final int[] SmoothButton = { 
			2130772137, 2130772138,
			2130772139, 2130772140};
		/**
		 * TouchKeyboard holds one attribute, 2130772104, Attr.defaultKeyboardLayout.
		 */
		public static final int TouchKeyboard_defaultKeyboardLayout = 0;
		public static final int[] TouchKeyboard = { 2130772104 };
		/**
		 * Six indexes read 2130772112 to 2130772117. testing at 0 is 0x7f010090 in Attr, and
		 * refreshInterval at 4 is 0x7f010094.
		 */
		public static final int com_admob_android_ads_AdView_testing = 0;
		public static final int com_admob_android_ads_AdView_backgroundColor = 1;
		public static final int com_admob_android_ads_AdView_textColor = 2;
		public static final int com_admob_android_ads_AdView_keywords = 3;
		public static final int com_admob_android_ads_AdView_refreshInterval = 4;
		public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
		public static final int[] com_admob_android_ads_AdView = {
			2130772112,
			2130772113,
			2130772114,
			2130772115,
			2130772116,
			2130772117
		};
		/**
		 * Four indexes read 2130772127 to 2130772130. refreshSlot at 0 is Attr's 0x7f01009f, and
		 * txtColor at 2 is 0x7f0100a1.
		 */
		public static final int com_innerActive_ads_InnerActiveAdView_refreshSlot = 0;
		public static final int com_innerActive_ads_InnerActiveAdView_bgColor = 1;
		public static final int com_innerActive_ads_InnerActiveAdView_txtColor = 2;
		public static final int com_innerActive_ads_InnerActiveAdView_isNoAd = 3;
		public static final int[] com_innerActive_ads_InnerActiveAdView = {
			2130772127,
			2130772128,
			2130772129,
			2130772130
		};
		
	    /**
	     * Nine ids, 2130772165 through 2130772173, declared before their indexes. Attr lists the
	     * tint names alphabetically, but the slots follow the values, so tintWith (0x7f0100c7) is
	     * index 2 and tintBackgroundWith (0x7f0100c8) index 3.
	     */
	    public static final int[] Custom = { 
	    	2130772165, 2130772166, 2130772167, 2130772168,
	    	2130772169, 2130772170, 2130772171, 2130772172,
	    	2130772173 };
	    public static final int Custom_applyEqualLayoutWeight = 0;
	    public static final int Custom_useLightRippleBackground = 1;
	    public static final int Custom_tintWith = 2;
	    public static final int Custom_tintBackgroundWith = 3;
	    public static final int Custom_tintTextWith = 4;
	    public static final int Custom_tintTextHintWith = 5;
	    /**
	     * tintForegroundWith at 6 reads 2130772171 = 0x7f0100cb, though Attr declares it second
	     * among the tint names.
	     */
	    public static final int Custom_tintForegroundWith = 6;
	    public static final int Custom_themedFontAndTextSize = 7;
	    /**
	     * recycleProtection at 8 reads 2130772173 = 0x7f0100cd, the last slot of Custom.
	     */
	    public static final int Custom_recycleProtection = 8;
	}

/**
 * The hiding token asks compilers that know it to silence warnings where a name here shadows
 * another declaration. javac ignores tokens it does not recognise, so the annotation changes
 * nothing at run time.
 */
@SuppressWarnings("hiding")
    static public final class StringIds {
        /**
         * Fields without an initializer, like this one, are blank finals set once in the static
         * block at the end of this class. They are not compile-time constants, so callers read
         * them at run time and cannot use them as switch case labels.
         */
        public static final int about;
        public static final int about_general_title;
        public static final int action_bar;
        /**
         * action_bar_white_text (2131165976) has an initializer, so callers inline it. action_bar
         * (2131165975) is set in the static block, so the two adjacent ids differ in whether a
         * caller rebuilt against an edit sees the change.
         */
        public static final int action_bar_white_text = 2131165976;
        public static final int action_mark_as_read;
        public static final int action_reply_to_label;
        public static final int activate_mobile_data_summary;
        public static final int activate_mobile_data_title;
        /**
         * The ad-consent strings run title 2131166108, body1 to body4 2131166109 to 2131166112,
         * and agreed_button 2131166113. Title and button have initializers, while the four bodies
         * are set in the static block.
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
        /**
         * add_to_templates (2131165917) and add_to_templates2 (2131165918) are adjacent, separate
         * ids. A name ending in 2 is just another string, not a newer value for the same key.
         */
        public static final int add_to_templates;
        public static final int add_to_templates2;
        /**
         * all_conversations_will_be_deleted (2131165348) and all_templates_will_be_deleted
         * (2131165915) are far apart, each near the other strings of its own screen.
         */
        public static final int all_conversations_will_be_deleted;
        public static final int all_templates_will_be_deleted;
        public static final int always_show_timestamp_summary2;
        public static final int always_show_timestamp_title;
        /**
         * always_vibrate2 2131165761, never_vibrate2 2131165762 and
         * vibrate_only_when_volume_set_to_vibrate2 2131165763 sit just above vibrate at
         * 2131165760, set in the static block.
         */
        public static final int always_vibrate2 = 2131165761;
        /**
         * android_style_smiley is 2131165638, ascii_style_smiley 2131165636 and the third
         * style_smiley 2131165637. ArrayRes.android_style_smiley_texts is an array id, 0x7f0e0005,
         * not a string.
         */
        public static final int android_style_smiley = 2131165638;
        public static final int anonymous_recipient;
        public static final int apn_settings_summary;
        public static final int apn_settings_title;
        /**
         * app_name, set in the static block to 2131165323, starts a run: app_name_icon_widget
         * 2131165324, app_short_name 2131165325, initial_screen_promo 2131165326, then the
         * initial-screen and notification-channel strings through 2131165338.
         */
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
        /**
         * auto_show_favs (2131165736) and auto_show_recents (2131165737) follow
         * recents_pulldown_title (2131165734) and remember_last (2131165735).
         */
        public static final int auto_show_favs = 2131165736;
        public static final int auto_show_recents = 2131165737;
        public static final int back_to_conversation_list_summary;
        public static final int back_to_conversation_list_title;
        /**
         * background (2131165950) starts a run: background_images 2131165951, background_color
         * 2131165952, date_color 2131165953, date_font 2131165954, use_images 2131165955,
         * use_color 2131165956, rgb 2131165957, rgb_hint 2131165958, rgb_error 2131165959. Images
         * comes before colour here, the reverse of alphabetical order.
         */
        public static final int background = 2131165950;
        public static final int background_color;
        public static final int background_images;
        public static final int backing_up_preferences;
        public static final int backup_restore;
        /**
         * The backup strings run backup_restore 2131165924, backup_title 2131165925,
         * backup_summary2 2131165926, restore_title 2131165927, restore_summary2 2131165928 and
         * its _with_date variant 2131165929, then the failure and progress messages to 2131165933.
         */
        public static final int backup_summary2;
        public static final int backup_text_messages_amazon_summary;
        public static final int backup_text_messages_summary;
        public static final int backup_text_messages_title;
        public static final int backup_title;
        /**
         * bcc_label (2131165449) belongs to a run of detail labels that counts down in declaration
         * terms: cc 2131165448, to_address 2131165447, from 2131165446, then bcc 449, sent 450,
         * received 451, saved 452, subject 453 going up.
         */
        public static final int bcc_label;
        public static final int billing_not_supported;
        public static final int billing_request_failed_try_again_later;
        public static final int blacklist;
        public static final int blacklist_warning;
        public static final int blacklisting;
        public static final int blacklisting_helper_text2;
        public static final int blue;
        /**
         * bold 2131165970, italic 2131165971 and bold_italic 2131165972 follow package_label
         * 2131165965, font 2131165966, size 2131165967, style 2131165968 and system 2131165969.
         */
        public static final int bold = 2131165970;
        public static final int bold_italic = 2131165972;
        /**
         * broadcast_from_to (2131166152) sits between sent_on (2131166151) and
         * cannot_forward_drm_obj (2131166153), which are declared far apart.
         */
        public static final int broadcast_from_to;
    
    // String resource identifiers.

        public static final int but_ive_already_donated_via_paypal = 2131165524;
        public static final int buy_a_license = 2131165522;
        public static final int buy_license_google_checkout = 2131166127;
        /**
         * call (2131165356) and call_button_text (2131165357) are adjacent.
         * call_button_quick_reply_settings is 2131165732, among the quick-reply strings.
         */
        public static final int call;
        public static final int call_button_quick_reply_settings;
        public static final int call_button_text;
        /**
         * cancel is 2131166120 in a run with discard 2131166117, save 2131166118, ok 2131166119,
         * more_link 2131166121, less_link 2131166122 and error 2131166123. Id.cancel is
         * 2131492991, a different int.
         */
        public static final int cancel;
        /**
         * cannot_forward_drm_obj and cannot_get_details have initializers, while
         * cannot_save_message and cannot_send_no_credits beside them are set in the static block.
         */
        public static final int cannot_forward_drm_obj = 2131166153;
        public static final int cannot_get_details = 2131165441;
        public static final int cannot_save_message;
        public static final int cannot_send_no_credits;
        public static final int cant_change_or_delete_packaged_theme;
        public static final int cant_forward_mms_because_mms_content_hasnt_been_downloaded_yet;
        public static final int cant_play_audio;
        public static final int cant_play_video;
        /**
         * cant_schedule_an_empty_message (2131166097) sits among the scheduling strings:
         * you_cant_scheduled_sending_of_mms_messages is 2131166096 and
         * you_need_to_specify_one_or_more_recipients 2131166098.
         */
        public static final int cant_schedule_an_empty_message;
        public static final int capture_picture;
        public static final int capture_video;
        public static final int caroline;
        public static final int cc_address_label;
        /**
         * change_log_title (2131165537) sits between support_summary 2131165536 and
         * privacy_policy_title 2131165538, then whats_new_title 2131165539 and
         * whats_new_menu_option 2131165540.
         */
        public static final int change_log_title = 2131165537;
        public static final int check_apn_settings;
        public static final int checkout_tornenix;
        public static final int chloe;
        public static final int torneNix;
        public static final int tornenix_conversation;
        public static final int tornenix_icon_widget = 2131166101;
        public static final int tornenix_team;
        public static final int tornenix_welcome2;
        public static final int choose_photo_from_gallery = 2131165715;
        public static final int clear_security_pattern;
        public static final int close;
        /**
         * color_navigation_bar_title (2131165907) is one below its summary (2131165908). Most
         * title/summary pairs here have the title lower, but not always adjacent:
         * group_chat_sms_title is 2131165590 and its summary 2131165592.
         */
        public static final int color_navigation_bar_summary = 2131165908;
        public static final int color_navigation_bar_title = 2131165907;
        /**
         * colorize_if_blank_title 2131165701 is set in the static block, while its options,
         * action_bar_color 2131165702 and random_color 2131165703, have initializers. ArrayRes has
         * separate colorize_if_blank_entries and _values ids.
         */
        public static final int colorize_if_blank_action_bar_color = 2131165702;
        public static final int colorize_if_blank_random_color = 2131165703;
        public static final int colorize_if_blank_title;
        /**
         * common_actionbar_done is 2131166133 here and 0x7f100000 in Styles. The two holders share
         * the name, but one is a string and the other is not.
         */
        public static final int common_actionbar_done = 2131166133;
        public static final int compressing;
        public static final int configure_buttons;
        public static final int contact_details;
        public static final int contact_font;
        public static final int contact_font_color;
        /**
         * contact_pic_shape_round (2131165705) and square (2131165706) follow
         * contact_pic_shape_title (2131165704). in_conversation_title is 2131165707 and
         * contact_pics_style_title 2131165708.
         */
        public static final int contact_pic_shape_round = 2131165705;
        public static final int contact_pic_shape_square = 2131165706;
        public static final int contact_pic_shape_title;
        public static final int contact_pics;
        /**
         * contact_pics_me (2131165717) sits after the photo actions take_photo 2131165714,
         * choose_photo_from_gallery 2131165715 and remove_photo 2131165716.
         */
        public static final int contact_pics_me = 2131165717;
        public static final int contact_pics_style_title;
        public static final int contacts;
        public static final int conversation;
        public static final int conversation_list;
        /**
         * The nine preview-row strings take odd-step values, row k being 2131165981 + 2k. Row 4 is
         * 2131165981 + 8 = 2131165989, and the value between each pair of rows belongs to a short
         * name field in this class.
         */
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
         * conversation_pickcontacts_1_contact (2131166029) and _n_contacts (2131166030) are two
         * ids for one and many. StringResources.conversation_pickcontact_contacts, at 0x7f0d0006,
         * is a different name and holder.
         */
        public static final int conversation_pickcontacts_1_contact = 2131166029;
        public static final int conversation_pickcontacts_n_contacts = 2131166030;
        public static final int conversations;
        /**
         * convert_to_mms (2131165435) and convert_to_sms (2131165436) are adjacent, and
         * sms_message 2131165433 and subject_header 2131165434 come just before them.
         */
        public static final int convert_to_mms = 2131165435;
        public static final int convert_to_sms = 2131165436;
        /**
         * convoList_ and convolist_ differ only in letter case. Java names are case-sensitive, so
         * these are four separate fields: 2131166106, 2131166107, 2131166104 and 2131166105.
         */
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
        /**
         * custom (2131165772) starts the custom-vibrate run: pattern summary 2131165773, saved
         * 2131165774, invalid 2131165775. Only custom and the summary have initializers.
         */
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
        /**
         * delayed_by 2131165920, delayed_by_1_sec 2131165921, no_delay 2131165922 and stop
         * 2131165923 follow send_delay_title 2131165919. delayed_sending, with an initializer, is
         * far away at 2131166155.
         */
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
        /**
         * The delivery statuses are pending 2131165437, failed 2131165438 and received 2131165439,
         * in value order. That is not the alphabetical order in which they are declared.
         */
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
        /**
         * The emoji download strings fill 2131166049 to 2131166061, with downloading (2131166056)
         * and emojis_upgrade_android (2131166059) as the only two given initializers inside a run
         * otherwise set in the static block.
         */
        public static final int download_android_emojis_summary;
        public static final int download_android_o_emojis_summary;
        public static final int download_emoji_one_emojis_summary;
        public static final int download_ios_emojis_summary;
        public static final int download_latest;
        public static final int download_now;
        public static final int download_twitter_emojis_summary;
        public static final int downloaded_themes;
        /**
         * downloading has an initializer while its neighbours are set in the static block, so it
         * alone here is a compile-time constant copied into callers.
         */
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
        /**
         * For these five pairs the _after string is ten above the plain one. every_month is
         * 2131166082 and every_month_after 2131166092, with the order day, week, 2_weeks, month,
         * year in both runs.
         */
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
        /**
         * failed_long_hold_to_check_apn_settings (2131165625) sits between
         * not_yet_sent_long_hold_to_check_apn_settings (2131165624) and check_apn_settings
         * (2131165626).
         */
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
         * The minute strings are one_minute 2131165825, two 2131165826, five 2131165827 and ten
         * 2131165828, then fifteen 2131165839, thirty 2131165840 and one_hour 2131165841. Other
         * strings fill the gap between ten and fifteen.
         */
        public static final int fifteen_minutes = 2131165839;
        public static final int five_minutes = 2131165827;
        public static final int fixes_title;
        /**
         * The three trackball flash speeds run never 2131165798, slow 2131165799, fast 2131165800,
         * after the title at 2131165797.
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
        /**
         * full_screen_helper_text (2131166124) starts a run of inline and static values up to
         * 2131166135, including cool_show_me 2131166125, upgraded_to_pro_title 2131166128 and
         * cta_install 2131166131.
         */
        public static final int full_screen_helper_text = 2131166124;
        /**
         * gallery is 2131165509 here, 2131362060 in Style and 2130772296 in Attr. Within this
         * holder, gallery_choose_n_photos (2131165510) is one below gallery_choose_1_photo
         * (2131165511).
         */
        public static final int gallery = 2131165509;
        public static final int gallery_choose_1_photo;
        public static final int gallery_choose_n_photos;
        public static final int gallery_share;
        public static final int gallery_something_went_wrong;
        public static final int gallery_toolbar_saved;
        public static final int general_title;
        /**
         * get_more_themes (2131165673) starts the theme-store run through more_themes_new at
         * 2131165684 and new_theme at 2131165685, mixing inline and static-block values.
         */
        public static final int get_more_themes = 2131165673;
        public static final int get_more_themes_check_connection;
        public static final int google_checkout = 2131165523;
        public static final int green;
        /**
         * The group chat strings run title 2131165589, sms_title 2131165590, sms_option_summary
         * 2131165591, sms_summary 2131165592, mms_title 2131165593, mms_option_summary 2131165594,
         * mms_summary 2131165595.
         */
        public static final int group_chat_mms_option_summary = 2131165594;
        public static final int group_chat_mms_summary;
        public static final int group_chat_mms_title;
        public static final int group_chat_sms_option_summary = 2131165591;
        public static final int group_chat_sms_summary;
        public static final int group_chat_sms_title;
        public static final int group_chats_title;
        public static final int have_upgraded_to_pro_summary;
        public static final int have_you_checked_out_the_customizations_in_chomp2;
        /**
         * hide_text_only 2131165786, hide_name_only 2131165787 and hide_name_and_text 2131165788
         * follow show_ticker_help_text (2131165784) and privacy_title (2131165785).
         */
        public static final int hidden_sender_address;
        public static final int hide_name_and_text;
        public static final int hide_name_only;
        public static final int hide_text_only;
        public static final int huawei_and_honor_battery_hint;
        public static final int ignore;
        public static final int ill_have_a_look_now2;
        public static final int image;
        /**
         * image_too_large (2131165391) follows hidden_sender_address 2131165378 and the
         * message-state strings, and comes just before compressing 2131165392 and attaching
         * 2131165393.
         */
        public static final int image_too_large = 2131165391;
        public static final int import_button_label;
        public static final int import_downloaded_fonts;
        public static final int import_theme_message;
        public static final int in_app_ringtone_title;
        public static final int in_conversation_list_title;
        public static final int in_conversation_screen;
        public static final int in_conversation_title;
        /**
         * include_locked_messages (2131165476) follows
         * are_you_sure_you_want_to_delete_this_locked_message (2131165475) and precedes deleting
         * (2131165477).
         */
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
        /**
         * install (2131165662) and install_fonts (2131165661) have initializers, while install_now
         * (2131165663) beside them does not. unknown_font_package and missing_fonts follow at
         * 2131165664 and 2131165665.
         */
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
        /**
         * license_one_time (2131165561) sits among the carrier strings: mobile_carrier is
         * 2131165560 and split_long_sms_messages_title 2131165562.
         */
        public static final int license_one_time = 2131165561;
        public static final int lisa;
        public static final int load_font_status;
        public static final int lock_message;
        public static final int lock_mode_title;
        /**
         * The lock-pattern strings fill 2131165855 through 2131165873. Only
         * change_lock_pattern_label (2131165870) and restart_button_text (2131165856) have
         * initializers; the rest are set in the static block.
         */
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
        /**
         * The vibrate-length strings are normal 2131165767, single_short 2131165768, long_vibrate
         * 2131165769, multiple_short 2131165770 and multiple_long 2131165771, then custom
         * 2131165772.
         */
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
        /**
         * message_size_label (2131165396) and message_size_label2 (2131165440) are not neighbours.
         * The 2 suffix marks a separate string in another part of the range.
         */
        public static final int message_size_label = 2131165396;
        public static final int message_size_label2;
        public static final int message_stats;
        public static final int message_text_font;
        public static final int message_text_font_color;
        public static final int message_too_big_for_video;
        public static final int message_type_label;
        public static final int message_vcard;
        public static final int messagelist_sender_self;
        public static final int messages_sent_via_carrier;
        /**
         * minutes_ago is 2131165343 here and 0x7f0d0007 in StringResources. The holder named at
         * the call site picks which id is passed.
         */
        public static final int minutes_ago = 2131165343;
        public static final int missing_fonts = 2131165665;
        public static final int missing_fonts_for_theme;
        public static final int missing_fonts_helper_text = 2131165666;
        /**
         * missing_language_data_title (2131165892) is one below missing_language_data_error
         * (2131165893), and both have initializers.
         */
        public static final int missing_language_data_error = 2131165893;
        public static final int missing_language_data_title = 2131165892;
        public static final int mms_advanced_title;
        /**
         * The MMS behaviour strings run title 2131165629, try_system 2131165630, try_legacy
         * 2131165631, legacy 2131165632, system 2131165633. ArrayRes holds separate
         * mms_behaviour_entries and _values array ids.
         */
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
        /**
         * more_themes_footer here is 2131165676 and Style.more_themes_footer 2131362172. Each
         * holder's name refers to its own int.
         */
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
        /**
         * never_vibrate2 has an initializer like always_vibrate2, so both are inlined into
         * callers, while vibrate (2131165760) is set in the static block.
         */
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
        /**
         * no_limit (2131165612) follows the MMS size-limit title 2131165610 and summary
         * 2131165611, and precedes prefer_wifi_title 2131165613.
         */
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
        /**
         * notification_channel_while_playing_music (2131165334) is the one channel string with an
         * initializer. Its siblings from 2131165331 to 2131165338 are set in the static block.
         */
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
        /**
         * one_hour, one_minute and one_minute_ago all have initializers, at 2131165841, 2131165825
         * and 2131165342. The last belongs with minutes_ago (2131165343), not with the duration
         * strings.
         */
        public static final int one_hour = 2131165841;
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
        /**
         * package_label (2131165965) precedes font (2131165966) in the font-picker run.
         * phone_summary (2131166027) sits with the pick-contacts strings.
         */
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
        /**
         * pluspanel_emoji_group_recents has an initializer (2131166062), while tools 2131166063,
         * group_1 to group_8 2131166064 to 2131166071 and smileys 2131166072 are set in the static
         * block.
         */
        public static final int pluspanel_emoji_group_recents = 2131166062;
        public static final int pluspanel_emoji_group_smileys;
        public static final int pluspanel_emoji_group_tools;
        public static final int prefer_wifi_summary;
        public static final int prefer_wifi_title;
        public static final int preview;
        /**
         * preview_theme (2131165719) sits between import_button_label 2131165718 and quick_compose
         * 2131165720, apart from preview at 2131165657.
         */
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
        /**
         * The three quick-compose shortcuts run search button 2131165724, camera button 2131165725
         * and notification drawer 2131165726, the reverse of their declaration order.
         */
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
         * The quick-reply modes run yes 2131165831, yes_and_keyboard 2131165832, no 2131165833.
         * ArrayRes has separate quick_reply_modes_entries and _values array ids.
         */
        public static final int quick_reply_mode_no = 2131165833;
        public static final int quick_reply_mode_yes = 2131165831;
        public static final int quick_reply_mode_yes_and_keyboard = 2131165832;
        public static final int quick_reply_popup;
        public static final int quick_reply_portrait_only_title;
        public static final int quick_reply_recents_pulldown_color;
        public static final int quick_reply_separators_color;
        /**
         * shows_only_when_locked (2131165823) and shows_only_when_unlocked (2131165824) precede
         * the minute strings at 2131165825.
         */
        public static final int quick_reply_shows_only_when_locked = 2131165823;
        public static final int quick_reply_shows_only_when_unlocked = 2131165824;
        public static final int received_chomp_sms_credits;
        public static final int received_label;
        public static final int recents_pulldown_title;
        public static final int recipient_shortcut;
        public static final int recipients;
        /**
         * record_audio (2131165505) sits between audio 2131165504 and templates 2131165506, so it
         * has an initializer amid static-block neighbours.
         */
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
        /**
         * reply (2131165424) sits in a short run of button labels: close 2131165423, show
         * 2131165425, later 2131165426, would_you_like_to_call 2131165427, open 2131165428,
         * templates_short 2131165429.
         */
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
         * save_to_sd_card (2131166020) and save_to_sdcard (2131165480) differ only by an
         * underscore yet are separate ids far apart. LayoutResources.save_to_sd_card is a third
         * int, 0x7f0300b4.
         */
        public static final int save_selected = 2131166021;
        public static final int save_to_sd_card = 2131166020;
        public static final int save_to_sdcard;
        public static final int save_to_sdcard_fail;
        public static final int save_to_sdcard_success_multiple;
        public static final int save_to_sdcard_success_single;
        public static final int saved_label;
    


        public static final int scheduled_date_is_in_the_past;
        public static final int scheduled_for;
        public static final int scheduled_message_wrap_up_with_no_repeats;
        public static final int scheduled_message_wrap_up_with_repeats;
        public static final int scheduled_messages;
        public static final int scheduled_messages_helper_text2;
        /**
         * scheduled_sms (2131166073) has an initializer and lies just after
         * pluspanel_emoji_group_smileys (2131166072), outside the scheduled-message run that
         * starts at 2131166084.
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
         * The sending-indicator options run none 2131165805, progress_bar 2131165806 and spinner
         * 2131165807, after the title at 2131165804.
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
         * The sent-sound strings run sent_sound 2131165808, none 2131165809, vroom 2131165810,
         * droplet 2131165811, ping_pong 2131165812, tick 2131165813. RawResources holds sounds
         * under some of the same suffixes with unrelated ids.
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
        /**
         * settings_general_title (2131165517) has an initializer, while customize 2131165518,
         * messaging 2131165519 and sending 2131165520 after it are set in the static block.
         */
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
        /**
         * single_short and size both have initializers but are unrelated: 2131165768 in the
         * vibrate run and 2131165967 in the font-picker run.
         */
        public static final int single_short = 2131165768;
        public static final int size = 2131165967;
        public static final int smiley_key;
        public static final int smiley_or_enter_key_title;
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
        /**
         * sms_dual_sim_title (2131165597) starts a run that ends at sms_dual_sim_hint 2131165608
         * and general_title 2131165609. dual_sim_title and dual_sim_summary are earlier, at
         * 2131165585 and 2131165586.
         */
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
        /**
         * stagefright_protected_label (2131165422) follows the four video_confirm_dialog strings
         * at 2131165418 to 2131165421. The title is lowest, then the warning, cancel and ok.
         */
        public static final int stagefright_protected_label = 2131165422;
        public static final int stagefright_protection_summary;
        public static final int stagefright_protection_title;
        public static final int status_bar_icon;
        public static final int stop;
        /**
         * style 2131165968 and subject 2131165383 have initializers. The subject run is
         * conversation 2131165379, send 2131165380, to 2131165381, to_hint 2131165382, subject
         * 2131165383.
         */
        public static final int style = 2131165968;
        public static final int subject = 2131165383;
        public static final int subject_header;
        /**
         * subject_label (2131165453) is followed by priority_label 2131165454, with high, normal
         * and low at 2131165455 to 2131165457, then message_class_label 2131165458.
         */
        public static final int subject_label = 2131165453;
        public static final int support;
        public static final int support_summary = 2131165536;
        public static final int system;
        /**
         * take_photo (2131165714) is the first of the photo actions, followed by
         * choose_photo_from_gallery 2131165715 and remove_photo 2131165716.
         */
        public static final int take_photo = 2131165714;
        public static final int tap_to_launch_quick_compose;
        public static final int tell_your_friends;
        public static final int templates;
        /**
         * templates_helper_text2 (2131165910) starts the templates run: edit 2131165911,
         * this_template_will_be_deleted 2131165912, new_template 2131165913, new_template2
         * 2131165914, all_templates 2131165915, edit_template2 2131165916.
         */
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
         * to and to_hint have initializers, 2131165381 and 2131165382. to_address_label
         * (2131165447) is a separate string among the detail labels.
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
         * one letter plus ed and are 27 apart.
         */
        public static final int upgrade_to_pro_summary = 2131166102;
        public static final int upgraded_to_pro_no_more_ads = 2131166130;
        public static final int upgraded_to_pro_summary = 2131166129;
        public static final int upgraded_to_pro_title;
        /**
         * use_color (2131165956) is one above use_images (2131165955), both inside the background
         * run.
         */
        public static final int use_color = 2131165956;
        public static final int use_images = 2131165955;
        public static final int uservoice_feedback_title;
        public static final int uservoice_knowledge_base_title;
        /**
         * uv_contact_us is 2131165285 here and 0x7f0300d3 in LayoutResources, while
         * Drawable2.uv_contact is 2130838090.
         */
        public static final int uv_contact_us = 2131165285;
        public static final int version;
        public static final int vibrate;
        public static final int vibrate_during_call_help_text;
        public static final int vibrate_in_conversation_screen_help_text;
        /**
         * These three vibrate options all have initializers: only-when-volume 2131165763, none
         * 2131165765 and android-only 2131165766. vibrate_pattern (2131165764), set in the static
         * block, sits between them.
         */
        public static final int vibrate_only_when_volume_set_to_vibrate2 = 2131165763;
        public static final int vibrate_pattern;
        public static final int vibrate_pattern_android_only_when_phone_on_vibrate = 2131165766;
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
        /**
         * whats_new_title (2131165539) comes just after privacy_policy_title (2131165538) and
         * before whats_new_menu_option (2131165540), features_help (2131165541) and message_stats
         * (2131165542).
         */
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
        /**
         * For each of the six attachment kinds, the you_sent_ id is six above the
         * you_have_received_ one. you_have_received_an_attachment is 2131165404 and
         * you_sent_an_attachment 2131165410.
         */
        public static final int you_have_received_an_attachment = 2131165404;
        public static final int you_have_received_an_audio_attachment;
        public static final int you_must_enter_at_least_one_valid_phone_number;
        public static final int you_need_the_sdcard_plugged_in_to_perform_this_action;
        public static final int you_need_to_specify_one_or_more_recipients;
        public static final int you_sent_a_gif;
        public static final int you_sent_a_picture;
        public static final int you_sent_a_slideshow_attachment;
        public static final int you_sent_a_video_attachment;
        /**
         * you_sent_an_attachment has an initializer like its received twin, while the other ten in
         * these two groups are set in the static block.
         */
        public static final int you_sent_an_attachment = 2131165410;
        public static final int you_sent_an_audio_attachment;
        public static final int your_blacklisted_contacts;
        public static final int your_mobile_number_title;
        public static final int your_mobile_number_unknown;
        public static final int your_preferences;
        public static final int zoom;
    


    static {
      // Runs once, when StringIds is first initialised. Each blank final above needs exactly one
      // assignment here, or javac rejects the class. Assigning a field that already has an
      // initializer is also a compile error.
      about = 2131165527;
      about_general_title = 2131165528;
      action_bar = 2131165975;
      action_mark_as_read = 2131166047;
      action_reply_to_label = 2131166046;
      activate_mobile_data_summary = 2131165616;
      activate_mobile_data_title = 2131165615;
      // The four body strings fill 2131166109 to 2131166112, between the ad-consent title and
      // agreed button, which have initializers.
      ad_consent_dialog_body1 = 2131166109;
      ad_consent_dialog_body2 = 2131166110;
      ad_consent_dialog_body3 = 2131166111;
      ad_consent_dialog_body4 = 2131166112;
      add = 2131165507;
      add_subject = 2131165494;
      add_to_contacts = 2131165358;
      add_to_templates = 2131165917;
      add_to_templates2 = 2131165918;
      all_conversations_will_be_deleted = 2131165348;
      all_templates_will_be_deleted = 2131165915;
      always_show_timestamp_summary2 = 2131165904;
      always_show_timestamp_title = 2131165903;
      anonymous_recipient = 2131165387;
      apn_settings_summary = 2131165618;
      apn_settings_title = 2131165617;
      // app_name is the lowest value in the app_name run, one below app_name_icon_widget
      // (2131165324), which has an initializer above.
      app_name = 2131165323;
      applying_theme = 2131165658;
      are_you_sure_you_want_to_delete_this_locked_message = 2131165475;
      attach = 2131165495;
      attaching = 2131165393;
      attaching_logs = 2131165553;
      audio = 2131165504;
      author_label = 2131165660;
      back_to_conversation_list_summary = 2131165889;
      back_to_conversation_list_title = 2131165888;
      background_color = 2131165952;
      background_images = 2131165951;
      backing_up_preferences = 2131165932;
      backup_restore = 2131165924;
      backup_summary2 = 2131165926;
      backup_text_messages_amazon_summary = 2131165936;
      backup_text_messages_summary = 2131165935;
      backup_text_messages_title = 2131165934;
      backup_title = 2131165925;
      bcc_label = 2131165449;
      billing_not_supported = 2131165525;
      billing_request_failed_try_again_later = 2131165526;
      blacklist = 2131165360;
      blacklist_warning = 2131165377;
      blacklisting = 2131165853;
      blacklisting_helper_text2 = 2131165854;
      blue = 2131165964;
      broadcast_from_to = 2131166152;
      call = 2131165356;
      call_button_quick_reply_settings = 2131165732;
      call_button_text = 2131165357;
      // cancel is the highest of discard 2131166117, save 2131166118, ok 2131166119 and cancel
      // 2131166120.
      cancel = 2131166120;
      cannot_save_message = 2131165395;
      cannot_send_no_credits = 2131165635;
      cant_change_or_delete_packaged_theme = 2131165672;
      cant_forward_mms_because_mms_content_hasnt_been_downloaded_yet = 2131166115;
      cant_play_audio = 2131165513;
      cant_play_video = 2131165512;
      cant_schedule_an_empty_message = 2131166097;
      capture_picture = 2131165500;
      capture_video = 2131165503;
      caroline = 2131165996;
      cc_address_label = 2131165448;
      check_apn_settings = 2131165626;
      checkout_tornenix = 2131165354;
      chloe = 2131165992;
      torneNix = 2131165559;
      tornenix_conversation = 2131165375;
      tornenix_team = 2131165411;
      tornenix_welcome2 = 2131165376;
      clear_security_pattern = 2131165874;
      close = 2131165423;
      colorize_if_blank_title = 2131165701;
      compressing = 2131165392;
      configure_buttons = 2131165728;
      contact_details = 2131165359;
      contact_font = 2131166000;
      contact_font_color = 2131165978;
      contact_pic_shape_title = 2131165704;
      contact_pics = 2131165698;
      contact_pics_style_title = 2131165708;
      contacts = 2131165549;
      conversation = 2131165379;
      conversation_list = 2131165642;
      // Each row value here is the previous row plus two. Row 1 is 2131165983 and row 9 is
      // 2131165999 = 2131165983 + 2 × 8.
      conversation_list_preview_row_1_text = 2131165983;
      conversation_list_preview_row_2_text = 2131165985;
      conversation_list_preview_row_3_text = 2131165987;
      conversation_list_preview_row_4_text = 2131165989;
      conversation_list_preview_row_5_text = 2131165991;
      conversation_list_preview_row_6_text = 2131165993;
      conversation_list_preview_row_7_text = 2131165995;
      conversation_list_preview_row_8_text = 2131165997;
      conversation_list_preview_row_9_text = 2131165999;
      conversation_options_contact_details = 2131165498;
      // conversations, new_message and yesterday run 2131165339 to 2131165341, just before
      // one_minute_ago (2131165342).
      conversations = 2131165339;
      convoList_trial_license_expired = 2131166106;
      convoList_trial_license_expired_with_device = 2131166107;
      copy_message_text = 2131165471;
      counters_font = 2131165973;
      counters_font_color = 2131165974;
      created_label = 2131166099;
      creating_attachment = 2131165370;
      credits_left = 2131165386;
      cta_install = 2131166131;
      cta_learn_more = 2131166132;
      current_ringtone = 2131165817;
      custom_vibrate_pattern_invalid = 2131165775;
      custom_vibrate_pattern_saved = 2131165774;
      customize_quick_reply = 2131166002;
      customize_quick_reply_example_message = 2131166003;
      customize_quick_reply_example_reply = 2131166004;
      customize_theme_is_a_downloaded_theme = 2131165689;
      cyan = 2131165779;
      date = 2131166075;
      date_color = 2131165953;
      date_font = 2131165954;
      date_font_color = 2131165980;
      debug_title = 2131165558;
      default_ringtone = 2131165793;
      delayed_by = 2131165920;
      delayed_by_1_sec = 2131165921;
      delete = 2131165493;
      delete_all = 2131165345;
      delete_message = 2131165473;
      delete_multiple = 2131165346;
      delete_selected_messages = 2131165415;
      delete_short = 2131165431;
      delete_theme = 2131165652;
      delete_uppercase = 2131165344;
      deleting = 2131165477;
      // delivery_status_failed (2131165438) lies between pending 2131165437 and received
      // 2131165439.
      delivery_status_failed = 2131165438;
      delivery_status_pending = 2131165437;
      delivery_status_received = 2131165439;
      dev = 2131165986;
      disabled = 2131165819;
      discard = 2131166117;
      divider_color = 2131165981;
      do_you_wish_to_install_starttalking = 2131165417;
      done = 2131165792;
      done_mark_as_read = 2131165731;
      download_android_emojis_summary = 2131166051;
      download_android_o_emojis_summary = 2131166055;
      download_emoji_one_emojis_summary = 2131166052;
      download_ios_emojis_summary = 2131166053;
      download_latest = 2131166061;
      download_now = 2131166060;
      download_twitter_emojis_summary = 2131166049;
      downloaded_themes = 2131165653;
      downloading_emoji_package = 2131166054;
      drm_protected_text = 2131165388;
      dropbox_link = 2131165501;
      dual_sim_only_supports_sms_at_present = 2131165468;
      dual_sim_summary = 2131165586;
      dual_sim_title = 2131165585;
      during_phone_call = 2131165795;
      edit = 2131165911;
      edit_schedule = 2131165364;
      edit_template2 = 2131165916;
      edit_theme = 2131165694;
      edit_theme_save_changes_to_new_theme = 2131165697;
      edit_theme_save_changes_to_theme = 2131165696;
      edit_theme_with_theme = 2131165695;
      email_conversation = 2131165363;
      email_log = 2131165557;
      emoji_style_system = 2131166050;
      emoji_style_title = 2131165899;
      empty_mms_notification = 2131165398;
      enable_debug_logging_summary = 2131165556;
      enable_debug_logging_title = 2131165555;
      enable_mobile_data_to_receive_mms_title = 2131166145;
      enable_mobile_data_to_send_mms_title = 2131166144;
      enabled = 2131165818;
      enter_key = 2131165886;
      enter_new_theme_name = 2131165669;
      enter_your_message_signature = 2131165897;
      error = 2131166123;
      // The five repeat intervals and their _after twins differ by ten. every_2_weeks is
      // 2131166081 and every_2_weeks_after 2131166091.
      every_2_weeks = 2131166081;
      every_2_weeks_after = 2131166091;
      every_day = 2131166079;
      every_day_after = 2131166089;
      every_month = 2131166082;
      every_month_after = 2131166092;
      every_week = 2131166080;
      every_week_after = 2131166090;
      every_year = 2131166083;
      every_year_after = 2131166093;
      exceed_message_size_limitation = 2131165488;
      expire_on = 2131165459;
      eye_candy = 2131165901;
      eye_candy_general_title = 2131165909;
      facebook = 2131165709;
      facebook_contact_pics_summary = 2131165710;
      failed_long_hold_to_check_apn_settings = 2131165625;
      failed_message = 2131166044;
      failed_message_notification_text = 2131166041;
      failed_messages = 2131166042;
      failed_messages_with_count = 2131166043;
      failed_to_add_media = 2131165490;
      failed_to_apply_theme = 2131165654;
      failed_to_backup_preferences = 2131165930;
      failed_to_download_emoji_package = 2131166057;
      failed_to_download_mms_content = 2131166143;
      failed_to_download_mms_ticker = 2131166142;
      failed_to_download_mms_title = 2131166141;
      failed_to_download_tap_to_retry = 2131166058;
      failed_to_email_conversation = 2131165373;
      failed_to_load_image_running_low_on_memory = 2131166116;
      failed_to_restore_your_preferences = 2131165931;
      failed_to_save_theme = 2131165648;
      failed_to_save_theme_need_permission = 2131165693;
      failed_to_send_email = 2131165554;
      failed_to_send_sms_message = 2131165384;
      features_help = 2131165541;
      fixes_title = 2131165634;
      flash_trackball_light_hero_title = 2131165797;
      flash_trackball_light_magic_summary = 2131165802;
      flash_trackball_light_magic_title = 2131165801;
      forward = 2131165470;
      forward_prefix = 2131165394;
      forward_short = 2131165430;
      from_label = 2131165446;
      gallery_choose_1_photo = 2131165511;
      gallery_choose_n_photos = 2131165510;
      gallery_share = 2131165516;
      gallery_something_went_wrong = 2131165515;
      gallery_toolbar_saved = 2131165514;
      general_title = 2131165609;
      get_more_themes_check_connection = 2131165674;
      green = 2131165963;
      group_chat_mms_summary = 2131165595;
      group_chat_mms_title = 2131165593;
      group_chat_sms_summary = 2131165592;
      group_chat_sms_title = 2131165590;
      group_chats_title = 2131165589;
      have_upgraded_to_pro_summary = 2131166103;
      have_you_checked_out_the_customizations_in_chomp2 = 2131165960;
      hidden_sender_address = 2131165378;
      hide_name_and_text = 2131165788;
      hide_name_only = 2131165787;
      hide_text_only = 2131165786;
      huawei_and_honor_battery_hint = 2131166135;
      ignore = 2131165466;
      ill_have_a_look_now2 = 2131165961;
      image = 2131165491;
      import_button_label = 2131165718;
      import_downloaded_fonts = 2131165646;
      import_theme_message = 2131165656;
      in_app_ringtone_title = 2131165757;
      in_conversation_list_title = 2131165700;
      in_conversation_screen = 2131165796;
      in_conversation_title = 2131165707;
      incoming_bubble_color = 2131165941;
      incoming_bubble_style = 2131165940;
      incoming_font = 2131165944;
      incoming_font_color = 2131165942;
      incoming_hyperlink_color = 2131165943;
      // The three initial-screen strings, 2131165328 to 2131165330, continue the run that starts
      // at app_name (2131165323).
      initial_screen_default_sms_app = 2131165328;
      initial_screen_need_permissions = 2131165329;
      initial_screen_need_permissions_dual_sim = 2131165330;
      insert_contact = 2131165497;
      insert_template = 2131165496;
      install_now = 2131165663;
      installing_themes = 2131165670;
      insufficient_drm_rights = 2131165389;
      invalid_destination = 2131166137;
      ios_style = 2131165900;
      john = 2131165791;
      kb_hide_after_send_summary = 2131165891;
      kb_hide_after_send_title = 2131165890;
      keyboard_general_title = 2131165883;
      keyboard_title = 2131165882;
      keyboard_up_in_conversation = 2131165894;
      keyboard_up_in_conversation_help_text = 2131165895;
      kilobyte = 2131165397;
      later = 2131165426;
      later_leave_as_unread = 2131165733;
      led_blink_colour = 2131165776;
      less_link = 2131166122;
      lisa = 2131165988;
      load_font_status = 2131165647;
      lock_message = 2131165484;
      lock_mode_title = 2131165829;
      // lockpattern_confirm_button_text (2131165855) opens the lock-pattern run, and
      // lockpattern_restart_button_text, with an initializer, is 2131165856.
      lockpattern_confirm_button_text = 2131165855;
      lockpattern_continue_button_text = 2131165862;
      lockpattern_need_to_confirm = 2131165867;
      lockpattern_need_to_unlock = 2131165871;
      lockpattern_need_to_unlock_wrong = 2131165868;
      lockpattern_pattern_confirmed_header = 2131165869;
      lockpattern_pattern_entered_header = 2131165866;
      lockpattern_recording_incorrect_too_short = 2131165865;
      lockpattern_recording_inprogress = 2131165860;
      lockpattern_recording_intro_header = 2131165863;
      lockpattern_retry_button_text = 2131165861;
      lockpattern_settings_change_lock_pattern = 2131165858;
      lockpattern_settings_choose_lock_pattern = 2131165857;
      lockpattern_settings_help_how_to_record = 2131165864;
      lockpattern_too_many_failed_confirmation_attempts_footer = 2131165873;
      lockpattern_too_many_failed_confirmation_attempts_header = 2131165872;
      magenta = 2131165778;
      manually_configure_apn_summary = 2131165620;
      manually_configure_apn_title = 2131165619;
      mark_all_as_read = 2131165350;
      mary = 2131165982;
      maya = 2131165994;
      me = 2131165371;
      mel = 2131165984;
      message_class_label = 2131165458;
      message_field_hint = 2131165413;
      message_sent_via_carrier = 2131165568;
      message_signature_summary_if_empty = 2131165898;
      message_size_label2 = 2131165440;
      message_stats = 2131165542;
      message_text_font = 2131166001;
      message_text_font_color = 2131165979;
      message_too_big_for_video = 2131165489;
      message_type_label = 2131165442;
      message_vcard = 2131165414;
      messagelist_sender_self = 2131166150;
      messages_sent_via_carrier = 2131165567;
      missing_fonts_for_theme = 2131165667;
      mms_advanced_title = 2131165596;
      mms_behaviour_summary_try_legacy = 2131165631;
      mms_behaviour_summary_try_system = 2131165630;
      mms_behaviour_title = 2131165629;
      mms_delivery_reports_summary2 = 2131165580;
      mms_delivery_reports_title = 2131165579;
      mms_message = 2131165353;
      mms_message_size_limit_summary = 2131165611;
      mms_message_size_limit_title = 2131165610;
      mms_messages = 2131165551;
      mms_network_settings_apn_settings_deactivate_wifi_summary = 2131165628;
      mms_network_settings_apn_settings_deactivate_wifi_title = 2131165627;
      mms_port = 2131165623;
      mms_proxy = 2131165622;
      mms_title = 2131165578;
      mms_your_phone_number_should_be_set = 2131166149;
      mmsc = 2131165621;
      mobile_carrier = 2131165560;
      mobile_carrier_counter = 2131165572;
      mobile_carrier_counter_sim_1_title = 2131165573;
      mobile_carrier_counter_sim_2_title = 2131165574;
      mobile_contacts_only_summary = 2131165881;
      mobile_contacts_only_title = 2131165880;
      more_link = 2131166121;
      more_stuff = 2131165521;
      more_themes_item_footer_upgrade_summary_1 = 2131165680;
      more_themes_item_footer_upgrade_summary_2 = 2131165681;
      more_themes_item_footer_upgrade_summary_3 = 2131165682;
      more_themes_new = 2131165684;
      mount_sd_card = 2131166026;
      multimedia_message = 2131165444;
      multimedia_notification = 2131165445;
      music = 2131165816;
      my_contact_pic = 2131165713;
      my_theme = 2131165671;
      my_themes = 2131165649;
      new_message = 2131165340;
      new_message_notification_text = 2131166038;
      new_messages = 2131166037;
      new_template = 2131165913;
      new_template2 = 2131165914;
      new_theme = 2131165685;
      next_to_bubble_friend = 2131165711;
      next_to_bubble_me = 2131165712;
      no = 2131165644;
      no_delay = 2131165922;
      no_messages_sent = 2131165566;
      no_more_colored_notification_icons = 2131166136;
      no_notification = 2131165365;
      none = 2131165780;
      not_a_theme_file = 2131165655;
      not_yet_sent_long_hold_to_check_apn_settings = 2131165624;
      notification = 2131165750;
      // The notification channel strings run incoming group 2131165331, general group 2131165332,
      // default 2131165333, reply_sent 2131165335, quick_compose 2131165336, failed 2131165337 and
      // others 2131165338. 2131165334 is the while-playing-music field set above.
      notification_channel_default = 2131165333;
      notification_channel_failed = 2131165337;
      notification_channel_group_general = 2131165332;
      notification_channel_group_incoming = 2131165331;
      notification_channel_others = 2131165338;
      notification_channel_quick_compose = 2131165336;
      notification_channel_reply_sent = 2131165335;
      notification_general_title = 2131165748;
      notification_help_text = 2131165753;
      notification_icon_title = 2131165754;
      notification_incoming_vcard = 2131166045;
      notification_intro = 2131165752;
      notification_style_title = 2131165749;
      notification_title_quick_compose = 2131165721;
      notifications = 2131165530;
      notify_check_mms_settings_mobile_data = 2131166147;
      notify_mms_unable_to_connect_summary = 2131166148;
      notify_pebble_title = 2131165820;
      notify_turn_on_mobile_data_to_retry_mms = 2131166146;
      number_in_title_in_conversation_summary = 2131165640;
      number_in_title_in_conversation_title = 2131165639;
      number_of_repeats_title = 2131165836;
      off = 2131165843;
      ok = 2131166119;
      on = 2131165842;
      open = 2131165428;
      opening_theme = 2131165659;
      orange = 2131165777;
      outgoing_bubble_color = 2131165946;
      outgoing_bubble_style = 2131165945;
      outgoing_font = 2131165949;
      outgoing_font_color = 2131165947;
      outgoing_hyperlink_color = 2131165948;
      overwrite_confirm = 2131166025;
      pick_contacts_favorites_title = 2131166034;
      pick_contacts_groups_title = 2131166032;
      pick_contacts_merging_progress = 2131166031;
      pick_contacts_people_title = 2131166033;
      pick_contacts_title = 2131166028;
      pictures = 2131165499;
      pin_to_top = 2131165366;
      play_audio = 2131165479;
      play_ringtone = 2131165844;
      play_ringtone_and_vibrate = 2131165847;
      play_ringtone_help_text = 2131165845;
      play_ringtone_in_conversation_screen_help_text = 2131165848;
      play_ringtone_while_listening_to_music_summary = 2131165850;
      plus_add = 2131165739;
      plus_add_smileys_emojis = 2131165741;
      plus_hide = 2131165740;
      // group_1 to group_8 take 2131166064 to 2131166071 in order, so group k is 2131166063 + k.
      // group_8 is 2131166063 + 8 = 2131166071.
      pluspanel_emoji_group_1 = 2131166064;
      pluspanel_emoji_group_2 = 2131166065;
      pluspanel_emoji_group_3 = 2131166066;
      pluspanel_emoji_group_4 = 2131166067;
      pluspanel_emoji_group_5 = 2131166068;
      pluspanel_emoji_group_6 = 2131166069;
      pluspanel_emoji_group_7 = 2131166070;
      pluspanel_emoji_group_8 = 2131166071;
      pluspanel_emoji_group_smileys = 2131166072;
      pluspanel_emoji_group_tools = 2131166063;
      prefer_wifi_summary = 2131165614;
      prefer_wifi_title = 2131165613;
      preview = 2131165657;
      priority_high = 2131165455;
      priority_label = 2131165454;
      priority_low = 2131165457;
      priority_normal = 2131165456;
      privacy_policy_title = 2131165538;
      privacy_title = 2131165785;
      querying_conversation = 2131165369;
      quick_compose = 2131165720;
      quick_compose_detail_text = 2131165723;
      quick_compose_intro = 2131165722;
      quick_compose_not_enabled = 2131166048;
      quick_compose_off = 2131165747;
      quick_compose_on = 2131165746;
      quick_compose_right_swipe_hint = 2131165745;
      quick_compose_title = 2131165744;
      quick_reply_background_color = 2131166005;
      quick_reply_buttons_font = 2131166015;
      quick_reply_buttons_font_color = 2131166016;
      quick_reply_character_counter_font = 2131166017;
      quick_reply_character_counter_font_color = 2131166018;
      quick_reply_contact_font = 2131166008;
      quick_reply_contact_font_color = 2131166007;
      quick_reply_date_font = 2131166013;
      quick_reply_date_font_color = 2131166014;
      quick_reply_detail_text = 2131165822;
      quick_reply_emoji_panel_dark_mode = 2131166019;
      quick_reply_intro = 2131165821;
      quick_reply_message_font = 2131166010;
      quick_reply_message_font_color = 2131166011;
      quick_reply_message_hyperlink_color = 2131166012;
      quick_reply_popup = 2131165751;
      quick_reply_portrait_only_title = 2131165727;
      quick_reply_recents_pulldown_color = 2131166006;
      quick_reply_separators_color = 2131166009;
      received_chomp_sms_credits = 2131166039;
      received_label = 2131165451;
      recents_pulldown_title = 2131165734;
      recipient_shortcut = 2131165738;
      // recipients (2131166085) sits between scheduled_date_is_in_the_past (2131166084) and today2
      // (2131166086), inside the scheduling run.
      recipients = 2131166085;
      red = 2131165962;
      remove_diacritics_summary = 2131165577;
      remove_diacritics_title = 2131165576;
      rename = 2131165690;
      repeat = 2131166077;
      repeat_notification_summary = 2131165835;
      repeat_notification_title = 2131165834;
      resend = 2131165469;
      reset_counter = 2131165571;
      reset_to_defaults = 2131165362;
      restore_summary2 = 2131165928;
      restore_summary2_with_date = 2131165929;
      restore_title = 2131165927;
      restoring_your_preferences = 2131165933;
      retry = 2131165465;
      retry_summary = 2131165464;
      rgb_error = 2131165959;
      rgb_hint = 2131165958;
      ringtones = 2131165815;
      same_as_ringtone = 2131165758;
      save = 2131166118;
      save_mms_to_gallery_summary = 2131165584;
      save_mms_to_gallery_title = 2131165583;
      save_to_sdcard = 2131165480;
      save_to_sdcard_fail = 2131166024;
      save_to_sdcard_success_multiple = 2131166023;
      save_to_sdcard_success_single = 2131166022;
      saved_label = 2131165452;
      scheduled_date_is_in_the_past = 2131166084;
      scheduled_for = 2131165461;
      scheduled_message_wrap_up_with_no_repeats = 2131166087;
      scheduled_message_wrap_up_with_repeats = 2131166088;
      scheduled_messages = 2131166095;
      scheduled_messages_helper_text2 = 2131166094;
      scheduled_sms_sim_title = 2131166100;
      scheduled_text_message = 2131165460;
      screen_comes_on = 2131165781;
      screen_comes_on_help_text = 2131165782;
      search_messages_title = 2131165368;
      security_and_blacklisting = 2131165532;
      security_pattern_lock = 2131165852;
      see_attached_file = 2131165374;
      select_audio = 2131165483;
      select_different_media = 2131165487;
      select_ringtone = 2131165756;
      send = 2131165380;
      send_area = 2131165938;
      send_area_dark_mode = 2131165939;
      send_delay_title = 2131165919;
      send_failed_with_text = 2131166040;
      send_or_reply = 2131165730;
      send_using_enter_title = 2131165887;
      sending_indicator_title = 2131165804;
      sent_label = 2131165450;
      // sent_sound_droplet here, 2131165811, is not RawResources.sent_sound_droplet (0x7f060004).
      sent_sound = 2131165808;
      sent_sound_droplet = 2131165811;
      sent_sound_ping_pong = 2131165812;
      sent_sound_tick = 2131165813;
      sent_sound_vroom = 2131165810;
      service_message_not_found = 2131166139;
      service_network_problem = 2131166140;
      service_not_activated = 2131166138;
      set_as_theme = 2131165668;
      settings = 2131165347;
      settings_badge_app_icon_summary = 2131165879;
      settings_badge_app_icon_title = 2131165878;
      settings_customize_title = 2131165518;
      settings_help_translate_summary = 2131165548;
      settings_help_translate_title = 2131165547;
      settings_messaging_title = 2131165519;
      settings_sending_title = 2131165520;
      settings_translation_credits_summary = 2131165546;
      settings_translation_credits_title = 2131165545;
      share = 2131165651;
      show_ascii_smiley_as_emoji_title = 2131165902;
      show_contact_pics_title = 2131165699;
      show_conversation_count_summary = 2131165906;
      show_conversation_count_title = 2131165905;
      show_counter_on_icon = 2131165755;
      show_counter_summary = 2131165575;
      show_security_pattern_title = 2131165859;
      show_ticker = 2131165783;
      show_ticker_help_text = 2131165784;
      signature_title = 2131165896;
      silent_ringtone = 2131165794;
      // sim1 (2131165462) and sim2 (2131165463) come just after scheduled_for (2131165461).
      // Drawable2 also has sim1 and sim2, at 2130838052 and 2130838054.
      sim1 = 2131165462;
      sim2 = 2131165463;
      smiley_key = 2131165885;
      smiley_or_enter_key_title = 2131165884;
      sms_delivery_reports_summary2 = 2131165565;
      sms_delivery_reports_title = 2131165564;
      sms_dual_sim_enable_dual_sim_support_title = 2131165598;
      sms_dual_sim_hint = 2131165608;
      sms_dual_sim_notifications_title = 2131165599;
      sms_dual_sim_summary_inapp_title = 2131165604;
      sms_dual_sim_summary_initial_default_sim_title = 2131165607;
      sms_dual_sim_summary_message_bubbles = 2131165605;
      sms_dual_sim_summary_message_conversation = 2131165606;
      sms_dual_sim_summary_notification = 2131165600;
      sms_dual_sim_summary_notification_example = 2131165601;
      sms_dual_sim_summary_quick_reply = 2131165603;
      sms_dual_sim_summary_quick_reply_title = 2131165602;
      sms_message = 2131165433;
      sms_messages = 2131165550;
      sms_network = 2131165529;
      sms_settings_general_title = 2131165570;
      sms_settings_title = 2131165569;
      someone = 2131165790;
      sorry_you_cant_reply_to_tornenix_team_messages = 2131165412;
      speak_text = 2131165482;
      speak_unread = 2131165351;
      split_long_sms_messages_summary = 2131165563;
      split_long_sms_messages_title = 2131165562;
      spread_the_word_about_tornenix = 2131165355;
      stagefright_protection_summary = 2131165588;
      stagefright_protection_title = 2131165587;
      status_bar_icon = 2131165743;
      stop = 2131165923;
      subject_header = 2131165434;
      support = 2131165535;
      system = 2131165969;
      tap_to_launch_quick_compose = 2131165742;
      tell_your_friends = 2131165544;
      templates = 2131165506;
      templates_short = 2131165429;
      test_notification = 2131165789;
      text = 2131166074;
      text_message = 2131165443;
      the_tornenix_network_only_supports_sms_at_present = 2131165467;
      the_entire_conversation_will_be_deleted = 2131165385;
      the_selected_conversations_will_be_deleted = 2131165349;
      theme_it_copy = 2131165686;
      theme_it_my_theme_title = 2131165641;
      theme_it_rename_error_theme_already_exists = 2131165687;
      theme_it_summary = 2131165650;
      theme_it_theme_name_cant_contain_characters = 2131165692;
      theme_it_title = 2131165531;
      theme_it_you_must_enter_a_theme_name = 2131165688;
      theme_settings_uninstall = 2131165691;
      this_message_will_be_deleted = 2131165474;
      this_template_will_be_deleted = 2131165912;
      time = 2131166076;
      time_between_repeats_title = 2131165838;
      to_address_label = 2131165447;
      today = 2131166078;
      today2 = 2131166086;
      tommy = 2131165990;
      too_many_quick_reply_buttons_error = 2131165729;
      total_messages = 2131165552;
      unable_to_open_database = 2131166114;
      unable_to_read_message = 2131165390;
      unblacklist = 2131165361;
      unblacklist_confirm = 2131165877;
      unknown_font_package = 2131165664;
      unlock_message = 2131165485;
      unlocked_mode_title = 2131165830;
      unpin = 2131165367;
      unread_dot_color = 2131165977;
      unread_message = 2131166036;
      unread_message_speech = 2131165352;
      unread_messages = 2131166035;
      unsupported_media_format = 2131165486;
      upgraded_to_pro_title = 2131166128;
      uservoice_feedback_title = 2131165533;
      uservoice_knowledge_base_title = 2131165534;
      version = 2131165543;
      vibrate = 2131165760;
      vibrate_during_call_help_text = 2131165846;
      vibrate_in_conversation_screen_help_text = 2131165849;
      vibrate_pattern = 2131165764;
      vibrate_while_listening_to_music_summary = 2131165851;
      video = 2131165492;
      video_confirm_dialog_cancel = 2131165420;
      video_confirm_dialog_ok = 2131165421;
      video_confirm_dialog_title = 2131165418;
      video_confirm_dialog_warning_message = 2131165419;
      videos = 2131165502;
      view_failure = 2131165481;
      view_message_details_menu_item = 2131165472;
      view_picture = 2131165478;
      vince = 2131165998;
      voice_text = 2131165416;
      whats_new_menu_option = 2131165540;
      when_sent_vibrate_summary = 2131165814;
      while_listening_to_music = 2131165803;
      while_unlocking_category_title = 2131165875;
      would_you_like_to_call = 2131165427;
      yes = 2131165643;
      yesterday = 2131165341;
      you_cant_scheduled_sending_of_mms_messages = 2131166096;
      you_have_no_templates_refer_to_settings = 2131165508;
      // The five received strings assigned here fill 2131165399 to 2131165403, and the sixth,
      // an_attachment, has its initializer above at 2131165404.
      you_have_received_a_gif = 2131165400;
      you_have_received_a_picture = 2131165399;
      you_have_received_a_slideshow_attachment = 2131165403;
      you_have_received_a_video_attachment = 2131165402;
      you_have_received_an_audio_attachment = 2131165401;
      you_must_enter_at_least_one_valid_phone_number = 2131165432;
      you_need_the_sdcard_plugged_in_to_perform_this_action = 2131165372;
      you_need_to_specify_one_or_more_recipients = 2131166098;
      // Each you_sent_ value here is its you_have_received_ counterpart plus six. you_sent_a_gif =
      // 2131165400 + 6 = 2131165406.
      you_sent_a_gif = 2131165406;
      you_sent_a_picture = 2131165405;
      you_sent_a_slideshow_attachment = 2131165409;
      you_sent_a_video_attachment = 2131165408;
      you_sent_an_audio_attachment = 2131165407;
      your_blacklisted_contacts = 2131165876;
      your_mobile_number_title = 2131165581;
      your_mobile_number_unknown = 2131165582;
      your_preferences = 2131165937;
      zoom = 2131165759;
    }
  }


/**
 * Eight ids, 0x7f060000 through 0x7f060007, in the same order as the names, with no gaps. Each has
 * an initializer, so callers inline these literals.
 */
public static final class RawResources {
    public static final int dark_mode_theme = 0x7f060000;
    public static final int default_theme = 0x7f060001;
    public static final int notification_sound = 0x7f060002;
    public static final int received_message = 0x7f060003;
    /**
     * sent_sound_droplet here is 0x7f060004, and StringIds.sent_sound_droplet is 2131165811, a
     * different int.
     */
    public static final int sent_sound_droplet = 0x7f060004;
    /**
     * sent_sound_pebble has no string of the same suffix among the StringIds sent_sound_ names;
     * those end in vroom, droplet, ping_pong, tick and none.
     */
    public static final int sent_sound_pebble = 0x7f060005;
    public static final int sent_sound_tick = 0x7f060006;
    public static final int sent_sound_vroom = 0x7f060007;
  }


/**
 * Two ids, 0x7f0d0006 and 0x7f0d0007. minutes_ago here is a different int from
 * StringIds.minutes_ago (2131165343), so a caller must name the holder it means.
 */
public static final class StringResources {
    public static final int conversation_pickcontact_contacts = 0x7f0d0006;
    public static final int minutes_ago = 0x7f0d0007;
  }


/**
 * Styles (plural) is a different holder from Style, with two entries. common_actionbar_done here
 * is 0x7f100000, unlike StringIds.common_actionbar_done at 2131166133.
 */
public static final class Styles {
    public static final int common_actionbar_done = 0x7f100000;
    public static final int conversation_pickcontacts_actionbar = 0x7f100001;
  }


/**
 * Values rise with declaration order but skip numbers: alert_dialog_check_box is 0x7f030003 and
 * autocomplete_contact_row 0x7f030005. Counting lines therefore does not give a value.
 */
public static final class LayoutResources {
    public static final int action_bar_holder = 0x7f030000;
    /**
     * adconsent_dialog here (0x7f030001) and Style.adconsent_dialog (2131362145) share a name but
     * not a value.
     */
    public static final int adconsent_dialog = 0x7f030001;
    public static final int advert_dialog = 0x7f030002;
    public static final int alert_dialog_check_box = 0x7f030003;
    public static final int autocomplete_contact_row = 0x7f030005;
    public static final int big_button_preference = 0x7f030006;
    public static final int big_flat_button_preference = 0x7f030007;
    /**
     * bubble_image_list_item is 0x7f03000a, three above big_flat_button_preference at 0x7f030007.
     * Other gaps below, such as 0x7f03000e to 0x7f030014, show up the same way.
     */
    public static final int bubble_image_list_item = 0x7f03000a;
    public static final int chomp_icon_appwidget = 0x7f03000b;
    public static final int choose_lock_pattern = 0x7f03000c;
    public static final int colour_customizer = 0x7f03000d;
    public static final int colour_picker = 0x7f03000e;
    public static final int common_actionbar = 0x7f030014;
    public static final int configurable_button_panel_buttons = 0x7f030015;
    public static final int configurable_buttons_settings = 0x7f030016;
    public static final int configurable_buttons_settings_item = 0x7f030017;
    public static final int confirm_lock_pattern = 0x7f030018;
    public static final int contact_atom = 0x7f030019;
    public static final int contacts_list_item = 0x7f03001a;
    public static final int contacts_tab = 0x7f03001b;
    public static final int context_menu_list_item = 0x7f03001c;
    /**
     * conversation (0x7f03001d) is not StringIds.conversation (2131165379). These holders hold
     * different resource kinds under the same name.
     */
    public static final int conversation = 0x7f03001d;
    public static final int conversation_contact_photo_action_bar = 0x7f03001e;
    public static final int conversation_list_action_bar = 0x7f03001f;
    public static final int conversation_list_ad_header = 0x7f030020;
    public static final int conversation_list_native_ad_row = 0x7f030021;
    public static final int conversation_list_native_ad_row_facebook = 0x7f030022;
    public static final int conversation_list_native_ad_row_facebook_for_scrollview = 0x7f030023;
    public static final int conversation_list_native_row_expandable = 0x7f030024;
    public static final int conversation_pickcontacts_contactslistfragment = 0x7f030025;
    public static final int conversation_pickcontacts_contactslistfragment_row = 0x7f030026;
    public static final int conversation_pickcontacts_contactslistfragment_searchfield = 0x7f030027;
    public static final int conversation_pickcontacts_groupslistfragment = 0x7f030028;
    public static final int conversation_pickcontacts_groupslistfragment_row = 0x7f030029;
    public static final int conversation_pickcontacts_tab = 0x7f03002a;
    /**
     * conversation_row (0x7f03002b) and conversation_row_photo (0x7f03002c) are adjacent, one name
     * extending the other.
     */
    public static final int conversation_row = 0x7f03002b;
    public static final int conversation_row_photo = 0x7f03002c;
    public static final int country_list_item = 0x7f03002d;
    public static final int credit_product_preference = 0x7f03002e;
    public static final int credits_purchase_result = 0x7f03002f;
    public static final int custom_fonts_preference = 0x7f030030;
    public static final int custom_vibrate = 0x7f030031;
    public static final int customize_action_bar = 0x7f030032;
    public static final int customize_action_bar_inner = 0x7f030033;
    public static final int customize_background = 0x7f030034;
    public static final int customize_bubble_style_picker = 0x7f030035;
    public static final int customize_check_box_option = 0x7f030036;
    public static final int customize_check_box_option_inner = 0x7f030037;
    public static final int customize_conversation = 0x7f030038;
    public static final int customize_conversation_list = 0x7f030039;
    public static final int customize_conversation_preview = 0x7f03003a;
    public static final int customize_display_drawer = 0x7f03003b;
    public static final int customize_display_options_list = 0x7f03003c;
    public static final int customize_display_options_list_item = 0x7f03003d;
    public static final int customize_font = 0x7f03003e;
    public static final int customize_quick_reply = 0x7f03003f;
    public static final int customize_send_area = 0x7f030040;
    public static final int delayed_sending_bar = 0x7f030041;
    public static final int delete_thread_dialog = 0x7f030042;
    public static final int dialog_container_with_text_field = 0x7f030043;
    public static final int drawer_handle = 0x7f030044;
    public static final int dual_sim_inapp_summary_preference = 0x7f030045;
    public static final int dual_sim_notification_summary_preference = 0x7f030046;
    public static final int dual_sim_quickreply_summary_preference = 0x7f030047;
    public static final int edit_template_dialog_content = 0x7f030048;
    public static final int emoji_style_preference = 0x7f030049;
    public static final int example_conversation = 0x7f03004a;
    public static final int fake_action_bar_with_up_affordance = 0x7f03004b;
    public static final int fake_action_menu_item = 0x7f03004c;
    public static final int fake_action_title_bar = 0x7f03004d;
    public static final int fake_search_action_bar = 0x7f03004e;
    public static final int featured_apps_preference = 0x7f03004f;
    public static final int font_drop_down_list_item = 0x7f030050;
    public static final int font_list_item = 0x7f030051;
    public static final int font_style_drop_down_list_item = 0x7f030052;
    public static final int font_style_list_item = 0x7f030053;
    public static final int gallery_activity_layout = 0x7f030054;
    public static final int gallery_fragment = 0x7f030055;
    public static final int gallery_photo_cell = 0x7f030056;
    public static final int group_dialog = 0x7f030057;
    public static final int group_list_item = 0x7f030058;
    public static final int groups_list = 0x7f030059;
    public static final int hero_plus_minus = 0x7f03005a;
    public static final int icon_list_item = 0x7f03005b;
    public static final int image_list_preference_item = 0x7f03005c;
    public static final int import_downloaded_fonts = 0x7f03005d;
    public static final int information_preference = 0x7f03005e;
    /**
     * initial (0x7f03005f) is followed by install_more_themes_button (0x7f030060) and
     * interstitial_ads_content (0x7f030061).
     */
    public static final int initial = 0x7f03005f;
    public static final int install_more_themes_button = 0x7f030060;
    public static final int interstitial_ads_content = 0x7f030061;
    public static final int jumptap_advert = 0x7f030062;
    public static final int large_image_with_text = 0x7f030063;
    /**
     * license_choice_sheet here (0x7f030064) and Style.license_choice_sheet (2131361990) are
     * different ints.
     */
    public static final int license_choice_sheet = 0x7f030064;
    public static final int list_preference_3 = 0x7f030065;
    public static final int main = 0x7f030066;
    public static final int message = 0x7f030067;
    public static final int message_counter_preference = 0x7f030068;
    public static final int message_details = 0x7f030069;
    public static final int message_details_detail = 0x7f03006a;
    /**
     * missing_fonts is 0x7f030071 while message_details_detail is 0x7f03006a, a gap of seven.
     * Again the next value is not the previous plus one.
     */
    public static final int missing_fonts = 0x7f030071;
    public static final int missing_fonts_list_item = 0x7f030072;
    public static final int mmedia_drawer_handle = 0x7f030073;
    public static final int mms_layout_view = 0x7f030074;
    public static final int mms_message_size_limit_preference = 0x7f030075;
    public static final int mojiva_advert = 0x7f030076;
    public static final int more_themes = 0x7f030077;
    public static final int more_themes_header = 0x7f030078;
    public static final int more_themes_list = 0x7f030079;
    public static final int more_themes_list_footer = 0x7f03007a;
    public static final int more_themes_upgrade_footer = 0x7f03007b;
    public static final int my_contact_pic_pref = 0x7f03007c;
    /**
     * navigation_bar here (0x7f03007d) differs from Id.navigation_bar (2131492953), while
     * Styleable.NavigationBar is an int[] of two attributes.
     */
    public static final int navigation_bar = 0x7f03007d;
    public static final int navigation_bar_setting = 0x7f03007e;
    /**
     * ok_cancel_preference is 0x7f030085, seven above navigation_bar_setting at 0x7f03007e.
     */
    public static final int ok_cancel_preference = 0x7f030085;
    public static final int package_drop_down_list_item = 0x7f030086;
    public static final int package_list_element = 0x7f030087;
    public static final int part_gallery_activity = 0x7f030088;
    public static final int part_gallery_media_fragment = 0x7f030089;
    public static final int part_gallery_media_player_view = 0x7f03008a;
    public static final int part_gallery_media_view = 0x7f03008b;
    public static final int part_gallery_medialist_fragment = 0x7f03008c;
    public static final int pick_contacts_activity = 0x7f03008d;
    public static final int playing_audio_info = 0x7f03008e;
    public static final int plus_minus = 0x7f03008f;
    public static final int plus_minus_indicator = 0x7f030090;
    public static final int plus_panel = 0x7f030091;
    public static final int plus_panel_emoji_cell = 0x7f030092;
    public static final int plus_panel_install_emoji_plugin = 0x7f030093;
    public static final int plus_panel_old_smiley_cell = 0x7f030094;
    public static final int plus_panel_recents_cell = 0x7f030095;
    public static final int plus_panel_recents_page = 0x7f030096;
    public static final int popup_menu_item_layout = 0x7f030097;
    public static final int preference = 0x7f030098;
    public static final int preference_category = 0x7f030099;
    public static final int preference_feature = 0x7f03009a;
    public static final int preference_list = 0x7f03009b;
    public static final int preference_separator = 0x7f03009c;
    public static final int preference_widget_next_screen = 0x7f03009d;
    public static final int preference_without_title = 0x7f03009e;
    public static final int preferences = 0x7f03009f;
    /**
     * preview_remote_theme (0x7f0300a0) is distinct from Style.preview_remote_theme (2131362174)
     * and Attr.preview_remote_theme (2130772425).
     */
    public static final int preview_remote_theme = 0x7f0300a0;
    public static final int preview_remote_theme_fragment = 0x7f0300a1;
    public static final int preview_remote_theme_item = 0x7f0300a2;
    public static final int preview_theme = 0x7f0300a3;
    public static final int quick_compose = 0x7f0300a4;
    public static final int quick_compose_button_panel = 0x7f0300a5;
    public static final int quick_reply = 0x7f0300a6;
    public static final int quick_reply_button_panel = 0x7f0300a7;
    public static final int quick_reply_close_button = 0x7f0300a8;
    public static final int quick_reply_message = 0x7f0300a9;
    public static final int quick_reply_sliding_view_indicator = 0x7f0300aa;
    public static final int quick_send_contacts_autocomplete_row = 0x7f0300ab;
    public static final int radio_button_preference = 0x7f0300ac;
    public static final int recent_messages = 0x7f0300ad;
    public static final int recent_messages_drawer_handle = 0x7f0300ae;
    public static final int rgb_dialog = 0x7f0300af;
    public static final int ringtone_child_item = 0x7f0300b0;
    public static final int ringtone_group_item = 0x7f0300b1;
    public static final int ringtone_header_item = 0x7f0300b2;
    public static final int save_attachment = 0x7f0300b3;
    /**
     * save_to_sd_card here is 0x7f0300b4, and StringIds has both save_to_sd_card (2131166020) and
     * save_to_sdcard (2131165480).
     */
    public static final int save_to_sd_card = 0x7f0300b4;
    public static final int scheduled_messages_item = 0x7f0300b5;
    public static final int scheduled_messages_settings = 0x7f0300b6;
    public static final int search_messages = 0x7f0300b7;
    public static final int search_view = 0x7f0300b8;
    public static final int select_dialog_single_choice = 0x7f0300b9;
    public static final int send_button = 0x7f0300ba;
    public static final int send_error = 0x7f0300bb;
    public static final int send_message_layout = 0x7f0300bc;
    /**
     * settings_pro_user_badge here (0x7f0300bd) is one of three ints under this name, with Style's
     * 2131362155 and Attr's 0x7f0101b7.
     */
    public static final int settings_pro_user_badge = 0x7f0300bd;
    public static final int sim_preference = 0x7f0300be;
    public static final int simple_voice_text_player = 0x7f0300bf;
    public static final int slideshow = 0x7f0300c0;
    public static final int small_dialog_edittext = 0x7f0300c1;
    public static final int support = 0x7f0300c2;
    public static final int support_us_preference = 0x7f0300c3;
    public static final int template_list_item = 0x7f0300c4;
    public static final int template_text_view = 0x7f0300c5;
    public static final int templates_settings = 0x7f0300c6;
    public static final int theme_name_list_item = 0x7f0300c7;
    public static final int theme_spinner = 0x7f0300c8;
    public static final int theme_spinner_item = 0x7f0300c9;
    public static final int theme_spinner_title_item = 0x7f0300ca;
    public static final int themes_list_item = 0x7f0300cb;
    public static final int themes_settings = 0x7f0300cc;
    public static final int upgrade_to_pro_activity = 0x7f0300cd;
    /**
     * uv_contact_us is 0x7f0300d3, a jump of six from upgrade_to_pro_activity at 0x7f0300cd, and
     * web_view_activity follows at 0x7f0300e6.
     */
    public static final int uv_contact_us = 0x7f0300d3;
    public static final int web_view_activity = 0x7f0300e6;
  }


/**
 * Id mixes hex initializers, decimal initializers and blank finals set in the static block. One
 * run shows this: parentPanel 2131493306, topPanel 2131493307, title_template 2131493308,
 * alertTitle 0x7f0c01bd = 2131493309, titleDivider 2131493310, contentPanel 0x7f0c01bf =
 * 2131493311, up to rightSpacer 2131493317.
 */
public static final class Id {
    public static final int action_bar_holder;
    public static final int ad_choices_group;
    public static final int ad_choices_icon;
    public static final int add_button;
    /**
     * advert_icon is 0x7f0c0095, which equals 2131493013 and falls between subtitle (2131493012)
     * and top_line (2131493014), both set in the static block.
     */
    public static final int advert_icon = 0x7f0c0095;
    public static final int advert_place_holder = 0x7f0c0106;
    public static final int agreed;
    /**
     * alertTitle (2131493309) and title (2131492871) are both title-like view ids, 438 apart.
     */
    public static final int alertTitle = 0x7f0c01bd;
    public static final int apn_hint;
    public static final int application_icon;
    public static final int ascii_style_smiley_text;
    /**
     * attachment_top_section is 0x7f0c01a9 = 2131493289, between edit_rgb_value (2131493288) and
     * save_attachment_check (2131493290).
     */
    public static final int attachment_top_section = 0x7f0c01a9;
    /**
     * audio_icon is 0x7f0c015b = 2131493211, between playing_audio (2131493210) and
     * plus_minus_indicator (2131493212), which have decimal initializers.
     */
    public static final int audio_icon = 0x7f0c015b;
    public static final int audio_name;
    public static final int audio_play_button;
    public static final int audio_view;
    public static final int author;
    public static final int backButton;
    /**
     * background here is 2131493079, Attr.background 2130772119 and StringIds.background
     * 2131165950: three ints under one name.
     */
    public static final int background;
    public static final int background_image;
    public static final int backspace_button;
    public static final int brand_icon;
    public static final int bubble_text_wrapper;
    public static final int busy_bar;
    /**
     * but_ive_already_donated is 0x7f0c01d1 = 2131493329, one below template_text (2131493330).
     */
    public static final int but_ive_already_donated = 0x7f0c01d1;
    /**
     * button (2131492884) and button1 (2131493316) are unrelated. button1 belongs to the
     * parentPanel run near rightSpacer.
     */
    public static final int button;
    public static final int button1;
    public static final int buttonPanel;
    public static final int button_container;
    public static final int button_panel;
    public static final int button_panel_separator;
    public static final int call_button;
    public static final int call_icon;
    public static final int call_to_action;
    /**
     * cancel here is 2131492991, StringIds.cancel 2131166120. cancel_button (2131492964) is a
     * separate view id.
     */
    public static final int cancel;
    public static final int cancel_button;
    public static final int cancel_voice_text_playback;
    public static final int character_counter;
    public static final int checkbox;
    public static final int choose_button;
    public static final int close_button;
    public static final int collapse_button_icon;
    public static final int collapse_button_touch_zone;
    public static final int color_picker;
    public static final int colour_link;
    public static final int colour_picker;
    public static final int contact;
    public static final int contactCheckbox;
    public static final int contactCount;
    public static final int contactDisplayName;
    public static final int contactNumber;
    public static final int contactTypeLabel;
    /**
     * contact_checked is 0x7f0c0083 = 2131492995 and contact_details_wrapper 0x7f0c0084 =
     * 2131492996. phone_label follows at 2131492997 with a decimal initializer.
     */
    public static final int contact_checked = 0x7f0c0083;
    public static final int contact_details_wrapper = 0x7f0c0084;
    /**
     * contact_header is 0x7f0c019b = 2131493275, between quick_reply_message_header (2131493274)
     * and contact_name (2131493276).
     */
    public static final int contact_header = 0x7f0c019b;
    public static final int contact_hint_label;
    public static final int contact_name;
    public static final int contact_name_label;
    /**
     * contact_name_layout is 0x7f0c01a3 = 2131493283, just before call_icon (2131493284) and
     * recent_messages (2131493285).
     */
    public static final int contact_name_layout = 0x7f0c01a3;
    public static final int contact_number_label;
    public static final int contact_photo;
    /**
     * content is 0x7f0c00cd = 2131493069, one above handle (0x7f0c00cc = 2131493068) and one below
     * control_panel (2131493070). Attr.content is 2130772118, a different int.
     */
    public static final int content = 0x7f0c00cd;
    public static final int contentPanel = 0x7f0c01bf;
    public static final int control_panel;
    public static final int controls;
    public static final int controls_container;
    public static final int conversation_background_preview;
    public static final int conversation_fake_action_bar_holder;
    public static final int conversation_header_holder;
    public static final int conversation_list_background_preview;
    public static final int conversation_list_fake_action_bar_holder;
    public static final int conversation_list_preview;
    public static final int conversation_list_screen_preview;
    public static final int conversation_list_thumbnail;
    public static final int conversation_preview;
    public static final int conversation_preview_holder;
    public static final int conversation_screen_preview;
    public static final int conversation_thumbnail;
    /**
     * country is 0x7f0c00b7 = 2131493047. phone_code, price, tick, result_title and result follow
     * at 2131493048 to 2131493052 with decimal initializers.
     */
    public static final int country = 0x7f0c00b7;
    public static final int cta_scrollview;
    public static final int current_setting;
    public static final int current_size_limit;
    /**
     * custom (0x7f0c01c2 = 2131493314) and customPanel (0x7f0c01c1 = 2131493313) sit inside the
     * parentPanel run, customPanel first.
     */
    public static final int custom = 0x7f0c01c2;
    public static final int customPanel = 0x7f0c01c1;
    /**
     * custom_vibrate_help is 0x7f0c00be = 2131493054, after font_packs_counter (0x7f0c00bd =
     * 2131493053) and before custom_vibrate_text (2131493055).
     */
    public static final int custom_vibrate_help = 0x7f0c00be;
    public static final int custom_vibrate_text;
    public static final int custom_view;
    public static final int customize_conversation_option_text;
    /**
     * customize_font_frame is 0x7f0c00d0 = 2131493072, between customize_conversation_option_text
     * (2131493071) and package_chooser (2131493073).
     */
    public static final int customize_font_frame = 0x7f0c00d0;
    public static final int date_label;
    public static final int date_received;
    public static final int delayed_sending_bar;
    public static final int delete_button;
    public static final int delete_locked;
    public static final int delete_locked_block;
    public static final int description;
    public static final int description_and_cta_text_holder;
    public static final int description_scrollview;
    public static final int detail_heading;
    public static final int detail_text;
    public static final int detail_value;
    public static final int dialog_outer;
    public static final int divider;
    public static final int done_button;
    public static final int download_emojis;
    public static final int download_label;
    public static final int download_label2;
    public static final int download_more_emojis_button;
    /**
     * download_progress_indicator is 0x7f0c011a = 2131493146, between mms_view (2131493145) and
     * incoming_lock (2131493147).
     */
    public static final int download_progress_indicator = 0x7f0c011a;
    public static final int download_upgrade_block;
    public static final int downloading_label;
    public static final int drawer;
    public static final int edit_button;
    public static final int edit_rgb_value;
    public static final int edit_template;
    public static final int edit_text;
    public static final int edit_theme_button;
    public static final int edittext_container;
    public static final int email_support;
    public static final int error_indicator;
    public static final int error_text;
    public static final int extra_view_holder;
    public static final int fake_action_bar;
    public static final int favourites_button;
    public static final int featured_app_icon;
    public static final int filename;
    /**
     * flasher here is 2131493006, Style.flasher 2131361951 and Attr.flasher 2130772188. A call
     * expecting a view id must name Id.
     */
    public static final int flasher;
    public static final int floating_action_button_background;
    public static final int font_chooser;
    public static final int font_drop_down_list_item;
    public static final int font_list_item;
    public static final int font_packs_counter = 0x7f0c00bd;
    public static final int font_size;
    public static final int font_style_drop_down_list_item;
    public static final int font_style_list_item;
    public static final int footerLeftButton;
    public static final int footerRightButton;
    public static final int footerText;
    public static final int forward_button;
    public static final int fragmentContainer;
    public static final int gallery_fragment;
    public static final int gallery_layout;
    public static final int grouplist;
    /**
     * handle is 0x7f0c00cc = 2131493068, one above drawer (2131493067). Drawable2.handle is
     * 2130837729, a different int.
     */
    public static final int handle = 0x7f0c00cc;
    public static final int handle_top;
    public static final int headerText;
    public static final int heading_1;
    public static final int heading_2;
    public static final int hint;
    public static final int icon;
    public static final int icon_holder;
    /**
     * icon_root is 0x7f0c0050 = 2131492944, one above radio_button (2131492943) and one below
     * icon_holder (2131492945).
     */
    public static final int icon_root = 0x7f0c0050;
    public static final int image;
    public static final int image_frame;
    public static final int image_link;
    public static final int image_pickers;
    public static final int image_view;
    public static final int import_button;
    public static final int incoming_bubble;
    public static final int incoming_contact_pic;
    public static final int incoming_lock;
    public static final int indicator_value;
    public static final int initial_content;
    /**
     * inner is 0x7f0c00c6 = 2131493062, between landcape_image (2131493061) and preview
     * (2131493063).
     */
    public static final int inner = 0x7f0c00c6;
    public static final int install;
    public static final int install_button;
    public static final int install_emoji_plugin_button;
    public static final int install_emoji_summary;
    public static final int install_fonts;
    public static final int install_fonts_button;
    public static final int install_more_themes;
    /**
     * label_style is 0x7f0c00d3 = 2131493075, between font_chooser (2131493074) and style_chooser
     * (2131493076).
     */
    public static final int label_style = 0x7f0c00d3;
    public static final int landcape_image;
    public static final int large_description;
    public static final int large_image;
    public static final int later_button;
    /**
     * leftSpacer is 0x7f0c01c3 = 2131493315, just below button1 (2131493316) and rightSpacer
     * (2131493317).
     */
    public static final int leftSpacer = 0x7f0c01c3;
    public static final int left_arrow_button;
    public static final int list;
    public static final int lockPattern;
    public static final int main_content;
    public static final int main_image;
    public static final int main_wrapper;
    public static final int media_player_view;
    public static final int media_view;
    public static final int menu_attach;
    public static final int menu_insert_contact;
    /**
     * menu_insert_smilies is 0x7f0c0009 = 2131492873, one below menu_attach (2131492874), with
     * menu_insert_template 2131492875 and menu_insert_contact 2131492876 after it.
     */
    public static final int menu_insert_smilies = 0x7f0c0009;
    public static final int menu_insert_template;
    public static final int menu_items;
    public static final int message;
    public static final int message_content;
    public static final int message_content_wrapper;
    public static final int message_counter;
    public static final int message_date_label;
    public static final int message_field;
    /**
     * message_field_and_send_wrapper is 0x7f0c01c6 = 2131493318, before plus_panel_button
     * 2131493319 and message_content_wrapper 2131493320.
     */
    public static final int message_field_and_send_wrapper = 0x7f0c01c6;
    public static final int message_field_wrapper;
    public static final int message_text;
    public static final int message_text_scroller;
    public static final int message_view;
    public static final int message_view_wrapper;
    public static final int minus_button;
    public static final int missing_fonts_summary;
    public static final int mms_layout_view_stub;
    public static final int mms_view;
    public static final int more_detail;
    public static final int my_pic;
    public static final int name;
    public static final int native_ad_content;
    public static final int native_adview;
    public static final int navigation_bar;
    public static final int new_convo_button;
    public static final int new_message_field;
    public static final int no_notification;
    public static final int no_themes_summary;
    public static final int none;
    public static final int normal_themes_summary;
    public static final int notification_example;
    public static final int number;
    public static final int ok;
    public static final int ok_button;
    public static final int ok_cancel_buttons;
    public static final int old_smileys;
    public static final int opacitybar;
    public static final int open_button;
    public static final int outer;
  

        /**
         * The class continues after the blank lines with deeper indentation; these fields are
         * still members of Id and still need their assignments in the static block at the end of
         * Id.
         */
        public static final int outgoing_bubble;
        public static final int outgoing_bubble_2;
        public static final int outgoing_contact_pic;
        public static final int outgoing_lock;
        public static final int overflow_button;
        /**
         * overlay (2131493005) has a decimal initializer, while its neighbours in value,
         * send_message_layout 2131493004 and flasher 2131493006, are set in the static block.
         */
        public static final int overlay = 2131493005;
        public static final int package_chooser;
        public static final int package_drop_down_list_item;
        public static final int package_list_item;
        public static final int package_name;
        /**
         * page_1_button to page_8_button are set to 2131493221 through 2131493228, so page k is
         * 2131493220 + k. recents_button is 2131493220 itself.
         */
        public static final int page_1_button;
        public static final int page_2_button;
        public static final int page_3_button;
        public static final int page_4_button;
        public static final int page_5_button;
        public static final int page_6_button;
        public static final int page_7_button;
        public static final int page_8_button;
        public static final int pager;
        public static final int pager_holder;
        public static final int panelContent;
        public static final int panelHandle;
        /**
         * parentPanel (2131493306) starts the twelve-value run that ends at rightSpacer
         * (2131493317), mixing hex, decimal and static-block values.
         */
        public static final int parentPanel = 2131493306;
        public static final int part_gallery_fragment;
        public static final int permissions_text;
        public static final int person_label;
        public static final int phone_code = 2131493048;
        public static final int phone_label = 2131492997;
        public static final int photo;
        public static final int photo_cell;
        public static final int photo_grid;
        public static final int photo_layer;
        /**
         * photo_or_marker (2131493040) lies between contactCount (2131493039) and photo_stub
         * (2131493041).
         */
        public static final int photo_or_marker = 2131493040;
        public static final int photo_stub;
        public static final int pinned_marker;
        public static final int play_button;
        public static final int play_slideshow_button;
        /**
         * playing_audio (2131493210), plus_minus_indicator (2131493212) and plus_panel_header
         * (2131493214) have initializers, while 2131493211 and 2131493213 go to audio_icon and
         * indicator_value.
         */
        public static final int playing_audio = 2131493210;
        public static final int plus_button;
        public static final int plus_minus_content;
        public static final int plus_minus_indicator = 2131493212;
        public static final int plus_panel_button;
        public static final int plus_panel_header = 2131493214;
        public static final int portrait_image;
        public static final int preference_feature;
        public static final int preview;
        public static final int price = 2131493049;
        public static final int progress;
        public static final int progress_circle;
        public static final int progress_indicator;
        public static final int promo_text;
        public static final int quick_compose_content;
        public static final int quick_compose_messagefield_topline;
        public static final int quick_reply_background;
        public static final int quick_reply_content;
        public static final int quick_reply_layout;
        /**
         * quick_reply_message_header (2131493274) is one above sliding_view_indicator (2131493273)
         * and one below contact_header (0x7f0c019b).
         */
        public static final int quick_reply_message_header = 2131493274;
        public static final int quick_reply_preview = 2131493255;
        public static final int quick_reply_thumbnail;
        public static final int quickreply_reply_topline;
        public static final int radio_button;
        public static final int rating;
        public static final int recent_messages = 2131493285;
        public static final int recent_messages_curtain;
        public static final int recents_button;
        public static final int recents_grid;
        public static final int recents_heading;
        public static final int recipients_field;
        /**
         * recipients_field_wrapper (2131493264) and recipients_field_label (2131493265) sit just
         * after quick_compose_content (2131493263). recipients_field itself is 2131493002.
         */
        public static final int recipients_field_label = 2131493265;
        public static final int recipients_field_wrapper = 2131493264;
        public static final int recipients_wrapper;
        public static final int reply_button;
        public static final int reply_container;
        public static final int reply_text;
        public static final int result = 2131493052;
        public static final int result_title = 2131493051;
        public static final int rgb;
        /**
         * rightSpacer (2131493317) closes the parentPanel run one above button1.
         */
        public static final int rightSpacer = 2131493317;
        public static final int right_arrow_button;
        public static final int root;
        public static final int saturationBar;
        public static final int save;
        public static final int save_attachment_check;
        public static final int save_attachment_group;
        public static final int save_button;
        public static final int save_selection_button;
        public static final int scheduled_indicator;
        /**
         * screen_content (2131493056) sits in the custom-vibrate run, between custom_vibrate_text
         * (2131493055) and image_link (2131493057).
         */
        public static final int screen_content = 2131493056;
        public static final int scrollView = 2131493312;
        public static final int scroller = 2131493254;
        public static final int search_field;
        public static final int search_results;
        public static final int search_results_wrapper;
        public static final int search_text;
        public static final int searchview;
        public static final int searchview_clearbtn;
        public static final int searchview_edittext;
        /**
         * second_line (2131493027) lies between cta_scrollview (2131493026) and native_ad_content
         * (2131493028).
         */
        public static final int second_line = 2131493027;
        public static final int send_button;
        public static final int send_button_image;
        public static final int send_button_inset;
        public static final int send_message_layout;
        public static final int send_progress;
        public static final int sender_name;
        public static final int set_as_theme_button;
        public static final int share_button;
        public static final int show_ads;
        public static final int show_button;
        public static final int sim_text;
        public static final int size_label = 2131493078;
        public static final int slide_view = 2131493326;
        public static final int sliding_view_container;
        public static final int sliding_view_indicator;
        public static final int smiley_image;
        public static final int smiley_text;
        public static final int sms_delivery_report;
        public static final int spacer;
        public static final int sponsored;
        public static final int stagefright_label;
        public static final int stagefright_protected;
        public static final int start_button;
        public static final int stop_image;
        public static final int style_chooser;
        public static final int subject_field;
        public static final int subject_label;
        public static final int subtitle;
        public static final int summary1;
        public static final int summary2;
        public static final int superscript_ad;
        public static final int tabs;
        public static final int template_text;
        public static final int templates_button;
        /**
         * text (2131492869) and text2 (2131492870) are adjacent, but text1 (2131492919), text3
         * (2131492920) and text4 (2131492921) lie some fifty above. The number suffix gives no
         * clue to the value.
         */
        public static final int text = 2131492869;
        public static final int text1;
        public static final int text2;
        public static final int text3;
        public static final int text4;
        public static final int theme_name;
        public static final int theme_spinner;
        public static final int tick = 2131493050;
        public static final int time;
        public static final int title;
        public static final int titleDivider = 2131493310;
        public static final int title_template = 2131493308;
        public static final int to_gallery_button;
        public static final int toolbar;
        public static final int tools_grid;
        public static final int topLayout;
        public static final int topPanel = 2131493307;
        public static final int topToolbar;
        public static final int top_line;
        /**
         * top_row (2131493323) sits between subject_field (2131493322) and
         * voice_text_player_progress_bar (2131493324).
         */
        public static final int top_row = 2131493323;
        public static final int trial_expired_text;
        public static final int unread_badge;
        public static final int unread_badge_counter;
        public static final int unread_marker;
        public static final int up;
        public static final int up_icon;
        public static final int up_image;
        public static final int upgrade_block;
        public static final int upgrade_now;
        public static final int upgrade_pro_themes_summary;
        public static final int upgrade_to_pro;
        public static final int upgrade_to_pro_button;
        public static final int user_choice = 2131493128;
        public static final int value_bar;
        public static final int view = 2131493125;
        public static final int view_pager;
        public static final int voice_text_player_progress_bar;
        public static final int web_portal;
        public static final int web_view;

        static {
            // Runs once, when Id is first initialised, giving each blank final its single value.
            // javac requires exactly one assignment per blank final, and these fields then stay
            // out of switch case labels because they are not constant expressions.
            action_bar_holder = 2131492917;
            ad_choices_group = 2131493022;
            ad_choices_icon = 2131493024;
            add_button = 2131492979;
            agreed = 2131492922;
            apn_hint = 2131493160;
            application_icon = 2131493188;
            ascii_style_smiley_text = 2131493234;
            audio_name = 2131493198;
            audio_play_button = 2131493197;
            audio_view = 2131493196;
            author = 2131493334;
            backButton = 2131493204;
            // Id.background gets 2131493079, one above size_label's initializer 2131493078.
            background = 2131493079;
            background_image = 2131492999;
            backspace_button = 2131493230;
            brand_icon = 2131493017;
            bubble_text_wrapper = 2131492942;
            busy_bar = 2131493007;
            button = 2131492884;
            button1 = 2131493316;
            buttonPanel = 2131493271;
            button_container = 2131493110;
            button_panel = 2131493219;
            button_panel_separator = 2131493270;
            call_button = 2131492983;
            call_icon = 2131493284;
            call_to_action = 2131493021;
            cancel = 2131492991;
            cancel_button = 2131492964;
            cancel_voice_text_playback = 2131493325;
            character_counter = 2131493269;
            checkbox = 2131492924;
            choose_button = 2131493111;
            close_button = 2131492976;
            collapse_button_icon = 2131493033;
            collapse_button_touch_zone = 2131493032;
            color_picker = 2131492955;
            colour_link = 2131493058;
            colour_picker = 2131492954;
            contact = 2131493294;
            contactCheckbox = 2131493034;
            contactCount = 2131493039;
            contactDisplayName = 2131493035;
            contactNumber = 2131493037;
            contactTypeLabel = 2131493036;
            contact_hint_label = 2131492937;
            contact_name = 2131493276;
            contact_name_label = 2131492936;
            contact_number_label = 2131492938;
            contact_photo = 2131493011;
            control_panel = 2131493070;
            controls = 2131493202;
            controls_container = 2131493246;
            conversation_background_preview = 2131493253;
            conversation_fake_action_bar_holder = 2131493252;
            conversation_header_holder = 2131493000;
            conversation_list_background_preview = 2131493250;
            conversation_list_fake_action_bar_holder = 2131493249;
            conversation_list_preview = 2131493065;
            conversation_list_screen_preview = 2131493248;
            conversation_list_thumbnail = 2131493337;
            conversation_preview = 2131493066;
            conversation_preview_holder = 2131493064;
            conversation_screen_preview = 2131493251;
            conversation_thumbnail = 2131493338;
            cta_scrollview = 2131493026;
            current_setting = 2131493131;
            current_size_limit = 2131493162;
            custom_vibrate_text = 2131493055;
            custom_view = 2131492973;
            customize_conversation_option_text = 2131493071;
            date_label = 2131493044;
            date_received = 2131493278;
            delayed_sending_bar = 2131493081;
            delete_button = 2131492978;
            delete_locked = 2131493084;
            delete_locked_block = 2131493083;
            description = 2131493020;
            description_and_cta_text_holder = 2131493019;
            description_scrollview = 2131493025;
            detail_heading = 2131493151;
            detail_text = 2131493127;
            detail_value = 2131493152;
            dialog_outer = 2131492918;
            divider = 2131493241;
            done_button = 2131492982;
            download_emojis = 2131493090;
            download_label = 2131493092;
            download_label2 = 2131493093;
            download_more_emojis_button = 2131493240;
            download_upgrade_block = 2131493239;
            downloading_label = 2131493091;
            drawer = 2131493067;
            edit_button = 2131493332;
            edit_rgb_value = 2131493288;
            edit_template = 2131493089;
            edit_text = 2131493085;
            edit_theme_button = 2131493262;
            edittext_container = 2131493088;
            email_support = 2131493328;
            error_indicator = 2131493140;
            error_text = 2131493195;
            extra_view_holder = 2131493016;
            fake_action_bar = 2131493097;
            favourites_button = 2131493266;
            featured_app_icon = 2131493102;
            filename = 2131493291;
            // flasher gets 2131493006, one above overlay (2131493005) and one below busy_bar
            // (2131493007).
            flasher = 2131493006;
            floating_action_button_background = 2131493132;
            font_chooser = 2131493074;
            font_drop_down_list_item = 2131493103;
            font_list_item = 2131493104;
            font_size = 2131493077;
            font_style_drop_down_list_item = 2131493105;
            font_style_list_item = 2131493106;
            footerLeftButton = 2131492951;
            footerRightButton = 2131492952;
            footerText = 2131492994;
            forward_button = 2131492977;
            fragmentContainer = 2131493163;
            gallery_fragment = 2131493107;
            gallery_layout = 2131493108;
            grouplist = 2131493113;
            handle_top = 2131493086;
            headerText = 2131492949;
            heading_1 = 2131493215;
            heading_2 = 2131493216;
            hint = 2131493171;
            icon = 2131492992;
            icon_holder = 2131492945;
            image = 2131493119;
            image_frame = 2131493157;
            image_link = 2131493057;
            image_pickers = 2131493059;
            image_view = 2131493158;
            import_button = 2131493259;
            incoming_bubble = 2131493095;
            incoming_contact_pic = 2131493136;
            incoming_lock = 2131493147;
            indicator_value = 2131493213;
            initial_content = 2131493120;
            install = 2131493245;
            install_button = 2131493155;
            install_emoji_plugin_button = 2131493232;
            install_emoji_summary = 2131493231;
            install_fonts = 2131493336;
            install_fonts_button = 2131493260;
            install_more_themes = 2131493124;
            landcape_image = 2131493061;
            large_description = 2131493031;
            large_image = 2131493030;
            later_button = 2131492981;
            left_arrow_button = 2131493257;
            list = 2131493287;
            lockPattern = 2131492950;
            main_content = 2131493217;
            main_image = 2131493156;
            main_wrapper = 2131493008;
            media_player_view = 2131493191;
            media_view = 2131493199;
            menu_attach = 2131492874;
            menu_insert_contact = 2131492876;
            menu_insert_template = 2131492875;
            menu_items = 2131493098;
            message = 2131493082;
            message_content = 2131493321;
            message_content_wrapper = 2131493320;
            message_counter = 2131493150;
            message_date_label = 2131493134;
            message_field = 2131493143;
            message_field_wrapper = 2131493267;
            message_text = 2131493279;
            message_text_scroller = 2131493277;
            message_view = 2131493142;
            message_view_wrapper = 2131493135;
            minus_button = 2131493116;
            missing_fonts_summary = 2131493335;
            mms_layout_view_stub = 2131493144;
            mms_view = 2131493145;
            more_detail = 2131493244;
            my_pic = 2131493170;
            name = 2131492993;
            native_ad_content = 2131493028;
            native_adview = 2131493029;
            navigation_bar = 2131492953;
            new_convo_button = 2131493133;
            new_message_field = 2131493003;
            no_notification = 2131493043;
            no_themes_summary = 2131493165;
            none = 2131492900;
            normal_themes_summary = 2131493164;
            notification_example = 2131493087;
            number = 2131493114;
            ok = 2131493186;
            ok_button = 2131493100;
            ok_cancel_buttons = 2131493099;
            old_smileys = 2131493229;
            opacitybar = 2131492959;
            open_button = 2131492984;
            outer = 2131492998;
            outgoing_bubble = 2131493094;
            outgoing_bubble_2 = 2131493096;
            outgoing_contact_pic = 2131493148;
            outgoing_lock = 2131493137;
            overflow_button = 2131492988;
            package_chooser = 2131493073;
            package_drop_down_list_item = 2131493187;
            package_list_item = 2131493189;
            package_name = 2131493154;
            page_1_button = 2131493221;
            page_2_button = 2131493222;
            page_3_button = 2131493223;
            page_4_button = 2131493224;
            page_5_button = 2131493225;
            page_6_button = 2131493226;
            page_7_button = 2131493227;
            page_8_button = 2131493228;
            pager = 2131493201;
            pager_holder = 2131493200;
            panelContent = 2131492878;
            panelHandle = 2131492877;
            part_gallery_fragment = 2131493190;
            permissions_text = 2131493123;
            person_label = 2131492879;
            photo = 2131492935;
            photo_cell = 2131493112;
            photo_grid = 2131493109;
            photo_layer = 2131493388;
            photo_stub = 2131493041;
            pinned_marker = 2131493046;
            play_button = 2131493193;
            play_slideshow_button = 2131493159;
            plus_button = 2131493118;
            plus_minus_content = 2131493117;
            plus_panel_button = 2131493319;
            portrait_image = 2131493060;
            preference_feature = 2131493295;
            preview = 2131493063;
            progress = 2131493115;
            progress_circle = 2131493192;
            progress_indicator = 2131493139;
            promo_text = 2131493121;
            quick_compose_content = 2131493263;
            quick_compose_messagefield_topline = 2131493268;
            quick_reply_background = 2131493256;
            quick_reply_content = 2131493272;
            quick_reply_layout = 2131493080;
            quick_reply_thumbnail = 2131493339;
            quickreply_reply_topline = 2131493280;
            radio_button = 2131492943;
            rating = 2131493018;
            recent_messages_curtain = 2131493286;
            recents_button = 2131493220;
            recents_grid = 2131493238;
            recents_heading = 2131493237;
            recipients_field = 2131493002;
            recipients_wrapper = 2131493001;
            reply_button = 2131492985;
            reply_container = 2131493281;
            reply_text = 2131493282;
            rgb = 2131492956;
            right_arrow_button = 2131493258;
            root = 2131492989;
            saturationBar = 2131492957;
            save = 2131492990;
            save_attachment_check = 2131493290;
            save_attachment_group = 2131493293;
            save_button = 2131493207;
            save_selection_button = 2131493292;
            scheduled_indicator = 2131493141;
            search_field = 2131493038;
            search_results = 2131493298;
            search_results_wrapper = 2131493297;
            search_text = 2131493296;
            searchview = 2131493101;
            searchview_clearbtn = 2131493300;
            searchview_edittext = 2131493299;
            send_button = 2131492987;
            send_button_image = 2131493305;
            send_button_inset = 2131493303;
            send_message_layout = 2131493004;
            send_progress = 2131493301;
            sender_name = 2131493149;
            set_as_theme_button = 2131493261;
            share_button = 2131493206;
            show_ads = 2131493130;
            show_button = 2131492986;
            sim_text = 2131493304;
            sliding_view_container = 2131493247;
            sliding_view_indicator = 2131493273;
            smiley_image = 2131493233;
            smiley_text = 2131493235;
            sms_delivery_report = 2131493138;
            spacer = 2131493010;
            sponsored = 2131493015;
            stagefright_label = 2131493194;
            stagefright_protected = 2131493161;
            start_button = 2131493122;
            stop_image = 2131493302;
            style_chooser = 2131493076;
            subject_field = 2131493322;
            subject_label = 2131493045;
            subtitle = 2131493012;
            summary1 = 2131493242;
            summary2 = 2131493243;
            superscript_ad = 2131493023;
            tabs = 2131493209;
            template_text = 2131493330;
            templates_button = 2131492980;
            // text1, text3 and text4 get 2131492919, 2131492920 and 2131492921, while text2 gets
            // 2131492870, next to Id.text.
            text1 = 2131492919;
            text2 = 2131492870;
            text3 = 2131492920;
            text4 = 2131492921;
            theme_name = 2131493333;
            theme_spinner = 2131493331;
            time = 2131493181;
            title = 2131492871;
            to_gallery_button = 2131493208;
            toolbar = 2131493205;
            tools_grid = 2131493236;
            topLayout = 2131492948;
            topToolbar = 2131493203;
            top_line = 2131493014;
            trial_expired_text = 2131493129;
            unread_badge = 2131492946;
            unread_badge_counter = 2131492947;
            unread_marker = 2131493042;
            up = 2131492974;
            up_icon = 2131492975;
            up_image = 2131493009;
            upgrade_block = 2131493166;
            upgrade_now = 2131493167;
            upgrade_pro_themes_summary = 2131493168;
            upgrade_to_pro = 2131492923;
            upgrade_to_pro_button = 2131493169;
            value_bar = 2131492958;
            view_pager = 2131493218;
            voice_text_player_progress_bar = 2131493324;
            web_portal = 2131493327;
            web_view = 2131493387;
        }
    }
/**
 * The first part of this holder has one field per declaration line, mostly with initializers.
 * Values ascend with the names but leave gaps: abs__list_selector_disabled_holo_light is
 * 2130837512 and action_bar_color_selector 2130837514. Many of the gaps are filled by the second
 * part starting at ab_solid_shadow_holo, such as action_bar_color at 2130837513.
 */
public static final class Drawable2 {


/**
 * abs__list_focused_holo (2130837505) is one above ab_solid_shadow_holo (2130837504), declared in
 * the second part of this holder.
 */
public static final int abs__list_focused_holo=2130837505;

public static final int abs__list_longpressed_holo=2130837506;

public static final int abs__list_pressed_holo_dark=2130837507;

public static final int abs__list_pressed_holo_light=2130837508;

public static final int abs__list_selector_background_transition_holo_dark=2130837509;

public static final int abs__list_selector_background_transition_holo_light=2130837510;

public static final int abs__list_selector_disabled_holo_dark=2130837511;

public static final int abs__list_selector_disabled_holo_light=2130837512;


/**
 * action_bar_color_selector (2130837514) is one above action_bar_color (2130837513, second part)
 * and one below action_bar_item_background (2130837515).
 */
public static final int action_bar_color_selector=2130837514;

public static final int action_bar_item_background=2130837515;

public static final int action_bar_left_padding=2130837516;

public static final int action_bar_left_padding_l=2130837517;




/**
 * actionbar_leftarrow_selector (2130837521) is one above actionbar_leftarrow (2130837520, second
 * part). actionbar_cross and its selector fill 2130837518 and 2130837519 before it.
 */
public static final int actionbar_leftarrow_selector=2130837521;


public static final int actionbar_overflow_selector=2130837523;



public static final int activity_button=2130837526;

/**
 * The four five-name emoji sets share suffixes but sit in separate runs: android_ at 2130837527 to
 * 2130837531, androidoreo_ at 2130837532 to 2130837536, emojione_ at 2130837694 to 2130837698, and
 * the fourth prefix at 2130838075 to 2130838079.
 */
public static final int android_u1f381=2130837527;

public static final int android_u1f43c=2130837528;

public static final int android_u1f4a9=2130837529;

public static final int android_u1f60a=2130837530;

public static final int android_u1f680=2130837531;

public static final int androidoreo_u1f381=2130837532;

public static final int androidoreo_u1f43c=2130837533;

public static final int androidoreo_u1f4a9=2130837534;

public static final int androidoreo_u1f60a=2130837535;

public static final int androidoreo_u1f680=2130837536;




public static final int arched_text_field_inner=2130837540;

public static final int attach_web_search=2130837541;

public static final int backspace_button=2130837542;

public static final int black_gradient_background=2130837543;




/**
 * blue_button (2130837547), focused (2130837548), pressed (2130837549) and unpressed (2130837550)
 * are consecutive. btn_blue and its three states are a separate run at 2130837566 to 2130837569.
 */
public static final int blue_button=2130837547;

public static final int blue_button_focused=2130837548;

public static final int blue_button_pressed=2130837549;

public static final int blue_button_unpressed=2130837550;





/**
 * The arrow buttons run left base, default, press, selected at 2130837555 to 2130837558, then
 * right in the same order at 2130837559 to 2130837562.
 */
public static final int btn_arrow_left=2130837555;

public static final int btn_arrow_left_default=2130837556;

public static final int btn_arrow_left_press=2130837557;

public static final int btn_arrow_left_selected=2130837558;

public static final int btn_arrow_right=2130837559;

public static final int btn_arrow_right_default=2130837560;

public static final int btn_arrow_right_press=2130837561;

public static final int btn_arrow_right_selected=2130837562;

public static final int btn_backspace=2130837563;

public static final int btn_backspace_click=2130837564;

public static final int btn_backspace_darkmode=2130837565;

public static final int btn_blue=2130837566;

public static final int btn_blue_disabled=2130837567;

public static final int btn_blue_normal=2130837568;

public static final int btn_blue_pressed=2130837569;

public static final int btn_code_lock_default=2130837570;

public static final int btn_code_lock_touched=2130837571;


public static final int btn_dropdown_normal=2130837573;

public static final int btn_dropdown_pressed=2130837574;

public static final int btn_dropdown_selected=2130837575;

public static final int bubble_media_info=2130837576;

public static final int car_button=2130837577;

/**
 * This selector is 2130837578, between car_button (2130837577) and code_lock_bottom (2130837579).
 */
public static final int tornenix_icon_widget_selector=2130837578;

public static final int code_lock_bottom=2130837579;

public static final int code_lock_left=2130837580;

public static final int code_lock_top=2130837581;



public static final int colour_wheel=2130837584;


/**
 * common_raised_button (2130837644) is far above colour_wheel (2130837584). The second part
 * supplies common_item_background (2130837643) and the two surface states (2130837647, 2130837648)
 * around this run.
 */
public static final int common_raised_button=2130837644;

public static final int common_raised_button_material=2130837645;

public static final int common_raised_button_shadow=2130837646;




public static final int contact_info=2130837650;

public static final int contacts_list_item_background=2130837651;


public static final int conversation_list_new_message_button_wrapper=2130837653;

public static final int conversation_list_unread_indicator=2130837654;

public static final int conversation_pickcontacts_contactslistfragment_searchfield_icon=2130837655;

public static final int convo_checkbox=2130837656;



public static final int convo_list_checkbox=2130837659;




public static final int convo_list_pin_selector=2130837663;

public static final int customize_theme_handle=2130837664;






public static final int dialog_divider_horizontal_light=2130837670;

public static final int divider_horizontal_bright=2130837671;

public static final int divider_horizontal_dark=2130837672;


/**
 * The emoji_ run fills 2130837674 to 2130837693, one per name, in the order declared.
 * emoji_neutral in the second part is 2130837673, just before it.
 */
public static final int emoji_u1f494=2130837674;

public static final int emoji_u1f603=2130837675;

public static final int emoji_u1f604=2130837676;

public static final int emoji_u1f609=2130837677;

public static final int emoji_u1f60a=2130837678;

public static final int emoji_u1f60f=2130837679;

public static final int emoji_u1f612=2130837680;

public static final int emoji_u1f614=2130837681;

public static final int emoji_u1f616=2130837682;

public static final int emoji_u1f618=2130837683;

public static final int emoji_u1f61c=2130837684;

public static final int emoji_u1f61d=2130837685;

public static final int emoji_u1f61e=2130837686;

public static final int emoji_u1f621=2130837687;

public static final int emoji_u1f62d=2130837688;

public static final int emoji_u1f631=2130837689;

public static final int emoji_u1f633=2130837690;

public static final int emoji_u1f637=2130837691;

public static final int emoji_u263a=2130837692;

public static final int emoji_u2764=2130837693;

public static final int emojione_u1f381=2130837694;

public static final int emojione_u1f43c=2130837695;

public static final int emojione_u1f4a9=2130837696;

public static final int emojione_u1f60a=2130837697;

public static final int emojione_u1f680=2130837698;

public static final int error_indicator=2130837699;

public static final int facebook_icon=2130837700;

public static final int fb_cta_button=2130837701;

public static final int fb_cta_button_pressed=2130837702;

public static final int fb_cta_button_unpressed=2130837703;

public static final int fb_scrim_button_pressed=2130837704;

public static final int fb_scrim_button_unpressed=2130837705;

public static final int fc_scrim_button=2130837706;




public static final int flags_button=2130837710;

public static final int flash=2130837711;

public static final int flower_button=2130837712;

public static final int focused_application_background=2130837713;

public static final int foods_button=2130837714;




public static final int gallery_photo_cell=2130837718;






/**
 * groupdialog_row_background (2130837726) and its pressed (2130837727) and unpressed (2130837728)
 * states follow green_unread_notification (2130837725). Attr.groupdialog_row_background is
 * 2130772393.
 */
public static final int groupdialog_row_background=2130837726;

public static final int groupdialog_row_background_pressed=2130837727;

public static final int groupdialog_row_background_unpressed=2130837728;

public static final int handle=2130837729;

public static final int handle_icon=2130837730;

public static final int helper_bubble=2130837731;

/**
 * The hero minus and plus buttons each have base, focused, normal and pressed entries, at
 * 2130837732 to 2130837735 and 2130837736 to 2130837739. hero_plus_minus_content (2130837740)
 * comes next.
 */
public static final int hero_minus_button=2130837732;

public static final int hero_minus_button_focused=2130837733;

public static final int hero_minus_button_normal=2130837734;

public static final int hero_minus_button_pressed=2130837735;

public static final int hero_plus_button=2130837736;

public static final int hero_plus_button_focused=2130837737;

public static final int hero_plus_button_normal=2130837738;

public static final int hero_plus_button_pressed=2130837739;

public static final int hero_plus_minus_content=2130837740;



public static final int ic_attach_capture_audio_holo_light=2130837743;






public static final int ic_btn_next=2130837749;



public static final int ic_dialog_attach=2130837752;





public static final int ic_menu_add_picture=2130837758;


public static final int ic_menu_allfriends=2130837760;




public static final int ic_menu_share=2130837764;


public static final int ic_menu_star=2130837766;

public static final int ic_menu_templates=2130837767;

public static final int ic_mms_drm_protected=2130837768;




public static final int ic_settings_indicator_next_page=2130837772;

public static final int ic_tab_contacts=2130837773;

public static final int ic_tab_groups=2130837774;

public static final int ic_tab_selected_contacts=2130837775;

public static final int ic_tab_selected_groups=2130837776;

public static final int ic_tab_unselected_contacts=2130837777;

public static final int ic_tab_unselected_groups=2130837778;

public static final int ic_tray_collapse=2130837779;

public static final int ic_tray_expand=2130837780;

public static final int ic_websearch_animation=2130837781;

public static final int icon_attach=2130837782;

public static final int icon_attach_darkmode=2130837783;


public static final int icon_contact_darkmode=2130837785;

public static final int icon_contact_info=2130837786;

public static final int icon_move_button=2130837787;

public static final int icon_schedule=2130837789;

public static final int icon_schedule_darkmode=2130837790;



public static final int icon_templates=2130837793;

public static final int icon_templates_darkmode=2130837794;

public static final int icon_text_background=2130837795;

public static final int icon_widget_badge=2130837796;

public static final int icon_widget_screenshot=2130837797;

/**
 * incoming_bubble (2130837798) starts the incoming run. The order base, _selected, _selector,
 * _shine holds for _2 (2130837799 to 2130837802), but _3 has no shine (2130837803 to 2130837805),
 * so each group's size must be read off, not assumed.
 */
public static final int incoming_bubble=2130837798;

public static final int incoming_bubble_2=2130837799;

public static final int incoming_bubble_2_selected=2130837800;



public static final int incoming_bubble_3=2130837803;

public static final int incoming_bubble_3_selected=2130837804;


/**
 * incoming_bubble_3d is three above incoming_bubble_3 (2130837806 against 2130837803), while
 * outgoing_bubble_3d is five above outgoing_bubble_3 (2130837897 against 2130837892). The outgoing
 * _3 group has a default_selector and a white entry in addition.
 */
public static final int incoming_bubble_3d=2130837806;

public static final int incoming_bubble_3d_selected=2130837807;



public static final int incoming_bubble_a=2130837810;

public static final int incoming_bubble_a_selected=2130837811;



public static final int incoming_bubble_b=2130837814;

public static final int incoming_bubble_b_selected=2130837815;



/**
 * incoming_bubble_flattened (2130837818) has only a _selector (2130837819), with no _selected or
 * _shine, unlike the glossy_retina group after it at 2130837820 to 2130837823.
 */
public static final int incoming_bubble_flattened=2130837818;


public static final int incoming_bubble_glossy_retina=2130837820;

public static final int incoming_bubble_glossy_retina_selected=2130837821;



public static final int incoming_bubble_matte_retina=2130837824;

public static final int incoming_bubble_matte_retina_selected=2130837825;


/**
 * incoming_bubble_selected (2130837827), its selector (2130837828) and shine (2130837829) come
 * after the matte_retina group, not right after incoming_bubble at 2130837798.
 */
public static final int incoming_bubble_selected=2130837827;



public static final int incoming_bubble_telegram=2130837830;

public static final int incoming_bubble_telegram_selected=2130837831;


/**
 * The code-lock indicators run drag_direction green 2130837833, red 2130837834, then point_area
 * default 2130837835, green 2130837836, red 2130837837.
 */
public static final int indicator_code_lock_drag_direction_green_up=2130837833;

public static final int indicator_code_lock_drag_direction_red_up=2130837834;

public static final int indicator_code_lock_point_area_default=2130837835;

public static final int indicator_code_lock_point_area_green=2130837836;

public static final int indicator_code_lock_point_area_red=2130837837;

public static final int initial_logo=2130837838;

public static final int light_header=2130837839;

public static final int light_header_dither=2130837840;

public static final int list_selection=2130837841;

public static final int lock=2130837842;

/**
 * minus_button and its three states fill 2130837852 to 2130837855. The hero_ twins above are a
 * separate set.
 */
public static final int minus_button=2130837852;

public static final int minus_button_focused=2130837853;

public static final int minus_button_normal=2130837854;

public static final int minus_button_pressed=2130837855;

public static final int mmedia_dragbar_bg=2130837856;

public static final int mmedia_handle_background=2130837857;

public static final int mmedia_handle_grip_down=2130837858;

public static final int mmedia_handle_grip_up=2130837859;



public static final int mms_thumbnail_mask_inner=2130837862;


public static final int more_themes_ratings_badge_selector=2130837864;







public static final int old_smileys=2130837881;

public static final int old_smileys_button=2130837882;

public static final int old_smileys_click=2130837883;

public static final int old_smileys_darkmode=2130837884;



/**
 * outgoing_bubble (2130837887) starts the outgoing run, and outgoing_bubble_2 and its states
 * follow at 2130837888 to 2130837891.
 */
public static final int outgoing_bubble=2130837887;

public static final int outgoing_bubble_2=2130837888;

public static final int outgoing_bubble_2_selected=2130837889;



public static final int outgoing_bubble_3=2130837892;


public static final int outgoing_bubble_3_selected=2130837894;


/**
 * outgoing_bubble_3_white (2130837896) has no incoming twin here and sits between
 * outgoing_bubble_3_selector (2130837895) and outgoing_bubble_3d (2130837897).
 */
public static final int outgoing_bubble_3_white=2130837896;

public static final int outgoing_bubble_3d=2130837897;

public static final int outgoing_bubble_3d_selected=2130837898;



public static final int outgoing_bubble_a=2130837901;

public static final int outgoing_bubble_a_selected=2130837902;



public static final int outgoing_bubble_b=2130837905;

public static final int outgoing_bubble_b_selected=2130837906;



public static final int outgoing_bubble_flattened=2130837909;


public static final int outgoing_bubble_glossy_retina=2130837911;

public static final int outgoing_bubble_glossy_retina_selected=2130837912;



public static final int outgoing_bubble_matte_retina=2130837915;

public static final int outgoing_bubble_matte_retina_selected=2130837916;

/**
 * This blank final gets 2130837917 in the static block below, between matte_retina_selected
 * (2130837916) and outgoing_bubble_selected (2130837918). Because it is not a constant expression,
 * callers read it at run time.
 */
public static final int outgoing_bubble_matte_retina_selector;

public static final int outgoing_bubble_selected=2130837918;

/**
 * outgoing_bubble_selector and outgoing_bubble_shine get 2130837919 and 2130837920 in the static
 * block, so the selected, selector, shine order holds here too.
 */
public static final int outgoing_bubble_selector;

public static final int outgoing_bubble_shine;

public static final int outgoing_bubble_telegram=2130837921;

public static final int outgoing_bubble_telegram_selected=2130837922;

/**
 * outgoing_bubble_telegram_selector gets 2130837923 in the static block, one above the telegram
 * _selected entry (2130837922).
 */
public static final int outgoing_bubble_telegram_selector;

public static final int part_gallery_toolbar_save_unpressed=2130837924;

public static final int part_gallery_toolbar_save_unpressed_selector=2130837925;

public static final int part_gallery_toolbar_share_unpressed=2130837926;

public static final int part_gallery_toolbar_share_unpressed_selector=2130837927;

public static final int part_gallery_toolbar_togallery_unpressed=2130837928;

public static final int part_gallery_toolbar_togallery_unpressed_selector=2130837929;

public static final int picture_border_highlight=2130837930;

public static final int picture_border_normal=2130837931;

public static final int picture_border_pressed=2130837932;

public static final int picture_frame=2130837933;


/**
 * For most colours the _native_ unread drawable is one below the plain one, as pink's 2130837934
 * against 2130837935, set below. Black (2130837544 against 2130837546) and white (2130838098
 * against 2130838101) break that rule, so no offset can be assumed.
 */
public static final int pink_unread_notification;

public static final int play_button;

public static final int plus_button=2130837937;

public static final int plus_button_focused=2130837938;

public static final int plus_button_normal=2130837939;

public static final int plus_button_pressed=2130837940;

public static final int plus_icon;

public static final int plus_icon_lightmode_unpressed=2130837942;

public static final int plus_icon_selector;

public static final int plus_minus_content=2130837944;

public static final int plus_minus_indicator=2130837945;

public static final int plus_panel_button_unpressed=2130837946;

public static final int plus_panel_button_unpressed_dark_mode=2130837947;

public static final int plus_panel_tab_activities;

public static final int plus_panel_tab_activities_normal;

public static final int plus_panel_tab_backspace;

public static final int plus_panel_tab_backspace_normal;

public static final int plus_panel_tab_flags;

public static final int plus_panel_tab_flags_normal;

public static final int plus_panel_tab_food;

public static final int plus_panel_tab_food_normal;

public static final int plus_panel_tab_nature;

public static final int plus_panel_tab_nature_normal;

public static final int plus_panel_tab_objects;

public static final int plus_panel_tab_objects_normal;

public static final int plus_panel_tab_people;

public static final int plus_panel_tab_people_normal;

public static final int plus_panel_tab_places;

public static final int plus_panel_tab_places_normal;

public static final int plus_panel_tab_recents;

public static final int plus_panel_tab_recents_normal;

public static final int plus_panel_tab_smilies;

public static final int plus_panel_tab_smilies_normal;

public static final int plus_panel_tab_symbols;

public static final int plus_panel_tab_symbols_normal;

public static final int pluspanel_camera_icon=2130837970;

public static final int pluspanel_camera_icon_darkmode=2130837971;

public static final int pluspanel_gallery_icon=2130837972;

public static final int pluspanel_gallery_icon_darkmode=2130837973;

public static final int preference_divider=2130837974;

public static final int pressed_application_background=2130837975;

public static final int preview_contact_image_caroline;

public static final int preview_contact_image_chloe;

public static final int preview_contact_image_dev;

public static final int preview_contact_image_lisa;

public static final int preview_contact_image_mary;

public static final int preview_contact_image_maya;

public static final int preview_contact_image_mel;

public static final int preview_contact_image_tommy;

public static final int preview_contact_image_vince;

public static final int preview_theme_overflow_icon_dark;

public static final int preview_theme_overflow_icon_light=2130837986;

public static final int progress_blue=2130837987;

public static final int progress_green=2130837988;

public static final int progress_red=2130837989;

public static final int progress_transparency=2130837990;

public static final int quick_compose_call_icon=2130837991;

public static final int quick_compose_favourites=2130837992;

public static final int quick_compose_favourites_pressed=2130837993;

public static final int quick_compose_favourites_unpressed=2130837994;

public static final int quick_compose_recipients_list_background;

public static final int quick_compose_recipients_list_background_bottom_layer=2130837996;

public static final int quick_compose_recipients_list_background_top_layer=2130837997;

public static final int quick_popup_separator=2130837998;

public static final int quick_reply_background=2130837999;

public static final int quick_reply_background_mask=2130838000;

public static final int quick_reply_close_button=2130838001;

public static final int quick_reply_close_button_outline;

public static final int quick_reply_close_button_pressed=2130838003;

public static final int quick_reply_context_list_divider=2130838004;

public static final int quick_reply_draw_down_mask;

public static final int quick_reply_new_send_via_carrier_button=2130838006;

public static final int quick_reply_new_send_via_carrier_button_disabled=2130838007;

public static final int quick_reply_new_send_via_carrier_button_pressed=2130838008;

public static final int quick_reply_new_send_via_carrier_button_unpressed=2130838009;

public static final int quick_reply_new_send_via_chomp_button=2130838010;

public static final int quick_reply_new_send_via_chomp_button_disabled=2130838011;

public static final int quick_reply_new_send_via_chomp_button_pressed=2130838012;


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


public static final class Dimen {
        public static final int abs__action_bar_icon_vertical_padding = 2131296349;
        public static final int actionbar_height;
        public static final int collapse_button_background_size;
        public static final int conversation_sim_icon_padding_left = 2131296354;
        public static final int conversation_sim_icon_padding_right = 2131296355;
        public static final int convo_actionbar_customview_title_with_subtitle_textsize = 2131296361;
        public static final int floatingButtonSize = 2131296353;
        public static final int gallery_vertical_spacing;
        public static final int lock_pattern_activated_dot_size;
        public static final int lock_pattern_dot_line_width;
        public static final int lock_pattern_dot_size;
        public static final int message_field_padding_top = 2131296360;
        public static final int no_notification_baseline = 2131296348;
        public static final int plusPanel_topLineHeight = 2131296347;
        public static final int quick_compose_top_margin = 2131296350;
        public static final int recents_curtain_top_margin;

        static {
            actionbar_height = 2131296346;
            collapse_button_background_size = 2131296359;
            gallery_vertical_spacing = 2131296352;
            lock_pattern_activated_dot_size = 2131296358;
            lock_pattern_dot_line_width = 2131296356;
            lock_pattern_dot_size = 2131296357;
            recents_curtain_top_margin = 2131296351;
        }
    }

public static final class Color2 {
        public static final int action_bar_text_color_dark = 2131230871;

        public static final int actionbar_item_background_pressed = 2131230846;

        public static final int blacklisted_color = 2131230833;

        public static final int blue_button_disabled_text_color = 2131230832;

        public static final int blue_button_enabled_text_color = 2131230831;

        public static final int blue_button_text_colors = 2131230872;

        public static final int bright_foreground_disabled_holo_light = 2131230834;

        public static final int bright_foreground_holo_light = 2131230835;

        public static final int color_control_highlight_dark;

        public static final int common_item_pressed = 2131230860;

        public static final int common_item_pressed_dark = 2131230861;

        public static final int common_item_pressed_end_transition = 2131230862;

        public static final int common_item_pressed_end_transition_dark = 2131230863;

        public static final int conversation_pickcontacts_tab_title = 2131230878;

        public static final int conversation_pickcontacts_tab_title_dark_mode = 2131230879;

        public static final int conversation_textColor_darkMode = 2131230848;

        public static final int conversation_textColor_lightMode = 2131230847;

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

        public static final int quick_popup_disable_text_color;

        public static final int quick_popup_send_via_carrier_text_color = 2131230887;

        public static final int quick_popup_send_via_chomp_text_color;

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
            color_control_highlight_dark = 2131230864;
            quick_popup_disable_text_color = 2131230856;
            quick_popup_send_via_chomp_text_color = 2131230867;
            quick_popup_stop_text_color = 2131230868;
        }
    }


public static final class Attr {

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


        public static final int plusPanel_activityTab = 2130772368;

        public static final int plusPanel_activityTab_image = 2130772367;

        public static final int plusPanel_backspaceButton = 2130772378;

        public static final int plusPanel_backspaceButton_image = 2130772377;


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
    

        public static final int actionBarCross = 0x7f0101dc;
        public static final int actionBarIconColor = 0x7f0101de;
        public static final int convo_actionbar_customview_title_with_subtitle_textsize = 0x7f010132;
        public static final int initialActionbarHeight = 0x7f0101b3;
        public static final int plusPanelDarkMode = 0x7f0101df;
        public static final int plusPanel_background_color = 0x7f010176;
        public static final int plusPanel_oldSmileyTab_camera_image = 0x7f01019b;
        public static final int plusPanel_oldSmileyTab_gallery_image = 0x7f01019c;
        public static final int plusPanel_oldSmileyTab_iconAttach_image = 0x7f01019d;
        public static final int plusPanel_oldSmileyTab_iconContacts_image = 0x7f01019e;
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


public static final class ArrayRes {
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


public static final class AnimRes {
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
        public static final int to_right = 0x7f04001a;
    }
}

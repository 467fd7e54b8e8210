package com.tornenix;

/**
 * Holders of int ids, grouped by resource kind. Every field given a literal is a compile-time
 * constant, so javac copies the value into each class that reads it. After a value changes, those
 * classes must be recompiled, or they keep the old number.
 */
public final class ResourceIds {
	/**
	 * Five consecutive ids, from 2131034112 for adverts_config up to 2131034116 for
	 * global_tracker.
	 */
	public static final class Xml2 {
	    public static final int adverts_config = 2131034112;
	    public static final int apns_full_conf = 2131034113;
	    public static final int capabilities = 2131034114;
	    public static final int chomp_icon_appwidget_info = 2131034115;
	    public static final int global_tracker = 2131034116;
	}
	
	/**
	 * Fields are listed by name, not by value. For example, ActionBarDark = 2131361867 comes
	 * before ActionBarLight = 2131361863. The literals do not follow the field order, so a new id
	 * cannot be derived from its neighbour.
	 */
	public static final class Style  {
		public static final int ActionBarDark = 2131361867;
		public static final int ActionBarLight = 2131361863;
		public static final int ActionBarTitle = 2131361853;
		public static final int ActionBarTransparent = 2131361864;
		public static final int AdConsentDialogTheme;
		public static final int AppOverFlowDark = 2131361857;
		public static final int AppOverFlowLight = 2131361856;
		public static final int BaseActionBarDark = 2131361838;
		public static final int BaseActionBarLight = 2131361837;
		public static final int BaseActionBarTitle = 2131361839;
		public static final int BaseActionBarTitleDark = 2131361840;
		public static final int BaseConversationListStartTheme = 2131361844;
		public static final int BaseConversationListTheme = 2131361845;
		public static final int BaseDarkMode = 2131361852;
		public static final int BaseDarkModePreferenceTheme = 2131361848;
		public static final int BaseDialogTheme = 2131361851;
		public static final int BaseExpandableListView = 2131361855;
		public static final int BaseListView = 2131361854;
		public static final int BaseNoTitleBar = 2131361850;
		public static final int BasePreferencesTheme = 2131361847;
		public static final int BaseQuickReplyTheme = 2131361849;
		public static final int BaseRaisedButton = 2131361843;
		public static final int BaseTheme = 2131361846;
		public static final int Class0Theme = 2131362199;
		public static final int ConversationListTheme;
		public static final int ConversationListStartTheme = 2131362191;
		public static final int DarkMode;
		public static final int DarkModePreferences;
		public static final int DarkModePreviewRemoteThemeActivity;
		public static final int Dialog = 2131361858;
		public static final int DefaultTheme;
		public static final int DialogTheme = 2131362198;
		public static final int DropDownListView = 2131361942;
		public static final int ExpandableListView = 2131361944;
		public static final int ExternalActivityNoTitleBar = 2131362209;
		public static final int FlatButton = 2131361945;
		public static final int GroupDialogTheme;
		public static final int InitialTheme = 2131362221;
		public static final int LicensePurchaseDialog = 2131362201;
		public static final int ListView = 2131361943;
		public static final int LockActivity = 2131362204;
		public static final int LockActivityAnimation = 2131362205;
		public static final int MessageEditorDialogAnimation = 2131361940;
		public static final int MessageEditorTheme;
		public static final int NoActionBarShadow;
		public static final int NoTitleBarTheme = 2131362202;
		public static final int NoTitleBarDarkTheme = 2131362207;
		public static final int NoTitleBarThemeWithStatusBarTint = 2131362203;
		public static final int NoTitleBarThemeWithStatusBarTintDarkMode = 2131362206;
		public static final int PartGalleryDarkModeIconTheme;
		public static final int PartGalleryTheme;
		public static final int PlusPanelDarkMode;
		public static final int PreferenceActionBarDark = 2131361868;
		public static final int PreferenceActionBarLight = 2131361866;
		public static final int PreferencesTheme;
		public static final int PreviewRemoteThemeActivity;
		public static final int PreviewThemeActivity = 2131362218;
		public static final int QuickDialogTheme;
		public static final int RaisedButton = 2131361946;
		public static final int SendAreaDarkMode;
		public static final int TextAppearance_Widget_TabWidget = 2131361906;
		public static final int TransparentTitleText = 2131361865;
		public static final int UpgradedToProAnimation = 2131362217;
		public static final int UpgradedToProTheme = 2131362216;
		public static final int Widget_TabWidget = 2131361905;
		public static final int adConsentDialog_inner = 2131362146;
		public static final int adConsentDialog_titleHolder = 2131362147;
		public static final int adConsentDialog_textBody = 2131362148;
		public static final int ad_consent_button = 2131362149;
		public static final int adconsent_dialog = 2131362145;
		public static final int apnHintTextAppearance = 2131361924;
		public static final int attachmentFilenameAppearance = 2131361898;
		public static final int autoRetrieveHintTextAppearance = 2131361925;
		public static final int carrierCounterPreferenceMessageCounterNormalTextAppearance = 2131361890;
		public static final int colourPickerRgbTextAppearance = 2131361902;
		public static final int colourPickerTextNormalAppearance = 2131361894;
		public static final int common_actionbar_customview = 2131362150;
		public static final int common_actionbar_customview_title = 2131362153;
		public static final int common_actionbar_customview_button = 2131362151;
		public static final int common_actionbar_customview_left_arrow_image = 2131362152;
		public static final int common_actionbar_customview_title_dark = 2131362154;
		public static final int colored_check_box = 2131361947;
		public static final int configurableButtonPanelButton = 2131361949;
		public static final int contactActionTextAppearance = 2131361937;
		public static final int contactFieldNormalTextAppearance = 2131361878;
		public static final int contactLabelNormalTextAppearance = 2131361877;
		public static final int contactPersonLabelNormalTextAppearance = 2131361880;
		public static final int conversationMessageNormalTextAppearance = 2131361874;
		public static final int conversation_list_fb_row_ad_superscript = 2131361974;
		public static final int conversation_list_fb_row_adchoices_group = 2131361982;
		public static final int conversation_list_fb_row_adchoices_icon = 2131361980;
		public static final int conversation_list_fb_row_personlabel = 2131361977;
		public static final int conversation_list_fb_row_subjectlabel_fb = 2131361978;
		public static final int conversation_list_fb_scroll_row_adchoices_icon = 2131361981;
		public static final int conversation_list_fb_scroller = 2131361983;
		public static final int conversation_list_fb_scroll_row_subjectlabel_fb = 2131361979;
		public static final int conversation_list_floating_action_button = 2131361985;
	}

	/**
	 * Each X_name index below is a position in the int[] named X. TypedArray values from
	 * obtainStyledAttributes(set, X) come back in array order, so getXxx(X_name) reads the
	 * attribute at that position. If an array is reordered, or an entry is inserted or removed,
	 * every index after the change has to shift with it. Otherwise reads silently return another
	 * attribute's value.
	 */
	public static final class Styleable {

		/**
		 * BaseDialogTheme has four entries, so valid indices are 0 to 3. Index 3 selects
		 * 2130772096.
		 */
		public static final int BaseDialogTheme_dialogListItemPreferredHeight = 0;
		public static final int BaseDialogTheme_dialogListItemPaddingLeft = 1;
		public static final int BaseDialogTheme_dialogListItemPaddingRight = 2;
		public static final int BaseDialogTheme_dialogListTextAppearance = 3;
		public static final int BaseLineImageView_imageViewBaseline = 0;
		public static final int BaseTextView_textAllCaps = 0;
		public static final int ColourPicker_includeOpacity = 0;
		public static final int CompoundButton_android_button = 0;
		public static final int ConversationPreview_screenPreview = 0;
		/**
		 * Every array in this class is in ascending order. A new entry goes at its sorted
		 * position, and the index constants after it move up by one.
		 */
		public static final int[] BaseDialogTheme = { 2130772093, 2130772094, 2130772095, 2130772096 };
		public static final int[] BaseLineImageView = { 2130772144 };
		public static final int[] BaseTextView = {  2130772154 };
		public static final int[] ColourPicker = { 2130772148 };
		/**
		 * The only entry here comes from the platform's android.R.attr rather than from the
		 * literals used elsewhere. CompoundButton_android_button = 0 reads it.
		 */
		public static final int[] CompoundButton = { android.R.attr.button };
		public static final int[] ConversationPreview = { 2130772111 };
		/**
		 * DefaultTheme indices run from 0 to 57 without gaps. Each number equals the position of
		 * its attribute in the DefaultTheme array below.
		 */
		public static final int DefaultTheme_contactPersonLabelTextAppearance = 0;
		public static final int DefaultTheme_conversationMessageTextAppearance = 1;
		public static final int DefaultTheme_historyMessageTextAppearance = 2;
		public static final int DefaultTheme_historyDateTextAppearance = 3;
		public static final int DefaultTheme_conversationsDateLabelTextAppearance = 4;
		public static final int DefaultTheme_subjectLabelTextAppearance = 5;
		public static final int DefaultTheme_draftLabelTextAppearance = 6;
		public static final int DefaultTheme_titleBarTextAppearance = 7;
		public static final int DefaultTheme_smsCarrierStatusTextAppearance = 8;
		public static final int DefaultTheme_restoreCreditsHelpTextAppearance = 9;
		public static final int DefaultTheme_restoreCreditsMobileHintTextAppearance = 10;
		public static final int DefaultTheme_restoreCreditsMobileNumberTextAppearance = 11;
		public static final int DefaultTheme_preferenceTitleTextAppearance = 12;
		public static final int DefaultTheme_preferenceSummaryTextAppearance = 13;
		public static final int DefaultTheme_preferenceInfoTextAppearance = 14;
		public static final int DefaultTheme_preferenceCategoryTitleStyle = 15;
		public static final int DefaultTheme_carrierCounterPreferenceMessageCounterTextAppearance = 16;
		public static final int DefaultTheme_messageSignatureTextAppearance = 17;
		public static final int DefaultTheme_messageSignatureHelpText = 18;
		public static final int DefaultTheme_colourPickerTextAppearance = 19;
		public static final int DefaultTheme_saveButtonAppearance = 20;
		public static final int DefaultTheme_attachmentFilenameAppearance = 21;
		public static final int DefaultTheme_customizeDisplayOptionsTextAppearance = 22;
		public static final int DefaultTheme_customizeBackgroundTextAppearance = 23;
		public static final int DefaultTheme_colourPickerRgbTextAppearance = 24;
		public static final int DefaultTheme_customizeDisplayFontPortraitTextAppearance = 25;
		public static final int DefaultTheme_customizeDisplayFontLandscapeTextAppearance = 26;
		public static final int DefaultTheme_quickComposeTitleTextAppearance = 27;
		public static final int DefaultTheme_themeAuthorTextAppearance = 28;
		public static final int DefaultTheme_themeWarningAppearance = 29;
		public static final int DefaultTheme_textFreeRegistrationLabelTextAppearance = 30;
		public static final int DefaultTheme_fullScreenAdvertHelperTextAppearance = 31;
		public static final int DefaultTheme_fullScreenAdvertHelperRedTextAppearance = 32;
		public static final int DefaultTheme_creditTitleAppearance = 33;
		public static final int DefaultTheme_creditDescriptionAppearance = 34;
		public static final int DefaultTheme_creditPriceAppearance = 35;
		public static final int DefaultTheme_purchaseCreditsResultAppearance = 36;
		public static final int DefaultTheme_purchaseCreditsResultTitleAppearance = 37;
		public static final int DefaultTheme_senderNameTextAppearance = 38;
		public static final int DefaultTheme_apnHintTextAppearance = 39;
		public static final int DefaultTheme_autoRetrieveHintTextAppearance = 40;
		public static final int DefaultTheme_saveThemeButtonPanelColor = 41;
		public static final int DefaultTheme_messageDetailsTextAppearance = 42;
		public static final int DefaultTheme_deleteThreadTextAppearance = 43;
		public static final int DefaultTheme_preferenceFeatureSummaryNormalTextAppearance = 44;
		public static final int DefaultTheme_preferenceMmsBehaviourTextAppearance = 45;
		public static final int DefaultTheme_preferenceCurrentValueTextAppearance = 46;
		/**
		 * Indices 47 to 50 select 2130772093 to 2130772096, the same four values that
		 * BaseDialogTheme holds at 0 to 3. A dialog list attribute therefore resolves to the same
		 * id through either array, but at a different index. Keep both pairs in step when one of
		 * them changes.
		 */
		public static final int DefaultTheme_dialogListItemPreferredHeight = 47;
		public static final int DefaultTheme_dialogListItemPaddingLeft = 48;
		public static final int DefaultTheme_dialogListItemPaddingRight = 49;
		public static final int DefaultTheme_dialogListTextAppearance = 50;
		public static final int DefaultTheme_newConversationHeaderStyle = 51;
		public static final int DefaultTheme_fakeActionBarBackground = 52;
		public static final int DefaultTheme_fakeTitleStyle = 53;
		public static final int DefaultTheme_fakeActionBarTitleTextAppearance = 54;
		public static final int DefaultTheme_fakeTitleButtonBackground = 55;
		public static final int DefaultTheme_fakeActionTitleButton = 56;
		public static final int DefaultTheme_plusIconUnpressed = 57;
		/**
		 * Fifty-eight entries, indices 0 to 57, running up by one from 2130772046. Index i
		 * therefore holds 2130772046 + i. For example, DefaultTheme_plusIconUnpressed = 57 selects
		 * 2130772103.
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
		 * DonutProgress_strokeWidth = 2 selects 2130772164, the last of the three entries.
		 */
		public static final int DonutProgress_outlineColor = 0;
		public static final int DonutProgress_progressColor = 1;
		public static final int DonutProgress_strokeWidth = 2;
		public static final int[] DonutProgress = {
		    2130772162,
		    2130772163,
		    2130772164
		};
		public static final int FixedTabsWithSlider_sliderHeight = 0;
		public static final int FixedTabsWithSlider_sliderColor = 1;
		public static final int[] FixedTabsWithSlider = {
		    2130772155,
		    2130772156
		};
		
		/**
		 * Five indices for five entries. FloatingActionButtonBackground_shadowColor = 4 selects
		 * 2130772178.
		 */
		public static final int FloatingActionButtonBackground_shadowRadius = 0;
	    public static final int FloatingActionButtonBackground_shadowDx = 1;
	    public static final int FloatingActionButtonBackground_shadowDy = 2;
	    public static final int FloatingActionButtonBackground_shadowWidth = 3;
	    public static final int FloatingActionButtonBackground_shadowColor = 4;
	    public static final int[] FloatingActionButtonBackground = {
	    	2130772174, 2130772175, 2130772176, 2130772177, 2130772178 };
	    /**
	     * FrameLayoutWithMaxSize_topSpacePercentage = 2 selects 2130772153.
	     */
	    public static final int FrameLayoutWithMaxSize_maxWidthPercentage = 0;
        public static final int FrameLayoutWithMaxSize_maxHeightPercentage = 1;
        public static final int FrameLayoutWithMaxSize_topSpacePercentage = 2;
        public static final int[] FrameLayoutWithMaxSize = {
        	2130772151, 2130772152, 2130772153 };
        
		public static final int LayoutWithComplexedBackground_content = 0;
		public static final int LayoutWithComplexedBackground_background = 1;
		public static final int[] LayoutWithComplexedBackground = {
		    2130772118,
		    2130772119
		};
		/**
		 * This array is declared before its index constants. Because all of them are constants,
		 * the declaration order within the class has no effect on their values.
		 */
		public static final int[] LinearLayoutWithDividers = {
			2130772145, 2130772146, 2130772147 };
		public static final int LinearLayoutWithDividers_divider = 0;
		public static final int LinearLayoutWithDividers_showDividers = 1;
		public static final int LinearLayoutWithDividers_dividerPadding = 2;
		/**
		 * A single entry, so MessageEdtiorGrid_selector can only be 0, and it reads 2130772131.
		 */
		public static final int MessageEdtiorGrid_selector = 0;
		public static final int[] MessageEdtiorGrid = { 2130772131 };
		
	    public static final int NativeAdViewFB_border = 0;
	    public static final int NativeAdViewFB_borderInsetLeft = 1;
	    public static final int NativeAdViewFB_borderInsetTop = 2;
	    public static final int NativeAdViewFB_borderInsetRight = 3;
	    public static final int NativeAdViewFB_borderInsetBottom = 4;
	    public static final int[] NativeAdViewFB = { 2130772157, 2130772158, 2130772159, 2130772160, 2130772161 };
	    public static final int NavigationBar_title = 0;
		public static final int NavigationBar_rotate = 1;
		public static final int[] NavigationBar = { 2130772105, 2130772106 };
		/**
		 * Panel_closedHandle = 4 selects 2130772136, the fifth entry.
		 */
		public static final int Panel_animationDuration = 0;
		public static final int Panel_panel_position = 1;
		public static final int Panel_linearFlying = 2;
		public static final int Panel_openedHandle = 3;
		public static final int Panel_closedHandle = 4;
		public static final int[] Panel = { 2130772132, 2130772133,
		    	2130772134, 2130772135, 2130772136 };
		/**
		 * PlusMinus_container = 2 selects 2130772110.
		 */
		public static final int PlusMinus_minValue = 0;
		public static final int PlusMinus_maxValue = 1;
		public static final int PlusMinus_container = 2;
		public static final int[] PlusMinus = { 2130772108, 2130772109, 2130772110 };
		/**
		 * QuickReplyContactHeader_paddingRightWithoutPhoto = 3 selects 2130772126. The with-photo
		 * pair uses indices 0 and 1, and the without-photo pair uses 2 and 3.
		 */
		public static final int QuickReplyContactHeader_paddingLeftWithPhoto = 0;
		public static final int QuickReplyContactHeader_paddingRightWithPhoto = 1;
		public static final int QuickReplyContactHeader_paddingLeftWithoutPhoto = 2;
		public static final int QuickReplyContactHeader_paddingRightWithoutPhoto = 3;
		public static final int[] QuickReplyContactHeader = { 2130772123, 2130772124, 2130772125, 2130772126 };
		/**
		 * QuickReplyMessageScrollView_maxHeightFWVGAInEnterMode = 2 selects 2130772122.
		 */
		public static final int QuickReplyMessageScrollView_maxHeightInViewMode = 0;
		public static final int QuickReplyMessageScrollView_maxHeightInEnterMode = 1;
		public static final int QuickReplyMessageScrollView_maxHeightFWVGAInEnterMode = 2;
		public static final int[] QuickReplyMessageScrollView = { 2130772120, 2130772121, 2130772122 };
		public static final int ScrollViewWithMaxHeight_maxHeight = 0;
		public static final int[] ScrollViewWithMaxHeight = { 2130772141 };
	    public static final int SearchView_searchIcon = 0;
		public static final int SearchView_searchHint = 1;
		public static final int[] SearchView = { 2130772149, 2130772150 };
		public static final int SlidingViewContainer_indicator = 0;
		public static final int[] SlidingViewContainer = { 2130772107 };
		public static final int SlidingViewIndicator_indicatorSelectedDrawable = 0;
	    public static final int SlidingViewIndicator_indicatorUnselectedDrawable = 1;
	    public static final int[] SlidingViewIndicator = { 2130772142, 2130772143 };
		/**
		 * SmoothButton_transitionTextColorDown = 3 selects 2130772140, the last of the four
		 * entries.
		 */
		public static final int SmoothButton_transitionDrawable = 0;
		public static final int SmoothButton_transitionDrawableLength = 1;
		public static final int SmoothButton_transitionTextColorUp = 2;
		public static final int SmoothButton_transitionTextColorDown = 3;
		public static final int[] SmoothButton = { 
			2130772137, 2130772138,
			2130772139, 2130772140};
		public static final int TouchKeyboard_defaultKeyboardLayout = 0;
		public static final int[] TouchKeyboard = { 2130772104 };
		/**
		 * Six indices, 0 to 5, for the six entries of com_admob_android_ads_AdView.
		 * com_admob_android_ads_AdView_isGoneWithoutAd = 5 selects 2130772117.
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
		 * com_innerActive_ads_InnerActiveAdView_isNoAd = 3 selects 2130772130, the last of the
		 * four entries.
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
	     * Nine entries, so the Custom_ indices below must stay within 0 to 8.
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
	    public static final int Custom_tintForegroundWith = 6;
	    public static final int Custom_themedFontAndTextSize = 7;
	    /**
	     * Custom_recycleProtection = 8 is the last valid index and selects 2130772173. A tenth
	     * attribute needs an array entry and a new index 9.
	     */
	    public static final int Custom_recycleProtection = 8;
	}

}

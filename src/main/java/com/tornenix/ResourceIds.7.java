package com.tornenix;

/**
 * Holds the int view ids that layouts and lookups such as findViewById share. Each value has to
 * equal the id the resource compiler gave that view. A value edited by hand here makes a lookup
 * find nothing, or find a different view. The class is final and holds only constants, so code
 * reads it and never makes an instance of it.
 */
public final class ResourceIds {

    /**
     * Every value here is positive and fits in an int. The highest, photo_layer at 2131493388, is
     * 15990259 below Integer.MAX_VALUE (2147483647). Callers can keep ids in plain int fields,
     * bundles or arrays with no widening.
     */
    public static final class Id {
        /**
         * Fields like this one have no initializer and get their value in the static block below.
         * That makes them blank finals, not constant expressions. They cannot be used as switch
         * case labels, and javac does not inline them. Each read goes through the field, and the
         * first read runs the static block. Every such field has to be assigned exactly once
         * there, or the class does not compile.
         */
        public static final int action_bar_holder;
        public static final int ad_choices_group;
        public static final int ad_choices_icon;
        public static final int add_button;
        public static final int agreed;
        public static final int apn_hint;
        public static final int application_icon;
        public static final int ascii_style_smiley_text;
        public static final int audio_name;
        public static final int audio_play_button;
        public static final int audio_view;
        public static final int author;
        public static final int backButton;
        public static final int background;
        public static final int background_image;
        public static final int backspace_button;
        public static final int brand_icon;
        public static final int bubble_text_wrapper;
        public static final int busy_bar;
        public static final int button;
        public static final int button1;
        /**
         * buttonPanel (2131493271) and button_panel (2131493219) are distinct ids that differ only
         * in naming style, and both stay in use. The same holds for other near pairs, such as
         * button and button1, and install and install_button.
         */
        public static final int buttonPanel;
        public static final int button_container;
        public static final int button_panel;
        public static final int button_panel_separator;
        public static final int call_button;
        public static final int call_icon;
        public static final int call_to_action;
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
        /**
         * colour_link and colour_picker are spelled differently from color_picker. They are
         * separate ids: colour_picker is 2131492954 and color_picker is 2131492955. Passing one
         * where the other is meant finds a different view, or none.
         */
        public static final int colour_link;
        public static final int colour_picker;
        public static final int contact;
        public static final int contactCheckbox;
        public static final int contactCount;
        public static final int contactDisplayName;
        public static final int contactNumber;
        public static final int contactTypeLabel;
        public static final int contact_hint_label;
        public static final int contact_name;
        public static final int contact_name_label;
        public static final int contact_number_label;
        public static final int contact_photo;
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
        public static final int cta_scrollview;
        public static final int current_setting;
        public static final int current_size_limit;
        public static final int custom_vibrate_text;
        public static final int custom_view;
        public static final int customize_conversation_option_text;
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
        public static final int flasher;
        public static final int floating_action_button_background;
        public static final int font_chooser;
        public static final int font_drop_down_list_item;
        public static final int font_list_item;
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
        public static final int handle_top;
        public static final int headerText;
        public static final int heading_1;
        public static final int heading_2;
        public static final int hint;
        public static final int icon;
        public static final int icon_holder;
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
        public static final int install;
        public static final int install_button;
        public static final int install_emoji_plugin_button;
        public static final int install_emoji_summary;
        public static final int install_fonts;
        public static final int install_fonts_button;
        public static final int install_more_themes;
        /**
         * The name landcape_image is used exactly as spelled here. Layouts and code refer to it by
         * this name, so renaming the field means renaming every reference to it.
         */
        public static final int landcape_image;
        public static final int large_description;
        public static final int large_image;
        public static final int later_button;
        public static final int left_arrow_button;
        public static final int list;
        public static final int lockPattern;
        public static final int main_content;
        public static final int main_image;
        public static final int main_wrapper;
        public static final int media_player_view;
        public static final int media_view;
        public static final int outgoing_bubble;
        public static final int outgoing_bubble_2;
        public static final int outgoing_contact_pic;
        public static final int outgoing_lock;
        public static final int overflow_button;
        /**
         * This field is initialized where it is declared, so it is a compile-time constant. javac
         * copies 2131493005 into every class that reads it. If the value changes, those classes
         * keep the old number until they are recompiled. Only fields written this way can serve as
         * switch case labels.
         */
        public static final int overlay = 2131493005;
        public static final int package_chooser;
        public static final int package_drop_down_list_item;
        public static final int package_list_item;
        public static final int package_name;
        /**
         * page_1_button through page_8_button hold the consecutive values 2131493221 to
         * 2131493228. page_1_button + (n - 1) gives the id for page n only while all eight stay
         * consecutive. For example, page 5 gives 2131493221 + 4 = 2131493225.
         */
        public static final int page_1_button;
        public static final int page_2_button;
        public static final int page_3_button;
        public static final int page_4_button;
        public static final int page_5_button;
        public static final int page_6_button;
        public static final int page_7_button;
        public static final int page_8_button;
        /**
         * pager is 2131493201 and pager_holder is 2131493200. Holder ids and the views they
         * contain are separate values. A lookup on the holder returns the container, not the
         * pager.
         */
        public static final int pager;
        public static final int pager_holder;
        public static final int panelContent;
        public static final int panelHandle;
        /**
         * parentPanel, topPanel, title_template and titleDivider hold 2131493306, 2131493307,
         * 2131493308 and 2131493310. They are close but not consecutive, since 2131493309 is
         * skipped. Code must not step from one of these ids to the next with arithmetic.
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
        public static final int photo_or_marker = 2131493040;
        public static final int photo_stub;
        public static final int pinned_marker;
        public static final int play_button;
        public static final int play_slideshow_button;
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
         * quick_reply_message_header and quick_reply_preview are inlined constants. The
         * quick_reply_* fields around them are set in the static block. The two kinds behave
         * differently in switch statements and when the class is recompiled.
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
         * recipients_field_label (2131493265) and recipients_field_wrapper (2131493264) are
         * compile-time constants. recipients_field (2131493002) is set at class initialization.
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
         * screen_content, scrollView and scroller are inlined into callers at compile time. A
         * changed value here only reaches code that is rebuilt against this class.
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
         * At 2131492869, text holds the lowest value in this class. text2 is 2131492870 and title
         * is 2131492871, yet text1 is 2131492919. Ids follow no name or number order, so nothing
         * can be inferred from a field's position or its suffix.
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
         * top_row is a compile-time constant, while top_line and topLayout are assigned in the
         * static block. This split decides which of them may appear as case labels.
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
        /**
         * user_choice (2131493128) and view (2131493125) are inlined constants. The blank finals
         * beside them, such as value_bar, are read through the field.
         */
        public static final int user_choice = 2131493128;
        public static final int value_bar;
        public static final int view = 2131493125;
        public static final int view_pager;
        public static final int voice_text_player_progress_bar;
        public static final int web_portal;
        public static final int web_view;

        static {
            // Each assignment stores a literal and reads no other field, so the order of these
            // lines has no effect on the results. The block runs once, on the first read of a
            // blank-final field in Id. Reading only an inlined constant does not start it.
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
            // menu_attach, menu_insert_template and menu_insert_contact hold 2131492874,
            // 2131492875 and 2131492876. Like page_1_button and the other page buttons, they are
            // neighbouring values but not in name order: menu_insert_template comes before
            // menu_insert_contact.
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
            // photo_layer (2131493388) and web_view (2131493387) are the two highest ids in this
            // class. Both are assigned here, not inlined.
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
            // text1, text3 and text4 are 2131492919, 2131492920 and 2131492921, but text2 is
            // 2131492870. A loop that adds an offset to text1 reaches text3 and text4 but never
            // text2.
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
}

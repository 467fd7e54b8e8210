package com.tornenix;

/**
 * Integer handles for the app's packaged resources, grouped by resource type. They follow the
 * Android 0xPPTTEEEE layout: PP is the package (0x7f for the app's own resources), TT is the
 * resource type and EEEE is the entry within that type. Each value must equal the id the resource
 * table assigns to the same name. If a value goes stale, a Resources lookup either returns a
 * different resource of the same type or throws Resources.NotFoundException.
 */
public final class ResourceIds {

  /**
   * Every field here that has an initializer is a compile-time constant, so javac copies the
   * number into each class that reads it. After changing a value, recompile every class that uses
   * it, or those classes keep the old id.
   */
  public static final class RawResources {
    public static final int dark_mode_theme = 0x7f060000;
    public static final int default_theme = 0x7f060001;
    public static final int notification_sound = 0x7f060002;
    public static final int received_message = 0x7f060003;
    /**
     * Refer to the sent_sound_* entries by name and never by offset from one another. Their ids
     * are whole numbers taken from the resource table, not slots in a sequence that code may count
     * through.
     */
    public static final int sent_sound_droplet = 0x7f060004;
    public static final int sent_sound_pebble = 0x7f060005;
    public static final int sent_sound_tick = 0x7f060006;
    public static final int sent_sound_vroom = 0x7f060007;
  }

  /**
   * String entries use type byte 0x0d. These two are entries 6 and 7 of that type.
   */
  public static final class StringResources {
    public static final int conversation_pickcontact_contacts = 0x7f0d0006;
    public static final int minutes_ago = 0x7f0d0007;
  }

  /**
   * Style entries use type byte 0x10, and these are entries 0 and 1. A style id and a layout id
   * with similar names, such as common_actionbar_done here and LayoutResources.common_actionbar,
   * never collide because their type bytes differ.
   */
  public static final class Styles {
    public static final int common_actionbar_done = 0x7f100000;
    public static final int conversation_pickcontacts_actionbar = 0x7f100001;
  }

  /**
   * Layout entries use type byte 0x03. Entry numbers rise in the same order as the names but jump
   * in places, for example 0x0003 to 0x0005 and 0x0007 to 0x000a. A constant's position in this
   * list is therefore not its entry number.
   */
  public static final class LayoutResources {
    public static final int action_bar_holder = 0x7f030000;
    public static final int adconsent_dialog = 0x7f030001;
    public static final int advert_dialog = 0x7f030002;
    public static final int alert_dialog_check_box = 0x7f030003;
    public static final int autocomplete_contact_row = 0x7f030005;
    public static final int big_button_preference = 0x7f030006;
    public static final int big_flat_button_preference = 0x7f030007;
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
    public static final int initial = 0x7f03005f;
    public static final int install_more_themes_button = 0x7f030060;
    public static final int interstitial_ads_content = 0x7f030061;
    public static final int jumptap_advert = 0x7f030062;
    public static final int large_image_with_text = 0x7f030063;
    public static final int license_choice_sheet = 0x7f030064;
    public static final int list_preference_3 = 0x7f030065;
    /**
     * Worked split: 0x7f030066 is package 0x7f, type 0x03 and entry 0x0066, which is 102.
     */
    public static final int main = 0x7f030066;
    public static final int message = 0x7f030067;
    public static final int message_counter_preference = 0x7f030068;
    public static final int message_details = 0x7f030069;
    public static final int message_details_detail = 0x7f03006a;
    /**
     * Here the entry jumps from 0x006a to 0x0071, so neighbouring names do not predict the value
     * of a new constant. Take each value from the resource table.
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
    public static final int navigation_bar = 0x7f03007d;
    public static final int navigation_bar_setting = 0x7f03007e;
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
    public static final int save_to_sd_card = 0x7f0300b4;
    public static final int scheduled_messages_item = 0x7f0300b5;
    public static final int scheduled_messages_settings = 0x7f0300b6;
    public static final int search_messages = 0x7f0300b7;
    public static final int search_view = 0x7f0300b8;
    public static final int select_dialog_single_choice = 0x7f0300b9;
    public static final int send_button = 0x7f0300ba;
    public static final int send_error = 0x7f0300bb;
    public static final int send_message_layout = 0x7f0300bc;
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
    public static final int uv_contact_us = 0x7f0300d3;
    public static final int web_view_activity = 0x7f0300e6;
  }

  /**
   * View ids use type byte 0x0c and are matched by View.findViewById and Activity.findViewById.
   * Those lookups return null when no view in the searched hierarchy carries the id. A correct id
   * therefore still depends on the inflated layout containing a view with that id.
   */
  public static final class Id {
    public static final int action_bar_holder;
    public static final int ad_choices_group;
    public static final int ad_choices_icon;
    public static final int add_button;
    /**
     * Worked split: 0x7f0c0095 is package 0x7f, type 0x0c and entry 0x0095, which is 149.
     */
    public static final int advert_icon = 0x7f0c0095;
    public static final int advert_place_holder = 0x7f0c0106;
    public static final int agreed;
    public static final int alertTitle = 0x7f0c01bd;
    public static final int apn_hint;
    public static final int application_icon;
    public static final int ascii_style_smiley_text;
    public static final int attachment_top_section = 0x7f0c01a9;
    public static final int audio_icon = 0x7f0c015b;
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
    public static final int but_ive_already_donated = 0x7f0c01d1;
    public static final int button;
    public static final int button1;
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
    public static final int colour_link;
    public static final int colour_picker;
    public static final int contact;
    public static final int contactCheckbox;
    public static final int contactCount;
    public static final int contactDisplayName;
    public static final int contactNumber;
    public static final int contactTypeLabel;
    /**
     * In this class the numbers do not follow name order. For example, contact_checked is
     * 0x7f0c0083, contact_header is 0x7f0c019b and contact_name_layout is 0x7f0c01a3. Neither
     * alphabetical position nor a neighbour's value gives the right number.
     */
    public static final int contact_checked = 0x7f0c0083;
    public static final int contact_details_wrapper = 0x7f0c0084;
    public static final int contact_header = 0x7f0c019b;
    public static final int contact_hint_label;
    public static final int contact_name;
    public static final int contact_name_label;
    public static final int contact_name_layout = 0x7f0c01a3;
    public static final int contact_number_label;
    public static final int contact_photo;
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
    public static final int country = 0x7f0c00b7;
    public static final int cta_scrollview;
    public static final int current_setting;
    public static final int current_size_limit;
    public static final int custom = 0x7f0c01c2;
    public static final int customPanel = 0x7f0c01c1;
    public static final int custom_vibrate_help = 0x7f0c00be;
    public static final int custom_vibrate_text;
    public static final int custom_view;
    public static final int customize_conversation_option_text;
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
    public static final int handle = 0x7f0c00cc;
    public static final int handle_top;
    public static final int headerText;
    public static final int heading_1;
    public static final int heading_2;
    public static final int hint;
    public static final int icon;
    public static final int icon_holder;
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
    public static final int inner = 0x7f0c00c6;
    public static final int install;
    public static final int install_button;
    public static final int install_emoji_plugin_button;
    public static final int install_emoji_summary;
    public static final int install_fonts;
    public static final int install_fonts_button;
    public static final int install_more_themes;
    public static final int label_style = 0x7f0c00d3;
    public static final int landcape_image;
    public static final int large_description;
    public static final int large_image;
    public static final int later_button;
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
     * At 0x7f0c0009 this is the lowest value in the class. It shows that values start far below
     * the first alphabetical name's and are spread over the whole 0x0c range.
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
  }
}

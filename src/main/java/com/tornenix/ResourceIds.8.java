package com.tornenix;

// Holds the drawable resource identifiers in a nested class.
public final class ResourceIds
{public static final class Drawable2{

/**
 * Every field here is a compile-time constant, so javac copies its value into each class that
 * reads it. A changed number only takes effect in callers that are recompiled as well.
 */
public static final int ab_solid_shadow_holo=0;

/**
 * Nonzero values usually rise by one from field to field, as 2130837505 here and 2130837506 next,
 * but the run has gaps. Never derive one id by adding an offset to another.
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
 * The zero fields do not fill the holes in the sequence. No field holds 2130837513, even though
 * this one sits between 2130837512 and 2130837514.
 */
public static final int action_bar_color=0;

public static final int action_bar_color_selector=2130837514;

public static final int action_bar_item_background=2130837515;

public static final int action_bar_left_padding=2130837516;

public static final int action_bar_left_padding_l=2130837517;

public static final int actionbar_cross=0;

public static final int actionbar_cross_selector=0;

public static final int actionbar_leftarrow=0;

public static final int actionbar_leftarrow_selector=2130837521;

public static final int actionbar_overflow=0;

public static final int actionbar_overflow_selector=2130837523;

public static final int actionbar_tick=0;

public static final int actionbar_tick_selector=0;

public static final int activity_button=2130837526;

/**
 * The android_ family runs from 2130837527 to 2130837531, and the androidoreo_ family with the
 * same suffixes follows at 2130837532 to 2130837536. The emojione_ family sits far away at
 * 2130837694 to 2130837698, so matching an icon across families must go through the names, not a
 * fixed difference.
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

public static final int app_icon=0;

public static final int aqua_native_unread_notification=0;

public static final int aqua_unread_notification=0;

public static final int arched_text_field_inner=2130837540;

public static final int attach_web_search=2130837541;

public static final int backspace_button=2130837542;

public static final int black_gradient_background=2130837543;

public static final int black_native_unread_notification=0;

public static final int black_quick_compose_status_bar_icon=0;

public static final int black_unread_notification=0;

public static final int blue_button=2130837547;

public static final int blue_button_focused=2130837548;

public static final int blue_button_pressed=2130837549;

public static final int blue_button_unpressed=2130837550;

public static final int blue_native_unread_notification=0;

public static final int blue_unread_notification=0;

public static final int bronze_native_unread_notification=0;

public static final int bronze_unread_notification=0;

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

public static final int btn_dropdown=0;

public static final int btn_dropdown_normal=2130837573;

public static final int btn_dropdown_pressed=2130837574;

public static final int btn_dropdown_selected=2130837575;

public static final int bubble_media_info=2130837576;

public static final int car_button=2130837577;

public static final int tornenix_icon_widget_selector=2130837578;

public static final int code_lock_bottom=2130837579;

public static final int code_lock_left=2130837580;

public static final int code_lock_top=2130837581;

public static final int collapse_icon=0;

public static final int collapse_icon_wrapper=0;

public static final int colour_wheel=2130837584;

public static final int common_item_background=0;

/**
 * The step from 2130837584 to this 2130837644 skips 59 values. The number of fields therefore says
 * nothing about the span their values cover.
 */
public static final int common_raised_button=2130837644;

public static final int common_raised_button_material=2130837645;

public static final int common_raised_button_shadow=2130837646;

public static final int common_raised_button_surface_pressed=0;

public static final int common_raised_button_surface_unpressed=0;

public static final int contact_atom=0;

public static final int contact_info=2130837650;

public static final int contacts_list_item_background=2130837651;

public static final int conversation_list_new_message_button=0;

public static final int conversation_list_new_message_button_wrapper=2130837653;

public static final int conversation_list_unread_indicator=2130837654;

public static final int conversation_pickcontacts_contactslistfragment_searchfield_icon=2130837655;

public static final int convo_checkbox=2130837656;

public static final int convo_checkbox_empty=0;

public static final int convo_checkbox_tick=0;

public static final int convo_list_checkbox=2130837659;

public static final int convo_list_checkbox_empty=0;

public static final int convo_list_checkbox_tick=0;

public static final int convo_list_pin=0;

public static final int convo_list_pin_selector=2130837663;

public static final int customize_theme_handle=2130837664;

public static final int delivered_by_starttalking_dark_text=0;

public static final int delivered_by_starttalking_light_text=0;

public static final int delivery_complete_indicator=0;

public static final int delivery_failed_indicator=0;

public static final int delivery_pending_indicator=0;

public static final int dialog_divider_horizontal_light=2130837670;

public static final int divider_horizontal_bright=2130837671;

public static final int divider_horizontal_dark=2130837672;

/**
 * This name holds 0 while the emoji_ fields after it are consecutive from 2130837674 to
 * 2130837693. A loop over that range therefore never reaches it.
 */
public static final int emoji_neutral=0;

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

/**
 * This family has the same five suffixes as android_ and androidoreo_, and its ids are
 * consecutive, but its start is unrelated to theirs.
 */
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

public static final int feature_quick_compose=0;

public static final int feature_quick_reply=0;

public static final int feature_scheduled_messages=0;

public static final int flags_button=2130837710;

public static final int flash=2130837711;

public static final int flower_button=2130837712;

public static final int focused_application_background=2130837713;

public static final int foods_button=2130837714;

public static final int gallery_goto_gallery_app=0;

public static final int gallery_photo_border=0;

public static final int gallery_photo_border_rect=0;

public static final int gallery_photo_cell=2130837718;

public static final int gallery_photo_emptyimage=0;

public static final int gold_native_unread_notification=0;

public static final int gold_unread_notification=0;

public static final int green_native_unread_notification=0;

public static final int green_unread_notification=0;

public static final int groupdialog_row_background=2130837726;

public static final int groupdialog_row_background_pressed=2130837727;

public static final int groupdialog_row_background_unpressed=2130837728;

public static final int handle=2130837729;

public static final int handle_icon=2130837730;

public static final int helper_bubble=2130837731;

public static final int hero_minus_button=2130837732;

public static final int hero_minus_button_focused=2130837733;

public static final int hero_minus_button_normal=2130837734;

public static final int hero_minus_button_pressed=2130837735;

public static final int hero_plus_button=2130837736;

public static final int hero_plus_button_focused=2130837737;

public static final int hero_plus_button_normal=2130837738;

public static final int hero_plus_button_pressed=2130837739;

public static final int hero_plus_minus_content=2130837740;

public static final int hero_plus_minus_indicator=0;

public static final int ic_attach_audio_holo_light=0;

public static final int ic_attach_capture_audio_holo_light=2130837743;

public static final int ic_attach_capture_picture_holo_light=0;

public static final int ic_attach_capture_video_holo_light=0;

public static final int ic_attach_dropbox=0;

public static final int ic_attach_picture_holo_light=0;

public static final int ic_attach_video_holo_light=0;

public static final int ic_btn_next=2130837749;

public static final int ic_call_icon=0;

public static final int ic_call_icon_wrapper=0;

public static final int ic_dialog_attach=2130837752;

public static final int ic_dialog_info_light=0;

public static final int ic_full_reply=0;

public static final int ic_gallery_video_overlay=0;

public static final int ic_mark_as_read=0;

public static final int ic_menu_add_picture=2130837758;

public static final int ic_menu_all_ok=0;

public static final int ic_menu_allfriends=2130837760;

public static final int ic_menu_attachment=0;

public static final int ic_menu_change_log=0;

public static final int ic_menu_edit_grey=0;

public static final int ic_menu_share=2130837764;

public static final int ic_menu_speak_unread=0;

public static final int ic_menu_star=2130837766;

public static final int ic_menu_templates=2130837767;

public static final int ic_mms_drm_protected=2130837768;

public static final int ic_mms_sound=0;

public static final int ic_search_api_mtrl=0;

public static final int ic_search_api_mtrl_selector=0;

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

public static final int icon_contact=0;

public static final int icon_contact_darkmode=2130837785;

public static final int icon_contact_info=2130837786;

public static final int icon_move_button=2130837787;

/**
 * Between 2130837787 and 2130837789 no field holds 2130837788, so neighbouring names need not
 * differ by one.
 */
public static final int icon_schedule=2130837789;

public static final int icon_schedule_darkmode=2130837790;

public static final int icon_task_description=0;

public static final int icon_task_description_wrapper=0;

public static final int icon_templates=2130837793;

public static final int icon_templates_darkmode=2130837794;

public static final int icon_text_background=2130837795;

public static final int icon_widget_badge=2130837796;

public static final int icon_widget_screenshot=2130837797;

public static final int incoming_bubble=2130837798;

public static final int incoming_bubble_2=2130837799;

public static final int incoming_bubble_2_selected=2130837800;

/**
 * Within each bubble style the base and _selected fields carry consecutive nonzero values, for
 * example 2130837799 and 2130837800. The _selector and _shine fields of several styles hold 0
 * instead.
 */
public static final int incoming_bubble_2_selector=0;

public static final int incoming_bubble_2_shine=0;

public static final int incoming_bubble_3=2130837803;

public static final int incoming_bubble_3_selected=2130837804;

public static final int incoming_bubble_3_selector=0;

public static final int incoming_bubble_3d=2130837806;

public static final int incoming_bubble_3d_selected=2130837807;

public static final int incoming_bubble_3d_selector=0;

public static final int incoming_bubble_3d_shine=0;

public static final int incoming_bubble_a=2130837810;

public static final int incoming_bubble_a_selected=2130837811;

public static final int incoming_bubble_a_selector=0;

public static final int incoming_bubble_a_shine=0;

public static final int incoming_bubble_b=2130837814;

public static final int incoming_bubble_b_selected=2130837815;

public static final int incoming_bubble_b_selector=0;

public static final int incoming_bubble_b_shine=0;

public static final int incoming_bubble_flattened=2130837818;

public static final int incoming_bubble_flattened_selector=0;

public static final int incoming_bubble_glossy_retina=2130837820;

public static final int incoming_bubble_glossy_retina_selected=2130837821;

public static final int incoming_bubble_glossy_retina_selector=0;

public static final int incoming_bubble_glossy_retina_shine=0;

public static final int incoming_bubble_matte_retina=2130837824;

public static final int incoming_bubble_matte_retina_selected=2130837825;

public static final int incoming_bubble_matte_retina_selector=0;

public static final int incoming_bubble_selected=2130837827;

public static final int incoming_bubble_selector=0;

public static final int incoming_bubble_shine=0;

public static final int incoming_bubble_telegram=2130837830;

public static final int incoming_bubble_telegram_selected=2130837831;

public static final int incoming_bubble_telegram_selector=0;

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
 * The previous nonzero value is 2130837842 and this one is 2130837852, so nine values in between
 * belong to no field here.
 */
public static final int minus_button=2130837852;

public static final int minus_button_focused=2130837853;

public static final int minus_button_normal=2130837854;

public static final int minus_button_pressed=2130837855;

public static final int mmedia_dragbar_bg=2130837856;

public static final int mmedia_handle_background=2130837857;

public static final int mmedia_handle_grip_down=2130837858;

public static final int mmedia_handle_grip_up=2130837859;

public static final int mms_attachment_1=0;

public static final int mms_thumbnail_mask=0;

public static final int mms_thumbnail_mask_inner=2130837862;

public static final int more_themes_ratings_badge=0;

public static final int more_themes_ratings_badge_selector=2130837864;

public static final int new_message_contact_info=0;

public static final int new_message_contact_info_selector=0;

public static final int no_contact_photo=0;

public static final int no_notification=0;

public static final int no_notification_dark_mode=0;

public static final int notification_example=0;

/**
 * The run jumps from 2130837864 to 2130837881, leaving sixteen values unused by this class.
 */
public static final int old_smileys=2130837881;

public static final int old_smileys_button=2130837882;

public static final int old_smileys_click=2130837883;

public static final int old_smileys_darkmode=2130837884;

public static final int orange_native_unread_notification=0;

public static final int orange_unread_notification=0;

public static final int outgoing_bubble=2130837887;

public static final int outgoing_bubble_2=2130837888;

public static final int outgoing_bubble_2_selected=2130837889;

public static final int outgoing_bubble_2_selector=0;

public static final int outgoing_bubble_2_shine=0;

public static final int outgoing_bubble_3=2130837892;

public static final int outgoing_bubble_3_default_selector=0;

public static final int outgoing_bubble_3_selected=2130837894;

public static final int outgoing_bubble_3_selector=0;

public static final int outgoing_bubble_3_white=2130837896;

public static final int outgoing_bubble_3d=2130837897;

public static final int outgoing_bubble_3d_selected=2130837898;

public static final int outgoing_bubble_3d_selector=0;

public static final int outgoing_bubble_3d_shine=0;

public static final int outgoing_bubble_a=2130837901;

public static final int outgoing_bubble_a_selected=2130837902;

public static final int outgoing_bubble_a_selector=0;

public static final int outgoing_bubble_a_shine=0;

public static final int outgoing_bubble_b=2130837905;

public static final int outgoing_bubble_b_selected=2130837906;

public static final int outgoing_bubble_b_selector=0;

public static final int outgoing_bubble_b_shine=0;

public static final int outgoing_bubble_flattened=2130837909;

public static final int outgoing_bubble_flattened_selector=0;

public static final int outgoing_bubble_glossy_retina=2130837911;

public static final int outgoing_bubble_glossy_retina_selected=2130837912;

public static final int outgoing_bubble_glossy_retina_selector=0;

public static final int outgoing_bubble_glossy_retina_shine=0;

public static final int outgoing_bubble_matte_retina=2130837915;

public static final int outgoing_bubble_matte_retina_selected=2130837916;

public static final int outgoing_bubble_matte_retina_selector=0;

public static final int outgoing_bubble_selected=2130837918;

public static final int outgoing_bubble_selector=0;

public static final int outgoing_bubble_shine=0;

public static final int outgoing_bubble_telegram=2130837921;

public static final int outgoing_bubble_telegram_selected=2130837922;

public static final int outgoing_bubble_telegram_selector=0;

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

public static final int pink_native_unread_notification=0;

public static final int pink_unread_notification=0;

public static final int play_button=0;

public static final int plus_button=2130837937;

public static final int plus_button_focused=2130837938;

public static final int plus_button_normal=2130837939;

public static final int plus_button_pressed=2130837940;

public static final int plus_icon=0;

public static final int plus_icon_lightmode_unpressed=2130837942;

public static final int plus_icon_selector=0;

public static final int plus_minus_content=2130837944;

public static final int plus_minus_indicator=2130837945;

public static final int plus_panel_button_unpressed=2130837946;

public static final int plus_panel_button_unpressed_dark_mode=2130837947;

public static final int plus_panel_tab_activities=0;

public static final int plus_panel_tab_activities_normal=0;

public static final int plus_panel_tab_backspace=0;

public static final int plus_panel_tab_backspace_normal=0;

public static final int plus_panel_tab_flags=0;

public static final int plus_panel_tab_flags_normal=0;

public static final int plus_panel_tab_food=0;

public static final int plus_panel_tab_food_normal=0;

public static final int plus_panel_tab_nature=0;

public static final int plus_panel_tab_nature_normal=0;

public static final int plus_panel_tab_objects=0;

public static final int plus_panel_tab_objects_normal=0;

public static final int plus_panel_tab_people=0;

public static final int plus_panel_tab_people_normal=0;

public static final int plus_panel_tab_places=0;

public static final int plus_panel_tab_places_normal=0;

public static final int plus_panel_tab_recents=0;

public static final int plus_panel_tab_recents_normal=0;

public static final int plus_panel_tab_smilies=0;

public static final int plus_panel_tab_smilies_normal=0;

public static final int plus_panel_tab_symbols=0;

public static final int plus_panel_tab_symbols_normal=0;

public static final int pluspanel_camera_icon=2130837970;

public static final int pluspanel_camera_icon_darkmode=2130837971;

public static final int pluspanel_gallery_icon=2130837972;

public static final int pluspanel_gallery_icon_darkmode=2130837973;

public static final int preference_divider=2130837974;

public static final int pressed_application_background=2130837975;

public static final int preview_contact_image_caroline=0;

public static final int preview_contact_image_chloe=0;

public static final int preview_contact_image_dev=0;

public static final int preview_contact_image_lisa=0;

public static final int preview_contact_image_mary=0;

public static final int preview_contact_image_maya=0;

public static final int preview_contact_image_mel=0;

public static final int preview_contact_image_tommy=0;

public static final int preview_contact_image_vince=0;

public static final int preview_theme_overflow_icon_dark=0;

public static final int preview_theme_overflow_icon_light=2130837986;

public static final int progress_blue=2130837987;

public static final int progress_green=2130837988;

public static final int progress_red=2130837989;

public static final int progress_transparency=2130837990;

public static final int quick_compose_call_icon=2130837991;

public static final int quick_compose_favourites=2130837992;

public static final int quick_compose_favourites_pressed=2130837993;

public static final int quick_compose_favourites_unpressed=2130837994;

public static final int quick_compose_recipients_list_background=0;

public static final int quick_compose_recipients_list_background_bottom_layer=2130837996;

public static final int quick_compose_recipients_list_background_top_layer=2130837997;

public static final int quick_popup_separator=2130837998;

public static final int quick_reply_background=2130837999;

public static final int quick_reply_background_mask=2130838000;

public static final int quick_reply_close_button=2130838001;

public static final int quick_reply_close_button_outline=0;

public static final int quick_reply_close_button_pressed=2130838003;

public static final int quick_reply_context_list_divider=2130838004;

public static final int quick_reply_draw_down_mask=0;

public static final int quick_reply_new_send_via_carrier_button=2130838006;

public static final int quick_reply_new_send_via_carrier_button_disabled=2130838007;

public static final int quick_reply_new_send_via_carrier_button_pressed=2130838008;

public static final int quick_reply_new_send_via_carrier_button_unpressed=2130838009;

public static final int quick_reply_new_send_via_chomp_button=2130838010;

public static final int quick_reply_new_send_via_chomp_button_disabled=2130838011;

/**
 * This is the highest value in the class, 2130838012. A new field needs a number not already held
 * by another nonzero field, or the two names will resolve to the same value.
 */
public static final int quick_reply_new_send_via_chomp_button_pressed=2130838012;
}
}

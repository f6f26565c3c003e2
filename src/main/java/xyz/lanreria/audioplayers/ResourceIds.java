/*
 * Groups Android resource identifiers by resource kind into nested constant-only classes, so
 * callers refer to ids such as layout.custom_dialog or string.androidx_startup as compile-time
 * ints. The styleable class works differently from the rest. Its int[] arrays list attribute ids,
 * taken from attr or from the much smaller ids behind the android_ names. Its plain int constants
 * are positions into those arrays. A styled-attribute read done with one of these arrays returns
 * values at the same positions, so the index constants and the arrays must be kept in step.
 */
package xyz.lanreria.audioplayers;

/**
 * Resource identifiers of the plugin.
 */
@SuppressWarnings("unused")
public final class ResourceIds {
  /**
   * The outer class and every nested one have only private constructors and static finals, so
   * nothing creates instances; each class serves purely as a name scope for its constants.
   */
  private ResourceIds() {
  }

  /**
   * Like every group except styleable, the value is an opaque handle for a Resources lookup, not
   * the resource itself; it resolves only if it matches an entry in the packaged resources.
   */
  public static final class anim {
    private anim() {
    }

    public static final int fragment_fast_out_extra_slow_in = 2130771996;
  }

  /**
   * Animator ids happen to form one unbroken run, 2130837507 through 2130837512, in name order,
   * but other groups show gaps, so code must name each constant rather than add offsets to a
   * neighbour.
   */
  public static final class animator {
    private animator() {
    }

    public static final int fragment_close_enter = 2130837507;
    public static final int fragment_close_exit = 2130837508;
    public static final int fragment_fade_enter = 2130837509;
    public static final int fragment_fade_exit = 2130837510;
    public static final int fragment_open_enter = 2130837511;
    public static final int fragment_open_exit = 2130837512;
  }

  /**
   * These are the ids the styleable arrays below refer to. For instance, activityAction
   * (2130903079) and activityName (2130903081) make up the ActivityFilter array in that order.
   */
  public static final class attr {
    private attr() {
    }

    public static final int activityAction = 2130903079;
    public static final int activityName = 2130903081;
    public static final int alpha = 2130903095;
    public static final int alwaysExpand = 2130903098;
    public static final int animationBackgroundColor = 2130903103;
    public static final int clearTop = 2130903273;
    public static final int finishPrimaryWithPlaceholder = 2130903544;
    public static final int finishPrimaryWithSecondary = 2130903545;
    public static final int finishSecondaryWithPrimary = 2130903546;
    public static final int font = 2130903582;
    public static final int fontProviderAuthority = 2130903584;
    public static final int fontProviderCerts = 2130903585;
    public static final int fontProviderFetchStrategy = 2130903587;
    public static final int fontProviderFetchTimeout = 2130903588;
    public static final int fontProviderPackage = 2130903589;
    public static final int fontProviderQuery = 2130903590;
    public static final int fontProviderSystemFontFamily = 2130903591;
    public static final int fontStyle = 2130903592;
    public static final int fontVariationSettings = 2130903593;
    public static final int fontWeight = 2130903594;
    /**
     * lStar has its own id here, and ColorStateListItem also lists a separate, much smaller
     * android_lStar id; the two are distinct attributes with distinct slots.
     */
    public static final int lStar = 2130903707;
    public static final int nestedScrollViewStyle = 2130903946;
    public static final int placeholderActivityName = 2130903988;
    public static final int primaryActivityName = 2130904014;
    public static final int queryPatterns = 2130904022;
    public static final int secondaryActivityAction = 2130904053;
    public static final int secondaryActivityName = 2130904054;
    public static final int shortcutMatchRequired = 2130904075;
    public static final int splitLayoutDirection = 2130904108;
    public static final int splitMaxAspectRatioInLandscape = 2130904109;
    public static final int splitMaxAspectRatioInPortrait = 2130904110;
    public static final int splitMinHeightDp = 2130904111;
    public static final int splitMinSmallestWidthDp = 2130904112;
    public static final int splitMinWidthDp = 2130904113;
    public static final int splitRatio = 2130904114;
    public static final int stickyPlaceholder = 2130904144;
    /**
     * tag is shared by three styleables: it is the last entry of ActivityRule (index 1),
     * SplitPairRule (index 11) and SplitPlaceholderRule (index 11).
     */
    public static final int tag = 2130904202;
    public static final int ttcIndex = 2130904352;
  }

  /**
   * These are handles for color resources, not ARGB values; passing one where a color int is
   * expected would paint with the bits of the id instead of the resource's color.
   */
  public static final class color {
    private color() {
    }

    public static final int androidx_core_ripple_material_light = 2131034139;
    public static final int androidx_core_secondary_text_default_material_light = 2131034140;
    public static final int call_notification_answer_color = 2131034157;
    public static final int call_notification_decline_color = 2131034158;
    public static final int notification_action_color_filter = 2131034890;
    public static final int notification_icon_bg_color = 2131034891;
    public static final int ripple_material_light = 2131034903;
    public static final int secondary_text_default_material_light = 2131034905;
  }

  /**
   * Each dimen constant is an id, not a size; for example, notification_action_icon_size holds a
   * handle, and the pixel size comes from a Resources lookup with it.
   */
  public static final class dimen {
    private dimen() {
    }

    public static final int compat_button_inset_horizontal_material = 2131099736;
    public static final int compat_button_inset_vertical_material = 2131099737;
    public static final int compat_button_padding_horizontal_material = 2131099738;
    public static final int compat_button_padding_vertical_material = 2131099739;
    public static final int compat_control_corner_material = 2131099740;
    public static final int compat_notification_large_icon_max_height = 2131099741;
    public static final int compat_notification_large_icon_max_width = 2131099742;
    public static final int notification_action_icon_size = 2131100448;
    public static final int notification_action_text_size = 2131100449;
    public static final int notification_big_circle_margin = 2131100450;
    public static final int notification_content_margin_start = 2131100451;
    public static final int notification_large_icon_height = 2131100452;
    public static final int notification_large_icon_width = 2131100453;
    public static final int notification_main_column_padding_top = 2131100454;
    public static final int notification_media_narrow_margin = 2131100455;
    public static final int notification_right_icon_size = 2131100456;
    public static final int notification_right_side_padding_top = 2131100457;
    public static final int notification_small_icon_background_padding = 2131100458;
    public static final int notification_small_icon_size_as_large = 2131100459;
    public static final int notification_subtext_size = 2131100460;
    public static final int notification_top_pad = 2131100461;
    public static final int notification_top_pad_large_text = 2131100462;
  }

  /**
   * Variants such as ic_call_answer and ic_call_answer_low, or notification_bg_normal and
   * notification_bg_normal_pressed, are separate resources with separate ids, so choosing a
   * variant means choosing a different constant.
   */
  public static final class drawable {
    private drawable() {
    }

    public static final int ic_call_answer = 2131165349;
    public static final int ic_call_answer_low = 2131165350;
    public static final int ic_call_answer_video = 2131165351;
    public static final int ic_call_answer_video_low = 2131165352;
    public static final int ic_call_decline = 2131165353;
    public static final int ic_call_decline_low = 2131165354;
    public static final int notification_action_background = 2131165440;
    public static final int notification_bg = 2131165441;
    public static final int notification_bg_low = 2131165442;
    public static final int notification_bg_low_normal = 2131165443;
    public static final int notification_bg_low_pressed = 2131165444;
    public static final int notification_bg_normal = 2131165445;
    public static final int notification_bg_normal_pressed = 2131165446;
    public static final int notification_icon_background = 2131165447;
    public static final int notification_oversize_large_icon_bg = 2131165448;
    public static final int notification_template_icon_bg = 2131165449;
    public static final int notification_template_icon_low_bg = 2131165450;
    public static final int notification_tile_bg = 2131165451;
    public static final int notify_panel_notification_icon_bg = 2131165452;
  }

  /**
   * Values here follow alphabetical name order, not numeric suffix. accessibility_custom_action_10
   * (2131230739) comes right after _1 (2131230738) and before _2 (2131230749), so an action number
   * cannot be turned into an id by arithmetic.
   */
  public static final class id {
    private id() {
    }

    public static final int accessibility_action_clickable_span = 2131230736;
    public static final int accessibility_custom_action_0 = 2131230737;
    public static final int accessibility_custom_action_1 = 2131230738;
    public static final int accessibility_custom_action_10 = 2131230739;
    public static final int accessibility_custom_action_11 = 2131230740;
    public static final int accessibility_custom_action_12 = 2131230741;
    public static final int accessibility_custom_action_13 = 2131230742;
    public static final int accessibility_custom_action_14 = 2131230743;
    public static final int accessibility_custom_action_15 = 2131230744;
    public static final int accessibility_custom_action_16 = 2131230745;
    public static final int accessibility_custom_action_17 = 2131230746;
    public static final int accessibility_custom_action_18 = 2131230747;
    public static final int accessibility_custom_action_19 = 2131230748;
    public static final int accessibility_custom_action_2 = 2131230749;
    public static final int accessibility_custom_action_20 = 2131230750;
    public static final int accessibility_custom_action_21 = 2131230751;
    public static final int accessibility_custom_action_22 = 2131230752;
    public static final int accessibility_custom_action_23 = 2131230753;
    public static final int accessibility_custom_action_24 = 2131230754;
    public static final int accessibility_custom_action_25 = 2131230755;
    public static final int accessibility_custom_action_26 = 2131230756;
    public static final int accessibility_custom_action_27 = 2131230757;
    public static final int accessibility_custom_action_28 = 2131230758;
    public static final int accessibility_custom_action_29 = 2131230759;
    public static final int accessibility_custom_action_3 = 2131230760;
    public static final int accessibility_custom_action_30 = 2131230761;
    public static final int accessibility_custom_action_31 = 2131230762;
    public static final int accessibility_custom_action_4 = 2131230763;
    public static final int accessibility_custom_action_5 = 2131230764;
    public static final int accessibility_custom_action_6 = 2131230765;
    public static final int accessibility_custom_action_7 = 2131230766;
    public static final int accessibility_custom_action_8 = 2131230767;
    public static final int accessibility_custom_action_9 = 2131230768;
    public static final int action_container = 2131230780;
    public static final int action_divider = 2131230782;
    public static final int action_image = 2131230783;
    public static final int action_text = 2131230789;
    public static final int actions = 2131230790;
    public static final int adjacent = 2131230794;
    public static final int always = 2131230801;
    public static final int alwaysAllow = 2131230802;
    public static final int alwaysDisallow = 2131230803;
    public static final int androidx_window_activity_scope = 2131230804;
    public static final int async = 2131230811;
    public static final int blocking = 2131230824;
    public static final int bottomToTop = 2131230827;
    public static final int chronometer = 2131230854;
    public static final int dialog_button = 2131230893;
    public static final int edit_text_id = 2131230916;
    public static final int forever = 2131230941;
    public static final int fragment_container_view_tag = 2131230942;
    public static final int hide_ime_id = 2131230955;
    public static final int icon = 2131230962;
    public static final int icon_group = 2131230964;
    public static final int info = 2131230973;
    public static final int italic = 2131230977;
    public static final int line1 = 2131230987;
    public static final int line3 = 2131230988;
    public static final int locale = 2131230992;
    public static final int ltr = 2131230993;
    public static final int never = 2131231066;
    public static final int normal = 2131231072;
    public static final int notification_background = 2131231074;
    public static final int notification_main_column = 2131231075;
    public static final int notification_main_column_container = 2131231076;
    public static final int report_drawn = 2131231129;
    public static final int right_icon = 2131231133;
    public static final int right_side = 2131231134;
    public static final int rtl = 2131231138;
    public static final int special_effects_controller_view_tag = 2131231181;
    /**
     * All ids in this group are distinct, which matters wherever an id serves as a key, such as a
     * view tag key, since two equal values would address the same slot.
     */
    public static final int tag_accessibility_actions = 2131231207;
    public static final int tag_accessibility_clickable_spans = 2131231208;
    public static final int tag_accessibility_heading = 2131231209;
    public static final int tag_accessibility_pane_title = 2131231210;
    public static final int tag_on_apply_window_listener = 2131231211;
    public static final int tag_on_receive_content_listener = 2131231212;
    public static final int tag_on_receive_content_mime_types = 2131231213;
    public static final int tag_screen_reader_focusable = 2131231214;
    public static final int tag_state_description = 2131231215;
    public static final int tag_transition_group = 2131231216;
    public static final int tag_unhandled_key_event_manager = 2131231217;
    public static final int tag_unhandled_key_listeners = 2131231218;
    public static final int tag_window_insets_animation_callback = 2131231219;
    public static final int text = 2131231222;
    public static final int text2 = 2131231223;
    public static final int time = 2131231239;
    public static final int title = 2131231240;
    public static final int topToBottom = 2131231246;
    public static final int view_tree_lifecycle_owner = 2131231268;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131231269;
    public static final int view_tree_saved_state_registry_owner = 2131231270;
    public static final int view_tree_view_model_store_owner = 2131231271;
    public static final int visible_removing_fragment_view_tag = 2131231273;
  }

  /**
   * The constant is the id of an integer resource, not the maximum itself; the actual number comes
   * from Resources.getInteger with this id.
   */
  public static final class integer {
    private integer() {
    }

    public static final int status_bar_notification_info_maxnum = 2131296326;
  }

  /**
   * Layout ids are what a layout inflater takes; a wrong value inflates another layout or fails at
   * run time, never at compile time.
   */
  public static final class layout {
    private layout() {
    }

    public static final int custom_dialog = 2131427360;
    public static final int ime_base_split_test_activity = 2131427380;
    public static final int ime_secondary_split_test_activity = 2131427381;
    public static final int notification_action = 2131427434;
    public static final int notification_action_tombstone = 2131427435;
    public static final int notification_template_custom_big = 2131427442;
    public static final int notification_template_icon_group = 2131427443;
    public static final int notification_template_part_chronometer = 2131427447;
    public static final int notification_template_part_time = 2131427448;
  }

  /**
   * String ids resolve to text through Resources.getString, so the same id may yield different
   * text per locale; status_bar_notification_info_overflow is such an id, not the overflow text.
   */
  public static final class string {
    private string() {
    }

    public static final int androidx_startup = 2131755042;
    public static final int call_notification_answer_action = 2131755083;
    public static final int call_notification_answer_video_action = 2131755084;
    public static final int call_notification_decline_action = 2131755085;
    public static final int call_notification_hang_up_action = 2131755086;
    public static final int call_notification_incoming_text = 2131755087;
    public static final int call_notification_ongoing_text = 2131755088;
    public static final int call_notification_screening_text = 2131755089;
    public static final int status_bar_notification_info_overflow = 2131755382;
  }

  /**
   * Info, Line2, Time and Title are separate styles with their own ids, not variants computed from
   * the base TextAppearance_Compat_Notification id 2131821029.
   */
  public static final class style {
    private style() {
    }

    public static final int TextAppearance_Compat_Notification = 2131821029;
    public static final int TextAppearance_Compat_Notification_Info = 2131821030;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131821032;
    public static final int TextAppearance_Compat_Notification_Time = 2131821035;
    public static final int TextAppearance_Compat_Notification_Title = 2131821037;
    public static final int Widget_Compat_NotificationActionContainer = 2131821402;
    public static final int Widget_Compat_NotificationActionText = 2131821403;
  }

  /**
   * Each int[] lists attribute ids in ascending numeric order. Each Name_attr constant gives the
   * position of that attribute in the array called Name. The index constants are listed
   * alphabetically, so their declaration order says nothing about their values.
   */
  public static final class styleable {
    private styleable() {
    }

    /**
     * Example: ActivityFilter_activityAction is 0 because ActivityFilter[0] is 2130903079, which
     * is attr.activityAction; ActivityFilter_activityName is 1 for 2130903081.
     */
    public static final int ActivityFilter_activityAction = 0;
    public static final int ActivityFilter_activityName = 1;
    public static final int ActivityRule_alwaysExpand = 0;
    public static final int ActivityRule_tag = 1;
    public static final int Capability_queryPatterns = 0;
    public static final int Capability_shortcutMatchRequired = 1;
    /**
     * alpha is 3 and lStar 4 because these two attr ids come after the three android_ ids at 0 to
     * 2 (16843173, 16843551, 16844359). The android_ and plain forms of alpha and lStar are
     * separate slots, so reading one does not see a value set through the other.
     */
    public static final int ColorStateListItem_alpha = 3;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    public static final int ColorStateListItem_android_lStar = 2;
    public static final int ColorStateListItem_lStar = 4;
    /**
     * FontFamilyFont follows the same split: five android_ attributes at 0 to 4, then font,
     * fontStyle, fontVariationSettings, fontWeight and ttcIndex at 5 to 9, matching attr.font
     * (2130903582) through attr.ttcIndex (2130904352).
     */
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    /**
     * FontFamily_fontProviderFallbackQuery is 2 and points at 2130903586, a value with no constant
     * in attr, so only its position is named here. The other seven indices match attr entries,
     * e.g. fontProviderFetchStrategy is 3 for 2130903587.
     */
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFallbackQuery = 2;
    public static final int FontFamily_fontProviderFetchStrategy = 3;
    public static final int FontFamily_fontProviderFetchTimeout = 4;
    public static final int FontFamily_fontProviderPackage = 5;
    public static final int FontFamily_fontProviderQuery = 6;
    public static final int FontFamily_fontProviderSystemFontFamily = 7;
    /**
     * FragmentContainerView and Fragment share attribute values but not positions. 16842961 (tag)
     * is index 1 here and index 2 in Fragment, so an index from one array must never be used with
     * the other.
     */
    public static final int FragmentContainerView_android_name = 0;
    public static final int FragmentContainerView_android_tag = 1;
    /**
     * Fragment_android_id is 1 though declared first, because positions follow the array order
     * 16842755 (name), 16842960 (id), 16842961 (tag), not the order of these lines.
     */
    public static final int Fragment_android_id = 1;
    public static final int Fragment_android_name = 0;
    public static final int Fragment_android_tag = 2;
    /**
     * GradientColorItem_android_color is 0 for 16843173, the same id that ColorStateListItem holds
     * at its index 0 as android_color.
     */
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
    /**
     * GradientColor indices follow array order. startColor is 0 for 16843165 and centerColor is 7
     * for 16843275, so inserting an attribute into the middle of the array shifts every later
     * index.
     */
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
    /**
     * Indices 0 to 2 match attr.primaryActivityName (2130904014), secondaryActivityAction
     * (2130904053) and secondaryActivityName (2130904054).
     */
    public static final int SplitPairFilter_primaryActivityName = 0;
    public static final int SplitPairFilter_secondaryActivityAction = 1;
    public static final int SplitPairFilter_secondaryActivityName = 2;
    /**
     * SplitPairRule holds three entries at 1 to 3 where SplitPlaceholderRule holds two, so every
     * shared attribute after them sits one place further here. For example, splitRatio is 10 here
     * but 9 in the placeholder rule.
     */
    public static final int SplitPairRule_animationBackgroundColor = 0;
    public static final int SplitPairRule_clearTop = 1;
    public static final int SplitPairRule_finishPrimaryWithSecondary = 2;
    public static final int SplitPairRule_finishSecondaryWithPrimary = 3;
    public static final int SplitPairRule_splitLayoutDirection = 4;
    public static final int SplitPairRule_splitMaxAspectRatioInLandscape = 5;
    public static final int SplitPairRule_splitMaxAspectRatioInPortrait = 6;
    public static final int SplitPairRule_splitMinHeightDp = 7;
    public static final int SplitPairRule_splitMinSmallestWidthDp = 8;
    public static final int SplitPairRule_splitMinWidthDp = 9;
    public static final int SplitPairRule_splitRatio = 10;
    public static final int SplitPairRule_tag = 11;
    /**
     * stickyPlaceholder (2130904144) sits between splitRatio (2130904114) and tag (2130904202). It
     * takes 10, so tag still lands on 11, as in SplitPairRule.
     */
    public static final int SplitPlaceholderRule_animationBackgroundColor = 0;
    public static final int SplitPlaceholderRule_finishPrimaryWithPlaceholder = 1;
    public static final int SplitPlaceholderRule_placeholderActivityName = 2;
    public static final int SplitPlaceholderRule_splitLayoutDirection = 3;
    public static final int SplitPlaceholderRule_splitMaxAspectRatioInLandscape = 4;
    public static final int SplitPlaceholderRule_splitMaxAspectRatioInPortrait = 5;
    public static final int SplitPlaceholderRule_splitMinHeightDp = 6;
    public static final int SplitPlaceholderRule_splitMinSmallestWidthDp = 7;
    public static final int SplitPlaceholderRule_splitMinWidthDp = 8;
    public static final int SplitPlaceholderRule_splitRatio = 9;
    public static final int SplitPlaceholderRule_stickyPlaceholder = 10;
    public static final int SplitPlaceholderRule_tag = 11;

    /**
     * The arrays repeat attr values as literals instead of referring to the attr constants. A
     * changed attr id must be changed here too, or the array asks for a different attribute.
     */
    public static final int[] ActivityFilter = {
      2130903079, 2130903081
    };

    public static final int[] ActivityRule = {
      2130903098, 2130904202
    };

    public static final int[] Capability = {
      2130904022, 2130904075
    };

    /**
     * The first three entries are the android_ ids; they are far below the plugin attr values,
     * which is why they come first in ascending order and take indices 0 to 2.
     */
    public static final int[] ColorStateListItem = {
      16843173, 16843551, 16844359, 2130903095, 2130903707
    };

    /**
     * Each array's length equals its count of index constants, e.g. eight here for FontFamily_
     * indices 0 to 7.
     */
    public static final int[] FontFamily = {
      2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589,
      2130903590, 2130903591
    };

    public static final int[] FontFamilyFont = {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130903582,
      2130903592, 2130903593, 2130903594, 2130904352
    };

    /**
     * 16842755 also opens FragmentContainerView, where it is likewise the name slot at index 0.
     */
    public static final int[] Fragment = {
      16842755, 16842960, 16842961
    };

    public static final int[] FragmentContainerView = {
      16842755, 16842961
    };

    /**
     * Twelve entries for indices 0 to 11; the last four, 16844048 to 16844051, are startX, startY,
     * endX and endY in that order.
     */
    public static final int[] GradientColor = {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
      16843275, 16844048, 16844049, 16844050, 16844051
    };

    public static final int[] GradientColorItem = {
      16843173, 16844052
    };

    public static final int[] SplitPairFilter = {
      2130904014, 2130904053, 2130904054
    };

    /**
     * Ends with 2130904202, the same tag id that closes ActivityRule and SplitPlaceholderRule.
     */
    public static final int[] SplitPairRule = {
      2130903103, 2130903273, 2130903545, 2130903546, 2130904108,
      2130904109, 2130904110, 2130904111, 2130904112, 2130904113, 2130904114, 2130904202
    };

    /**
     * Differs from SplitPairRule only in the attributes at positions 1, 2 and 10 and in the
     * resulting one-place shift; the shared entries keep their relative order.
     */
    public static final int[] SplitPlaceholderRule = {
      2130903103, 2130903544, 2130903988, 2130904108, 2130904109,
      2130904110, 2130904111, 2130904112, 2130904113, 2130904114, 2130904144, 2130904202
    };
  }
}

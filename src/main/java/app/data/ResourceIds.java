/*
 * Lists named int view ids, one per field, each given as a hexadecimal literal. The fields are
 * static final with constant initializers, so javac copies each value into every class that reads
 * it. Editing a value here has no effect on already compiled readers until they are compiled
 * again. The class has no state or methods, and nothing needs an instance of it.
 */
package app.data;

/**
 * View ids of the app's resources.
 */
public final class ResourceIds {
  /**
   * The fields run in name order, and each value is larger than the one above it. Several steps
   * skip numbers, e.g. 0x7f0a0027 is followed by 0x7f0a0029 further down.
   */
  public static final int accept_finish_game_dialog_fragment = 0x7f0a0006;
  public static final int accessibility_action_clickable_span = 0x7f0a0007;
  /**
   * The numbered custom-action names sort as text, not as numbers: _1 is followed by _10 through
   * _19, and only then by _2. The values follow that text order, so _1 is 0x7f0a0009 while _2 is
   * 0x7f0a0014.
   */
  public static final int accessibility_custom_action_0 = 0x7f0a0008;
  public static final int accessibility_custom_action_1 = 0x7f0a0009;
  public static final int accessibility_custom_action_10 = 0x7f0a000a;
  public static final int accessibility_custom_action_11 = 0x7f0a000b;
  public static final int accessibility_custom_action_12 = 0x7f0a000c;
  public static final int accessibility_custom_action_13 = 0x7f0a000d;
  public static final int accessibility_custom_action_14 = 0x7f0a000e;
  public static final int accessibility_custom_action_15 = 0x7f0a000f;
  public static final int accessibility_custom_action_16 = 0x7f0a0010;
  public static final int accessibility_custom_action_17 = 0x7f0a0011;
  public static final int accessibility_custom_action_18 = 0x7f0a0012;
  public static final int accessibility_custom_action_19 = 0x7f0a0013;
  /**
   * After _19 the text order comes back to _2, then _20 through _29, then _3, _30 and _31. The run
   * ends with _4 to _9 at 0x7f0a0027.
   */
  public static final int accessibility_custom_action_2 = 0x7f0a0014;
  public static final int accessibility_custom_action_20 = 0x7f0a0015;
  public static final int accessibility_custom_action_21 = 0x7f0a0016;
  public static final int accessibility_custom_action_22 = 0x7f0a0017;
  public static final int accessibility_custom_action_23 = 0x7f0a0018;
  public static final int accessibility_custom_action_24 = 0x7f0a0019;
  public static final int accessibility_custom_action_25 = 0x7f0a001a;
  public static final int accessibility_custom_action_26 = 0x7f0a001b;
  public static final int accessibility_custom_action_27 = 0x7f0a001c;
  public static final int accessibility_custom_action_28 = 0x7f0a001d;
  public static final int accessibility_custom_action_29 = 0x7f0a001e;
  public static final int accessibility_custom_action_3 = 0x7f0a001f;
  public static final int accessibility_custom_action_30 = 0x7f0a0020;
  public static final int accessibility_custom_action_31 = 0x7f0a0021;
  public static final int accessibility_custom_action_4 = 0x7f0a0022;
  public static final int accessibility_custom_action_5 = 0x7f0a0023;
  public static final int accessibility_custom_action_6 = 0x7f0a0024;
  public static final int accessibility_custom_action_7 = 0x7f0a0025;
  public static final int accessibility_custom_action_8 = 0x7f0a0026;
  public static final int accessibility_custom_action_9 = 0x7f0a0027;
  /**
   * The action names fill 0x7f0a0029 through 0x7f0a003c with no gap, each line exactly one more
   * than the line above it.
   */
  public static final int action_bar = 0x7f0a0029;
  public static final int action_bar_activity_content = 0x7f0a002a;
  public static final int action_bar_container = 0x7f0a002b;
  public static final int action_bar_root = 0x7f0a002c;
  public static final int action_bar_spinner = 0x7f0a002d;
  public static final int action_bar_subtitle = 0x7f0a002e;
  public static final int action_bar_title = 0x7f0a002f;
  public static final int action_container = 0x7f0a0030;
  public static final int action_context_bar = 0x7f0a0031;
  public static final int action_divider = 0x7f0a0032;
  public static final int action_image = 0x7f0a0033;
  public static final int action_menu_divider = 0x7f0a0034;
  public static final int action_menu_presenter = 0x7f0a0035;
  public static final int action_mode_bar = 0x7f0a0036;
  public static final int action_mode_bar_stub = 0x7f0a0037;
  public static final int action_mode_close_button = 0x7f0a0038;
  public static final int action_text = 0x7f0a0039;
  public static final int actions = 0x7f0a003a;
  public static final int activity_chooser_view_content = 0x7f0a003b;
  public static final int add = 0x7f0a003c;
  /**
   * From here the steps are uneven: add is 0x7f0a003c, alertTitle is 0x7f0a003f and async is
   * 0x7f0a0043. Only the rising order holds, not a fixed step.
   */
  public static final int alertTitle = 0x7f0a003f;
  public static final int async = 0x7f0a0043;
  public static final int blocking = 0x7f0a0047;
  public static final int bottom = 0x7f0a0049;
  public static final int buttonPanel = 0x7f0a0051;
  public static final int checkbox = 0x7f0a0058;
  public static final int checked = 0x7f0a0059;
  public static final int chronometer = 0x7f0a005a;
  public static final int content = 0x7f0a005f;
  public static final int contentPanel = 0x7f0a0060;
  public static final int custom = 0x7f0a0061;
  public static final int customPanel = 0x7f0a0062;
  public static final int decor_content_parent = 0x7f0a0065;
  public static final int default_activity_button = 0x7f0a0066;
  public static final int dialog_button = 0x7f0a0067;
  public static final int edit_query = 0x7f0a006e;
  public static final int end = 0x7f0a006f;
  public static final int expand_activities_button = 0x7f0a0071;
  public static final int expanded_menu = 0x7f0a0072;
  public static final int forever = 0x7f0a0077;
  public static final int gone = 0x7f0a0079;
  public static final int group_divider = 0x7f0a007a;
  public static final int home = 0x7f0a007e;
  public static final int icon = 0x7f0a0080;
  public static final int icon_group = 0x7f0a0081;
  public static final int image = 0x7f0a0084;
  public static final int info = 0x7f0a0085;
  public static final int invisible = 0x7f0a0086;
  public static final int italic = 0x7f0a0087;
  public static final int left = 0x7f0a0089;
  public static final int line1 = 0x7f0a008b;
  public static final int line3 = 0x7f0a008c;
  /**
   * Names sort by character code, so a capital letter comes before an underscore. That is why
   * listMode precedes list_item, and why the values 0x7f0a008d and 0x7f0a008e follow the same
   * order.
   */
  public static final int listMode = 0x7f0a008d;
  public static final int list_item = 0x7f0a008e;
  public static final int message = 0x7f0a0092;
  public static final int multiply = 0x7f0a0095;
  public static final int none = 0x7f0a0098;
  public static final int normal = 0x7f0a0099;
  /**
   * From notification_background at 0x7f0a009b through right_side at 0x7f0a00aa every entry is one
   * more than the last, fourteen steps in a row.
   */
  public static final int notification_background = 0x7f0a009b;
  public static final int notification_main_column = 0x7f0a009c;
  public static final int notification_main_column_container = 0x7f0a009d;
  public static final int off = 0x7f0a009e;
  public static final int on = 0x7f0a009f;
  public static final int packed = 0x7f0a00a0;
  public static final int parent = 0x7f0a00a1;
  public static final int parentPanel = 0x7f0a00a2;
  public static final int percent = 0x7f0a00a3;
  public static final int progress_circular = 0x7f0a00a4;
  public static final int progress_horizontal = 0x7f0a00a5;
  public static final int radio = 0x7f0a00a6;
  public static final int result_finish_game_dialog_fragment = 0x7f0a00a7;
  public static final int right = 0x7f0a00a8;
  public static final int right_icon = 0x7f0a00a9;
  public static final int right_side = 0x7f0a00aa;
  /**
   * screen through search_voice_btn is another unbroken run, 0x7f0a00ac to 0x7f0a00b9. After it
   * the next value, select_dialog_listview, skips two numbers.
   */
  public static final int screen = 0x7f0a00ac;
  public static final int scrollIndicatorDown = 0x7f0a00ad;
  public static final int scrollIndicatorUp = 0x7f0a00ae;
  public static final int scrollView = 0x7f0a00af;
  public static final int search_badge = 0x7f0a00b0;
  public static final int search_bar = 0x7f0a00b1;
  public static final int search_button = 0x7f0a00b2;
  public static final int search_close_btn = 0x7f0a00b3;
  public static final int search_edit_frame = 0x7f0a00b4;
  public static final int search_go_btn = 0x7f0a00b5;
  public static final int search_mag_icon = 0x7f0a00b6;
  public static final int search_plate = 0x7f0a00b7;
  public static final int search_src_text = 0x7f0a00b8;
  public static final int search_voice_btn = 0x7f0a00b9;
  public static final int select_dialog_listview = 0x7f0a00bc;
  public static final int shortcut = 0x7f0a00be;
  public static final int spacer = 0x7f0a00c5;
  public static final int split_action_bar = 0x7f0a00c6;
  public static final int spread = 0x7f0a00c7;
  public static final int spread_inside = 0x7f0a00c8;
  public static final int src_atop = 0x7f0a00ca;
  public static final int src_in = 0x7f0a00cb;
  public static final int src_over = 0x7f0a00cc;
  public static final int start = 0x7f0a00ce;
  public static final int submenuarrow = 0x7f0a00d0;
  public static final int submit_area = 0x7f0a00d1;
  public static final int tabMode = 0x7f0a00d2;
  public static final int tag_accessibility_actions = 0x7f0a00d3;
  public static final int tag_accessibility_clickable_spans = 0x7f0a00d4;
  public static final int tag_accessibility_heading = 0x7f0a00d5;
  public static final int tag_accessibility_pane_title = 0x7f0a00d6;
  public static final int tag_screen_reader_focusable = 0x7f0a00d7;
  public static final int tag_transition_group = 0x7f0a00d8;
  public static final int tag_unhandled_key_event_manager = 0x7f0a00d9;
  public static final int tag_unhandled_key_listeners = 0x7f0a00da;
  /**
   * A digit sorts before a capital letter, so text2 at 0x7f0a00dc sits between text and
   * textSpacerNoButtons.
   */
  public static final int text = 0x7f0a00db;
  public static final int text2 = 0x7f0a00dc;
  public static final int textSpacerNoButtons = 0x7f0a00dd;
  public static final int textSpacerNoTitle = 0x7f0a00de;
  public static final int time = 0x7f0a00df;
  public static final int title = 0x7f0a00e0;
  public static final int titleDividerNoCustom = 0x7f0a00e1;
  /**
   * title_finish_game_dialog_fragment follows titleDividerNoCustom because the underscore sorts
   * after capitals. Its value skips 0x7f0a00e2.
   */
  public static final int title_finish_game_dialog_fragment = 0x7f0a00e3;
  public static final int title_template = 0x7f0a00e4;
  public static final int top = 0x7f0a00e5;
  public static final int topPanel = 0x7f0a00e6;
  public static final int unchecked = 0x7f0a00e7;
  public static final int uniform = 0x7f0a00e8;
  public static final int up = 0x7f0a00e9;
  /**
   * The largest jump in the list comes here: up is 0x7f0a00e9 and wrap is 0x7f0a0104, so the 26
   * values between them are not used by any field.
   */
  public static final int wrap = 0x7f0a0104;
  public static final int wrap_content = 0x7f0a0105;

}

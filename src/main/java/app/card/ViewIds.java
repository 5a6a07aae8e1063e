/*
 * Holds a flat table of named int constants and nothing else: no methods and no state that
 * changes. Each value is a public static final int set from a literal, so javac copies it into
 * every class that reads it; a changed value reaches other code only when that code is compiled
 * again. Down the list the values strictly increase, following the names in character-code order,
 * so no two are equal.
 */
package app.card;

/**
 * Every member is static, so code reads them as ViewIds.name; the implicit public constructor
 * gives an instance that carries nothing. Because the values are distinct constants, any of them
 * can serve together as case labels in one switch.
 */
public final class ViewIds {
    /**
     * Starts a run with no gaps: from 2131296279 here to activity_chooser_view_content at
     * 2131296330, each next name is one higher, 52 values in all.
     */
    public static final int accessibility_action_clickable_span = 2131296279;
    /**
     * The suffixes sort as text, not as numbers, so _0, _1 and _10 through _19 come before _2. The
     * suffix therefore does not give the value: _10 is 2131296282 and _2 is 2131296292, twelve
     * above _0 at 2131296280.
     */
    public static final int accessibility_custom_action_0 = 2131296280;
    public static final int accessibility_custom_action_1 = 2131296281;
    public static final int accessibility_custom_action_10 = 2131296282;
    public static final int accessibility_custom_action_11 = 2131296283;
    public static final int accessibility_custom_action_12 = 2131296284;
    public static final int accessibility_custom_action_13 = 2131296285;
    public static final int accessibility_custom_action_14 = 2131296286;
    public static final int accessibility_custom_action_15 = 2131296287;
    public static final int accessibility_custom_action_16 = 2131296288;
    public static final int accessibility_custom_action_17 = 2131296289;
    public static final int accessibility_custom_action_18 = 2131296290;
    public static final int accessibility_custom_action_19 = 2131296291;
    public static final int accessibility_custom_action_2 = 2131296292;
    public static final int accessibility_custom_action_20 = 2131296293;
    public static final int accessibility_custom_action_21 = 2131296294;
    public static final int accessibility_custom_action_22 = 2131296295;
    public static final int accessibility_custom_action_23 = 2131296296;
    public static final int accessibility_custom_action_24 = 2131296297;
    public static final int accessibility_custom_action_25 = 2131296298;
    public static final int accessibility_custom_action_26 = 2131296299;
    public static final int accessibility_custom_action_27 = 2131296300;
    public static final int accessibility_custom_action_28 = 2131296301;
    public static final int accessibility_custom_action_29 = 2131296302;
    public static final int accessibility_custom_action_3 = 2131296303;
    public static final int accessibility_custom_action_30 = 2131296304;
    public static final int accessibility_custom_action_31 = 2131296305;
    public static final int accessibility_custom_action_4 = 2131296306;
    public static final int accessibility_custom_action_5 = 2131296307;
    public static final int accessibility_custom_action_6 = 2131296308;
    public static final int accessibility_custom_action_7 = 2131296309;
    public static final int accessibility_custom_action_8 = 2131296310;
    /**
     * Closes the 32 names _0 to _31, which hold the consecutive values 2131296280 to 2131296311.
     */
    public static final int accessibility_custom_action_9 = 2131296311;
    /**
     * Carries the run on at 2131296312; the names from here to actions at 2131296329 still go up
     * one at a time.
     */
    public static final int action_bar = 2131296312;
    public static final int action_bar_activity_content = 2131296313;
    public static final int action_bar_container = 2131296314;
    public static final int action_bar_root = 2131296315;
    public static final int action_bar_spinner = 2131296316;
    public static final int action_bar_subtitle = 2131296317;
    public static final int action_bar_title = 2131296318;
    public static final int action_container = 2131296319;
    public static final int action_context_bar = 2131296320;
    public static final int action_divider = 2131296321;
    public static final int action_image = 2131296322;
    public static final int action_menu_divider = 2131296323;
    public static final int action_menu_presenter = 2131296324;
    public static final int action_mode_bar = 2131296325;
    public static final int action_mode_bar_stub = 2131296326;
    public static final int action_mode_close_button = 2131296327;
    public static final int action_text = 2131296328;
    public static final int actions = 2131296329;
    public static final int activity_chooser_view_content = 2131296330;
    /**
     * The values jump here from 2131296330 to 2131296357; numbers inside such gaps belong to no
     * constant in this class, so code that maps a value back to a name must not assume every
     * number in the range has one.
     */
    public static final int add = 2131296357;
    public static final int alertTitle = 2131296360;
    public static final int async = 2131296373;
    public static final int blocking = 2131296386;
    public static final int bottom = 2131296388;
    public static final int buttonPanel = 2131296421;
    /**
     * The card names form their own gapless run of 16 values, from cardBack at 2131296426 to
     * cardSignStrip at 2131296441.
     */
    public static final int cardBack = 2131296426;
    public static final int cardBackLogo = 2131296427;
    public static final int cardCvv = 2131296428;
    public static final int cardCvvError = 2131296429;
    public static final int cardExpiry = 2131296430;
    public static final int cardExpiryError = 2131296431;
    public static final int cardExpiryLabel = 2131296432;
    public static final int cardFront = 2131296433;
    public static final int cardFrontLogo = 2131296434;
    public static final int cardHolder = 2131296435;
    public static final int cardHolderError = 2131296436;
    public static final int cardHolderLabel = 2131296437;
    public static final int cardMagneticStrip = 2131296438;
    public static final int cardNumber = 2131296439;
    public static final int cardNumberError = 2131296440;
    public static final int cardSignStrip = 2131296441;
    /**
     * After cardSignStrip the sequence skips to 2131296460, so no constant here holds 2131296442
     * to 2131296459.
     */
    public static final int checkbox = 2131296460;
    public static final int checked = 2131296461;
    public static final int chronometer = 2131296464;
    public static final int content = 2131296481;
    public static final int contentPanel = 2131296482;
    public static final int custom = 2131296488;
    public static final int customPanel = 2131296489;
    public static final int decor_content_parent = 2131296495;
    public static final int default_activity_button = 2131296496;
    public static final int edit_query = 2131296523;
    public static final int end = 2131296529;
    /**
     * Sits 45 above end at 2131296529, the widest jump between neighbours in the table.
     */
    public static final int expand_activities_button = 2131296574;
    public static final int expanded_menu = 2131296576;
    public static final int forever = 2131296613;
    public static final int gone = 2131296622;
    public static final int group_divider = 2131296625;
    public static final int home = 2131296629;
    public static final int icon = 2131296632;
    public static final int icon_group = 2131296637;
    public static final int image = 2131296646;
    public static final int info = 2131296669;
    public static final int invisible = 2131296671;
    public static final int italic = 2131296672;
    public static final int left = 2131296703;
    public static final int line1 = 2131296714;
    public static final int line3 = 2131296715;
    /**
     * Uppercase letters have lower character codes than the underscore, so listMode at 2131296721
     * sorts and numbers just before list_item at 2131296722; the same rule puts
     * scrollIndicatorDown ahead of scrollView and titleDividerNoCustom ahead of title_template.
     */
    public static final int listMode = 2131296721;
    public static final int list_item = 2131296722;
    public static final int message = 2131296738;
    public static final int multiply = 2131296779;
    public static final int none = 2131296809;
    public static final int normal = 2131296810;
    public static final int notification_background = 2131296815;
    public static final int notification_main_column = 2131296816;
    public static final int notification_main_column_container = 2131296817;
    public static final int off = 2131296821;
    public static final int on = 2131296822;
    public static final int packed = 2131296830;
    public static final int parent = 2131296833;
    public static final int parentPanel = 2131296834;
    public static final int percent = 2131296852;
    public static final int progress_circular = 2131296870;
    public static final int progress_horizontal = 2131296871;
    public static final int radio = 2131296872;
    public static final int right = 2131296892;
    public static final int right_icon = 2131296893;
    public static final int right_side = 2131296894;
    public static final int screen = 2131296903;
    public static final int scrollIndicatorDown = 2131296905;
    public static final int scrollIndicatorUp = 2131296906;
    public static final int scrollView = 2131296907;
    public static final int search_badge = 2131296909;
    public static final int search_bar = 2131296910;
    public static final int search_button = 2131296911;
    public static final int search_close_btn = 2131296912;
    public static final int search_edit_frame = 2131296913;
    public static final int search_go_btn = 2131296914;
    public static final int search_mag_icon = 2131296915;
    public static final int search_plate = 2131296916;
    public static final int search_src_text = 2131296917;
    public static final int search_voice_btn = 2131296918;
    public static final int select_dialog_listview = 2131296922;
    public static final int shortcut = 2131296925;
    public static final int spacer = 2131296938;
    public static final int split_action_bar = 2131296942;
    public static final int spread = 2131296943;
    public static final int spread_inside = 2131296944;
    public static final int src_atop = 2131296946;
    public static final int src_in = 2131296947;
    public static final int src_over = 2131296948;
    public static final int start = 2131296950;
    public static final int submenuarrow = 2131296957;
    public static final int submit_area = 2131296959;
    public static final int tabMode = 2131296964;
    /**
     * The eight tag_ names take the consecutive values 2131296965 to 2131296972, right after
     * tabMode at 2131296964.
     */
    public static final int tag_accessibility_actions = 2131296965;
    public static final int tag_accessibility_clickable_spans = 2131296966;
    public static final int tag_accessibility_heading = 2131296967;
    public static final int tag_accessibility_pane_title = 2131296968;
    public static final int tag_screen_reader_focusable = 2131296969;
    public static final int tag_transition_group = 2131296970;
    public static final int tag_unhandled_key_event_manager = 2131296971;
    public static final int tag_unhandled_key_listeners = 2131296972;
    /**
     * text and text2 are two apart at 2131296975 and 2131296977, as are text2 and
     * textSpacerNoButtons; the skipped numbers match no name here.
     */
    public static final int text = 2131296975;
    public static final int text2 = 2131296977;
    public static final int textSpacerNoButtons = 2131296979;
    public static final int textSpacerNoTitle = 2131296980;
    public static final int time = 2131296989;
    public static final int title = 2131296991;
    public static final int titleDividerNoCustom = 2131296997;
    public static final int title_template = 2131296999;
    public static final int top = 2131297004;
    public static final int topPanel = 2131297006;
    public static final int unchecked = 2131297044;
    public static final int uniform = 2131297045;
    public static final int up = 2131297047;
    public static final int wrap = 2131297069;
    /**
     * Holds the largest value, 2131297070, one above wrap; the smallest is
     * accessibility_action_clickable_span at 2131296279, so every constant lies between these two.
     */
    public static final int wrap_content = 2131297070;
}

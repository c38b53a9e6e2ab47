/*
 * Collects the user-facing texts for menus, article and lesson navigation, profile, quiz,
 * simulator and a bonus notification into one object, so screens can read a label through a getter
 * instead of looking it up themselves. The Context constructor opens a private SharedPreferences
 * file and, for every String field, reads a value under a key taken from a pref_ string resource,
 * falling back to the matching bundled string resource when that key is absent. Values are read
 * once, at construction, and then held in fields, so later preference writes are not seen until a
 * new instance is built. Getters return the field as is, except the four article and lesson
 * navigation getters, which add an arrow character. Setters only replace the in-memory field and
 * never write back to the preferences.
 */
package renvirio.money.app.model;

import android.content.Context;
import android.content.SharedPreferences;

import renvirio.money.app.R;

/**
 * Holds one snapshot of the interface text, built either empty with the no-arg constructor or
 * filled from preferences and resources with the Context constructor. After construction nothing
 * is reloaded, so a screen that needs texts written to the preference store after this object was
 * made must build a new Translate. Because every field is a plain String with a public setter,
 * callers can also patch single labels on one instance without touching the stored values or any
 * other instance.
 */
public class Translate {

    /**
     * Holds the Context passed to the loading constructor; it stays null when the object is built
     * with the no-arg constructor, and no method shown here reads it after construction.
     */
    private Context context;

    //  Menu items translate
    private String menu_item_study;
    /**
     * Loaded from the key named by R.string.pref_menu_item_study_hint, with
     * R.string.menu_item_study_hint as the fallback when that key has no stored value.
     */
    private String menu_item_study_hint;
    /**
     * Loaded from the key named by R.string.pref_menu_item_practic; the bundled
     * R.string.menu_item_practic is used only when the preference file has no entry under that
     * key.
     */
    private String menu_item_practic;
    private String menu_item_practic_hint;
    /**
     * Loaded from R.string.pref_simulator_title with R.string.simulator_title as fallback; it is a
     * separate field from simulator below, and each has its own key and resource, so changing one
     * stored text leaves the other as it was.
     */
    private String simulator_title;
    /**
     * Loaded from the key named by R.string.pref_simulator, falling back to R.string.simulator.
     */
    private String simulator;
    private String menu_item_articles;
    private String menu_item_articles_hint;

    //  Navigation buttons translate
    private String next_article;
    /**
     * Stored without any arrow; getPrev_article adds a leading left arrow when it is read, so
     * values written here or into the preferences should be the bare label.
     */
    private String prev_article;
    /**
     * Stored as the bare label; getNext_lesson appends a right arrow on every read rather than
     * keeping the arrow in the field.
     */
    private String next_lesson;
    /**
     * Stored as the bare label; getPrev_lesson puts a left arrow in front of it on every read.
     */
    private String prev_lesson;

    //  Profile and quiz translate
    private String profile_connect_fb;
    /**
     * Loaded from R.string.pref_profile_you, falling back to R.string.profile_you when no stored
     * text exists.
     */
    private String profile_you;
    private String profile_capital;
    private String profile_money;
    private String profile_profit_deal;
    private String profile_all_deal;
    /**
     * Paired with profile_top2 and the two date fields below; each of the four is loaded
     * independently under its own pref_ key, so a stored override for one does not affect the
     * others.
     */
    private String profile_top1;
    private String profile_top2;
    /**
     * Loaded from R.string.pref_profile_top_date1 with R.string.profile_top_date1 as fallback; it
     * holds text only, with no date parsing or formatting done here.
     */
    private String profile_top_date1;
    private String profile_top_date2;
    private String profile_start;
    /**
     * Loaded from R.string.pref_quiz_preview_description1; it and quiz_preview_description2 are
     * kept as two separate strings, and this class never joins them.
     */
    private String quiz_preview_description1;
    private String quiz_preview_description2;
    private String quiz_preview_start_test;
    /**
     * First of the level labels start, medium, unlock and pro, each read from its own pref_ key
     * with the same-named resource as fallback.
     */
    private String start_level;
    private String medium_level;
    /**
     * Loaded from R.string.pref_unlock_level with R.string.unlock_level as fallback.
     */
    private String unlock_level;
    private String pro_level;
    /**
     * Loaded from R.string.pref_quiz_result_title, falling back to R.string.quiz_result_title.
     */
    private String quiz_result_title;
    private String quiz_result_description;
    private String quiz_result_go_to_lessons;
    /**
     * Loaded from R.string.pref_quiz_access_medium; quiz_access_pro below follows the same key and
     * fallback pattern under its own names.
     */
    private String quiz_access_medium;
    private String quiz_access_pro;

    //  Simulator translate
    private String simulator_open_order;
    /**
     * Loaded from R.string.pref_simulator_start_cost with R.string.simulator_start_cost as the
     * fallback.
     */
    private String simulator_start_cost;
    private String simulator_current_price;
    private String simulator_limit_profit;
    private String simulator_limit_loss;
    private String simulator_close_price;
    private String simulator_place_new_order;
    private String simulator_try_your_skills;
    private String simulator_open_demo;
    /**
     * Loaded from R.string.pref_simulator_limit_profit_and_loss; it is independent of
     * simulator_limit_profit and simulator_limit_loss, which have keys of their own.
     */
    private String simulator_limit_profit_and_loss;
    /**
     * Loaded from R.string.pref_simulator_profit_dollar with R.string.simulator_profit_dollar as
     * fallback; simulator_loss_dollar below uses the matching loss key and resource.
     */
    private String simulator_profit_dollar;
    private String simulator_loss_dollar;
    /**
     * Falls back to R.string.simulator_save when its preference key has no stored value; the
     * constructor shows which key resource is used for the lookup.
     */
    private String simulator_save;
    private String simulator_place_order;
    private String simulator_close_order;
    private String simulator_quantity;
    private String simulator_leverage;
    private String simulator_open_new_order;
    private String simulator_open_down;
    private String simulator_open_up;
    private String profile;
    /**
     * Loaded from R.string.pref_time_deal_m with R.string.time_deal_m as fallback; the class keeps
     * it as plain text and does no time arithmetic with it.
     */
    private String time_deal_m;
    private String simulator_invest;
    private String simulator_time;
    private String simulator_up;
    private String simulator_down;
    private String simulator_profit;
    /**
     * Loaded from R.string.pref_simulator_market_weekend, falling back to
     * R.string.simulator_market_weekend.
     */
    private String simulator_market_weekend;
    private String simulator_difference_by_day;
    private String simulator_no_data;
    private String simulator_date_and_time;
    private String simulator_summa;
    private String simulator_total_balance;
    private String simulator_tool;
    private String simulator_profit_and_info_about_deal;
    private String simulator_not_open_deal;
    private String simulator_info_about_deal;
    private String simulator_not_close_deal;
    /**
     * First of the closed-deal detail labels (direction, opening and closing dates and prices,
     * profit, commissions); each is read under its own pref_simulator_closed_deal_info_ key with
     * the same-named resource as fallback.
     */
    private String simulator_closed_deal_info_direction;
    private String simulator_closed_deal_info_date_opened;
    private String simulator_closed_deal_info_date_closed;
    private String simulator_closed_deal_info_price_opened;
    private String simulator_closed_deal_info_price_closed;
    private String simulator_closed_deal_info_getting_profit;
    private String simulator_closed_deal_info_commission;
    /**
     * Loaded from R.string.pref_simulator_closed_deal_info_commission_for_perform_deal; it is
     * separate from simulator_closed_deal_info_commission, and each can be overridden alone.
     */
    private String simulator_closed_deal_info_commission_for_perform_deal;
    private String simulator_close_deal;
    private String simulator_open_deal_direction;
    private String simulator_open_deal_summa;
    private String simulator_open_deal_multiplier;
    private String simulator_open_deal_commission;
    /**
     * First of the wallet labels (balance, score, profit, invested, free, total, operations,
     * button), each loaded from its pref_simulator_wallet_ key with the same-named resource as
     * fallback.
     */
    private String simulator_wallet_balance;
    private String simulator_wallet_score;
    private String simulator_wallet_profit;
    private String simulator_wallet_invested;
    private String simulator_wallet_free;
    private String simulator_wallet_total;
    private String simulator_wallet_operations;
    private String simulator_wallet_button;
    /**
     * One of the _new variants; it has its own key R.string.pref_simulator_current_price_new and
     * resource, so its text does not follow simulator_current_price.
     */
    private String simulator_current_price_new;
    private String simulator_open_down_new;
    private String simulator_open_up_new;

    /**
     * Loaded from R.string.pref_notification_bonus_get_extra_bonus with
     * R.string.notification_bonus_get_extra_bonus as fallback, read at construction like every
     * other text.
     */
    private String notification_bonus_get_extra_bonus;


    /**
     * Builds an empty instance in which every field, context included, stays null until a setter
     * fills it; the navigation getters still append or prepend their arrow, so getNext_article on
     * such an instance returns the text "null" followed by the arrow.
     */
    public Translate(){}

    /**
     * Fills every String field by asking SharedPreferences.getString(key, default), where the key
     * comes from a pref_ string resource and the default from the bundled string resource of the
     * same name. A stored value under the key always wins; the resource is used only when the key
     * is absent. For example, if the file holds a value under the key named by
     * R.string.pref_menu_item_study, that value becomes menu_item_study; if it does not, the text
     * of R.string.menu_item_study is used.
     */
    public Translate(Context context){
        // Kept before any lookup, although all the reads below go through the local parameter.
        this.context = context;
        // Opens the preference file whose name is the text of R.string.pref_name in private mode;
        // within one process Android hands back the same SharedPreferences object for the same
        // name, so every instance of this class reads the same store. The name and every key are
        // themselves resources, so renaming a resource text changes which stored entries are
        // found.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getString(R.string.pref_name), Context.MODE_PRIVATE);

        // Context.getString resolves the fallback for the configuration active at this moment, so
        // the default text follows the device language in effect when the object is built, not
        // when a getter is later called. If a stored entry under a key is not a String,
        // SharedPreferences.getString throws ClassCastException and construction fails.
        this.menu_item_study = sharedPreferences.getString(
                context.getString(R.string.pref_menu_item_study), context.getString(R.string.menu_item_study));
        this.menu_item_study_hint = sharedPreferences.getString(
                context.getString(R.string.pref_menu_item_study_hint), context.getString(R.string.menu_item_study_hint));
        this.menu_item_practic = sharedPreferences.getString(
                context.getString(R.string.pref_menu_item_practic), context.getString(R.string.menu_item_practic));
        this.menu_item_practic_hint = sharedPreferences.getString(
                context.getString(R.string.pref_menu_item_practic_hint), context.getString(R.string.menu_item_practic_hint));
        this.simulator_title = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_title), context.getString(R.string.simulator_title));
        this.simulator = sharedPreferences.getString(
                context.getString(R.string.pref_simulator), context.getString(R.string.simulator));
        this.menu_item_articles = sharedPreferences.getString(
                context.getString(R.string.pref_menu_item_articles), context.getString(R.string.menu_item_articles));
        this.menu_item_articles_hint = sharedPreferences.getString(
                context.getString(R.string.pref_menu_item_articles_hint), context.getString(R.string.menu_item_articles_hint));
        // Navigation labels are read as bare text here; the arrow characters are added only by
        // their getters, so stored and resource values for these four keys should not contain
        // arrows or the label would show two.
        this.next_article = sharedPreferences.getString(
                context.getString(R.string.pref_next_article), context.getString(R.string.next_article));
        this.prev_article = sharedPreferences.getString(
                context.getString(R.string.pref_prev_article), context.getString(R.string.prev_article));
        this.next_lesson = sharedPreferences.getString(
                context.getString(R.string.pref_next_lesson), context.getString(R.string.next_lesson));
        this.prev_lesson = sharedPreferences.getString(
                context.getString(R.string.pref_prev_lesson), context.getString(R.string.prev_lesson));

        // Profile and quiz texts follow the same key-then-fallback pattern, each key resource
        // being the field name prefixed with pref_.
        this.profile_connect_fb = sharedPreferences.getString(
                context.getString(R.string.pref_profile_connect_fb), context.getString(R.string.profile_connect_fb));
        this.profile_you = sharedPreferences.getString(
                context.getString(R.string.pref_profile_you), context.getString(R.string.profile_you));
        this.profile_capital = sharedPreferences.getString(
                context.getString(R.string.pref_profile_capital), context.getString(R.string.profile_capital));
        this.profile_money = sharedPreferences.getString(
                context.getString(R.string.pref_profile_money), context.getString(R.string.profile_money));
        this.profile_profit_deal = sharedPreferences.getString(
                context.getString(R.string.pref_profile_profit_deal), context.getString(R.string.profile_profit_deal));
        this.profile_all_deal = sharedPreferences.getString(
                context.getString(R.string.pref_profile_all_deal), context.getString(R.string.profile_all_deal));
        this.profile_top1 = sharedPreferences.getString(
                context.getString(R.string.pref_profile_top1), context.getString(R.string.profile_top1));
        this.profile_top2 = sharedPreferences.getString(
                context.getString(R.string.pref_profile_top2), context.getString(R.string.profile_top2));
        this.profile_top_date1 = sharedPreferences.getString(
                context.getString(R.string.pref_profile_top_date1), context.getString(R.string.profile_top_date1));
        this.profile_top_date2 = sharedPreferences.getString(
                context.getString(R.string.pref_profile_top_date2), context.getString(R.string.profile_top_date2));
        this.profile_start = sharedPreferences.getString(
                context.getString(R.string.pref_profile_start), context.getString(R.string.profile_start));
        this.quiz_preview_description1 = sharedPreferences.getString(
                context.getString(R.string.pref_quiz_preview_description1), context.getString(R.string.quiz_preview_description1));
        this.quiz_preview_description2 = sharedPreferences.getString(
                context.getString(R.string.pref_quiz_preview_description2), context.getString(R.string.quiz_preview_description2));
        this.quiz_preview_start_test = sharedPreferences.getString(
                context.getString(R.string.pref_quiz_preview_start_test), context.getString(R.string.quiz_preview_start_test));
        this.start_level = sharedPreferences.getString(
                context.getString(R.string.pref_start_level), context.getString(R.string.start_level));
        this.medium_level = sharedPreferences.getString(
                context.getString(R.string.pref_medium_level), context.getString(R.string.medium_level));
        this.unlock_level = sharedPreferences.getString(
                context.getString(R.string.pref_unlock_level), context.getString(R.string.unlock_level));
        this.pro_level = sharedPreferences.getString(
                context.getString(R.string.pref_pro_level), context.getString(R.string.pro_level));
        this.quiz_result_title = sharedPreferences.getString(
                context.getString(R.string.pref_quiz_result_title), context.getString(R.string.quiz_result_title));
        this.quiz_result_description = sharedPreferences.getString(
                context.getString(R.string.pref_quiz_result_description), context.getString(R.string.quiz_result_description));
        this.quiz_result_go_to_lessons = sharedPreferences.getString(
                context.getString(R.string.pref_quiz_result_go_to_lessons), context.getString(R.string.quiz_result_go_to_lessons));
        this.quiz_access_medium = sharedPreferences.getString(
                context.getString(R.string.pref_quiz_access_medium), context.getString(R.string.quiz_access_medium));
        this.quiz_access_pro = sharedPreferences.getString(
                context.getString(R.string.pref_quiz_access_pro), context.getString(R.string.quiz_access_pro));

        // Simulator texts start here; the lookups are independent of one another, so their order
        // only matters in that a thrown exception stops the fields after it from being filled.
        this.simulator_open_order = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_open_order), context.getString(R.string.simulator_open_order));
        this.simulator_start_cost = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_start_cost), context.getString(R.string.simulator_start_cost));
        this.simulator_current_price = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_current_price), context.getString(R.string.simulator_current_price));
        this.simulator_limit_profit = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_limit_profit), context.getString(R.string.simulator_limit_profit));
        this.simulator_limit_loss = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_limit_loss), context.getString(R.string.simulator_limit_loss));
        this.simulator_close_price = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_close_price), context.getString(R.string.simulator_close_price));
        this.simulator_place_new_order = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_place_new_order), context.getString(R.string.simulator_place_new_order));
        this.simulator_try_your_skills = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_try_your_skills), context.getString(R.string.simulator_try_your_skills));
        this.simulator_open_demo = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_open_demo), context.getString(R.string.simulator_open_demo));
        this.simulator_limit_profit_and_loss = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_limit_profit_and_loss), context.getString(R.string.simulator_limit_profit_and_loss));
        this.simulator_profit_dollar = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_profit_dollar), context.getString(R.string.simulator_profit_dollar));
        this.simulator_loss_dollar = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_loss_dollar), context.getString(R.string.simulator_loss_dollar));
        this.simulator_save = sharedPreferences.getString(
                context.getString(R.string.pref_pref_simulator_open_demo), context.getString(R.string.simulator_save));
        this.simulator_place_order = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_place_order), context.getString(R.string.simulator_place_order));
        this.simulator_close_order = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_close_order), context.getString(R.string.simulator_close_order));
        this.simulator_quantity = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_quantity), context.getString(R.string.simulator_quantity));
        this.simulator_leverage = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_leverage), context.getString(R.string.simulator_leverage));
        this.simulator_open_new_order = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_open_new_order), context.getString(R.string.simulator_open_new_order));
        this.simulator_open_down = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_open_down), context.getString(R.string.simulator_open_down));
        this.simulator_open_up = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_open_up), context.getString(R.string.simulator_open_up));
        // The profile field is loaded among the simulator texts but is a separate value from the
        // profile_ fields loaded above, with its own key R.string.pref_profile.
        this.profile = sharedPreferences.getString(
                context.getString(R.string.pref_profile), context.getString(R.string.profile));
        this.time_deal_m = sharedPreferences.getString(
                context.getString(R.string.pref_time_deal_m), context.getString(R.string.time_deal_m));
        this.simulator_invest = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_invest), context.getString(R.string.simulator_invest));
        this.simulator_time = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_time), context.getString(R.string.simulator_time));
        this.simulator_up = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_up), context.getString(R.string.simulator_up));
        this.simulator_down = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_down), context.getString(R.string.simulator_down));
        this.simulator_profit = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_profit), context.getString(R.string.simulator_profit));
        this.simulator_market_weekend = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_market_weekend), context.getString(R.string.simulator_market_weekend));
        this.simulator_difference_by_day = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_difference_by_day), context.getString(R.string.simulator_difference_by_day));
        this.simulator_no_data = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_no_data), context.getString(R.string.simulator_no_data));
        this.simulator_date_and_time = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_date_and_time), context.getString(R.string.simulator_date_and_time));
        this.simulator_summa = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_summa), context.getString(R.string.simulator_summa));
        this.simulator_total_balance = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_total_balance), context.getString(R.string.simulator_total_balance));
        this.simulator_tool = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_tool), context.getString(R.string.simulator_tool));
        this.simulator_profit_and_info_about_deal = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_profit_and_info_about_deal), context.getString(R.string.simulator_profit_and_info_about_deal));
        this.simulator_not_open_deal = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_not_open_deal), context.getString(R.string.simulator_not_open_deal));
        this.simulator_info_about_deal = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_info_about_deal), context.getString(R.string.simulator_info_about_deal));
        this.simulator_not_close_deal = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_not_close_deal), context.getString(R.string.simulator_not_close_deal));
        this.simulator_closed_deal_info_direction = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_closed_deal_info_direction), context.getString(R.string.simulator_closed_deal_info_direction));
        this.simulator_closed_deal_info_date_opened = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_closed_deal_info_date_opened), context.getString(R.string.simulator_closed_deal_info_date_opened));
        this.simulator_closed_deal_info_date_closed = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_closed_deal_info_date_closed), context.getString(R.string.simulator_closed_deal_info_date_closed));
        this.simulator_closed_deal_info_price_opened = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_closed_deal_info_price_opened), context.getString(R.string.simulator_closed_deal_info_price_opened));
        this.simulator_closed_deal_info_price_closed = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_closed_deal_info_price_closed), context.getString(R.string.simulator_closed_deal_info_price_closed));
        this.simulator_closed_deal_info_getting_profit = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_closed_deal_info_getting_profit), context.getString(R.string.simulator_closed_deal_info_getting_profit));
        this.simulator_closed_deal_info_commission = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_closed_deal_info_commission), context.getString(R.string.simulator_closed_deal_info_commission));
        this.simulator_closed_deal_info_commission_for_perform_deal = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_closed_deal_info_commission_for_perform_deal), context.getString(R.string.simulator_closed_deal_info_commission_for_perform_deal));
        this.simulator_close_deal = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_close_deal), context.getString(R.string.simulator_close_deal));
        this.simulator_open_deal_direction = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_open_deal_direction), context.getString(R.string.simulator_open_deal_direction));
        this.simulator_open_deal_summa = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_open_deal_summa), context.getString(R.string.simulator_open_deal_summa));
        this.simulator_open_deal_multiplier = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_open_deal_multiplier), context.getString(R.string.simulator_open_deal_multiplier));
        this.simulator_open_deal_commission = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_open_deal_commission), context.getString(R.string.simulator_open_deal_commission));
        this.simulator_wallet_balance = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_wallet_balance), context.getString(R.string.simulator_wallet_balance));
        this.simulator_wallet_score = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_wallet_score), context.getString(R.string.simulator_wallet_score));
        this.simulator_wallet_profit = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_wallet_profit), context.getString(R.string.simulator_wallet_profit));
        this.simulator_wallet_invested = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_wallet_invested), context.getString(R.string.simulator_wallet_invested));
        this.simulator_wallet_free = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_wallet_free), context.getString(R.string.simulator_wallet_free));
        this.simulator_wallet_total = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_wallet_total), context.getString(R.string.simulator_wallet_total));
        this.simulator_wallet_operations = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_wallet_operations), context.getString(R.string.simulator_wallet_operations));
        this.simulator_wallet_button = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_wallet_button), context.getString(R.string.simulator_wallet_button));
        // The _new fields are read under keys of their own and do not fall back to the older
        // simulator_current_price, simulator_open_down or simulator_open_up values when their own
        // key is missing; they fall back only to their own resources.
        this.simulator_current_price_new = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_current_price_new), context.getString(R.string.simulator_current_price_new));
        this.simulator_open_down_new = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_open_down_new), context.getString(R.string.simulator_open_down_new));
        this.simulator_open_up_new = sharedPreferences.getString(
                context.getString(R.string.pref_simulator_open_up_new), context.getString(R.string.simulator_open_up_new));

        // Last lookup; once it returns, every String field holds either a stored override or its
        // resource text.
        this.notification_bonus_get_extra_bonus = sharedPreferences.getString(
                context.getString(R.string.pref_notification_bonus_get_extra_bonus), context.getString(R.string.notification_bonus_get_extra_bonus));
    }


    /**
     * Plain getters like this one return the snapshot taken at construction or the last value
     * given to the matching setter, with no further lookup.
     */
    public String getMenu_item_study() {
        return menu_item_study;
    }

    /**
     * Plain setters like this one change only this object; the preference file keeps its entry, so
     * a Translate built later reads the stored or resource text again instead of this value.
     */
    public void setMenu_item_study(String menu_item_study) {
        this.menu_item_study = menu_item_study;
    }

    public String getMenu_item_study_hint() {
        return menu_item_study_hint;
    }

    public void setMenu_item_study_hint(String menu_item_study_hint) {
        this.menu_item_study_hint = menu_item_study_hint;
    }

    public String getMenu_item_practic() {
        return menu_item_practic;
    }

    public void setMenu_item_practic(String menu_item_practic) {
        this.menu_item_practic = menu_item_practic;
    }

    public String getMenu_item_practic_hint() {
        return menu_item_practic_hint;
    }

    public void setMenu_item_practic_hint(String menu_item_practic_hint) {
        this.menu_item_practic_hint = menu_item_practic_hint;
    }

    public String getSimulator_title() {
        return simulator_title;
    }

    public void setSimulator_title(String simulator_title) {
        this.simulator_title = simulator_title;
    }

    public String getSimulator() {
        return simulator;
    }

    public void setSimulator(String simulator) {
        this.simulator = simulator;
    }

    public String getMenu_item_articles() {
        return menu_item_articles;
    }

    public void setMenu_item_articles(String menu_item_articles) {
        this.menu_item_articles = menu_item_articles;
    }

    public String getMenu_item_articles_hint() {
        return menu_item_articles_hint;
    }

    public void setMenu_item_articles_hint(String menu_item_articles_hint) {
        this.menu_item_articles_hint = menu_item_articles_hint;
    }

    /**
     * Appends U+2192, the rightwards arrow, on every read. With a stored label of Next the result
     * is Next→; with a null field, after the no-arg constructor, Java string concatenation turns
     * it into null→.
     */
    public String getNext_article() {
        return next_article + "\u2192";
    }

    /**
     * Stores the argument unchanged, so it must be the bare label: passing Next→ makes
     * getNext_article return Next→→.
     */
    public void setNext_article(String next_article) {
        this.next_article = next_article;
    }

    /**
     * Prepends U+2190, the leftwards arrow, on every read; a field holding Back is returned as
     * ←Back, and a null field gives ←null.
     */
    public String getPrev_article() {
        return "\u2190" + prev_article;
    }

    /**
     * Takes the label without its arrow, since getPrev_article adds the leftwards arrow itself on
     * each read.
     */
    public void setPrev_article(String prev_article) {
        this.prev_article = prev_article;
    }

    /**
     * Same decoration as getNext_article: the field text followed by the rightwards arrow, built
     * fresh on each call.
     */
    public String getNext_lesson() {
        return next_lesson + "\u2192";
    }

    /**
     * Expects the bare label; the arrow is added by getNext_lesson, not kept in the field.
     */
    public void setNext_lesson(String next_lesson) {
        this.next_lesson = next_lesson;
    }

    /**
     * Same decoration as getPrev_article: the leftwards arrow followed by the field text.
     */
    public String getPrev_lesson() {
        return "\u2190" + prev_lesson;
    }

    /**
     * Expects the bare label; getPrev_lesson puts the leftwards arrow in front of it.
     */
    public void setPrev_lesson(String prev_lesson) {
        this.prev_lesson = prev_lesson;
    }

    /**
     * Returns the text loaded under R.string.pref_profile_connect_fb or its resource fallback, or
     * whatever was last set.
     */
    public String getProfile_connect_fb() {
        return profile_connect_fb;
    }

    public void setProfile_connect_fb(String profile_connect_fb) {
        this.profile_connect_fb = profile_connect_fb;
    }

    public String getProfile_you() {
        return profile_you;
    }

    public void setProfile_you(String profile_you) {
        this.profile_you = profile_you;
    }

    public String getProfile_capital() {
        return profile_capital;
    }

    public void setProfile_capital(String profile_capital) {
        this.profile_capital = profile_capital;
    }

    public String getProfile_money() {
        return profile_money;
    }

    public void setProfile_money(String profile_money) {
        this.profile_money = profile_money;
    }

    public String getProfile_profit_deal() {
        return profile_profit_deal;
    }

    public void setProfile_profit_deal(String profile_profit_deal) {
        this.profile_profit_deal = profile_profit_deal;
    }

    public String getProfile_all_deal() {
        return profile_all_deal;
    }

    public void setProfile_all_deal(String profile_all_deal) {
        this.profile_all_deal = profile_all_deal;
    }

    /**
     * Returns one of the two top labels; profile_top1 and profile_top2 are never combined here, so
     * a caller needing both reads them separately.
     */
    public String getProfile_top1() {
        return profile_top1;
    }

    public void setProfile_top1(String profile_top1) {
        this.profile_top1 = profile_top1;
    }

    public String getProfile_top2() {
        return profile_top2;
    }

    public void setProfile_top2(String profile_top2) {
        this.profile_top2 = profile_top2;
    }

    /**
     * Returns text only; any date value a screen shows next to it is handled outside this class.
     */
    public String getProfile_top_date1() {
        return profile_top_date1;
    }

    public void setProfile_top_date1(String profile_top_date1) {
        this.profile_top_date1 = profile_top_date1;
    }

    public String getProfile_top_date2() {
        return profile_top_date2;
    }

    public void setProfile_top_date2(String profile_top_date2) {
        this.profile_top_date2 = profile_top_date2;
    }

    public String getProfile_start() {
        return profile_start;
    }

    public void setProfile_start(String profile_start) {
        this.profile_start = profile_start;
    }

    public String getQuiz_preview_description1() {
        return quiz_preview_description1;
    }

    public void setQuiz_preview_description1(String quiz_preview_description1) {
        this.quiz_preview_description1 = quiz_preview_description1;
    }

    public String getQuiz_preview_description2() {
        return quiz_preview_description2;
    }

    public void setQuiz_preview_description2(String quiz_preview_description2) {
        this.quiz_preview_description2 = quiz_preview_description2;
    }

    public String getQuiz_preview_start_test() {
        return quiz_preview_start_test;
    }

    public void setQuiz_preview_start_test(String quiz_preview_start_test) {
        this.quiz_preview_start_test = quiz_preview_start_test;
    }

    /**
     * Returns the start level label; like the medium, unlock and pro labels it comes from its own
     * key, so a stored override for one level leaves the other three at their resource text.
     */
    public String getStart_level() {
        return start_level;
    }

    public void setStart_level(String start_level) {
        this.start_level = start_level;
    }

    public String getMedium_level() {
        return medium_level;
    }

    public void setMedium_level(String medium_level) {
        this.medium_level = medium_level;
    }

    /**
     * Returns the unlock label as loaded or last set.
     */
    public String getUnlock_level() {
        return unlock_level;
    }

    public void setUnlock_level(String unlock_level) {
        this.unlock_level = unlock_level;
    }

    public String getPro_level() {
        return pro_level;
    }

    public void setPro_level(String pro_level) {
        this.pro_level = pro_level;
    }

    /**
     * Returns the quiz result title, read together with the description and the go-to-lessons text
     * from three separate keys.
     */
    public String getQuiz_result_title() {
        return quiz_result_title;
    }

    public void setQuiz_result_title(String quiz_result_title) {
        this.quiz_result_title = quiz_result_title;
    }

    public String getQuiz_result_description() {
        return quiz_result_description;
    }

    public void setQuiz_result_description(String quiz_result_description) {
        this.quiz_result_description = quiz_result_description;
    }

    public String getQuiz_result_go_to_lessons() {
        return quiz_result_go_to_lessons;
    }

    public void setQuiz_result_go_to_lessons(String quiz_result_go_to_lessons) {
        this.quiz_result_go_to_lessons = quiz_result_go_to_lessons;
    }

    public String getQuiz_access_medium() {
        return quiz_access_medium;
    }

    public void setQuiz_access_medium(String quiz_access_medium) {
        this.quiz_access_medium = quiz_access_medium;
    }

    public String getQuiz_access_pro() {
        return quiz_access_pro;
    }

    public void setQuiz_access_pro(String quiz_access_pro) {
        this.quiz_access_pro = quiz_access_pro;
    }

    /**
     * Returns the simulator open-order label as loaded or last set, with no formatting added.
     */
    public String getSimulator_open_order() {
        return simulator_open_order;
    }

    public void setSimulator_open_order(String simulator_open_order) {
        this.simulator_open_order = simulator_open_order;
    }

    public String getSimulator_start_cost() {
        return simulator_start_cost;
    }

    public void setSimulator_start_cost(String simulator_start_cost) {
        this.simulator_start_cost = simulator_start_cost;
    }

    public String getSimulator_current_price() {
        return simulator_current_price;
    }

    public void setSimulator_current_price(String simulator_current_price) {
        this.simulator_current_price = simulator_current_price;
    }

    public String getSimulator_limit_profit() {
        return simulator_limit_profit;
    }

    public void setSimulator_limit_profit(String simulator_limit_profit) {
        this.simulator_limit_profit = simulator_limit_profit;
    }

    public String getSimulator_limit_loss() {
        return simulator_limit_loss;
    }

    public void setSimulator_limit_loss(String simulator_limit_loss) {
        this.simulator_limit_loss = simulator_limit_loss;
    }

    public String getSimulator_close_price() {
        return simulator_close_price;
    }

    public void setSimulator_close_price(String simulator_close_price) {
        this.simulator_close_price = simulator_close_price;
    }

    public String getSimulator_place_new_order() {
        return simulator_place_new_order;
    }

    public void setSimulator_place_new_order(String simulator_place_new_order) {
        this.simulator_place_new_order = simulator_place_new_order;
    }

    public String getSimulator_try_your_skills() {
        return simulator_try_your_skills;
    }

    public void setSimulator_try_your_skills(String simulator_try_your_skills) {
        this.simulator_try_your_skills = simulator_try_your_skills;
    }

    public String getSimulator_open_demo() {
        return simulator_open_demo;
    }

    public void setSimulator_open_demo(String simulator_open_demo) {
        this.simulator_open_demo = simulator_open_demo;
    }

    /**
     * Returns the combined profit-and-loss label, which is held apart from the single profit and
     * loss labels.
     */
    public String getSimulator_limit_profit_and_loss() {
        return simulator_limit_profit_and_loss;
    }

    public void setSimulator_limit_profit_and_loss(String simulator_limit_profit_and_loss) {
        this.simulator_limit_profit_and_loss = simulator_limit_profit_and_loss;
    }

    public String getSimulator_profit_dollar() {
        return simulator_profit_dollar;
    }

    public void setSimulator_profit_dollar(String simulator_profit_dollar) {
        this.simulator_profit_dollar = simulator_profit_dollar;
    }

    public String getSimulator_loss_dollar() {
        return simulator_loss_dollar;
    }

    public void setSimulator_loss_dollar(String simulator_loss_dollar) {
        this.simulator_loss_dollar = simulator_loss_dollar;
    }

    /**
     * Returns the save label loaded in the constructor, or the value last passed to
     * setSimulator_save.
     */
    public String getSimulator_save() {
        return simulator_save;
    }

    /**
     * Replaces only the in-memory save label; the preference entry the constructor reads for this
     * field is left as it was.
     */
    public void setSimulator_save(String simulator_save) {
        this.simulator_save = simulator_save;
    }

    public String getSimulator_place_order() {
        return simulator_place_order;
    }

    public void setSimulator_place_order(String simulator_place_order) {
        this.simulator_place_order = simulator_place_order;
    }

    public String getSimulator_close_order() {
        return simulator_close_order;
    }

    public void setSimulator_close_order(String simulator_close_order) {
        this.simulator_close_order = simulator_close_order;
    }

    public String getSimulator_quantity() {
        return simulator_quantity;
    }

    public void setSimulator_quantity(String simulator_quantity) {
        this.simulator_quantity = simulator_quantity;
    }

    public String getSimulator_leverage() {
        return simulator_leverage;
    }

    public void setSimulator_leverage(String simulator_leverage) {
        this.simulator_leverage = simulator_leverage;
    }

    public String getSimulator_open_new_order() {
        return simulator_open_new_order;
    }

    public void setSimulator_open_new_order(String simulator_open_new_order) {
        this.simulator_open_new_order = simulator_open_new_order;
    }

    public String getSimulator_open_down() {
        return simulator_open_down;
    }

    public void setSimulator_open_down(String simulator_open_down) {
        this.simulator_open_down = simulator_open_down;
    }

    public String getSimulator_open_up() {
        return simulator_open_up;
    }

    public void setSimulator_open_up(String simulator_open_up) {
        this.simulator_open_up = simulator_open_up;
    }

    /**
     * Returns the profile text loaded from R.string.pref_profile, not any of the profile_ fields.
     */
    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * Returns the deal-time text exactly as stored, with no numeric value attached.
     */
    public String getTime_deal_m() {
        return time_deal_m;
    }

    public void setTime_deal_m(String time_deal_m) {
        this.time_deal_m = time_deal_m;
    }

    public String getSimulator_invest() {
        return simulator_invest;
    }

    public void setSimulator_invest(String simulator_invest) {
        this.simulator_invest = simulator_invest;
    }

    public String getSimulator_time() {
        return simulator_time;
    }

    public void setSimulator_time(String simulator_time) {
        this.simulator_time = simulator_time;
    }

    public String getSimulator_up() {
        return simulator_up;
    }

    public void setSimulator_up(String simulator_up) {
        this.simulator_up = simulator_up;
    }

    public String getSimulator_down() {
        return simulator_down;
    }

    public void setSimulator_down(String simulator_down) {
        this.simulator_down = simulator_down;
    }

    public String getSimulator_profit() {
        return simulator_profit;
    }

    public void setSimulator_profit(String simulator_profit) {
        this.simulator_profit = simulator_profit;
    }

    /**
     * Returns the weekend-market text as loaded or last set.
     */
    public String getSimulator_market_weekend() {
        return simulator_market_weekend;
    }

    public void setSimulator_market_weekend(String simulator_market_weekend) {
        this.simulator_market_weekend = simulator_market_weekend;
    }

    public String getSimulator_difference_by_day() {
        return simulator_difference_by_day;
    }

    public void setSimulator_difference_by_day(String simulator_difference_by_day) {
        this.simulator_difference_by_day = simulator_difference_by_day;
    }

    public String getSimulator_no_data() {
        return simulator_no_data;
    }

    public void setSimulator_no_data(String simulator_no_data) {
        this.simulator_no_data = simulator_no_data;
    }

    public String getSimulator_date_and_time() {
        return simulator_date_and_time;
    }

    public void setSimulator_date_and_time(String simulator_date_and_time) {
        this.simulator_date_and_time = simulator_date_and_time;
    }

    public String getSimulator_summa() {
        return simulator_summa;
    }

    public void setSimulator_summa(String simulator_summa) {
        this.simulator_summa = simulator_summa;
    }

    public String getSimulator_total_balance() {
        return simulator_total_balance;
    }

    public void setSimulator_total_balance(String simulator_total_balance) {
        this.simulator_total_balance = simulator_total_balance;
    }

    public String getSimulator_tool() {
        return simulator_tool;
    }

    public void setSimulator_tool(String simulator_tool) {
        this.simulator_tool = simulator_tool;
    }

    public String getSimulator_profit_and_info_about_deal() {
        return simulator_profit_and_info_about_deal;
    }

    public void setSimulator_profit_and_info_about_deal(String simulator_profit_and_info_about_deal) {
        this.simulator_profit_and_info_about_deal = simulator_profit_and_info_about_deal;
    }

    public String getSimulator_not_open_deal() {
        return simulator_not_open_deal;
    }

    public void setSimulator_not_open_deal(String simulator_not_open_deal) {
        this.simulator_not_open_deal = simulator_not_open_deal;
    }

    public String getSimulator_info_about_deal() {
        return simulator_info_about_deal;
    }

    public void setSimulator_info_about_deal(String simulator_info_about_deal) {
        this.simulator_info_about_deal = simulator_info_about_deal;
    }

    public String getSimulator_not_close_deal() {
        return simulator_not_close_deal;
    }

    public void setSimulator_not_close_deal(String simulator_not_close_deal) {
        this.simulator_not_close_deal = simulator_not_close_deal;
    }

    /**
     * Closed-deal getters like this one hand back bare labels; any deal values a screen shows next
     * to them come from elsewhere.
     */
    public String getSimulator_closed_deal_info_direction() {
        return simulator_closed_deal_info_direction;
    }

    public void setSimulator_closed_deal_info_direction(String simulator_closed_deal_info_direction) {
        this.simulator_closed_deal_info_direction = simulator_closed_deal_info_direction;
    }

    public String getSimulator_closed_deal_info_date_opened() {
        return simulator_closed_deal_info_date_opened;
    }

    public void setSimulator_closed_deal_info_date_opened(String simulator_closed_deal_info_date_opened) {
        this.simulator_closed_deal_info_date_opened = simulator_closed_deal_info_date_opened;
    }

    public String getSimulator_closed_deal_info_date_closed() {
        return simulator_closed_deal_info_date_closed;
    }

    public void setSimulator_closed_deal_info_date_closed(String simulator_closed_deal_info_date_closed) {
        this.simulator_closed_deal_info_date_closed = simulator_closed_deal_info_date_closed;
    }

    public String getSimulator_closed_deal_info_price_opened() {
        return simulator_closed_deal_info_price_opened;
    }

    public void setSimulator_closed_deal_info_price_opened(String simulator_closed_deal_info_price_opened) {
        this.simulator_closed_deal_info_price_opened = simulator_closed_deal_info_price_opened;
    }

    public String getSimulator_closed_deal_info_price_closed() {
        return simulator_closed_deal_info_price_closed;
    }

    public void setSimulator_closed_deal_info_price_closed(String simulator_closed_deal_info_price_closed) {
        this.simulator_closed_deal_info_price_closed = simulator_closed_deal_info_price_closed;
    }

    public String getSimulator_closed_deal_info_getting_profit() {
        return simulator_closed_deal_info_getting_profit;
    }

    public void setSimulator_closed_deal_info_getting_profit(String simulator_closed_deal_info_getting_profit) {
        this.simulator_closed_deal_info_getting_profit = simulator_closed_deal_info_getting_profit;
    }

    public String getSimulator_closed_deal_info_commission() {
        return simulator_closed_deal_info_commission;
    }

    public void setSimulator_closed_deal_info_commission(String simulator_closed_deal_info_commission) {
        this.simulator_closed_deal_info_commission = simulator_closed_deal_info_commission;
    }

    public String getSimulator_closed_deal_info_commission_for_perform_deal() {
        return simulator_closed_deal_info_commission_for_perform_deal;
    }

    public void setSimulator_closed_deal_info_commission_for_perform_deal(String simulator_closed_deal_info_commission_for_perform_deal) {
        this.simulator_closed_deal_info_commission_for_perform_deal = simulator_closed_deal_info_commission_for_perform_deal;
    }

    public String getSimulator_close_deal() {
        return simulator_close_deal;
    }

    public void setSimulator_close_deal(String simulator_close_deal) {
        this.simulator_close_deal = simulator_close_deal;
    }

    public String getSimulator_open_deal_direction() {
        return simulator_open_deal_direction;
    }

    public void setSimulator_open_deal_direction(String simulator_open_deal_direction) {
        this.simulator_open_deal_direction = simulator_open_deal_direction;
    }

    public String getSimulator_open_deal_summa() {
        return simulator_open_deal_summa;
    }

    public void setSimulator_open_deal_summa(String simulator_open_deal_summa) {
        this.simulator_open_deal_summa = simulator_open_deal_summa;
    }

    public String getSimulator_open_deal_multiplier() {
        return simulator_open_deal_multiplier;
    }

    public void setSimulator_open_deal_multiplier(String simulator_open_deal_multiplier) {
        this.simulator_open_deal_multiplier = simulator_open_deal_multiplier;
    }

    public String getSimulator_open_deal_commission() {
        return simulator_open_deal_commission;
    }

    public void setSimulator_open_deal_commission(String simulator_open_deal_commission) {
        this.simulator_open_deal_commission = simulator_open_deal_commission;
    }

    /**
     * Wallet getters like this one return only the label text, never an amount.
     */
    public String getSimulator_wallet_balance() {
        return simulator_wallet_balance;
    }

    public void setSimulator_wallet_balance(String simulator_wallet_balance) {
        this.simulator_wallet_balance = simulator_wallet_balance;
    }

    public String getSimulator_wallet_score() {
        return simulator_wallet_score;
    }

    public void setSimulator_wallet_score(String simulator_wallet_score) {
        this.simulator_wallet_score = simulator_wallet_score;
    }

    public String getSimulator_wallet_profit() {
        return simulator_wallet_profit;
    }

    public void setSimulator_wallet_profit(String simulator_wallet_profit) {
        this.simulator_wallet_profit = simulator_wallet_profit;
    }

    public String getSimulator_wallet_invested() {
        return simulator_wallet_invested;
    }

    public void setSimulator_wallet_invested(String simulator_wallet_invested) {
        this.simulator_wallet_invested = simulator_wallet_invested;
    }

    public String getSimulator_wallet_free() {
        return simulator_wallet_free;
    }

    public void setSimulator_wallet_free(String simulator_wallet_free) {
        this.simulator_wallet_free = simulator_wallet_free;
    }

    public String getSimulator_wallet_total() {
        return simulator_wallet_total;
    }

    public void setSimulator_wallet_total(String simulator_wallet_total) {
        this.simulator_wallet_total = simulator_wallet_total;
    }

    public String getSimulator_wallet_operations() {
        return simulator_wallet_operations;
    }

    public void setSimulator_wallet_operations(String simulator_wallet_operations) {
        this.simulator_wallet_operations = simulator_wallet_operations;
    }

    public String getSimulator_wallet_button() {
        return simulator_wallet_button;
    }

    public void setSimulator_wallet_button(String simulator_wallet_button) {
        this.simulator_wallet_button = simulator_wallet_button;
    }

    /**
     * Returns the _new current-price label, which can differ from getSimulator_current_price
     * because each is loaded from its own key.
     */
    public String getSimulator_current_price_new() {
        return simulator_current_price_new;
    }

    public void setSimulator_current_price_new(String simulator_current_price_new) {
        this.simulator_current_price_new = simulator_current_price_new;
    }

    /**
     * Returns the _new down label, loaded independently of simulator_open_down.
     */
    public String getSimulator_open_down_new() {
        return simulator_open_down_new;
    }

    public void setSimulator_open_down_new(String simulator_open_down_new) {
        this.simulator_open_down_new = simulator_open_down_new;
    }

    /**
     * Returns the _new up label, loaded independently of simulator_open_up.
     */
    public String getSimulator_open_up_new() {
        return simulator_open_up_new;
    }

    public void setSimulator_open_up_new(String simulator_open_up_new) {
        this.simulator_open_up_new = simulator_open_up_new;
    }

    /**
     * Returns the bonus notification text loaded at construction or last set; it is not re-read
     * when the notification is shown, so a stored change made afterwards appears only in a newly
     * built instance.
     */
    public String getNotification_bonus_get_extra_bonus() {
        return notification_bonus_get_extra_bonus;
    }

    /**
     * Changes the notification text for this instance only; the preference file and other
     * Translate objects keep their own value.
     */
    public void setNotification_bonus_get_extra_bonus(String notification_bonus_get_extra_bonus) {
        this.notification_bonus_get_extra_bonus = notification_bonus_get_extra_bonus;
    }
}

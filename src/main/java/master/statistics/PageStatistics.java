/*
 * Writes every page and event record to the app log under one tag, as a space-separated line,
 * instead of sending it to a statistics service. Each public method passes a fixed event name and
 * its own arguments to record, which joins them and hands the line to Logger.info. The methods
 * keep no state between calls and have no ordering requirements. Only onResume and onPause read
 * their Context, to log the simple class name of the screen.
 */
package master.statistics;

import android.content.Context;

import master.util.Logger;

/**
 * 页面与事件统计。没有统计服务，每条记录写进日志（标签 PageStatistics）。
 */
public class PageStatistics {

    /**
     * The single log tag for every record, so all statistics lines can be filtered together.
     */
    private static final String TAG = "PageStatistics";

    /** 购买入口，序号放在 extra "buy_from" 里传给支付页。 */
    public enum BuyFrom {
        /**
         * The pay page gets the ordinal, so reordering or inserting constants changes the number
         * every caller sends.
         */
        FromDetail, FromPlayer, FromOrder, FromVip
    }

    /** 第三方登录平台。 */
    public enum SocialPlatform {
        ByWeixin
    }

    /**
     * The event name comes first, then each value after one space, through
     * StringBuilder.append(Object), which writes null as "null" and enums by name; for example,
     * ("pay_start", "vip", FromDetail, 1800) gives "pay_start vip FromDetail 1800".
     */
    private static void record(String event, Object... values) {
        StringBuilder sb = new StringBuilder(event);
        for (Object value : values) {
            sb.append(' ').append(value);
        }
        Logger.info(TAG, sb.toString());
    }

    /**
     * Returns the Context's simple class name; a null Context gives null, which record writes as
     * "null".
     */
    private static String page(Context context) {
        return context == null ? null : context.getClass().getSimpleName();
    }

    public static void onPageStart(String page) {
        record("page_start", page);
    }

    public static void onPageEnd(String page) {
        record("page_end", page);
    }

    /**
     * The screen is named by its class, for example "resume MainActivity", unlike onPageStart,
     * which takes a name from the caller.
     */
    public static void onResume(Context context) {
        record("resume", page(context));
    }

    public static void onPause(Context context) {
        record("pause", page(context));
    }

    /**
     * The boolean is written as "true" or "false" after the URL.
     */
    public static void trackSplashAd(Context context, String url, boolean clicked) {
        record("splash_ad", url, clicked);
    }

    public static void onJump(Context context, String from, String destination) {
        record("jump", from, destination);
    }

    public static void logLogin(Context context, SocialPlatform platform) {
        record("login", platform);
    }

    public static void recordLogin(Context context) {
        record("register_login");
    }

    public static void onSkipLogin(Context context) {
        record("skip_login");
    }

    public static void onLogout(Context context) {
        record("logout");
    }

    public static void onLiveShared(Context context, String media, String title, String url) {
        record("share_live", media, title, url);
    }

    public static void onEventShared(Context context, String media, String title, String url) {
        record("share_event", media, title, url);
    }

    public static void onNewsShared(Context context, String media, String title, String url) {
        record("share_news", media, title, url);
    }

    public static void onCircleShared(Context context, String media, String title) {
        record("share_circle", media, title);
    }

    public static void onCardShared(Context context, String media) {
        record("share_card", media);
    }

    public static void onEpisodeShared(Context context, String media, String url) {
        record("share_episode", media, url);
    }

    public static void onMatchShared(Context context, String media, String url) {
        record("share_match", media, url);
    }

    public static void onImageShared(Context context, String media) {
        record("share_image", media);
    }

    public static void recordCertifyGiveUp(Context context) {
        record("certify_give_up");
    }

    public static void onVipPurchased(Context context) {
        record("vip_purchased");
    }

    public static void onExerciseEnd(Context context, boolean answered) {
        record("exercise_end", answered);
    }

    public static void onExerciseListEnd(Context context) {
        record("exercise_list_end");
    }

    public static void onDownloadPlay(Context context) {
        record("download_play");
    }

    /**
     * The values are logged in argument order, for example "download_added 12 Course 34 2".
     */
    public static void onDownloadAdded(Context context, String tvId, String tvName, String vid, int index) {
        record("download_added", tvId, tvName, vid, index);
    }

    public static void recordTicket(Context context, long ticketId) {
        record("ticket", ticketId);
    }

    public static void recordClarity(Context context, String clarity) {
        record("download_clarity", clarity);
    }

    public static void recordDownload(Context context, int count, String url) {
        record("download", count, url);
    }

    public static void onPlayLoadTime(Context context, int millis) {
        record("play_load_time", millis);
    }

    public static void onVideoPlay(Context context, String tvid, String courseName, String vid, String name, int index) {
        record("video_play", tvid, courseName, vid, name, index);
    }

    public static void onPlayUrlError(Context context, String message) {
        record("play_url_error", message);
    }

    public static void onCollect(Context context, String tvid, String courseName) {
        record("collect", tvid, courseName);
    }

    public static void onUncollect(Context context, String tvid, String courseName) {
        record("uncollect", tvid, courseName);
    }

    /**
     * The int amount is logged as given, with no conversion or formatting.
     */
    public static void logCharge(Context context, int fen) {
        record("charge", fen);
    }

    public static void logChargeSuccess(Context context, int fen) {
        record("charge_success", fen);
    }

    /**
     * The entry point is logged by its constant name, not by the ordinal the pay page receives.
     */
    public static void trackPayStart(Context context, String product, BuyFrom from, int fen) {
        record("pay_start", product, from, fen);
    }

    public static void trackPaySuccess(Context context, String product, int fen) {
        record("pay_success", product, fen);
    }

    /**
     * Logged under its own event name, so order payments can be told apart from "pay_success" in
     * the log.
     */
    public static void trackOrderPaySuccess(Context context, String product, int fen) {
        record("order_pay_success", product, fen);
    }
}

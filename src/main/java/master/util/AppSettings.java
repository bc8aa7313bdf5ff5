/*
 * A settings store for the app, built on Hawk. init sets Hawk up with no encryption and sends its
 * log messages to Logger under TAG. It then runs a one-time migration that copies values out of
 * several legacy SharedPreferences files. After that, each static getter or setter reads or writes
 * one Hawk entry. Most entries are keyed by the name() of a SettingKey constant; a few use literal
 * strings. init must run before any other method, because every method goes through Hawk.
 */
package master.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import master.R;
import master.app.AppApplication;
import master.live.manager.LiveManager;

public class AppSettings {
    /**
     * Log tag that the Hawk log interceptor in init passes to Logger.
     */
    private static final String TAG = AppSettings.class.getName();


    public static void init(Context context) {
        // build() finishes Hawk's setup, so the migration call below has to come after this chain.
        // NoEncryption means values are stored without an encryption step.
        Hawk.init(context).setEncryption(new NoEncryption())
                .setLogInterceptor(message -> Logger.log(TAG, message)).build();
        migrateLegacyPreferences(context);
    }

    /**
     * Copies legacy SharedPreferences values into Hawk at most once. Each value keeps the default
     * its legacy reader used, so a missing legacy entry is stored as that default. For example,
     * PlayerExercise becomes -1, PlayerClarity becomes "sd" and NotifySwitch becomes true.
     */
    private static void migrateLegacyPreferences(Context context) {
        Boolean isUpgraded = Hawk.get(SettingKey.Upgraded.name(), false);
        // Hawk returns a Boolean here, and it is unboxed for the test. Once Upgraded is true,
        // later init calls skip the whole migration.
        if (isUpgraded) return;

        // The flag is written before any copying. If a later step throws, the migration is still
        // marked done and is not retried on the next start.
        Hawk.put(SettingKey.Upgraded.name(), true);
        String config = Hawk.get(SettingKey.ConfigChannel.name(), null);
        // A channel already stored in Hawk is taken as a sign that Hawk data exists. The legacy
        // copy is then skipped so it cannot overwrite those values.
        if (config != null) return;

        // userInfo
        SharedPreferences userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Hawk.put(SettingKey.UserinfoUserId.name(), userInfo.getString("userid", null));
        Hawk.put(SettingKey.UserinfoUsername.name(), userInfo.getString("username", null));
        Hawk.put(SettingKey.UserinfoSessionidInit.name(), userInfo.getString("init_sessionid", null));
        Hawk.put(SettingKey.UserinfoSessionidUser.name(), userInfo.getString("user_sessionid", null));
        // The legacy default here is 0, but getLoginType defaults to 1 only when the key is
        // absent. After migration, a user with no legacy login type reads back 0.
        Hawk.put(SettingKey.UserinfoLoginType.name(), userInfo.getInt("login_type", 0));
        Hawk.put(SettingKey.UserinfoUserIdentify.name(), userInfo.getString("user_identity", null));

        // device info
        SharedPreferences config_preference = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        Hawk.put(SettingKey.ConfigMac.name(), config_preference.getString("mac", null));
        Hawk.put(SettingKey.ConfigVersion.name(), config_preference.getInt("version", 0));
        Hawk.put(SettingKey.ConfigUmengKey.name(), config_preference.getString("umeng_key", null));
        // This writes the key that the check above tests. It is only non-null afterwards if the
        // legacy "config" file had a channel.
        Hawk.put(SettingKey.ConfigChannel.name(), config_preference.getString("channel", null));
        Hawk.put(SettingKey.ConfigChannelCode.name(), config_preference.getString("channel_code", null));

        // weixin settings
        SharedPreferences weixin = context.getSharedPreferences("weixin", Context.MODE_PRIVATE);
        Hawk.put(SettingKey.WeixinRefreshToken.name(), weixin.getString("refresh_token", null));
        // Stored as a long, so code that reads WeixinExpireAt must expect a long value.
        Hawk.put(SettingKey.WeixinExpireAt.name(), weixin.getLong("expire_at", 0));
        Hawk.put(SettingKey.WeixinOpenId.name(), weixin.getString("openId", null));

        // player settings
        SharedPreferences player = context.getSharedPreferences("player", Context.MODE_PRIVATE);
        Hawk.put(SettingKey.PlayerBarrageStatus.name(), player.getBoolean("status", false));
        Hawk.put(SettingKey.PlayerExercise.name(), player.getInt("exercise", -1));
        Hawk.put(SettingKey.PlayerClarity.name(), player.getString("clarity", "sd"));

        // guide settings
        SharedPreferences guide = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
        // A legacy value of 0 makes isGuideOutdated report true for any positive guide_version
        // resource.
        Hawk.put(SettingKey.GuideLastVersion.name(), guide.getInt("guide_version", 0));

        // notify settings
        SharedPreferences notify = context.getSharedPreferences("notify", Context.MODE_PRIVATE);
        Hawk.put(SettingKey.NotifySwitch.name(), notify.getBoolean("switch", true));

        // user_record settings
        SharedPreferences userRecord = context.getSharedPreferences("user_record", Context.MODE_PRIVATE);
        Hawk.put(SettingKey.UserRecordLatestDiscovery.name(), userRecord.getInt("latest_discovery", 0));
        Hawk.put(SettingKey.UserRecordLatestCoupon.name(), userRecord.getInt("latest_coupon", 0));
        Hawk.put(SettingKey.UserRecordAutoPlay.name(), userRecord.getBoolean("autoplay", true));

        // update settings
        SharedPreferences update = context.getSharedPreferences("update", Context.MODE_PRIVATE);
        Hawk.put(SettingKey.UpdateLastCheckTime.name(), update.getString("last_check_time", null));
        // The legacy update version defaults to 1, not 0.
        Hawk.put(SettingKey.UpdateLastVersion.name(), update.getInt("version", 1));
        Hawk.put(SettingKey.UpdateLastPath.name(), update.getString("filename", null));
    }

    /**
     * Writes a marker under a key that LiveManager works out at call time. hasLiveCache later
     * reads the same key.
     */
    public static void markRead() {
        Hawk.put(LiveManager.getInstance().getReadStateKey(), "read");
    }

    public static boolean hasLiveCache() {
        String key = LiveManager.getInstance().getReadStateKey();
        // No default is given. TextUtils.isEmpty treats both a missing (null) value and an empty
        // string as "not cached".
        String s = Hawk.get(key);
        return !TextUtils.isEmpty(s);
    }


    /**
     * No default is passed, so an absent channel yields whatever Hawk returns for a missing key.
     */
    public static String getChannel() {
        String result = Hawk.get(SettingKey.ConfigChannel.name());
        return result;

    }

    public static void setChannel(String channel) {
        Hawk.put(SettingKey.ConfigChannel.name(), channel);
    }

    public static void saveGuideVersion() {
        // saveGuideVersion records the guide_version resource, and isGuideOutdated compares
        // against it. Example: resource 3 and stored 2 gives outdated; after this call stores 3,
        // it gives not outdated.
        int guideVersion = AppApplication.getInstance().getResources().getInteger(R.integer.guide_version);
        Hawk.put(SettingKey.GuideLastVersion.name(), guideVersion);
    }

    public static boolean isGuideOutdated() {
        int guideVersion = AppApplication.getInstance().getResources().getInteger(R.integer.guide_version);
        // Default 0 when nothing is stored, so any positive resource value counts as outdated on a
        // fresh install.
        int lastVersion = Hawk.get(SettingKey.GuideLastVersion.name(), 0);
        return guideVersion > lastVersion;
    }


    public static void setUserSessionId(String userSesssionId) {
        Hawk.put(SettingKey.UserinfoSessionidUser.name(), userSesssionId);
    }

    public static String getUserSessionId() {
        return Hawk.get(SettingKey.UserinfoSessionidUser.name());
    }

    /**
     * Deleting the key means getUserSessionId and findUserSessionId both see it as absent
     * afterwards.
     */
    public static void removeUserSessionId() {
        Hawk.delete(SettingKey.UserinfoSessionidUser.name());
    }

    public static String getUserId() {
        return Hawk.get(SettingKey.UserinfoUserId.name());
    }

    public static String getUsername() {
        return Hawk.get(SettingKey.UserinfoUsername.name(), null);
    }


    /**
     * Reads the same key as getUserSessionId, but passes an explicit null default.
     */
    public static String findUserSessionId() {
        return Hawk.get(SettingKey.UserinfoSessionidUser.name(), null);
    }

    public static void setLoginType(int loginType) {
        Hawk.put(SettingKey.UserinfoLoginType.name(), loginType);
    }

    public static int getLoginType() {
        // Default 1 applies only to an absent key. Migration stores 0 when the legacy value was
        // missing.
        return Hawk.get(SettingKey.UserinfoLoginType.name(), 1);
    }

    public static void setExercise(int value) {
        Hawk.put(SettingKey.PlayerExercise.name(), value);
    }

    public static int getExercise() {
        // The -1 default matches the default used during migration.
        return Hawk.get(SettingKey.PlayerExercise.name(), -1);
    }

    public static String getClarity() {
        return Hawk.get(SettingKey.PlayerClarity.name(), "sd");
    }

    public static void setClarity(String value) {
        Hawk.put(SettingKey.PlayerClarity.name(), value);
    }

    public static void setAutoPlay(boolean autoPlay) {
        Hawk.put(SettingKey.UserRecordAutoPlay.name(), autoPlay);
    }

    public static boolean isAutoPlay() {
        return Hawk.get(SettingKey.UserRecordAutoPlay.name(), true);
    }

    public static boolean isNotifyOn() {
        return Hawk.get(SettingKey.NotifySwitch.name(), true);
    }

    public static void setNotifySwitch(boolean aBoolean) {
        Hawk.put(SettingKey.NotifySwitch.name(), aBoolean);
    }

    /**
     * IsCertifying stores a String and defaults to "-1". It is separate from the boolean IsCertify
     * entry used by setCertified and isCertified.
     */
    public static void setCertifying(String isCertifying) {
        Hawk.put(SettingKey.IsCertifying.name(), isCertifying);
    }

    public static String getCertifying() {
        return Hawk.get(SettingKey.IsCertifying.name(), "-1");
    }

    public static void setCertified(boolean isCertify) {
        Hawk.put(SettingKey.IsCertify.name(), isCertify);
    }

    public static boolean isCertified() {
        return Hawk.get(SettingKey.IsCertify.name(), false);
    }


    public static boolean isAgreementShown() {
        return Hawk.get(SettingKey.IsShowAgreement.name(), false);
    }

    public static void setAgreementShown(boolean shown) {
        Hawk.put(SettingKey.IsShowAgreement.name(), shown);
    }

    public static void setSessionIdInit(String sessionIdInit) {
        Hawk.put(SettingKey.UserinfoSessionidInit.name(), sessionIdInit);
    }

    public static String getSessionIdInit() {
        return Hawk.get(SettingKey.UserinfoSessionidInit.name());
    }

    public static void setNoteTip(boolean val) {
        // Literal keys such as this one are not in SettingKey. Changing one of these strings
        // leaves the old stored value unreachable.
        Hawk.put("showNoteTip", val);
    }

    public static boolean isNoteTip() {
        return Hawk.get("showNoteTip", false);
    }

    public static void setNoteTipReWatch(boolean val) {
        Hawk.put("showNoteTipReWatch", val);
    }

    public static boolean isNoteTipReWatch() {
        return Hawk.get("showNoteTipReWatch", false);
    }

    public static boolean isJoinTip() {
        // This tip defaults to true when unset, while the note tips default to false.
        return Hawk.get("showjointip", true);
    }

    public static void setJoinTip(boolean show) {
        Hawk.put("showjointip", show);
    }


    public static void setAgreeLive(boolean agree) {
        Hawk.put("agreeLive", agree);
    }

    public static boolean isAgreeLive() {
        return Hawk.get("agreeLive", false);
    }

    public static void setBindPhone(boolean flag) {
        Hawk.put("BindPhone", flag);
    }

    public static boolean isBindPhone() {
        return Hawk.get("BindPhone", false);

    }

    /**
     * The name() of each constant is the stored Hawk key. Renaming a constant loses the value
     * stored under its old name; reordering constants has no effect, since only name() is used.
     */
    public enum SettingKey {
        Upgraded,
        UserinfoUserId,
        UserinfoUsername,
        UserinfoLoginType,
        UserinfoSessionidInit,
        UserinfoSessionidUser,
        UserinfoUserIdentify,
        ConfigMac,
        ConfigVersion,
        ConfigUmengKey,
        ConfigChannel,
        ConfigChannelCode,
        WeixinRefreshToken,
        WeixinExpireAt,
        WeixinOpenId,
        PlayerBarrageStatus,
        PlayerExercise,
        PlayerClarity,
        GuideLastVersion,
        NotifySwitch,
        UserRecordLatestDiscovery,
        UserRecordLatestCoupon,
        UserRecordLatest,
        UserRecordAutoPlay,
        UpdateLastCheckTime,
        UpdateLastVersion,
        UpdateLastPath,
        IsCertify,
        PatchVersionName,
        IsShowAgreement,
        IsCertifying,
        PatchList
    }
}

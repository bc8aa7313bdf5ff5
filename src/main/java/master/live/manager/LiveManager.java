/*
 * Holds the signed-in user's profile and live credentials in one lazily built singleton. It is
 * restored from a Gson JSON string in private SharedPreferences and written back only when save()
 * is called. Gson skips fields marked transient, so the balance, launch mode, auto-play flag and
 * base-data lists start empty on each process start. clear() drops the saved copy and the
 * RequestUserInfo cache and swaps in a blank object; refresh() and loadBaseData() only start
 * requests.
 */
package master.live.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

import master.app.AppApplication;
import master.network.impl.RequestGetCountry;
import master.network.impl.RequestGetEthnic;
import master.network.impl.RequestTencentInfo;
import master.network.impl.RequestUserInfo;

/**
 * The signed-in user as the live and IM parts know them, kept across starts by save().
 */
public class LiveManager {
    private static final String PREFS = "live_manager";
    private static final String KEY = "user";
    /**
     * Built on the first getInstance and replaced by clear(). An old reference keeps the old
     * values, so callers should fetch the instance again rather than hold on to it.
     */
    private static LiveManager instance;

    private String userId;
    private String userName;
    private String nick;
    private String avatarUrl;
    private String cityName;
    private String identity;
    private String tencentId;
    private String tencentSig;
    private boolean selectIdentity;
    private boolean bindPhone;
    private boolean teacher;
    private boolean showLiveAgreement;
    private boolean loggedIn;
    private transient double balance;
    private transient int launchMode;
    private transient boolean autoPlay;
    private transient List<RequestGetCountry.StructBean.DataBean> countryList;
    private transient List<RequestGetEthnic.StructBean.DataBean> ethnicList;

    public static synchronized LiveManager getInstance() {
        if (instance == null) {
            // Without saved JSON the object is blank. Otherwise Gson fills the non-transient
            // fields from the JSON, and any field missing from it keeps its default.
            String json = prefs().getString(KEY, null);
            instance = json != null ? new Gson().fromJson(json, LiveManager.class) : new LiveManager();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return AppApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save() {
        // apply() writes in the background and returns at once; the whole non-transient state
        // replaces the previous saved copy.
        prefs().edit().putString(KEY, new Gson().toJson(this)).apply();
    }

    /** Forgets the user, on sign-out. */
    public synchronized void clear() {
        prefs().edit().remove(KEY).apply();
        RequestUserInfo.getInstance().reset();
        // A fresh object with every field at its default, so userId is null and refresh() does
        // nothing until a user is set.
        instance = new LiveManager();
    }

    /**
     * Fetches the user's live signature again (it is the IM and live password), and the user info
     * that the phone number is read from.
     */
    public void refresh() {
        // Without a user id there is no one to fetch for.
        if (userId == null) {
            return;
        }
        RequestUserInfo.getInstance().reload();
        RequestTencentInfo request = new RequestTencentInfo();
        request.setUid(userId);
        request.execute();
    }

    /** Loads the country and ethnic-group lists that the exam forms pick from. */
    public void loadBaseData() {
        final RequestGetCountry countries = new RequestGetCountry();
        // Each list is set only by a successful reply. Until then, or after a failure, its getter
        // returns null or the previous list.
        countries.addListener((request, status, message) -> {
            if (countries.isSuccess()) countryList = countries.getData().datas;
        });
        countries.execute();
        final RequestGetEthnic ethnics = new RequestGetEthnic();
        ethnics.addListener((request, status, message) -> {
            if (ethnics.isSuccess()) ethnicList = ethnics.getData().datas;
        });
        ethnics.execute();
    }

    /** Settings key under which the read state of the user's live notices is kept. */
    public String getReadStateKey() {
        // One key per user: for example, user 42 reads "live_read_42", so the read states of
        // different users on one device stay apart.
        return "live_read_" + userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Sets the field that getAvatarUrl returns.
     */
    public void setUserPicture(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /** From the user info (RequestUserInfo), which refresh() and the payment screens reload. */
    public String getPhone() {
        // Not stored here: it is read from the cached user info on each call and is null while
        // none is loaded.
        RequestUserInfo.StructBean info = RequestUserInfo.getInstance().getData();
        return info != null && info.data != null ? info.data.phone : null;
    }

    public String getCityName() {
        return cityName;
    }

    /** The city picked on the home screen; save() keeps it. */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getTencentId() {
        return tencentId;
    }

    public void setTencentId(String tencentId) {
        this.tencentId = tencentId;
    }

    public String getUserToken() {
        // Returns the value set by setTencentSig.
        return tencentSig;
    }

    public void setTencentSig(String tencentSig) {
        this.tencentSig = tencentSig;
    }

    public void setSelectIdentity(boolean selectIdentity) {
        this.selectIdentity = selectIdentity;
    }

    /** Whether the user has a phone bound; the start reads it from AppSettings. */
    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
        master.util.AppSettings.setBindPhone(bindPhone);
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    public void setShowLiveAgreement(boolean showLiveAgreement) {
        this.showLiveAgreement = showLiveAgreement;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** The user's coins, as the live room's gift list (or a gift sent) last told; 0 until then. */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public List<RequestGetCountry.StructBean.DataBean> getCountryList() {
        return countryList;
    }

    public List<RequestGetEthnic.StructBean.DataBean> getEthnicList() {
        return ethnicList;
    }
}

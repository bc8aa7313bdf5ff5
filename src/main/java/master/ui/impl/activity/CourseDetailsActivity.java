/*
 * Shows one course as a video player above a three-page pager (details, directory, comments), with
 * either a buy/favorite/download bar or a comment bar below. handleIntent reads the course id from
 * the extras or from a deep-link URI and starts the course and share requests. Each request the
 * activity listens to reports to onRequestResult, which fills in prices, the discount countdown,
 * teacher info and favorite state, and may then start playback. Player controls, popups,
 * fragments, login, payment and the countdown service reach it through EventBus onEventMainThread
 * handlers, registered in onCreate and removed in onDestroy. A play request picks a video index,
 * checks payment, prefers a downloaded copy and otherwise fetches URLs; mCurrentIndex,
 * mPendingIndex, mPendingPlayIndex and mSeekPos carry that choice between the steps.
 */
package master.ui.impl.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;
import master.R;
import master.connect.pay.PayBase;
import master.data.db.download.CacheUtil;
import master.data.db.download.DownloadInfo;
import master.data.db.exercise.ExerciseDao;
import master.inject.ContextScopedCache;
import master.network.base.NetworkRequest;
import master.network.impl.RequestAddBarrage;
import master.network.impl.RequestAddCollectCourse;
import master.network.impl.RequestAddComment;
import master.network.impl.RequestAddPlayTime;
import master.network.impl.RequestAddWatcher;
import master.network.impl.RequestBarrage;
import master.network.impl.RequestComments;
import master.network.impl.RequestConfig;
import master.network.impl.RequestCourseNew;
import master.network.impl.RequestDelCollectCourse;
import master.network.impl.RequestExercise;
import master.network.impl.RequestShareDetail;
import master.network.impl.RequestVideoUrl;
import master.player.BasePlayerController;
import master.player.BasePlayerPopup;
import master.player.ClarityPopup;
import master.player.ExercisePopup;
import master.player.MediaController2;
import master.player.PlayerClarityDialog;
import master.player.PlayerSeekBar;
import master.player.ProgressPopup;
import master.player.VideoView;
import master.player.barrage.DanmakuController;
import master.service.CountDownService;
import master.statistics.PageStatistics;
import master.ui.base.BaseActivity;
import master.ui.base.ScrollableList;
import master.ui.dialog.BuyConfirmDialog;
import master.ui.dialog.ContactDialog;
import master.ui.dialog.CourseDirectoryPopup;
import master.ui.impl.fragment.CommentListFragment;
import master.ui.impl.fragment.CourseDetailFragment;
import master.ui.impl.fragment.CourseDirectoryFragment;
import master.ui.widget.LoadingProgress;
import master.util.ActivityUrlRouter;
import master.util.AppSettings;
import master.util.ColorUtil;
import master.util.ImageLoader;
import master.util.LoginUtil;
import master.util.Logger;
import master.util.NetworkStatusIndicator;
import master.util.ScreenRotationHelper;
import master.util.ShareActivityHelper;
import master.util.ShareHelper;

import me.henrytao.smoothappbarlayout.base.ObservableFragment;
import me.henrytao.smoothappbarlayout.base.ObservablePagerAdapter;

/**
 * As OnErrorListener it receives player errors. As RequestListener it gets every request result in
 * onRequestResult, which tells requests apart by identity. As ScrollableList it hands the pager
 * fragments its scroll listener and app bar height.
 */
public class CourseDetailsActivity extends BaseActivity implements MediaPlayer.OnErrorListener, NetworkRequest.RequestListener, ScrollableList {
    /**
     * Singleton config, read here only to decide whether exercises open automatically when the
     * user has made no choice.
     */
    RequestConfig mStructConfig = RequestConfig.getInstance();
    /**
     * Taken from ContextScopedCache in onCreate. Handlers such as NextEvent, PlayerReadyEvent,
     * ProgressEvent and CountDownTick read getData() without checking isSuccess(), so they depend
     * on the course having loaded first.
     */
    public RequestCourseNew mStructCourseNew;
    /**
     * Id of the course now loaded. handleIntent compares incoming ids with it so that the same id
     * does not trigger a second load.
     */
    String mCurId;
    /**
     * Page titles from R.array.course_pages; their count is the number of pages the adapter
     * reports.
     */
    String[] mTifles;
    private String mTencentGid;
    private String mCurrentVideoName;
    private Dialog mProgress;
    private boolean mFavorState;
    private static final String TAG = "CourseDetailsActivity";
    /**
     * Request code for ExerciseActivity; onActivityResult resumes the video for it whatever the
     * result code.
     */
    private static final int REQUEST_EXERCISE = 1;
    /**
     * Read from the "has_pay" intent extra and copied into each page fragment's arguments in
     * getItem.
     */
    private boolean mHasPay;
    @BindView(R.id.tablayout) TabLayout mTabs;
    @BindView(R.id.coordinator) View mCoordinator;
    @BindView(R.id.appbar) View mAppBar;
    @BindView(R.id.viewpager) ViewPager mPages;
    @BindView(R.id.detail_title) TextView mTitle;
    @BindView(R.id.buy) TextView mBuy;
    @BindView(R.id.controller) MediaController2 mController;
    @BindView(R.id.bottombar) View mBottomBar;
    @BindView(R.id.commentbar) View mCommentBar;
    @BindView(R.id.reply) EditText mReply;
    @BindView(R.id.send) TextView mSend;
    @BindView(R.id.teacher_name) TextView mTeacherName;
    @BindView(R.id.teacher_level) TextView mTeacherLevel;
    @BindViews({R.id.student_head1, R.id.student_head2, R.id.student_head3, R.id.student_head4})
    public List<ImageView> studentHeads;
    /**
     * Set only from the deep-link "autoplay" query parameter; together with the Wi-Fi auto-play
     * setting it decides whether playback starts once the course loads.
     */
    private boolean mAutoPlay;
    BuyConfirmDialog mBuyDialog;
    @BindView(R.id.video) VideoView mVideoView;
    @BindView(R.id.video_area) View mVideoArea;
    @BindView(com.master.teach.me.R.id.wait) LoadingProgress mWait;
    /**
     * Wall-clock time at which an online play was requested. PlayCompleteEvent reports the elapsed
     * time once and then resets it to 0 so it is not reported twice.
     */
    private long mPlayStartTime;
    /**
     * Index to resume when no explicit index is asked for; it comes from the intent or is set
     * after a playback or URL failure. -1 means none.
     */
    private int mPendingIndex = -1;
    /**
     * Video id from the intent, looked up in video_list when auto-selecting; 0 means none.
     */
    private int mPendingVid = 0;
    /**
     * Start position in milliseconds, applied by seekTo when the next video starts, online or
     * offline.
     */
    private int mSeekPos = 0;
    private PlayerClarityDialog mClarityPopup;
    private RequestVideoUrl mRequestUrl = new RequestVideoUrl();
    private RequestExercise mRequestExercise = new RequestExercise();
    private RequestShareDetail mRequestShare = new RequestShareDetail();
    private RequestAddCollectCourse mRequestAddCollect = new RequestAddCollectCourse();
    private RequestDelCollectCourse mRequestDeleteCollect = new RequestDelCollectCourse();
    private RequestAddComment mRequestAddComment = new RequestAddComment();
    /**
     * Main-thread handler for URL retries and the delayed offline start; onDestroy clears all of
     * its callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * Used by the back and fullscreen events; a false result from switchIfDifferent(0) lets the
     * default back handling run.
     */
    ScreenRotationHelper mBackHelper;
    @BindView(R.id.bottom) View mBottom;
    @BindView(R.id.bottom_favor) ImageView mFavor;
    @BindView(R.id.bottom_download) TextView bottom_download;
    @BindView(R.id.deadline) View mDeadline;
    @BindView(R.id.minute) TextView mMinute;
    @BindView(R.id.hour) TextView mHour;
    @BindView(R.id.second) TextView mSecond;
    @BindView(R.id.day) TextView mDay;
    @BindView(R.id.promote) TextView mPromote;
    @BindView(R.id.price) TextView mPrice;
    @BindView(R.id.discount) TextView mDiscount;
    @BindView(R.id.line_activity) View mLineActivity;
    @BindView(R.id.activity) TextView mActivity;
    @BindView(R.id.activity_icon) ImageView mActivityIcon;
    /**
     * Index in video_list of the video now selected, or -1 when none. The error paths reset it to
     * -1 after copying it into mPendingIndex.
     */
    private int mCurrentIndex = -1;
    RequestComments mRequestComments;
    /**
     * Bound in onCreate to the danmaku view and the video view; barrage results from
     * onRequestResult are passed to it.
     */
    DanmakuController mRequestPlayTime = new DanmakuController();
    /**
     * Index whose playback was refused because the course is not bought. A login event or a course
     * reload retries it, and playVideoAt clears it.
     */
    private int mPendingPlayIndex = -1;
    /**
     * Request code for PayInfoActivity; a RESULT_OK result for it closes this activity.
     */
    private int regReqCod = 111;
    /**
     * Player popups are created on first use and then reused; dismissPopups closes whichever of
     * them are open.
     */
    private ExercisePopup mExercisePopup;
    private BasePlayerPopup mEpisodePopup;
    private ProgressPopup mBrightnessPopup;
    private ProgressPopup mVolumePopup;
    /**
     * Slides the visible bottom bar away on downward scrolls and back on upward ones. Fragments
     * obtain it through getScrollListener.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Pages 0 and 1 share mBottomBar; the comments page (2) uses mCommentBar.
            View bar = mPages.getCurrentItem() < 2 ? mBottomBar : mCommentBar;
            float translationX = ViewCompat.getTranslationX(bar);
            // Reacts only to moves larger than 10 pixels during an active scroll, and only when
            // the bar's translationX is 0 or the bottom_menu offset. A negative dy (finger pulling
            // content down) shows the bar.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && dy < -10
                    && (translationX == getResources().getDimensionPixelOffset(R.dimen.bottom_menu) || translationX == 0)) {
                // Cancelling first lets the new animation start from the current position instead
                // of running alongside one already in progress.
                ViewCompat.animate(bar).cancel();
                ViewCompat.animate(bar).translationY(0).start();
            } else if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && dy > 10
                    && (translationX == getResources().getDimensionPixelOffset(R.dimen.bottom_menu) || translationX == 0)) {
                ViewCompat.animate(bar).cancel();
                ViewCompat.animate(bar)
                        .translationY(getResources().getDimensionPixelOffset(R.dimen.bottom_menu))
                        .start();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            View bar = mPages.getCurrentItem() < 2 ? mBottomBar : mCommentBar;

            // When scrolling stops and the list cannot move further down, meaning the end has been
            // reached, the bar is brought back so it is not left hidden over the last items.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    ViewCompat.animate(bar).cancel();
                    ViewCompat.animate(bar)
                            .translationY(0)
                            .start();
                }
            }
        }
    };

    // video index -> exercise times already shown for that video
    HashMap<Integer, ArrayList<Integer>> shownExercisePoints = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request starts, so results posted during setup reach the
        // onEventMainThread subscribers below.
        EventBus.getDefault().register(this);
        mTifles = getResources().getStringArray(R.array.course_pages);

        // Course and comment requests come from ContextScopedCache keyed to this activity; the
        // comment request is reloaded here after a successful post.
        mStructCourseNew = ContextScopedCache.getInstance(this, RequestCourseNew.class);
        mRequestComments = ContextScopedCache.getInstance(this, RequestComments.class);
        mShareHelper = ContextScopedCache.getInstance(this, ShareHelper.class);
        // Picks the layout from the orientation at start-up; later rotations go through
        // onConfigurationChanged.
        setFullscreenLayout(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT);
        mBackHelper = new ScreenRotationHelper(this);
        mRequestUrl.addListener((NetworkRequest.RequestListener) this);
        mRequestExercise.addListener(this);
        mStructCourseNew.addListener(this);
        mRequestShare.addListener(this);
        mRequestAddCollect.addListener(this);
        mRequestDeleteCollect.addListener(this);
        mRequestAddComment.addListener(this);
        mVideoView.setMediaController(mController);
        mVideoView.setOnErrorListener(this);
        mRequestPlayTime.bind((master.flame.danmaku.ui.widget.DanmakuView) findViewById(R.id.danmaku), mVideoView);
        // Favorite taps are ignored until the course result arrives; onRequestResult makes the
        // icon clickable again.
        mFavor.setClickable(false);
        // The pager is built before handleIntent starts the course load, so the fragments exist
        // when the RefreshEvent is posted.
        setupViewPager();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public int getPageSize() {
        return mAppBar.getMeasuredHeight();
    }

    @OnClick(R.id.phone)
    public void onClickPhone() {
        ContactDialog cd = new ContactDialog();
        cd.show(getSupportFragmentManager(), "contact_dialog");

    }

    @OnClick(R.id.buy)
    public void onClickBuy() {
        // Requires login and a loaded course. The result comes back under regReqCod, and RESULT_OK
        // closes this screen.
        if (LoginUtil.checkLogin(this) && mStructCourseNew.isSuccess()) {
            Intent intent = new Intent(this, PayInfoActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("tvid", mStructCourseNew.getData().datas.course_info.tvid);
            intent.putExtra("goods_id", mStructCourseNew.getData().datas.course_info.goods_id);
            // The ordinal records the purchase source; the player's buy dialog uses FromPlayer
            // instead.
            intent.putExtra("buy_from", PageStatistics.BuyFrom.FromDetail.ordinal());
            startActivityForResult(intent, regReqCod);
        }
    }

    @OnClick(R.id.bottom_favor)
    public void onClickFavor() {
        if (LoginUtil.checkLogin(this) && mStructCourseNew.isSuccess()) {
            Log.i(TAG, " onClickFavor mFavorState:" + mFavorState);
            // Chooses add or delete from the last known state. mFavorState changes only when a
            // request succeeds, so taps made before a result arrives repeat the same request.
            if (!mFavorState) {
                mRequestAddCollect.setCourseId(mStructCourseNew.courseId);
                mRequestAddCollect.execute();
            } else {
                mRequestDeleteCollect.setId(mStructCourseNew.courseId);
                mRequestDeleteCollect.execute();
            }
        }
    }

    @OnClick(R.id.bottom_download)
    public void onClickDownload() {
        if (LoginUtil.checkLogin(this)) {
            Intent i = new Intent(this, DownloadActivity.class);
            i.putExtra("id", mStructCourseNew.courseId);
            startActivity(i);
        }
    }

    @OnClick(R.id.share)
    public void onClickShare() {
        // The share button and the controller's share event both go through the same handler.
        onEventMainThread(new MediaController2.ShareEvent());
    }

    @OnClick(R.id.send)
    public void onClickSend() {
        // Needs login, a loaded course and non-empty text. The length check uses the raw text,
        // while the text sent is trimmed.
        if (LoginUtil.checkLogin(this) && mStructCourseNew.isSuccess() && mReply.getText().toString().length() > 0) {
            // Both inputs stay disabled until onRequestResult sees the add-comment result, whether
            // it succeeded or failed.
            mSend.setEnabled(false);
            mReply.setEnabled(false);
            long uid = 0;
            int pid = 0;
            // The tag is set when a comment is tapped (CommentItem event). With no tag, uid and
            // pid stay 0 and the comment is posted at top level.
            RequestComments.StructBean.CommentBean tag = (RequestComments.StructBean.CommentBean) mSend.getTag();
            if (tag != null) {
                uid = tag.uid;
                pid = tag.ptid;
            }
            mRequestAddComment.setCommentParams(0, mStructCourseNew.courseId, mReply.getText().toString().trim(), uid, pid);
            mRequestAddComment.execute();
        }
    }

    @OnClick(R.id.activity)
    public void onClickActivity() {
        if (mStructCourseNew.isSuccess() && mStructCourseNew.getData().datas.event != null)
            ActivityUrlRouter.openUrl(CourseDetailsActivity.this, mStructCourseNew.getData().datas.event.url);
    }

    /**
     * Tapping a comment in the list makes it the reply target; a successful send clears both the
     * hint and the tag.
     */
    public void onEventMainThread(CommentListFragment.CommentItem item) {
        mReply.setHint(getString(R.string.course_reply_to, item.comment.username));
        mSend.setTag(item.comment);
    }

    private void updateFavorIcon() {
        // When login is needed the empty heart is shown whatever mFavorState holds.
        if (LoginUtil.needLogin())
            mFavor.setImageResource(R.drawable.ic_course_love_empty);
        else
            mFavor.setImageResource(mFavorState ? R.drawable.ic_course_love : R.drawable.ic_course_love_empty);
    }

    @Override
    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Fragments are cached per position in pages. Returning POSITION_NONE makes the pager treat
     * every page as removed after a data change and ask getItem again.
     */
    class CoursePagerAdapter extends FragmentStatePagerAdapter implements ObservablePagerAdapter {

        SparseArray<Fragment> pages = new SparseArray<>();

        CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = createFragment(position);
            Bundle b = new Bundle();
            b.putString("id", mCurId);
            b.putBoolean("has_pay", mHasPay);
            b.putInt("index", mCurrentIndex);
            f.setArguments(b);
            return f;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Position 1 gives the directory and 2 the comments; 0 and any other position give the
         * details page.
         */
        private Fragment createFragment(int position) {
            Fragment item = pages.get(position);
            if (item == null) {
                switch (position) {
                    case 1:
                        item = new CourseDirectoryFragment();
                        pages.put(position, item);
                        break;
                    case 2:
                        pages.put(position, item = new CommentListFragment());
                        break;
                    default:
                        pages.put(position, item = new CourseDetailFragment());
                        break;
                }
            }
            return item;
        }

        @Override
        public int getCount() {
            // With no titles loaded the pager shows no pages.
            return mTifles == null ? 0 : mTifles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTifles[position];
        }

        @Override
        public ObservableFragment getObservableFragment(int position) {
            // Returns null for pages not yet created and for cached fragments that are not
            // ObservableFragment.
            Fragment item = pages.get(position);
            return item == null || !(item instanceof ObservableFragment) ? null : (ObservableFragment) item;
        }
    }

    /**
     * Builds a new adapter on every call; the payment handler calls it again so pages are
     * recreated with fresh arguments. The comment bar starts pushed down by bottom_menu.
     */
    private void setupViewPager() {
        CoursePagerAdapter adapter = new CoursePagerAdapter(getSupportFragmentManager());
        mPages.setAdapter(adapter);
        mTabs.setupWithViewPager(mPages);
        ViewCompat.setTranslationY(mCommentBar, getResources().getDimensionPixelSize(R.dimen.bottom_menu));
        mPages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The comments page swaps the bars. The second setTranslationY on the hidden bar
                // overrides the first with the view's height, which is 0 before layout.
                if (position == 2) {
                    ViewCompat.setTranslationY(mBottomBar, getResources().getDimensionPixelSize(R.dimen.bottom_menu));
                    mBottomBar.setVisibility(View.GONE);
                    mCommentBar.setVisibility(View.VISIBLE);
                    ViewCompat.setTranslationY(mBottomBar, mBottomBar.getHeight());
                    ViewCompat.setTranslationY(mCommentBar, 0);
                } else {
                    ViewCompat.setTranslationY(mCommentBar, getResources().getDimensionPixelSize(R.dimen.bottom_menu));
                    mBottomBar.setVisibility(View.VISIBLE);
                    mCommentBar.setVisibility(View.GONE);
                    ViewCompat.setTranslationY(mCommentBar, mCommentBar.getHeight());
                    ViewCompat.setTranslationY(mBottomBar, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (adapter.getCount() > 0)
            mPages.setCurrentItem(0);
    }

    /**
     * Intent extras come first. Only when "id" is missing are the URI query parameters used.
     * Example: a URI with id=12 and autoplay=TRUE gives id "12" and mAutoPlay true, because
     * parseBoolean ignores case.
     */
    private void handleIntent(Intent intent) {
        // Playback stops for every new intent, including one for the course already shown.
        mVideoView.stopPlayback();
        String id = intent.getStringExtra("id");
        mPendingIndex = intent.getIntExtra("index", -1);
        mPendingVid = intent.getIntExtra("vid", 0);
        mSeekPos = intent.getIntExtra("seek", 0);
        mHasPay = intent.getBooleanExtra("has_pay", false);
        if (id == null) {
            Uri data = intent.getData();
            if (data != null) {
                Logger.debug("CourseActivity", data.toString());
                id = data.getQueryParameter("id");
                String autoplay = data.getQueryParameter("autoplay");
                mAutoPlay = false;
                if (autoplay != null) {
                    try {
                        mAutoPlay = Boolean.parseBoolean(autoplay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // For the same id nothing is requested, so the index, vid and seek values just read take
        // effect only at the next play request.
        if ((id != null && !id.equals(mCurId))) {
            Log.i(TAG, "id:" + id);
            mCurId = id;
            mStructCourseNew.setCourseId(mCurId);
            mRequestShare.setTvid(mCurId);
            // The course and share requests run side by side, and each result arrives separately
            // in onRequestResult.
            mStructCourseNew.execute();
            mRequestShare.execute();
        }

    }

    /**
     * Starts a service timer tagged TAG with id 0 for discount_timelimit seconds. Its ticks and
     * its end come back as the CountDownTick and CountDownFinish events.
     */
    private void startDiscountCountdown() {
        if (mStructCourseNew.getData().datas.course_info.discount_timelimit > 0) {
            CountDownService
                    .startAdd(CourseDetailsActivity.this, new CountDownService.CountDownAdd(TAG, 0, mStructCourseNew.getData().datas.course_info.discount_timelimit));
        }

    }

    /**
     * A positive time shows the deadline banner with the discount text and color. Otherwise the
     * event line is shown only when the course has an event.
     */
    private void updateDiscountBanner(long timeleft) {
        if (timeleft > 0) {
            mLineActivity.setVisibility(View.GONE);
            mDeadline.setVisibility(View.VISIBLE);
            ViewCompat.setBackgroundTintList(mPromote, ColorStateList.valueOf(ColorUtil.parseColor(mStructCourseNew.getData().datas.course_info.discount_desc_color)));
            mPromote.setText(mStructCourseNew.getData().datas.course_info.discount_desc);
        } else {
            mDeadline.setVisibility(View.GONE);
            mLineActivity.setVisibility(mStructCourseNew.getData().datas.event != null ? View.VISIBLE : View.GONE);
            if (mStructCourseNew.getData().datas.event != null) {
                ImageLoader.with(this).load(mStructCourseNew.getData().datas.event.pic).into(mActivityIcon);
                mActivity.setTextColor(ColorUtil.parseColor(mStructCourseNew.getData().datas.event.colore));
                mActivity.setText(mStructCourseNew.getData().datas.event.name);
            }
        }

    }

    /**
     * Markers need both a loaded exercise list and a known duration. Each item.time, in seconds,
     * becomes milliseconds; for example "90" gives 90000. A non-numeric time makes Integer.valueOf
     * throw.
     */
    private void updateExerciseMarkers() {
        View exercise = mController.findViewById(R.id.exercise);
        PlayerSeekBar bar = (PlayerSeekBar) mController.findViewById(R.id.seekbar);
        if (mRequestExercise.isSuccess() && mVideoView.getDuration() > 0) {
            if (exercise != null) {
                exercise.setVisibility(mRequestExercise.getData().list.size() > 0 ? View.VISIBLE : View.GONE);
            }
            int[] points = new int[mRequestExercise.getData().list.size()];
            for (int i = 0; i < mRequestExercise.getData().list.size(); i++) {
                points[i] = Integer.valueOf(mRequestExercise.getData().list.get(i).time) * 1000;
            }
            if (bar != null) {
                bar.setPoints(points);
                // The max is the duration in milliseconds, so the marker points and the seek bar
                // use the same unit.
                bar.setMax(mVideoView.getDuration());
            }
        } else {
            // Without exercise data or a duration, the exercise button is hidden and the markers
            // are cleared with null.
            if (exercise != null) {
                exercise.setVisibility(View.GONE);
            }
            if (bar != null) {
                bar.setPoints(null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mRequestPlayTime.release();
        mHandler.removeCallbacksAndMessages(null);
        mStructCourseNew.removeListener(this);
        mRequestUrl.removeListener((NetworkRequest.RequestListener) this);
        mRequestExercise.removeListener(this);
        mRequestShare.removeListener(this);
        mRequestAddCollect.removeListener(this);
        mRequestDeleteCollect.removeListener(this);
        mRequestAddComment.removeListener(this);
        // Cancels every countdown timer tagged TAG; the local HTTP server used for offline
        // playback is stopped too.
        CountDownService.startCancelTag(this, new CountDownService.CountDownCancelTag(TAG));
        mVideoView.stopPlayback();
        CacheUtil.instance().stopHttpServer();
        super.onDestroy();
    }

    /**
     * Acts only on a payment for this course's tvid. It reloads the course and rebuilds the pager
     * so the pages see the new pay state, then hands the order number to ShareActivityHelper.
     */
    public void onEventMainThread(PayBase.PayEvent e) {
        if (mStructCourseNew.isSuccess() && mStructCourseNew.getData().datas.course_info.tvid.equals(e.extras.getString("tvid"))) {
            mStructCourseNew.execute();
            setupViewPager();
            new ShareActivityHelper(this, e.orderNo);
        }
    }

    /**
     * A negative AppSettings.getExercise() means no user choice, so the server flag open_exercise
     * decides; 0 turns it off and a positive value turns it on. For example, setting -1 with
     * open_exercise 1 opens exercises automatically.
     */
    public void onEventMainThread(MediaController2.TimeUpdateEvent event) {
        boolean autoexercise = false;
        int setting = AppSettings.getExercise();
        if (setting < 0) {
            if (mStructConfig.isSuccess()) {
                autoexercise = mStructConfig.getData().info.andriod.open_exercise > 0;
            }
        } else {
            autoexercise = setting > 0;
        }
        if (autoexercise) {
            int foundIndex = findExerciseAt(event.position);
            if (foundIndex != -1) {
                startExercise(foundIndex, true);
            }
        }
    }

    /**
     * Returns the index of the first exercise within 800 ms of time that is neither answered right
     * nor already shown for this video, else -1. The early break assumes the list is sorted by
     * time. Example: time 59500 and an exercise at 60 s (60000) lie inside 58700 to 60300.
     */
    int findExerciseAt(int time) {
        if (!mRequestExercise.isSuccess())
            return -1;
        final int DELTA = 800;
        ArrayList<Integer> excludes = shownExercisePoints.get(mCurrentIndex);
        for (int i = 0; i < mRequestExercise.getData().list.size(); i++) {
            RequestExercise.StructBean.ItemBean item = mRequestExercise.getData().list.get(i);
            int exerTime = Integer.valueOf(item.time) * 1000;
            if (exerTime < time - DELTA)
                continue;
            else if (exerTime > time + DELTA)
                break;
            // If the first exercise in the window was last answered right, the search stops
            // without checking later exercises in the window.
            if (ExerciseDao.getInstance(this).isLastAnswerRight(mRequestExercise.tvid, mRequestExercise.vid, item.id)) {
                break;
            }
            // An exercise already shown for this video stops the search as well, so repeated time
            // ticks inside the window open it only once.
            if (excludes != null && excludes.contains(exerTime)) {
                break;
            }
            // The per-video list is created the first time an exercise is shown, and the time is
            // recorded before returning.
            if (excludes == null) {
                excludes = new ArrayList<>();
                shownExercisePoints.put(mCurrentIndex, excludes);
            }
            excludes.add(exerTime);
            return i;
        }
        return -1;
    }


    /**
     * Called on rotation. Landscape sets the window fullscreen flag, hides the action bar and the
     * bottom area. Portrait clears the flag, closes player popups and shows the bottom area only
     * for a loaded course.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.debug("CourseDetailsActivity", "orientation landscape");
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            setFullscreenLayout(true);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
            mBottom.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.debug("CourseDetailsActivity", "orientation portrait");
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            setFullscreenLayout(false);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.show();
            }
            dismissPopups();
            mBottom.setVisibility(mStructCourseNew.isSuccess() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Landscape makes the video fill the window and hides the content below. Portrait sets a 16:9
     * height: a 1080-pixel width gives 1080 / 1.7778 = 607 pixels.
     */
    private void setFullscreenLayout(boolean landscape) {
        if (landscape) {
            ViewGroup.LayoutParams params = mVideoArea.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoArea.setLayoutParams(params);
            mCoordinator.setVisibility(View.GONE);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ViewGroup.LayoutParams params = mVideoArea.getLayoutParams();
            params.height = (int) (dm.widthPixels / (double) 1.7778f);
            mVideoArea.setLayoutParams(params);

            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mCoordinator.getLayoutParams();
            // The top margin is set only while it is still 0, so the first portrait layout fixes
            // it and later calls keep it.
            if (margin.topMargin == 0) {
                margin.topMargin = params.height;
                mCoordinator.setLayoutParams(margin);
            }
            mCoordinator.setVisibility(View.VISIBLE);
        }
        // The controller layout changes with orientation, so the exercise markers are refreshed on
        // the new seek bar.
        mController.setLayout(landscape);
        updateExerciseMarkers();
    }

    /**
     * Reports the load time once, adds a watcher and records a play event for the current video. A
     * learn_progress_rate of 0 becomes 1 and the directory row is told to redraw. It then fetches
     * this video's barrage and refreshes the markers.
     */
    public void onEventMainThread(MediaController2.PlayCompleteEvent event) {
        if (mStructCourseNew.isSuccess()) {
            if (mPlayStartTime != 0)
                PageStatistics.onPlayLoadTime(this, (int) (System.currentTimeMillis() - mPlayStartTime));
            mPlayStartTime = 0;
            new RequestAddWatcher(mStructCourseNew.getData().datas.course_info.tvid).execute();
            RequestCourseNew.StructBean.DataBean.VideoBean bean = mStructCourseNew.getData().datas.video_list.get(mCurrentIndex);
            PageStatistics.onVideoPlay(this, mStructCourseNew.getData().datas.course_info.tvid, mStructCourseNew.getData().datas.course_info.course_name, bean.video_id, bean.name, mCurrentIndex);
            if (bean.learn_progress_rate == 0) {
                bean.learn_progress_rate = 1;
                EventBus.getDefault().post(new CourseDirectoryFragment.ItemChangedEvent(mCurrentIndex));
            }

            RequestBarrage reset = new RequestBarrage();
            reset.setParams(bean.video_id, 0, 0);
            reset.addListener(this);
            reset.execute();

            updateExerciseMarkers();
        }
    }

    /**
     * Reports the play position for the current video. Duration and progress are raised to at
     * least 1, and the last argument is false for a downloaded copy.
     */
    public void onEventMainThread(MediaController2.ProgressEvent event) {
        if (mCurrentIndex != -1) {
            RequestCourseNew.StructBean.DataBean.VideoBean bean = mStructCourseNew.getData().datas.video_list.get(mCurrentIndex);
            new RequestAddPlayTime(mStructCourseNew.getData().datas.course_info.tvid, bean.video_id, event.position, Math.max(1, event.duration), Math.max(1, event.progress),
                    !bean.isOffline).execute();
        }
    }

    public void onEventMainThread(MediaController2.BackEvent event) {
        if (!mBackHelper.switchIfDifferent(0))
            super.onBackPressed();
    }

    /**
     * The directory popup is created once. Picking the video already playing does nothing; any
     * other pick becomes a play request without a clarity, starting from 0.
     */
    public void onEventMainThread(MediaController2.SelectPartEvent event) {
        if (mEpisodePopup == null) {
            mEpisodePopup = new CourseDirectoryPopup(this);
            mEpisodePopup.setOnEpisodeSelectListener(new BasePlayerPopup.OnEpisodeSelectListener() {
                @Override
                public void onItemSelected(int index) {
                    if (index != mCurrentIndex)
                        onEventMainThread(new MediaController2.PlayRequestEvent(index, null));
                }
            });
        }
        mEpisodePopup.show(mStructCourseNew, mCurrentIndex);
        mController.hide();
    }

    /**
     * Keeps the failed index in mPendingIndex so that the next automatic play request (index -1)
     * resumes it. Returning true tells MediaPlayer the error was handled, so no completion
     * callback follows.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mVideoView.stopPlayback();
        mPendingIndex = mCurrentIndex;
        mCurrentIndex = -1;
        Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Pauses the video and opens ExerciseActivity with the whole exercise request, a start index
     * and a flag that is true for automatic single exercises. onActivityResult resumes playback.
     */
    private void startExercise(int position, boolean is_from_autoeverectise) {
        if (mRequestExercise != null && mRequestExercise.isSuccess()) {
            mVideoView.pause();
            Intent exerciseIntent = new Intent(this, ExerciseActivity.class);
            exerciseIntent.putExtra("exercise", mRequestExercise);
            exerciseIntent.putExtra("start_index", position);
            exerciseIntent.putExtra("single_exercise", is_from_autoeverectise);
            startActivityForResult(exerciseIntent, REQUEST_EXERCISE);
        }
    }

    /**
     * Opens the list of exercises only when they have loaded. A manual pick starts the full set at
     * that position, with the single flag false.
     */
    public void onEventMainThread(MediaController2.ExerciseEvent event) {
        if (mRequestExercise.isSuccess()) {
            if (mExercisePopup == null) {
                mExercisePopup = new ExercisePopup(this);
                mExercisePopup.setListener(new ExercisePopup.ExerciseSelectListener() {
                    @Override
                    public void onExerciseSelected(int position) {
                        startExercise(position, false);
                    }
                });
            }
            mExercisePopup.show(mRequestExercise);
            mController.hide();
        }
    }

    private ShareHelper mShareHelper;

    /**
     * After a failed share request this only retries it, so the user must tap again once it
     * succeeds. On success it prepares the share content and shows the dialog.
     */
    public void onEventMainThread(MediaController2.ShareEvent event) {
        if (mRequestShare.isFinished() && mRequestShare.isFailed()) {
            mRequestShare.execute();
        } else if (mRequestShare.isSuccess() && mShareHelper != null) {
            mShareHelper.shareVideo(this, mRequestShare.getData().title, mRequestShare.getData().content, mRequestShare.getData().picture, mRequestShare.getData().url);
            mShareHelper.showShareDialog(0, mCurId, mRequestShare.getData().title);
        }
    }

    /**
     * Plays the next video with seek 0; at the last video it does nothing.
     */
    public void onEventMainThread(MediaController2.NextEvent event) {
        if (mCurrentIndex + 1 < mStructCourseNew.getData().datas.video_list.size())
            onEventMainThread(new MediaController2.PlayRequestEvent(mCurrentIndex + 1, null));
    }

    /**
     * Sets the current video's learn_progress_rate to 100 and then moves on to the next video, if
     * there is one.
     */
    public void onEventMainThread(MediaController2.PlayerReadyEvent other) {
        mStructCourseNew.getData().datas.video_list.get(mCurrentIndex).learn_progress_rate = 100;
        if (mCurrentIndex + 1 < mStructCourseNew.getData().datas.video_list.size())
            onEventMainThread(new MediaController2.PlayRequestEvent(mCurrentIndex + 1, null));
    }

    /**
     * The clarity dialog is created once. A selection posts a play request carrying the clarity
     * name for the current index, and that path keeps the current position.
     */
    public void onEventMainThread(MediaController2.MoreEvent event) {
        if (mClarityPopup == null) {
            mClarityPopup = new PlayerClarityDialog(this);
            mClarityPopup.setListener(new PlayerClarityDialog.ClarityListener() {

                @Override
                public void onToggled(boolean isScroll) {

                }

                @Override
                public void onSelected(String clarity) {
                    EventBus.getDefault().post(new MediaController2.PlayRequestEvent(mCurrentIndex, clarity));
                }
            });
        }
        // The choices are the type names of the last URL result; the selection is the saved
        // clarity.
        mClarityPopup.setClarities(mRequestUrl.getTypeNames(this), AppSettings.getClarity());
        mClarityPopup.show();
        mController.hide();
    }

    public void onEventMainThread(MediaController2.FlagEvent event) {
    }

    public void onEventMainThread(MediaController2.FullscreenEvent event) {
        mBackHelper.switchIfDifferent(1);
    }

    private ClarityPopup mSwitchPopup;

    /**
     * Anchored at the clarity view from the event. The controller stays visible for 60000 ms while
     * the popup is open and is shown again when it closes.
     */
    public void onEventMainThread(MediaController2.ClarityEvent event) {
        if (mSwitchPopup == null) {
            mSwitchPopup = new ClarityPopup(this);
            mSwitchPopup.setListener(new ClarityPopup.ClarityListener() {
                @Override
                public void onClaritySelected(String clarity) {
                    onEventMainThread(new MediaController2.PlayRequestEvent(mCurrentIndex, clarity));
                }
            });
            mSwitchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mController.show();
                }
            });

        }
        mSwitchPopup.showAt(event.clarityView.get(), mRequestUrl.getTypeNames(this));
        mController.show(60000);
    }

    /**
     * Linear scan that parses each video_id and returns the first index matching vid, or -1.
     */
    private int findVideoIndexById(int vid) {
        final int size = mStructCourseNew.getData().datas.video_list.size();
        for (int i = 0; i < size; i++)
            if (ColorUtil.parseInt(mStructCourseNew.getData().datas.video_list.get(i).video_id) == vid)
                return i;
        return -1;
    }

    /**
     * Index -1 means choose automatically: the intent vid first, then mPendingIndex, then the
     * last-watched video, and finally index 0 with seek 0. Example: vid 0, index -1, last watch
     * vid "42" at 30 s gives video 42's index and a seek of 30000.
     */
    public void onEventMainThread(MediaController2.PlayRequestEvent playRequestEvent) {
        if (mStructCourseNew.isSuccess()) {
            int tmpIndex = playRequestEvent.index;
            if (tmpIndex == -1) {
                if (mPendingVid != 0)
                    tmpIndex = findVideoIndexById(mPendingVid);
                else
                    tmpIndex = -1;
                if (tmpIndex == -1 && mPendingIndex != -1)
                    tmpIndex = mPendingIndex;
                if (tmpIndex == -1) {
                    if (mStructCourseNew.getData().datas.info.last_watch_info != null && mStructCourseNew.getData().datas.info.last_watch_info.vid != null) {
                        int id = ColorUtil.parseInt(mStructCourseNew.getData().datas.info.last_watch_info.vid);
                        if (id != 0) {
                            tmpIndex = findVideoIndexById(id);
                            if (tmpIndex != -1) {
                                // Resume position from the server is in seconds, converted to
                                // milliseconds for seekTo.
                                mSeekPos = mStructCourseNew.getData().datas.info.last_watch_info.timesec * 1000;
                            }
                        }
                    }
                }
                if (tmpIndex == -1) {
                    tmpIndex = 0;
                    mSeekPos = 0;
                }
                playRequestEvent.index = tmpIndex;
            } else if (playRequestEvent.name == null)
                mSeekPos = 0;
            else
                mSeekPos = mVideoView.getCurrentPosition();
            boolean hasPay = mStructCourseNew.getData().datas.course_info.has_pay;
            // Playback is allowed when the course is bought or the chosen video is free; otherwise
            // the buy prompt below runs.
            if (hasPay || mStructCourseNew.getData().datas.video_list.get(playRequestEvent.index).is_free) {
                // A downloaded copy wins; tryPlayOffline starts it, so only the bookkeeping in
                // playVideoAt is needed here.
                if (tryPlayOffline(playRequestEvent)) {
                    playVideoAt(playRequestEvent);
                } else {
                    mPlayStartTime = System.currentTimeMillis();
                    // For a clarity switch with URLs already known, the choice is saved and
                    // playback switches at once. startOnlinePlay returns false when no URL exists
                    // for that clarity.
                    if (playRequestEvent.name != null && mRequestUrl.isSuccess()) {
                        AppSettings.setClarity(playRequestEvent.name);
                        if (startOnlinePlay())
                            playVideoAt(playRequestEvent);
                    } else {
                        // Asking again, without a clarity, for the video already selected does
                        // nothing.
                        if (playRequestEvent.index == mCurrentIndex) {
                            return;
                        }
                    }
                    // Paths that reach here request the video's URLs again. Playback restarts from
                    // onRequestResult through startOnlinePlay, using mSeekPos, once the URLs
                    // arrive.
                    if (playRequestEvent.index < mStructCourseNew.getData().datas.video_list.size()) {
                        RequestCourseNew.StructBean.DataBean.VideoBean bean = mStructCourseNew.getData().datas.video_list.get(playRequestEvent.index);
                        mRequestUrl.setTvidAndId(mCurId, bean.video_id);
                        mRequestUrl.execute();
                        mController.reset();
                        mController.setVideoTitle(bean.name);
                        mCurrentVideoName = bean.name;
                        playVideoAt(playRequestEvent);
                        mVideoView.stopPlayback();
                        if (playRequestEvent.name != null)
                            AppSettings.setClarity(playRequestEvent.name);
                    }
                }
            } else {
                // Remembers the refused index so it can be retried after login or a course reload.
                // The buy dialog opens only when no login is needed.
                mPendingPlayIndex = playRequestEvent.index;
                if (LoginUtil.checkLogin(this))
                    Toast.makeText(this, getResources().getString(R.string.not_buy_this_course), Toast.LENGTH_SHORT).show();
                if (!LoginUtil.needLogin()) (mBuyDialog = new BuyConfirmDialog()).show(getSupportFragmentManager(), "buy");
            }
        }
    }

    /**
     * Marks the video as current, clears the refused index, loads that video's exercises and tells
     * the directory to highlight it.
     */
    private void playVideoAt(MediaController2.PlayRequestEvent event) {
        mCurrentIndex = event.index;
        mPendingPlayIndex = -1;
        mRequestExercise.setVideoIds(mStructCourseNew.getData().datas.course_info.tvid, mStructCourseNew.getData().datas.video_list.get(mCurrentIndex).video_id);
        mRequestExercise.execute();
        EventBus.getDefault().post(new CourseDirectoryFragment.SelectPositionEvent(mCurrentIndex));
    }

    /**
     * The buy dialog's confirmation opens payment like onClickBuy, but records the player as the
     * source and does not check login.
     */
    public void onEventMainThread(BuyConfirmDialog.BuyEvent buyEvent) {
        Intent intent = new Intent(this, PayInfoActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("tvid", mStructCourseNew.getData().datas.course_info.tvid);
        intent.putExtra("goods_id", mStructCourseNew.getData().datas.course_info.goods_id);
        intent.putExtra("buy_from", PageStatistics.BuyFrom.FromPlayer.ordinal());
        startActivityForResult(intent, regReqCod);
    }

    /**
     * Reloads the course because the pay state may differ for the new login, then retries any
     * refused play.
     */
    public void onEventMainThread(LoginUtil.LoginStateEvent event) {
        mStructCourseNew.execute();
        if (mPendingPlayIndex != -1)
            onEventMainThread(new MediaController2.PlayRequestEvent(mPendingPlayIndex, null));
    }

    /**
     * The popup is created once with its icon; showing it before setting the value keeps it in
     * step with each change.
     */
    public void onEventMainThread(BasePlayerController.BrightnessChangedEvent event) {
        if (mBrightnessPopup == null)
            mBrightnessPopup = new ProgressPopup(this, R.drawable.ic_brightness);
        mBrightnessPopup.show();
        mBrightnessPopup.setProgress(event.value);
    }

    public void onEventMainThread(BasePlayerController.VolumeChangedEvent event) {
        if (mVolumePopup == null)
            mVolumePopup = new ProgressPopup(this, R.drawable.ic_volumn);
        mVolumePopup.show();
        mVolumePopup.setProgress(event.value);
    }

    public void onEventMainThread(BasePlayerController.PopupsDismissEvent event) {
        dismissPopups();
    }

    /**
     * Type -1 means the current video; any other value is taken as the video index.
     */
    public void onEventMainThread(MediaController2.DownloadEvent event) {
        if (event.type == -1)
            downloadVideo(mCurrentIndex);
        else
            downloadVideo(event.type);
    }

    /**
     * Accepts only replies tagged with this class name, as set by the HideEvent handler, and only
     * while a video is current. The barrage is placed at the current playback position.
     */
    public void onEventMainThread(SendReplyActivity.ReplyData event) {
        if (CourseDetailsActivity.class.toString().equals(event.tag) && mStructCourseNew.isSuccess() && mCurrentIndex != -1) {
            RequestCourseNew.StructBean.DataBean.VideoBean bean = mStructCourseNew.getData().datas.video_list.get(mCurrentIndex);
            RequestAddBarrage request = new RequestAddBarrage();
            request.setBarrage(bean.video_id, event.text, mVideoView.getCurrentPosition());
            request.execute();
        }
    }

    public void onEventMainThread(MediaController2.HideEvent event) {
        if (mCurrentIndex != -1)
            startActivity(new Intent(this, SendReplyActivity.class).putExtra("tag", CourseDetailsActivity.class.toString()));
    }

    /**
     * Only timer 0 with this activity's tag counts. The remaining seconds are stored in the course
     * data so updateCountdownText can read them.
     */
    public void onEventMainThread(CountDownService.CountDownTick tick) {
        if (tick.tag.equals(TAG) && tick.timerId == 0) {
            mStructCourseNew.getData().datas.course_info.discount_timelimit_remain = tick.remainingSeconds;
            updateCountdownText();
        }
    }

    /**
     * Setting the remaining time to -1 rather than 0 keeps updateCountdownText from falling back
     * to discount_timelimit; the non-positive time then hides the deadline banner.
     */
    public void onEventMainThread(CountDownService.CountDownFinish finish) {
        if (finish.tag.equals(TAG) && finish.timerId == 0) {
            mStructCourseNew.getData().datas.course_info.discount_timelimit_remain = -1;
            mStructCourseNew.getData().datas.course_info.discount_timelimit = 0;
            updateCountdownText();
        }
    }

    /**
     * A remaining value of 0 means no tick has arrived yet, so the full limit is shown. Example:
     * 93784 seconds gives 01 day, 02 hours, 03 minutes and 04 seconds.
     */
    private void updateCountdownText() {
        long time = 0;
        if (mStructCourseNew.getData().datas.course_info.discount_timelimit_remain == 0) {
            time = mStructCourseNew.getData().datas.course_info.discount_timelimit;
        } else {
            time = mStructCourseNew.getData().datas.course_info.discount_timelimit_remain;
        }
        updateDiscountBanner(time);
        int day = (int) (time / 3600 / 24);
        int hour = (int) (time / 3600 % 24);
        int min = (int) (time / 60 % 60);
        int sec = (int) (time % 60);
        mDay.setText(new Formatter().format("%02d", day).toString());
        mHour.setText(new Formatter().format("%02d", hour).toString());
        mMinute.setText(new Formatter().format("%02d", min).toString());
        mSecond.setText(new Formatter().format("%02d", sec).toString());
    }

    /**
     * Needs login, a loaded course and an index below the list size; the video must be bought or
     * free. The download uses the saved clarity, and exceptions while adding it are only logged.
     */
    private void downloadVideo(int index) {
        if (LoginUtil.needLogin()) {
            Toast.makeText(this, R.string.course_download_need_login, Toast.LENGTH_SHORT).show();
        } else if (mStructCourseNew.isSuccess() && mStructCourseNew.getData().datas.video_list.size() > index) {
            RequestCourseNew.StructBean.DataBean.VideoBean bean = mStructCourseNew.getData().datas.video_list.get(index);
            if (mStructCourseNew.getData().datas.course_info.has_pay || bean.is_free) {
                try {
                    DownloadInfo info = new DownloadInfo(mStructCourseNew.getData().datas.course_info.tvid, bean.video_id, AppSettings.getClarity(),
                            ColorUtil.parseInt(bean.curr_episode), mStructCourseNew.getData().datas.course_info.course_name, bean.name,
                            mStructCourseNew.getData().datas.course_info.course_picture, mStructCourseNew.getData().datas.teacher_info.teacher_name, bean.duration);
                    CacheUtil.instance().add(info);
                    Toast.makeText(this, R.string.course_download_add, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, R.string.course_download_buy, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returning from exercises always resumes the video. A successful payment closes this screen.
     * Any other result goes to the share helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXERCISE)
            mVideoView.start();
        else if (requestCode == regReqCod && resultCode == RESULT_OK) {
            supportFinishAfterTransition();
        } else if (mShareHelper != null)
            mShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests are matched by identity. Barrage requests are matched by type instead, because a
     * new one is made for each video.
     */
    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String msg) {
        if (request == mStructCourseNew) {
            // The loading indicator is hidden for any course result, success or failure.
            if (mWait.isShowing()) {
                mWait.hide();
            }
            if (status == NetworkRequest.RequestStatus.Success) {
                mTencentGid = mStructCourseNew.getData().datas.course_info.tencent_gid;
                EventBus.getDefault().post(new CourseDirectoryFragment.RefreshEvent());
                // The bottom area stays hidden while the window carries the fullscreen flag, that
                // is, in landscape.
                mBottom.setVisibility((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0 ? View.GONE : View.VISIBLE);
                mCoordinator.setVisibility(View.VISIBLE);
                mTitle.setText(mStructCourseNew.getData().datas.course_info.course_name);
                startDiscountCountdown();
                updateDiscountBanner(mStructCourseNew.getData().datas.course_info.discount_timelimit);
                mController.setBackgroundImage(mStructCourseNew.getData().datas.course_info.course_picture);
                // A play refused earlier is retried first. Otherwise playback starts
                // automatically, with index -1, when nothing is playing and either Wi-Fi plus the
                // auto-play setting or the deep-link flag allows it.
                if (mPendingPlayIndex != -1) {
                    onEventMainThread(new MediaController2.PlayRequestEvent(mPendingPlayIndex, null));
                } else {
                    if (!mVideoView.isPlaying() && ((NetworkStatusIndicator.isWifiConnected(this) && AppSettings.isAutoPlay()) || mAutoPlay))
                        onEventMainThread(new MediaController2.PlayRequestEvent(-1, null));
                }
                // A discounted course shows "¥D   ¥P" with the original price grey, struck through
                // and resized. For D "99" and P "199" the text has 10 characters and the spans
                // cover 6 to 10, the second price. A null discount price shows the plain price.
                if (!mStructCourseNew.getData().datas.course_info.course_price.equals(mStructCourseNew.getData().datas.course_info.course_discount_price)
                        && mStructCourseNew.getData().datas.course_info.course_discount_price != null) {

                    SpannableString mSpannable = new SpannableString(
                            "\uffe5" + mStructCourseNew.getData().datas.course_info.course_discount_price + "   \uffe5" + mStructCourseNew.getData().datas.course_info.course_price);
                    mSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)),
                            mStructCourseNew.getData().datas.course_info.course_discount_price.length() + 1 + 3,
                            mStructCourseNew.getData().datas.course_info.course_discount_price.length() + mStructCourseNew.getData().datas.course_info.course_price.length() + 2
                                    + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StrikethroughSpan span = new StrikethroughSpan();
                    mSpannable.setSpan(span, mStructCourseNew.getData().datas.course_info.course_discount_price.length() + 1 + 3,
                            mStructCourseNew.getData().datas.course_info.course_discount_price.length() + mStructCourseNew.getData().datas.course_info.course_price.length() + 2
                                    + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.text_17));
                    mSpannable.setSpan(sizeSpan, mStructCourseNew.getData().datas.course_info.course_discount_price.length() + 1 + 3,
                            mStructCourseNew.getData().datas.course_info.course_discount_price.length() + mStructCourseNew.getData().datas.course_info.course_price.length() + 2
                                    + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mPrice.setText(mSpannable);
                } else {
                    mPrice.setText("\uffe5" + mStructCourseNew.getData().datas.course_info.course_price);
                }
                // The discount label appears only for values strictly between 0 and 10, shown with
                // the str_zhe suffix.
                double d = ColorUtil.parseMoney(mStructCourseNew.getData().datas.course_info.course_discount);
                if (d > 0 && d < 10) {
                    mDiscount.setVisibility(View.VISIBLE);
                    mDiscount.setText(mStructCourseNew.getData().datas.course_info.course_discount + getString(R.string.str_zhe));
                } else {
                    mDiscount.setVisibility(View.GONE);
                }
                // Favorite state and teacher info refresh on every successful load. Download is
                // offered only for a bought course, and the buy button only for one not bought.
                mFavorState = mStructCourseNew.getData().datas.course_info.is_collected;
                if (request.isSuccess())
                    updateFavorIcon();
                mFavor.setClickable(true);
                updateTeacherInfo();
                bottom_download.setVisibility(mStructCourseNew.isSuccess() && mStructCourseNew.getData().datas.course_info.has_pay ? View.VISIBLE : View.GONE);
                mBuy.setVisibility(!mStructCourseNew.isSuccess() || !mStructCourseNew.getData().datas.course_info.has_pay ? View.VISIBLE : View.GONE);
            }
        } else if (request == mRequestUrl) {
            // On success the saved clarity's URL starts playing. On failure the retries run
            // immediately, after 1 s and after 3 s (retry counts 0, 1, 2); after that it gives up
            // the same way onError does.
            if (status == NetworkRequest.RequestStatus.Success) {
                startOnlinePlay();
            } else {
                Logger.error(TAG, "request play url error");
                PageStatistics.onPlayUrlError(this, msg);
                int retryCount = mRequestUrl.getRetryCount();
                if (retryCount == 0)
                    mHandler.post(retryPlayUrl);
                else if (retryCount == 1)
                    mHandler.postDelayed(retryPlayUrl, 1000);
                else if (retryCount == 2)
                    mHandler.postDelayed(retryPlayUrl, 3000);
                else {
                    mVideoView.stopPlayback();
                    mPendingIndex = mCurrentIndex;
                    mCurrentIndex = -1;
                    Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (request instanceof RequestBarrage) {
            // The barrage result is passed to the danmaku controller whatever its status.
            mRequestPlayTime.setBarrage((RequestBarrage) request);
        } else if (request == mRequestExercise) {
            updateExerciseMarkers();
        } else if (request == mRequestAddCollect) {
            if (status == NetworkRequest.RequestStatus.Success) {
                mFavorState = true;
                updateFavorIcon();
                Log.i(TAG, "mStructAddCollectCourse setFavorState:" + mFavorState);
                PageStatistics.onCollect(CourseDetailsActivity.this, mStructCourseNew.getData().datas.course_info.tvid, mStructCourseNew.getData().datas.course_info.course_name);
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else if (request == mRequestDeleteCollect) {
            if (status == NetworkRequest.RequestStatus.Success) {
                mFavorState = false;
                updateFavorIcon();
                Log.i(TAG, "mStructDelCollectCourse setFavorState:" + mFavorState);
                PageStatistics.onUncollect(CourseDetailsActivity.this, mStructCourseNew.getData().datas.course_info.tvid, mStructCourseNew.getData().datas.course_info.course_name);
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } else if (request == mRequestAddComment) {
            mSend.setEnabled(true);
            mReply.setEnabled(true);
            if (status == NetworkRequest.RequestStatus.Success) {
                mReply.setText("");
                mReply.setHint("");
                mRequestComments.reload();
                mSend.setTag(null);
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * At most four learner avatars are loaded, at indices 0 to 3, matching the four bound image
     * views.
     */
    private void updateTeacherInfo() {
        mTeacherName.setText(mStructCourseNew.getData().datas.teacher_info.teacher_name);
        mTeacherLevel.setText(mStructCourseNew.getData().datas.info.teacher_level);
        int end = mStructCourseNew.getData().datas.info.study_user.size();
        for (int i = 0; i < end; i++) {
            if (i <= 3)
                ImageLoader.with(this).load(mStructCourseNew.getData().datas.info.study_user.get(i).icon).into(studentHeads.get(i));
            else
                break;
        }
    }

    /**
     * A single Runnable instance, so onDestroy's removeCallbacksAndMessages cancels any queued
     * retry; each run retries the same URL request.
     */
    private Runnable retryPlayUrl = new Runnable() {
        @Override
        public void run() {
            mRequestUrl.retry();
        }
    };

    /**
     * Uses the downloaded copy when one exists and either there is no Wi-Fi, no clarity was asked
     * for, or the asked clarity matches the download. On Wi-Fi, asking for a clarity other than
     * the downloaded one goes online instead.
     */
    private boolean tryPlayOffline(final MediaController2.PlayRequestEvent event) {
        boolean played = false;
        RequestCourseNew.StructBean.DataBean.VideoBean bean = mStructCourseNew.getData().datas.video_list.get(event.index);
        final DownloadInfo downloadInfo = CacheUtil.instance().getDownloadInfoWithClarity(mCurId, bean.video_id);
        if (downloadInfo != null && (!NetworkStatusIndicator.isWifiConnected(this) || event.name == null || event.name.equals(downloadInfo.clarity))) {
            // isOffline later makes ProgressEvent report the play as offline.
            bean.isOffline = true;
            mVideoView.stopPlayback();
            CacheUtil.instance().stopHttpServer();
            mController.reset();
            mController.setVideoTitle(bean.name);
            // The local HTTP server is restarted and playback starts 100 ms later from the served
            // path. mSeekPos is read when the Runnable runs, not when it is posted.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        CacheUtil.instance().startHttpServer();
                        String[] info = CacheUtil.instance().getPlayInfo(downloadInfo);
                        mVideoView.setVideoPath(info[1]);
                        mVideoView.seekTo(mSeekPos);
                        mVideoView.start();
                        mController.setVideoClarity(info[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
            played = true;
        }
        return played;
    }

    /**
     * info[0] is the clarity name and info[1] the path. The clarity actually found is saved. The
     * result is true once a URL exists, even if starting playback throws, since the exception is
     * caught before played is set.
     */
    private boolean startOnlinePlay() {
        boolean played = false;
        if (mRequestUrl.isSuccess()) {
            String[] info = mRequestUrl.findUrl(AppSettings.getClarity());
            Log.i(TAG, "startPlay");
            if (info != null) {
                mVideoView.stopPlayback();
                Log.i(TAG, "url[1]:" + info[1]);
                try {
                    mVideoView.setVideoPath(info[1]);
                    mVideoView.seekTo(mSeekPos);
                    mVideoView.start();
                    mController.setVideoClarity(info[0]);
                    AppSettings.setClarity(info[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "play ok");
                played = true;
            }
        }
        return played;
    }

    /**
     * In landscape the first back press hides a visible controller. In portrait it goes straight
     * to the default handling; in landscape otherwise the rotation helper is tried first.
     */
    @Override
    public void onBackPressed() {
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean isPlayerShowing = mController.isShowing();
        if (!isPortrait && isPlayerShowing) {
            mController.hide();
        } else if (isPortrait || !mBackHelper.switchIfDifferent(0)) {
            super.onBackPressed();
        }
    }

    /**
     * Closes every player popup that is showing and returns true if at least one was open.
     */
    private boolean dismissPopups() {
        boolean hasPopup = false;
        if (mBrightnessPopup != null && mBrightnessPopup.isShowing()) {
            mBrightnessPopup.dismiss();
            hasPopup = true;
        }
        if (mExercisePopup != null && mExercisePopup.isShowing()) {
            mExercisePopup.dismiss();
            hasPopup = true;
        }
        if (mVolumePopup != null && mVolumePopup.isShowing()) {
            mVolumePopup.dismiss();
            hasPopup = true;
        }
        if (mEpisodePopup != null && mEpisodePopup.isShowing()) {
            mEpisodePopup.dismiss();
            hasPopup = true;
        }
        if (mClarityPopup != null && mClarityPopup.isShowing()) {
            mClarityPopup.dismiss();
            hasPopup = true;
        }
        if (mSwitchPopup != null && mSwitchPopup.isShowing()) {
            mSwitchPopup.dismiss();
            hasPopup = true;
        }
        return hasPopup;
    }

}

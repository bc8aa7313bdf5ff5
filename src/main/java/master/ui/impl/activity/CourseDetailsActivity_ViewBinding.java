/*
 * Binds the course-details screen's views from a layout onto fields of the target activity, routes
 * clicks on seven of those views to its handler methods, and undoes all of this in unbind(). The
 * constructor first lets the base binding do its part, then looks up each view by id with
 * ButterKnife's Utils helpers, which throw if an id is missing or the view has the wrong type.
 * Views that get a click listener are also kept in private fields so unbind() can detach the
 * listeners and null those fields along with every target field set here.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.player.MediaController2;
import master.player.VideoView;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.LoadingProgress;

/**
 * Generic over T so that any CourseDetailsActivity subtype can be bound. Runs its own lookups on
 * top of BaseActivity_ViewBinding, which handles the views declared in the base activity.
 */
public class CourseDetailsActivity_ViewBinding<T extends CourseDetailsActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * One field per click-bound view, seven in all. Each is kept only so that unbind() can remove
   * its listener.
   */
  private View viewSend;

  private View viewFavor;

  private View viewBuy;

  private View viewLineActivity;

  private View viewBottomDownload;

  private View viewPhone;

  private View viewBottomShare;

  @UiThread
  public CourseDetailsActivity_ViewBinding(final T target, View source) {
    // Must come first: the base class stores the target and binds the inherited views before this
    // class fills in its own.
    super(target, source);

    // Reused for each view that needs both a field and a click handler, or a click handler alone.
    View view;
    // The quoted text is used only in the exception message when the id is missing or the view is
    // not a ViewPager.
    target.mPages = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPages'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabs'", TabLayout.class);
    target.mController = Utils.findRequiredViewAsType(source, R.id.controller, "field 'mController'", MediaController2.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoView'", VideoView.class);
    target.mVideoArea = Utils.findRequiredView(source, R.id.video_area, "field 'mVideoArea'");
    target.mAppBar = Utils.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
    target.mBottom = Utils.findRequiredView(source, R.id.bottom, "field 'mBottom'");
    target.mCoordinator = Utils.findRequiredView(source, R.id.coordinator, "field 'mCoordinator'");
    target.mBottomBar = Utils.findRequiredView(source, R.id.bottombar, "field 'mBottomBar'");
    target.mCommentBar = Utils.findRequiredView(source, R.id.commentbar, "field 'mCommentBar'");
    target.mReply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'mReply'", EditText.class);
    // Looked up as a plain View and then cast, because one lookup serves both the mSend field and
    // the onClickSend listener. The description names both, so a missing id reports each use.
    view = Utils.findRequiredView(source, R.id.send, "field 'mSend' and method 'onClickSend'");
    target.mSend = Utils.castView(view, R.id.send, "field 'mSend'", TextView.class);
    viewSend = view;
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap on send reaches
    // onClickSend once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_favor, "field 'mFavor' and method 'onClickFavor'");
    target.mFavor = Utils.castView(view, R.id.bottom_favor, "field 'mFavor'", ImageView.class);
    viewFavor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavor();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy, "field 'mBuy' and method 'onClickBuy'");
    target.mBuy = Utils.castView(view, R.id.buy, "field 'mBuy'", TextView.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBuy();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'mDiscount'", TextView.class);
    // The same find, store and listen pattern as send, favor and buy. mLineActivity is typed as a
    // plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.line_activity, "field 'mLineActivity' and method 'onClickActivity'");
    target.mLineActivity = view;
    viewLineActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActivity();
      }
    });
    target.mActivityIcon = Utils.findRequiredViewAsType(source, R.id.activity_icon, "field 'mActivityIcon'", ImageView.class);
    target.mActivity = Utils.findRequiredViewAsType(source, R.id.activity, "field 'mActivity'", TextView.class);
    target.mDeadline = Utils.findRequiredView(source, R.id.deadline, "field 'mDeadline'");
    target.mPromote = Utils.findRequiredViewAsType(source, R.id.promote, "field 'mPromote'", TextView.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mHour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'mHour'", TextView.class);
    target.mMinute = Utils.findRequiredViewAsType(source, R.id.minute, "field 'mMinute'", TextView.class);
    target.mSecond = Utils.findRequiredViewAsType(source, R.id.second, "field 'mSecond'", TextView.class);
    target.mTeacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'mTeacherName'", TextView.class);
    target.mTeacherLevel = Utils.findRequiredViewAsType(source, R.id.teacher_level, "field 'mTeacherLevel'", TextView.class);
    // The id comes from com.master.teach.me.R rather than the imported master.R, so this lookup
    // depends on that package's resources.
    target.mWait = Utils.findRequiredViewAsType(source, com.master.teach.me.R.id.wait, "field 'mWait'", LoadingProgress.class);
    // The field keeps its underscore name as it stands, and the description string repeats it.
    view = Utils.findRequiredView(source, R.id.bottom_download, "field 'bottom_download' and method 'onClickDownload'");
    target.bottom_download = Utils.castView(view, R.id.bottom_download, "field 'bottom_download'", TextView.class);
    viewBottomDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload();
      }
    });
    // Phone and share have click handlers but no target field. The view is stored only so that
    // unbind() can later clear its listener.
    view = Utils.findRequiredView(source, R.id.phone, "method 'onClickPhone'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_share, "method 'onClickShare'");
    viewBottomShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    // The list order follows the ids, so studentHeads.get(0) is student_head1 and get(3) is
    // student_head4. All four share one description because they fill a single field.
    target.studentHeads = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.student_head1, "field 'studentHeads'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.student_head2, "field 'studentHeads'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.student_head3, "field 'studentHeads'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.student_head4, "field 'studentHeads'", ImageView.class));
  }

  /**
   * Must only run after the constructor has completed. Each saved view field is dereferenced
   * without a null check.
   */
  @Override
  public void unbind() {
    // Keep a local reference, the base class clears its own on unbind
    T target = this.target;
    super.unbind();

    // Clearing these fields stops the activity from holding views after unbind.
    target.mPages = null;
    target.mTabs = null;
    target.mController = null;
    target.mVideoView = null;
    target.mVideoArea = null;
    target.mAppBar = null;
    target.mBottom = null;
    target.mCoordinator = null;
    target.mBottomBar = null;
    target.mCommentBar = null;
    target.mReply = null;
    target.mSend = null;
    target.mFavor = null;
    target.mBuy = null;
    target.mTitle = null;
    target.mPrice = null;
    target.mDiscount = null;
    target.mLineActivity = null;
    target.mActivityIcon = null;
    target.mActivity = null;
    target.mDeadline = null;
    target.mPromote = null;
    target.mDay = null;
    target.mHour = null;
    target.mMinute = null;
    target.mSecond = null;
    target.mTeacherName = null;
    target.mTeacherLevel = null;
    target.mWait = null;
    target.bottom_download = null;
    target.studentHeads = null;

    // Each anonymous listener captures target, so removing it breaks the reference from the view
    // back to the activity. Nulling the field then drops the binding's own reference to the view.
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewFavor.setOnClickListener(null);
    viewFavor = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewLineActivity.setOnClickListener(null);
    viewLineActivity = null;
    viewBottomDownload.setOnClickListener(null);
    viewBottomDownload = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewBottomShare.setOnClickListener(null);
    viewBottomShare = null;
  }
}

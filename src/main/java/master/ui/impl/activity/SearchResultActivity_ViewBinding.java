/*
 * Binds the ten views of the search result screen to the activity's fields once the base binding
 * has run, and clears them in unbind(). Every lookup is required, so a layout that lacks any of
 * these ids or gives one another type fails in the constructor.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.InnerRecyclerView;

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> extends BaseActivity_ViewBinding<T>
{
  @UiThread
  public SearchResultActivity_ViewBinding(T activity, View view)
  {
    // The base binding runs first, so its views are set before these.
    super(activity, view);
    activity.noneSearch = Utils.findRequiredViewAsType(view, R.id.none_search, "field 'noneSearch'", TextView.class);
    // The teacher views are bound even though the activity only ever hides that section.
    activity.teacherNumber = Utils.findRequiredViewAsType(view, R.id.teacher_number, "field 'teacherNumber'", TextView.class);
    activity.recommendTeacherVp = Utils.findRequiredViewAsType(view, R.id.recommend_teacher_vp, "field 'recommendTeacherVp'", ViewPager.class);
    activity.teacher = Utils.findRequiredViewAsType(view, R.id.teacher, "field 'teacher'", LinearLayout.class);
    activity.liveNumber = Utils.findRequiredViewAsType(view, R.id.live_number, "field 'liveNumber'", TextView.class);
    activity.liveRv = Utils.findRequiredViewAsType(view, R.id.live_rv, "field 'liveRv'", InnerRecyclerView.class);
    activity.live = Utils.findRequiredViewAsType(view, R.id.live, "field 'live'", LinearLayout.class);
    activity.videoNumber = Utils.findRequiredViewAsType(view, R.id.video_number, "field 'videoNumber'", TextView.class);
    activity.videoRv = Utils.findRequiredViewAsType(view, R.id.video_rv, "field 'videoRv'", InnerRecyclerView.class);
    activity.video = Utils.findRequiredViewAsType(view, R.id.video, "field 'video'", LinearLayout.class);
  }

  @Override
  public void unbind()
  {
    // The activity is taken before super.unbind(), so the fields below are cleared on this
    // reference whatever the base call does with its own target.
    SearchResultActivity activity = (SearchResultActivity)this.target;
    super.unbind();
    activity.noneSearch = null;
    activity.teacherNumber = null;
    activity.recommendTeacherVp = null;
    activity.teacher = null;
    activity.liveNumber = null;
    activity.liveRv = null;
    activity.live = null;
    activity.videoNumber = null;
    activity.videoRv = null;
    activity.video = null;
  }
}

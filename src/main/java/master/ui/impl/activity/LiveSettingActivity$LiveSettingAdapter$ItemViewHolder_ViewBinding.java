/*
 * Binds the four views of a live setting list row onto an ItemViewHolder. item_to_live is bound as
 * a LinearLayout, and the course number, course name and share labels as TextViews. A missing id
 * in the row layout makes construction throw. No click listeners are attached, so unbind only
 * clears the fields and the holder reference, and it throws if called a second time.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class LiveSettingActivity$LiveSettingAdapter$ItemViewHolder_ViewBinding<T extends LiveSettingActivity.LiveSettingAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LiveSettingActivity$LiveSettingAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.toLive = Utils.findRequiredViewAsType(source, R.id.item_to_live, "field 'toLive'", LinearLayout.class);
    target.itemTvCourseNumber = Utils.findRequiredViewAsType(source, R.id.item_tv_course_number, "field 'itemTvCourseNumber'", TextView.class);
    target.itemEtCourseName = Utils.findRequiredViewAsType(source, R.id.item_et_course_name, "field 'itemEtCourseName'", TextView.class);
    target.shareTv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'shareTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toLive = null;
    target.itemTvCourseNumber = null;
    target.itemEtCourseName = null;
    target.shareTv = null;

    this.target = null;
  }
}

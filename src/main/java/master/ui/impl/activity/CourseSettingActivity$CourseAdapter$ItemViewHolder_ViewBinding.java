/*
 * Connects one course row's views to an item holder and sends clicks to it. The constructor finds
 * each view by id in the row, checks its type and writes it into the matching holder field. The
 * start-time, end-time and arrow-area views also get a debounced listener that calls the holder's
 * onClick, and their references are kept here so unbind can detach those listeners. Unbind clears
 * all eleven holder fields, then the three listeners, and finally target, so a second call throws.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.widget.ClearWatcherEditText;
import master.ui.widget.ClearWatcherTextView;

public class CourseSettingActivity$CourseAdapter$ItemViewHolder_ViewBinding<T extends CourseSettingActivity.CourseAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View btnStartTimeView;

  private View btnEndTimeView;

  private View rlArrowView;

  @UiThread
  public CourseSettingActivity$CourseAdapter$ItemViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field if the row layout lacks that id or
    // holds a view of another type there, so the layout and the holder must change together.
    target.holderItem = Utils.findRequiredViewAsType(source, R.id.holder_item, "field 'holderItem'", LinearLayout.class);
    target.courseNumber = Utils.findRequiredViewAsType(source, R.id.course_number, "field 'courseNumber'", TextView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", ClearWatcherEditText.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_start_time, "field 'btnStartTime' and method 'onClick'");
    target.btnStartTime = Utils.castView(view, R.id.btn_start_time, "field 'btnStartTime'", ClearWatcherTextView.class);
    btnStartTimeView = view;
    // All three click views share the holder's single onClick, which switches on the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end_time, "field 'btnEndTime' and method 'onClick'");
    target.btnEndTime = Utils.castView(view, R.id.btn_end_time, "field 'btnEndTime'", ClearWatcherTextView.class);
    btnEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etLivePrice = Utils.findRequiredViewAsType(source, R.id.et_live_price, "field 'etLivePrice'", ClearWatcherEditText.class);
    target.etRepeatPrice = Utils.findRequiredViewAsType(source, R.id.et_repeat_price, "field 'etRepeatPrice'", ClearWatcherEditText.class);
    target.etCourseDetail = Utils.findRequiredViewAsType(source, R.id.et_course_detail, "field 'etCourseDetail'", ClearWatcherEditText.class);
    target.isFlex = Utils.findRequiredViewAsType(source, R.id.is_flex, "field 'isFlex'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_arrow, "field 'rlArrow' and method 'onClick'");
    target.rlArrow = Utils.castView(view, R.id.rl_arrow, "field 'rlArrow'", RelativeLayout.class);
    rlArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.holderItem = null;
    target.courseNumber = null;
    target.courseName = null;
    target.arrow = null;
    target.btnStartTime = null;
    target.btnEndTime = null;
    target.etLivePrice = null;
    target.etRepeatPrice = null;
    target.etCourseDetail = null;
    target.isFlex = null;
    target.rlArrow = null;

    // The saved view references, not the holder fields cleared above, are used to detach the
    // listeners, because those fields are already null by now.
    btnStartTimeView.setOnClickListener(null);
    btnStartTimeView = null;
    btnEndTimeView.setOnClickListener(null);
    btnEndTimeView = null;
    rlArrowView.setOnClickListener(null);
    rlArrowView = null;

    this.target = null;
  }
}

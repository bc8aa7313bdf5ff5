/*
 * Binds AddCourseActivity's six views and forwards clicks on the add and confirm buttons to the
 * activity's onClick. It uses ButterKnife listeners that drop rapid repeat clicks. The base
 * binding runs first. unbind clears the view fields and removes both click listeners.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.LoadingProgress;

public class AddCourseActivity_ViewBinding<T extends AddCourseActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View btnAddNewCourseView;

  private View btnConfirmView;

  @UiThread
  public AddCourseActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // If the id is missing or the view has the wrong type, the lookup and the cast that follows
    // throw. The error message names the field and method being bound.
    view = Utils.findRequiredView(source, R.id.btn_add_new_course, "field 'btnAddNewCourse' and method 'onClick'");
    target.btnAddNewCourse = Utils.castView(view, R.id.btn_add_new_course, "field 'btnAddNewCourse'", RelativeLayout.class);
    btnAddNewCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.wait = Utils.findRequiredViewAsType(source, com.master.teach.me.R.id.wait, "field 'wait'", LoadingProgress.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", RelativeLayout.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target is held in a local before super.unbind() runs. The fields below are then cleared
    // through that local.
    T target = this.target;

    super.unbind();

    target.btnAddNewCourse = null;
    target.empty = null;
    target.list = null;
    target.wait = null;
    target.root = null;
    target.btnConfirm = null;

    // Removing the listeners stops a click arriving after unbind from calling onClick on the
    // activity.
    btnAddNewCourseView.setOnClickListener(null);
    btnAddNewCourseView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}

/*
 * Connects a CourseSettingActivity to its inflated layout: the constructor looks up five views in
 * source, stores them in the activity's fields and routes clicks on the save button to the
 * activity's onClick. unbind undoes this by clearing those fields and detaching the click
 * listener. It dereferences viewBtnSave and then clears it, so it belongs after the constructor
 * and runs once.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.master.teach.me.R;

import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.LoadingProgress;

public class CourseSettingActivity_ViewBinding<T extends CourseSettingActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener set on the save button.
   */
  private View viewBtnSave;

  @UiThread
  public CourseSettingActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.wait = Utils.findRequiredViewAsType(source, R.id.wait, "field 'wait'", LoadingProgress.class);
    target.root = Utils.findRequiredViewAsType(source, master.R.id.root, "field 'root'", RelativeLayout.class);
    // Looked up as a plain View because it has two uses, the btnSave field and the click listener,
    // and the message names both for the lookup's error.
    view = Utils.findRequiredView(source, master.R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, master.R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.empty = null;
    target.list = null;
    target.wait = null;
    target.root = null;
    target.btnSave = null;

    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}

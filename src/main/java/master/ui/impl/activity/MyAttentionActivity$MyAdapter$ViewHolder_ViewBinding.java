/*
 * Binds the five views of a MyAttentionActivity list row into the fields of its ViewHolder. Each
 * view is found by id in the row view and checked against the expected type. unbind nulls those
 * fields and the target, so a second call throws IllegalStateException.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.RoundedImageView;

import master.R;

public class MyAttentionActivity$MyAdapter$ViewHolder_ViewBinding<T extends MyAttentionActivity.MyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyAttentionActivity$MyAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the row or
    // the view is of another type.
    target.bgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bgIv'", RoundedImageView.class);
    target.title = Utils.findRequiredViewAsType(source, scrollviewpager.R.id.title, "field 'title'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
    target.living = Utils.findRequiredViewAsType(source, R.id.living, "field 'living'", ImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; repeating it is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bgIv = null;
    target.title = null;
    target.teacherName = null;
    target.living = null;
    target.price = null;

    this.target = null;
  }
}

/*
 * Binds the five views of a single free-class entry to the holder's fields: title, teacher,
 * student count, audit count and the clickable container. The constructor resolves all of them in
 * one pass from the inflated item view and fails if any id is missing or has the wrong view type.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class DynamicFragment$DynamicAdapter$FreeClassAdapter$ItemViewHolder_ViewBinding<T extends DynamicFragment.DynamicAdapter.FreeClassAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicFragment$DynamicAdapter$FreeClassAdapter$ItemViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.freeClassItemTitle = Utils.findRequiredViewAsType(source, R.id.free_class_item_title, "field 'freeClassItemTitle'", TextView.class);
    target.freeClassItemTeacher = Utils.findRequiredViewAsType(source, R.id.free_class_item_teacher, "field 'freeClassItemTeacher'", TextView.class);
    target.freeClassItemStudent = Utils.findRequiredViewAsType(source, R.id.free_class_item_student, "field 'freeClassItemStudent'", TextView.class);
    target.freeClassItemAudit = Utils.findRequiredViewAsType(source, R.id.free_class_item_audit, "field 'freeClassItemAudit'", TextView.class);
    target.freeClassItem = Utils.findRequiredViewAsType(source, R.id.free_class_item, "field 'freeClassItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: after the first call target is null, so the call throws
    // instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.freeClassItemTitle = null;
    target.freeClassItemTeacher = null;
    target.freeClassItemStudent = null;
    target.freeClassItemAudit = null;
    target.freeClassItem = null;

    this.target = null;
  }
}

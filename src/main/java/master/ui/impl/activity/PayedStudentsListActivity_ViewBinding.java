/*
 * Butter Knife binding for the paid-students screen: the constructor runs the base binding and
 * then looks up the required search field, and unbind runs the base unbind and then clears that
 * field.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class PayedStudentsListActivity_ViewBinding<T extends PayedStudentsListActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public PayedStudentsListActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.searchKeyEt = Utils.findRequiredViewAsType(source, R.id.search_key_et, "field 'searchKeyEt'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.searchKeyEt = null;
  }
}

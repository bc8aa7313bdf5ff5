/*
 * Binds the activity's four view fields (root, filter button, search box and search icon) from the
 * source view; Utils.findRequired* throws if an id is missing or of the wrong type. unbind runs
 * the base unbind first, then sets the four fields to null.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.ClearEditText;

public class MineOrderNewActivity_ViewBinding<T extends MineOrderNewActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public MineOrderNewActivity_ViewBinding(T target, View source) {
    super(target, source);

    // rootView needs no type argument because its field is a plain View.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.filterView = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filterView'", ImageButton.class);

    target.etClearSearch = Utils.findRequiredViewAsType(source, R.id.et_clear_search, "field 'etClearSearch'", ClearEditText.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mSearch'", ImageView.class);
  }

  @Override
  public void unbind() {
    MineOrderNewActivity target = (MineOrderNewActivity) this.target;
    super.unbind();

    target.rootView = null;
    target.filterView = null;
    target.etClearSearch = null;
    target.mSearch = null;
  }
}

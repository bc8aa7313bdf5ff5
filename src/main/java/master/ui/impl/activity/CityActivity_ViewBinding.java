/*
 * Binds the search box, city list, letter overlay and side bar of a CityActivity from the source
 * view after the base binding, and nulls the same four fields on unbind.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.ClearEditText;
import master.ui.widget.SideBar;

public class CityActivity_ViewBinding<T extends CityActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public CityActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each call fails with an exception naming the field when the id is absent or the view has
    // another type.
    target.mClearEditText = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'mClearEditText'", ClearEditText.class);
    target.sortListView = Utils.findRequiredViewAsType(source, R.id.country_lvcountry, "field 'sortListView'", ListView.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", SideBar.class);
  }

  @Override
  public void unbind() {
    // Taken before the base unbind so the four fields can still be cleared afterwards.
    CityActivity target = this.target;
    super.unbind();

    target.mClearEditText = null;
    target.sortListView = null;
    target.dialog = null;
    target.sideBar = null;
  }
}

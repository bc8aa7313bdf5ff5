/*
 * Binds a MineBillctivity's rootView to the view with id rootView inside source, on top of the
 * base binding, and sets it back to null on unbind.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class MineBillctivity_ViewBinding<T extends MineBillctivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public MineBillctivity_ViewBinding(T target, View source) {
        super(target, source);
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.rootView = null;
    }
}

/*
 * Looks up the activity's five views by id in the given source view and assigns them to its fields
 * after the superclass binding. unbind runs the superclass unbind, then sets the same five fields
 * to null.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.MaskTextView;

public class MineDownloadActivity_ViewBinding<T extends MineDownloadActivity>
        extends BaseActivity_ViewBinding<T> {
    @UiThread
    public MineDownloadActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup fails with an error naming the field if the id is missing or the view has a
        // different type.
        target.mRoom = Utils.findRequiredViewAsType(source, R.id.room, "field 'mRoom'", TextView.class);
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", TextView.class);
        target.mAll = Utils.findRequiredViewAsType(source, R.id.all, "field 'mAll'", MaskTextView.class);
        target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", MaskTextView.class);
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", LinearLayoutCompat.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.mRoom = null;
        target.mEmpty = null;
        target.mAll = null;
        target.mDelete = null;
        target.mBottom = null;
    }
}

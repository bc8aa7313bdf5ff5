package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

/**
 * Wires UploadPictureActivity to its layout. The two picture slots are found, cast to ImageView
 * and stored in the activity, and the wait view is stored as a plain View. Both slots and the next
 * button get a DebouncingOnClickListener that forwards to clickView or clickNext. The clicked
 * views are kept in private fields so that unbind, after the base unbind, can remove each listener
 * it set and null the activity's fields. Because the listeners are removed, those views no longer
 * hold a reference to the target. A missing view throws during the find step, with a message
 * naming the field or method that needed it.
 */
public class UploadPictureActivity_ViewBinding<T extends UploadPictureActivity> extends BaseActivity_ViewBinding<T> {
    private View idCardView;
    private View moreCardView;
    private View nextButtonView;

    @UiThread
    public UploadPictureActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.add_idcard, "field 'add_idcard' and method 'clickView'");
        target.add_idcard = Utils.castView(view, R.id.add_idcard, "field 'add_idcard'", ImageView.class);
        idCardView = view;
        idCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickView(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_morecard, "field 'add_morecard' and method 'clickView'");
        target.add_morecard = Utils.castView(view, R.id.add_morecard, "field 'add_morecard'", ImageView.class);
        moreCardView = view;
        moreCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickView(view);
            }
        });
        target.mWait = Utils.findRequiredView(source, com.master.teach.me.R.id.wait, "field 'mWait'");
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'clickNext'");
        nextButtonView = view;
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickNext();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.add_idcard = null;
        target.add_morecard = null;
        target.mWait = null;

        idCardView.setOnClickListener(null);
        idCardView = null;
        moreCardView.setOnClickListener(null);
        moreCardView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}

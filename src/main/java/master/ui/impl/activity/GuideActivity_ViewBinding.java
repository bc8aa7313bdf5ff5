/*
 * Binds GuideActivity's pager and indicator fields to their views by id and fails with the field
 * name if either view is missing. unbind clears both fields again. No click listeners are
 * attached.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

import scrollviewpager.indicator.CirclePageIndicator;

public class GuideActivity_ViewBinding<T extends GuideActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public GuideActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mPages = Utils.findRequiredViewAsType(source, R.id.pages, "field 'mPages'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        // Copied before super.unbind() so the fields can still be cleared on it afterwards.
        T target = this.target;

        super.unbind();

        target.mPages = null;
        target.mIndicator = null;
    }
}

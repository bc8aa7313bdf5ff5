/*
 * Connects StartActivity to its layout. It finds ad and skip, casts them, and gives each a
 * debounced click listener that calls onClickAd or onClickSkip; it also finds the three splash
 * views, which are used only for animation. If a required view is missing, the lookup throws.
 * unbind clears the activity's view fields and detaches both listeners.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class StartActivity_ViewBinding<T extends StartActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so that unbind can detach the listener.
   */
  private View adView;

  private View skipView;

  @UiThread
  public StartActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.ad, "field 'ad' and method 'onClickAd'");
    target.ad = Utils.castView(view, R.id.ad, "field 'ad'", ImageView.class);
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAd();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onClickSkip'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkip();
      }
    });
    target.start_logo = Utils.findRequiredViewAsType(source, R.id.start_logo, "field 'start_logo'", ImageView.class);
    target.start_title = Utils.findRequiredViewAsType(source, R.id.start_title, "field 'start_title'", TextView.class);
    target.start_foot = Utils.findRequiredViewAsType(source, R.id.start_foot, "field 'start_foot'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Saved before super.unbind() and used afterwards to clear the fields.
    T target = this.target;
    super.unbind();

    target.ad = null;
    target.skip = null;
    target.start_logo = null;
    target.start_title = null;
    target.start_foot = null;

    adView.setOnClickListener(null);
    adView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}

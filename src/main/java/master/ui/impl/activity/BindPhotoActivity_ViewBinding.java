/*
 * Connects the photo-binding screen to its layout: it looks up the button, image, status text and
 * loading indicator by id and routes button taps to the activity's onClick. unbind clears the
 * fields and detaches the click listener.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.LoadingProgress;

public class BindPhotoActivity_ViewBinding<T extends BindPhotoActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so that unbind can remove the click listener after the activity's field has been cleared.
   */
  private View bindBtnView;

  @UiThread
  public BindPhotoActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.bind_btn, "field 'bindBtn' and method 'onClick'");
    target.bindBtn = Utils.castView(view, R.id.bind_btn, "field 'bindBtn'", Button.class);
    bindBtnView = view;
    // ButterKnife's debouncing listener ignores further taps until the main thread has processed
    // the first, so a double tap does not send two bind requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.wait = Utils.findRequiredViewAsType(source, com.master.teach.me.R.id.wait, "field 'wait'", LoadingProgress.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.bindBtn = null;
    target.iv = null;
    target.state = null;
    target.wait = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    bindBtnView.setOnClickListener(null);
    bindBtnView = null;
  }
}

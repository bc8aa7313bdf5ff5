/*
 * Connects SettingActivity to its layout. Each annotated field is looked up by id and cast to its
 * type, and each clickable view gets a debounced listener that calls the matching handler. If a
 * required view is missing from the layout, the lookup throws with the given description.
 * References to the clickable views are kept in fields so that unbind can detach their listeners
 * and release them along with the target's view fields.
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

public class SettingActivity_ViewBinding<T extends SettingActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held only so that unbind can remove the listener; there is one such field for each clickable
   * id.
   */
  private View autoPlayView;

  private View pushMsgView;

  private View logoutView;

  private View clearDownView;

  private View checkUpdateView;

  private View aboutView;

  private View declareView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // One view serves both as the auto_play_img field and as the click_play trigger, so it is
    // found once, cast, and then wired.
    view = Utils.findRequiredView(source, R.id.is_auto_play, "field 'auto_play_img' and method 'click_play'");
    target.auto_play_img = Utils.castView(view, R.id.is_auto_play, "field 'auto_play_img'", ImageView.class);
    autoPlayView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_play();
      }
    });
    view = Utils.findRequiredView(source, R.id.is_push_msg, "field 'is_push_img' and method 'click_push_msg'");
    target.is_push_img = Utils.castView(view, R.id.is_push_msg, "field 'is_push_img'", ImageView.class);
    pushMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_push_msg();
      }
    });
    // Display-only views have no listener, so no view field is kept for them here.
    target.mRoom = Utils.findRequiredViewAsType(source, R.id.down_num, "field 'mRoom'", TextView.class);
    target.mWait = Utils.findRequiredViewAsType(source, com.master.teach.me.R.id.wait, "field 'mWait'",
        LoadingProgress.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'logout'");
    target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    // clear_down, check_update, about and declare have no field in the activity; they are bound
    // for clicks only.
    view = Utils.findRequiredView(source, R.id.clear_down, "method 'clear'");
    clearDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_update, "method 'check_update'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.check_update();
      }
    });
    // about and declare both call click(v). The view passed in lets click tell them apart by id.
    view = Utils.findRequiredView(source, R.id.about, "method 'click'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.declare, "method 'click'");
    declareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is saved to a local before super.unbind() and is used after that call returns to
    // clear the activity's fields.
    T target = this.target;
    super.unbind();

    target.auto_play_img = null;
    target.is_push_img = null;
    target.mRoom = null;
    target.mWait = null;
    target.mVersion = null;
    target.btn_logout = null;

    // Each listener is detached before its view is dropped, so the views no longer hold the
    // activity through their handlers.
    autoPlayView.setOnClickListener(null);
    autoPlayView = null;
    pushMsgView.setOnClickListener(null);
    pushMsgView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    clearDownView.setOnClickListener(null);
    clearDownView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    declareView.setOnClickListener(null);
    declareView = null;
  }
}

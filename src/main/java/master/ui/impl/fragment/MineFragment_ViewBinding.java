/*
 * Connects MineFragment's annotated fields and click methods to the views of its inflated layout.
 * The constructor looks up each required view id in source, casts it to the field's type and
 * stores it on target. For clickable ids, it also installs a debouncing listener that calls the
 * matching fragment method. References to every clickable view are kept in private fields so that
 * unbind can detach the listeners later. unbind clears every injected field and listener and then
 * drops target, so it can succeed only once per binding.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.RoundedImageView;

import master.R;

/**
 * T is bounded by MineFragment, so the same binding accepts subclasses; the class is the
 * ButterKnife Unbinder for that fragment.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  protected T target;

  /**
   * Each of these private fields keeps a clickable view only so that unbind can remove its
   * listener; nothing else in this class reads them.
   */
  private View btnOrderView;

  private View btnVideoView;

  private View btnInfoView;

  private View btnSettingView;

  private View usernameView;

  private View userImgView;

  private View btnPayedView;

  private View vipTextView;

  private View businessView;

  private View adminView;

  private View enterLiveView;

  private View qrView;

  private View myQrView;

  private View photoView;

  private View authView;

  /**
   * Annotated to run on the UI thread, because it touches views and sets their listeners.
   */
  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each lookup that needs both a fragment field and a click listener.
    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // source, so a layout without btn_order cannot be bound.
    view = Utils.findRequiredView(source, R.id.btn_order, "field 'btn_order' and method 'clickBtn_order'");
    // castView checks the view against TextView and fails with the quoted field name if the type
    // differs.
    target.btn_order = Utils.castView(view, R.id.btn_order, "field 'btn_order'", TextView.class);
    btnOrderView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after a click, so a fast double tap normally runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn_order();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "field 'btn_video' and method 'clickBtn_video'");
    target.btn_video = Utils.castView(view, R.id.btn_video, "field 'btn_video'", TextView.class);
    btnVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn_video();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info, "field 'btn_info' and method 'clickBtn_info'");
    target.btn_info = Utils.castView(view, R.id.btn_info, "field 'btn_info'", TextView.class);
    btnInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn_info();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btn_setting' and method 'clickBtn_setting'");
    target.btn_setting = Utils.castView(view, R.id.btn_setting, "field 'btn_setting'", TextView.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn_setting();
      }
    });
    // Display-only views such as mine_phone are looked up and cast in one call and get no listener
    // and no kept reference.
    target.mine_phone = Utils.findRequiredViewAsType(source, R.id.mine_phone, "field 'mine_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.username, "field 'username' and method 'clickName'");
    target.username = Utils.castView(view, R.id.username, "field 'username'", TextView.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'user_img' and method 'clickHead'");
    target.user_img = Utils.castView(view, R.id.iv_head, "field 'user_img'", RoundedImageView.class);
    userImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_payed, "field 'btn_payed' and method 'click_payed'");
    target.btn_payed = Utils.castView(view, R.id.btn_payed, "field 'btn_payed'", TextView.class);
    btnPayedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_payed();
      }
    });
    // liveItem is declared as a plain View, so it needs no cast.
    target.liveItem = Utils.findRequiredView(source, R.id.live_layout, "field 'liveItem'");
    target.liveTitle = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'liveTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_vip, "field 'mVipTv' and method 'clickBtn_vip'");
    target.mVipTv = Utils.castView(view, R.id.btn_vip, "field 'mVipTv'", TextView.class);
    vipTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn_vip();
      }
    });
    target.mIdentity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'mIdentity'", TextView.class);
    // The business and admin buttons both call click_view with the clicked view, which then
    // chooses the screen by id.
    view = Utils.findRequiredView(source, R.id.btn_im_business, "field 'mBusiness' and method 'click_view'");
    target.mBusiness = Utils.castView(view, R.id.btn_im_business, "field 'mBusiness'", TextView.class);
    businessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_view(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_im_admin, "field 'mAdmin' and method 'click_view'");
    target.mAdmin = Utils.castView(view, R.id.btn_im_admin, "field 'mAdmin'", TextView.class);
    adminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click_view(v);
      }
    });
    target.mVipLogo = Utils.findRequiredViewAsType(source, R.id.vip_iv, "field 'mVipLogo'", ImageView.class);
    target.lineAdmin = Utils.findRequiredView(source, R.id.line_admin, "field 'lineAdmin'");
    // Ids with only a click method, such as enter_live_btn, get a listener but no fragment field.
    view = Utils.findRequiredView(source, R.id.enter_live_btn, "method 'clickLive'");
    enterLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLive(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qr, "method 'clickBtn_qr'");
    qrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn_qr();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_qr, "method 'onClickQR'");
    myQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickQR(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photo, "method 'clickBtn_photo'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn_photo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stuauth, "method 'clickBtn_auth'");
    authView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn_auth();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields stops it from holding views of a destroyed layout; code that
    // runs after unbind sees null in each of them.
    target.btn_order = null;
    target.btn_video = null;
    target.btn_info = null;
    target.btn_setting = null;
    target.mine_phone = null;
    target.username = null;
    target.user_img = null;
    target.btn_payed = null;
    target.liveItem = null;
    target.liveTitle = null;
    target.mVipTv = null;
    target.mIdentity = null;
    target.mBusiness = null;
    target.mAdmin = null;
    target.mVipLogo = null;
    target.lineAdmin = null;

    // Removing each listener breaks the link from the view back to target through the anonymous
    // listener classes.
    btnOrderView.setOnClickListener(null);
    btnOrderView = null;
    btnVideoView.setOnClickListener(null);
    btnVideoView = null;
    btnInfoView.setOnClickListener(null);
    btnInfoView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
    userImgView.setOnClickListener(null);
    userImgView = null;
    btnPayedView.setOnClickListener(null);
    btnPayedView = null;
    vipTextView.setOnClickListener(null);
    vipTextView = null;
    businessView.setOnClickListener(null);
    businessView = null;
    adminView.setOnClickListener(null);
    adminView = null;
    enterLiveView.setOnClickListener(null);
    enterLiveView = null;
    qrView.setOnClickListener(null);
    qrView = null;
    myQrView.setOnClickListener(null);
    myQrView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    authView.setOnClickListener(null);
    authView = null;

    // Cleared last, so a later unbind fails the check at the top of this method.
    this.target = null;
  }
}

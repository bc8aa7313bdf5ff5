/*
 * Binds the LiveSettingActivity screen's views and click handlers on top of the base activity
 * binding. The constructor finds thirteen required views and stores each on the activity. Seven of
 * them get debouncing listeners: six pass the clicked view to the activity's onClick, and
 * btn_start_live passes it to onClickStartLive. unbind calls the base unbind, then nulls every
 * field and removes each listener this class attached.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class LiveSettingActivity_ViewBinding<T extends LiveSettingActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * These seven fields hold the views that received listeners, which unbind needs in order to
   * detach those listeners again.
   */
  private View view2131624598;

  private View view2131624588;

  private View view2131624604;

  private View view2131624593;

  private View view2131624569;

  private View view2131624571;

  private View view2131624606;

  @UiThread
  public LiveSettingActivity_ViewBinding(final T target, View source) {
    // The base binding runs first, so its views are bound before any of the ones below.
    super(target, source);

    View view;
    target.etLiveName = Utils.findRequiredViewAsType(source, R.id.et_live_name, "field 'etLiveName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_select_course, "field 'btnSelectCourse' and method 'onClick'");
    target.btnSelectCourse = Utils.castView(view, R.id.btn_select_course, "field 'btnSelectCourse'", TextView.class);
    view2131624598 = view;
    // ButterKnife's debouncing listener ignores repeat clicks in quick succession, so a fast
    // double tap on the course selector reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chart_setting, "field 'btnChartSetting' and method 'onClick'");
    target.btnChartSetting = Utils.castView(view, R.id.btn_chart_setting, "field 'btnChartSetting'", TextView.class);
    view2131624588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_live_setting_confirm, "field 'btLiveSettingConfirm' and method 'onClick'");
    target.btLiveSettingConfirm = Utils.castView(view, R.id.bt_live_setting_confirm, "field 'btLiveSettingConfirm'", Button.class);
    view2131624604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list uses the platform android.R.id.list id rather than an app id, so the layout must
    // declare the RecyclerView with that id.
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.tvSettingCover = Utils.findRequiredViewAsType(source, R.id.tv_setting_cover, "field 'tvSettingCover'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting_cover_default, "field 'ivSettingCoverDefault' and method 'onClick'");
    target.ivSettingCoverDefault = Utils.castView(view, R.id.iv_setting_cover_default, "field 'ivSettingCoverDefault'", ImageView.class);
    view2131624593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_major, "field 'liveMajor' and method 'onClick'");
    target.liveMajor = Utils.castView(view, R.id.live_major, "field 'liveMajor'", TextView.class);
    view2131624569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_type, "field 'liveType' and method 'onClick'");
    target.liveType = Utils.castView(view, R.id.live_type, "field 'liveType'", TextView.class);
    view2131624571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // save and fab are stored without any listener from this binding.
    target.save = Utils.findRequiredViewAsType(source, R.id.live_setting_save, "field 'save'", Button.class);
    // Unlike the six views wired above, this button calls onClickStartLive, so start-live clicks
    // do not pass through onClick.
    view = Utils.findRequiredView(source, R.id.btn_start_live, "field 'mStartLive' and method 'onClickStartLive'");
    target.mStartLive = Utils.castView(view, R.id.btn_start_live, "field 'mStartLive'", Button.class);
    view2131624606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartLive(p0);
      }
    });
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind(), so the fields below can be cleared
    // through it whatever the base unbind does with the shared reference.
    T target = this.target;
    super.unbind();

    target.etLiveName = null;
    target.btnSelectCourse = null;
    target.btnChartSetting = null;
    target.btLiveSettingConfirm = null;
    target.list = null;
    target.empty = null;
    target.tvSettingCover = null;
    target.ivSettingCoverDefault = null;
    target.liveMajor = null;
    target.liveType = null;
    target.save = null;
    target.mStartLive = null;
    target.fab = null;

    // Detaching each listener drops its captured reference to the activity, and the view fields
    // are then nulled so this binding holds none of them.
    view2131624598.setOnClickListener(null);
    view2131624598 = null;
    view2131624588.setOnClickListener(null);
    view2131624588 = null;
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624593.setOnClickListener(null);
    view2131624593 = null;
    view2131624569.setOnClickListener(null);
    view2131624569 = null;
    view2131624571.setOnClickListener(null);
    view2131624571 = null;
    view2131624606.setOnClickListener(null);
    view2131624606 = null;
  }
}

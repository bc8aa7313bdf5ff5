/*
 * Binds the video view, controller and seek bar of DownloadPlayActivity's layout to its @BindView
 * fields by id, after the base binding has run. Each lookup is required and typed, so a missing id
 * or a wrong view class fails at bind time. unbind clears the three fields after the base unbind.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import master.R;
import master.player.MediaControllerLocal;
import master.player.PlayerSeekBar;
import master.player.VideoView;
import master.ui.base.BaseActivity_ViewBinding;

public class DownloadPlayActivity_ViewBinding<T extends DownloadPlayActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public DownloadPlayActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoView'", VideoView.class);
    target.mController = Utils.findRequiredViewAsType(source, R.id.controller, "field 'mController'", MediaControllerLocal.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", PlayerSeekBar.class);
  }

  @Override
  public void unbind() {
    // The target is held in a local, so the clearing below does not read this.target after the
    // base unbind.
    T target = this.target;

    super.unbind();

    target.mVideoView = null;
    target.mController = null;
    target.seekBar = null;
  }
}

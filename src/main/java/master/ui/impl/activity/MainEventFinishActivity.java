/*
 * Base activity that closes itself when a MainActivity.LaunchEvent is posted on the default
 * EventBus; it registers in onCreate and unregisters in onDestroy, and an activity already
 * finishing ignores the event.
 */
package master.ui.impl.activity;

import android.os.Bundle;

import master.ui.base.BaseActivity;

public class MainEventFinishActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    de.greenrobot.event.EventBus.getDefault().register(this);
  }

  public void onEventMainThread(MainActivity.LaunchEvent event) {
    if (isFinishing()) {
      return;
    }

    supportFinishAfterTransition();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    de.greenrobot.event.EventBus.getDefault().unregister(this);
  }
}

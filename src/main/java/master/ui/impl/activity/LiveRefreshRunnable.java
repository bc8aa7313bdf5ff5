/*
 * Runnable wrapper that calls onLiveStarted on the LiveActivity given to create, so that call can
 * be handed to anything that runs Runnables.
 */
package master.ui.impl.activity;

final class LiveRefreshRunnable implements Runnable {
  private final LiveActivity activity;

  private LiveRefreshRunnable(LiveActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(LiveActivity activity) {
    return new LiveRefreshRunnable(activity);
  }

  @Override
  public void run() {
    activity.onLiveStarted();
  }
}

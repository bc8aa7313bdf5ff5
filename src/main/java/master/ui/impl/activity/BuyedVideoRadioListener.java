/*
 * Adapts a CustomRadioGroup2 check-change callback to BuyedVideoActivity: create binds the
 * activity, and each onCheckChanged passes that activity and the checked id to the static
 * BuyedVideoActivity.onRadioChecked.
 */
package master.ui.impl.activity;

import master.ui.widget.CustomRadioGroup2;

final class BuyedVideoRadioListener implements CustomRadioGroup2.OnRadioCheckListener {
  private final BuyedVideoActivity activity;

  private BuyedVideoRadioListener(BuyedVideoActivity activity) {
    this.activity = activity;
  }

  public static CustomRadioGroup2.OnRadioCheckListener create(BuyedVideoActivity activity) {
    return new BuyedVideoRadioListener(activity);
  }

  @Override
  public void onCheckChanged(int checkedId) {
    BuyedVideoActivity.onRadioChecked(activity, checkedId);
  }
}

/*
 * Adapts a CustomRadioGroup2 check-change callback to AllCourseActivity: create binds the
 * activity, and each onCheckChanged passes that activity and the checked id to the static
 * AllCourseActivity.onRadioChecked.
 */
package master.ui.impl.activity;

import master.ui.widget.CustomRadioGroup2;

final class AllCourseRadioListener implements CustomRadioGroup2.OnRadioCheckListener {
  private final AllCourseActivity activity;

  private AllCourseRadioListener(AllCourseActivity activity) {
    this.activity = activity;
  }

  public static CustomRadioGroup2.OnRadioCheckListener create(AllCourseActivity activity) {
    return new AllCourseRadioListener(activity);
  }

  @Override
  public void onCheckChanged(int checkedId) {
    AllCourseActivity.onRadioChecked(activity, checkedId);
  }
}

package master.ui.impl.activity;

import master.ui.widget.CustomRadioGroup2;

/**
 * Holds the activity and forwards each radio check change, with the checked id unchanged, to
 * TeacherCourseActivity.switchTab.
 */
final class TeacherCourseRadioListener implements CustomRadioGroup2.OnRadioCheckListener {
    private final TeacherCourseActivity activity;

    private TeacherCourseRadioListener(TeacherCourseActivity activity) {
        this.activity = activity;
    }

    public static CustomRadioGroup2.OnRadioCheckListener create(TeacherCourseActivity activity) {
        return new TeacherCourseRadioListener(activity);
    }

    @Override
    public void onCheckChanged(int checkedRadioButtomId) {
        activity.switchTab(checkedRadioButtomId);
    }
}

/*
 * Turns an item click in an adapter-backed list into a call to
 * StudentAuthActivity.showAuthFragment with the clicked position.
 */
package master.ui.impl.activity;

import android.view.View;
import android.widget.AdapterView;

final class StudentAuthItemClickListener implements AdapterView.OnItemClickListener {
    private final StudentAuthActivity activity;

    private StudentAuthItemClickListener(StudentAuthActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(StudentAuthActivity activity) {
        return new StudentAuthItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Only the position is forwarded; the parent, clicked view and row id are ignored.
        activity.showAuthFragment(position);
    }
}

/*
 * Holds only the listener and two empty show overloads; a subclass fills one of them and reports a
 * pick by calling listener.onItemSelected with the episode's index.
 */
package master.player;

import android.widget.PopupWindow;

import master.network.impl.RequestCourseNew;

/**
 * A popup beside the player that lists a course's episodes; picking one is reported to the
 * listener. Subclasses show either the downloaded episodes of a course or those of a loaded course.
 */
public class BasePlayerPopup extends PopupWindow {

    public interface OnEpisodeSelectListener {
        void onItemSelected(int index);
    }

    /**
     * This is null until it is set, so any code that calls it must check first.
     */
    protected OnEpisodeSelectListener listener;

    public void setOnEpisodeSelectListener(OnEpisodeSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the downloaded episodes of the course tvid, with the one at index selected marked. */
    public void show(String tvid, int selected) {
    }

    /** Shows the episodes of a loaded course, with the one at selected marked. */
    public void show(RequestCourseNew course, int selected) {
    }
}

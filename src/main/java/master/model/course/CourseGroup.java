/*
 * Gives the expandable list a parent row with its courses as children, starting collapsed. The
 * list is handed out as held, so changes to it show in the group.
 */
package master.model.course;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.List;

/**
 * 一组直播课程（可展开的一行），子项是其中的课。
 */
public class CourseGroup implements Parent<Course> {
    public String cid;
    public String title;
    private List<Course> courses;

    public CourseGroup(String cid, List<Course> courses, String title) {
        this.cid = cid;
        this.courses = courses;
        this.title = title;
    }

    @Override
    public List<Course> getChildList() {
        return courses;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}

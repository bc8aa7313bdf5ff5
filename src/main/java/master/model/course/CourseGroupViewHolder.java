/*
 * Binds a course group's title into its row.
 */
package master.model.course;

import android.view.View;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import master.R;

/**
 * 课程组的一行：显示组名，点击展开或收起。
 */
public class CourseGroupViewHolder extends ParentViewHolder<CourseGroup, Course> {
    private TextView titleView;

    public CourseGroupViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        // Called in the constructor, so a tap anywhere on the row expands or collapses the group
        // without any click handling in this class.
        setMainItemClickToExpand();
    }

    public void bind(CourseGroup group) {
        titleView.setText(group.title);
    }
}

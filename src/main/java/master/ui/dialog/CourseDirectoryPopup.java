/*
 * Shows a course's episode list in a popup window that is half the display width and the full
 * display height, placed on the right edge of the activity. The context must be an Activity,
 * because show casts it to reach the decor view. show stores the course and the playing index,
 * refreshes the adapter and opens the window. The adapter reads the video list from the stored
 * course each time it counts or binds rows. Tapping a row other than the selected one reports its
 * position to the popup's listener and dismisses the popup.
 */
package master.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import master.R;
import master.app.AppApplication;
import master.network.impl.RequestCourseNew;
import master.player.BasePlayerPopup;
import master.util.ImageLoader;

public class CourseDirectoryPopup extends BasePlayerPopup {

    Context context;
    RecyclerView recyclerView;
    DirectoryAdapter adapter;
    RequestCourseNew course;
    LayoutInflater inflater;
    private int selectedPosition;

    public CourseDirectoryPopup(Context context) {

        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The width is half the default display width in pixels; for example, a 1920-pixel-wide
        // display gives a 960-pixel popup.
        setWidth(wm.getDefaultDisplay().getWidth() / 2);

        setHeight(wm.getDefaultDisplay().getHeight() + 0);

        inflater = LayoutInflater.from(context);
        // The view is inflated with no parent, so any layout_ attributes on its root are not
        // applied; the popup's own width and height decide its size.
        View popupView = inflater.inflate(R.layout.player_dialog_list, null);
        setContentView(popupView);

        recyclerView = (RecyclerView) popupView.findViewById(R.id.list);
        adapter = new DirectoryAdapter();

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // The semi-transparent background drawable lets the window react to the outside touches
        // that are enabled below.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.deephalfblack)));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PlayerPopAnimation);

    }

    @Override
    public void show(RequestCourseNew course, int selectedPosition) {
        this.course = course;
        this.selectedPosition = selectedPosition;
        // Every row is rebound because the course and the selection are replaced together.
        // getItemCount reports 0 until a successful course is stored.
        adapter.notifyDataSetChanged();
        // The activity's decor view is only the anchor for the window token; zero offsets put the
        // popup against the right edge.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * This is an inner class, so clicks read the popup's selectedPosition and listener and call
     * its dismiss.
     */
    class DirectoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        ImageView freeIcon;
        TextView titleView, durationView;

        static final int VIEW_TYPE_ITEM = 0;
        static final int VIEW_TYPE_OTHER = 1;

        /**
         * Child views and the click handler are set up only for VIEW_TYPE_ITEM.
         */
        public DirectoryViewHolder(View itemView, int viewtype) {
            super(itemView);
            if (viewtype == VIEW_TYPE_ITEM) {

                icon = (ImageView) itemView.findViewById(R.id.icon);
                freeIcon = (ImageView) itemView.findViewById(R.id.isfree);
                titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
                durationView = (TextView) itemView.findViewById(R.id.duration);

                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // With selectedPosition 2, tapping row 2 does nothing, while tapping row 4 passes 4 to
            // the listener and closes the popup.
            if (getAdapterPosition() != selectedPosition) {
                if (listener != null) {
                    listener.onItemSelected(getAdapterPosition());
                }
                // The popup is dismissed even when no listener is set.
                dismiss();
            }
        }
    }

    private class DirectoryAdapter extends RecyclerView.Adapter<DirectoryViewHolder> {
        DirectoryAdapter() {
            // The ids come from getItemId, which returns the row position itself.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return DirectoryViewHolder.VIEW_TYPE_ITEM;
        }

        @Override
        public DirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public DirectoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == DirectoryViewHolder.VIEW_TYPE_ITEM) {
                return new DirectoryViewHolder(inflater.inflate(R.layout.item_course_directory, parent, false), viewType);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(DirectoryViewHolder holder, int position) {
            bindItem(holder, position);

        }

        public void bindItem(DirectoryViewHolder holder, int position) {
            if (getItemViewType(position) == DirectoryViewHolder.VIEW_TYPE_ITEM) {
                // The row's data is the video at the same index as the adapter position, and
                // getItemCount bounds that index.
                RequestCourseNew.StructBean.DataBean.VideoBean v = course.getData().datas.video_list.get(position);
                // INVISIBLE keeps the badge's space, so rows with and without it line up.
                holder.freeIcon.setVisibility(v.is_free ? View.VISIBLE : View.INVISIBLE);
                ImageLoader.with(AppApplication.getInstance()).load(v.is_free_icon).into(holder.icon);
                // Shows, for example, "3. " followed by the name, built from curr_episode and
                // name.
                holder.titleView.setText(v.curr_episode + ". " + v.name);
                holder.durationView.setText(v.duration);
                // Both branches set a colour because holders are recycled. Without the else
                // branch, a reused row would keep the highlight of the selected row.
                holder.itemView.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.colorGray3) : Color.parseColor("#e0000000"));
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no course is stored or when the request did not succeed, so the list
            // shows empty.
            return (course != null && course.isSuccess()) ? course.getData().datas.video_list.size() : 0;
        }

    }

}

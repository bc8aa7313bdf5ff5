/*
 * Shows a full-height panel on the right half of the screen that lists a course's downloaded
 * videos so the user can jump to another one. The first show creates a FinishedVideoLoader for the
 * given code and the live user id and starts it through the activity's support LoaderManager with
 * id 1; the adapter then reads its rows straight from that loader's videos. While the popup is
 * shown it is registered on EventBus, each VideoListEvent refreshes the list, and dismiss
 * unregisters it. selectedIndex holds the current video's index, which checks its row and makes
 * taps on it do nothing; selections go to the inherited listener.
 */
package master.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import master.R;
import master.data.db.download.DownloadItem;
import master.data.db.download.FinishedVideoLoader;
import master.ui.widget.ListDividerDecoration;
import master.util.AppSettings;

public class CourseDirectoryPopup extends BasePlayerPopup {
    Context context;
    RecyclerView recyclerView;
    LayoutInflater inflater;
    FinishedVideoLoader downloadLoader;
    DirectoryAdapter adapter;

    private int selectedIndex;

    public CourseDirectoryPopup(Context context) {
        this.context = context;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Half the display width and the whole display height make a side panel.
        setWidth(wm.getDefaultDisplay().getWidth() / 2);
        setHeight(wm.getDefaultDisplay().getHeight());

        inflater = LayoutInflater.from(context);

        View root = inflater.inflate(R.layout.player_dialog_list, null);
        setContentView(root);

        recyclerView = (RecyclerView) root.findViewById(R.id.list);
        adapter = new DirectoryAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(context.getResources().getDrawable(R.drawable.line_horizontal), 1, 1));

        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.deephalfblack)));

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.PlayerPopAnimation);
    }

    @Override
    public void show(String code, int selected) {
        // The loader is built only once; later calls reuse it, so a different code passed later
        // does not change the listed videos. The context must be a FragmentActivity for the loader
        // to start.
        if (downloadLoader == null) {
            downloadLoader = new FinishedVideoLoader(context, code, master.live.manager.LiveManager.getInstance().getUserId());
            ((FragmentActivity) context).getSupportLoaderManager().initLoader(1, null, downloadLoader);
        }
        // This is compared with DownloadItem.index, not with a row position.
        this.selectedIndex = selected;
        adapter.notifyDataSetChanged();
        // Gravity.RIGHT with zero offsets pins the panel to the right edge; the recycler view only
        // serves as the anchor view.
        showAtLocation(recyclerView, Gravity.RIGHT, 0, 0);
        // Registration follows showing, and dismiss below undoes it, so each show is meant to be
        // paired with one dismiss.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    /**
     * Runs on the main thread, so the adapter can be refreshed directly when the loader reports a
     * new video list.
     */
    public void onEventMainThread(FinishedVideoLoader.VideoListEvent event) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    class DirectoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CheckedTextView titleView;
        TextView durationView;
        CheckedTextView toggleView;

        public DirectoryViewHolder(View itemView) {
            super(itemView);
            titleView = (CheckedTextView) itemView.findViewById(scrollviewpager.R.id.title);
            durationView = (TextView) itemView.findViewById(R.id.duration);
            toggleView = (CheckedTextView) itemView.findViewById(R.id.toggle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (downloadLoader != null) {
                int position = getAdapterPosition();
                // NO_POSITION is returned while the adapter's data is changing and the row has no
                // settled position; the tap is then ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Looks up the row the same way bindHolder does, so the item matches what the row
                // shows.
                DownloadItem item = downloadLoader.videos.valueAt(position);
                // Tapping the video already marked as current neither notifies nor dismisses.
                if (item.index != selectedIndex) {
                    if (listener != null) {
                        listener.onItemSelected(item.index);
                        // selectedIndex is only moved when a listener is set, while the popup is
                        // dismissed in either case.
                        selectedIndex = item.index;
                    }
                    dismiss();
                }
            }
        }
    }

    private class DirectoryAdapter extends RecyclerView.Adapter<DirectoryViewHolder> {
        public DirectoryAdapter() {
            // Stable ids are simply row positions, as getItemId returns the position.
            setHasStableIds(true);
        }

        @Override
        public DirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(DirectoryViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public DirectoryViewHolder createHolder(ViewGroup parent, int viewType) {
            return new DirectoryViewHolder(inflater.inflate(R.layout.item_course_directory_landscape, parent, false));
        }

        public void bindHolder(DirectoryViewHolder holder, int position) {
            DownloadItem download = downloadLoader.videos.valueAt(position);
            // For example, an item with index 3 and name "Intro" shows as "3. Intro".
            holder.titleView.setText(String.valueOf(download.index) + ". " + download.vName);
            // Both the toggle and the title are checked only for the row whose index equals
            // selectedIndex.
            holder.toggleView.setChecked(download.index == selectedIndex);
            holder.titleView.setChecked(download.index == selectedIndex);
            holder.durationView.setText(download.duration);
        }

        @Override
        public int getItemCount() {
            // Zero until the first show creates the loader, so binding never touches a null
            // loader.
            return downloadLoader == null ? 0 : downloadLoader.videos.size();
        }
    }
}

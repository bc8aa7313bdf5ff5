/*
 * Shows the user's downloaded courses in a list and lets them select and delete courses. Three
 * loaders fill shared state: CourseLoader supplies the courses, FinishedDownloadLoader supplies a
 * per-course map of vids, and DownloadingLoader supplies the active download. Their EventBus
 * events refresh the list while the activity is resumed. The adapter reads that state plus the
 * editing flag and selectedIds to draw each row, its progress and its slide-in checkbox. Edit mode
 * is entered and left only through toggleEditMode, from the menu, the delete button, onResume or
 * back.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import master.R;
import master.data.db.download.CourseInfo;
import master.data.db.download.CourseLoader;
import master.data.db.download.DownloadDao;
import master.data.db.download.DownloadInfo;
import master.data.db.download.DownloadingLoader;
import master.data.db.download.FinishedDownloadLoader;
import master.listmodel.ListDataModel;
import master.listmodel.ListModel;
import master.ui.base.BaseListActivity;
import master.ui.widget.CheckableImageView;
import master.ui.widget.MaskTextView;
import master.util.ImageFileUtils;
import master.util.ImageLoader;
import de.greenrobot.event.EventBus;

public class MineDownloadActivity extends BaseListActivity
        implements View.OnClickListener {

    @BindView(R.id.empty)
    TextView mEmpty;
    @BindView(R.id.room)
    TextView mRoom;
    @BindView(R.id.bottom)
    LinearLayoutCompat mBottom;
    @BindView(R.id.all)
    MaskTextView mAll;
    @BindView(R.id.delete)
    MaskTextView mDelete;

    /**
     * Whether rows show checkboxes and the bottom bar; flipped only by toggleEditMode, which also
     * clears the selection.
     */
    private boolean editing;
    /**
     * tvIds of the selected courses; row taps check contains before adding, and select-all clears
     * first, so an id is never listed twice.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Its courses list drives the item count, the bottom offset of the last row, select-all and
     * row lookup on click.
     */
    CourseLoader listLoader;
    /**
     * Its vidsByTvid map decides whether a row shows the download state and feeds the progress
     * formula.
     */
    private FinishedDownloadLoader partsLoader;
    private DownloadingLoader currentLoader;
    /**
     * Refreshed only when a DownloadingLoader.LoadedEvent arrives; null means no course is shown
     * as the current download.
     */
    private DownloadInfo currentDownload;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_download;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public ListModel createListModel() {
        return new ListDataModel() {
            @Override
            protected List getList() {
                return null;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new DownloadAdapter();
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                final int gapNormal = getResources().getDimensionPixelOffset(R.dimen.gap_normal);
                final int height = getResources().getDimensionPixelOffset(R.dimen.button_height);
                return new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view,
                                               RecyclerView parentView,
                                               RecyclerView.State state) {
                        // The first row gets no top gap, and the last row gets a button-height
                        // bottom gap instead of the normal gap; with 3 courses, p == 2 gets bottom
                        // = height.
                        int p = recyclerView.getChildAdapterPosition(view);
                        outRect.set(
                                0,
                                p == 0 ? 0 : gapNormal,
                                0,
                                (p + 1) == listLoader.courses.size() ? height : gapNormal
                        );
                    }
                };
            }
        };
    }

    protected void init() {
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = getString(R.string.mine_title_download);
        }
        setActionBarTitle(title);

        mAll.setOnClickListener(this);
        mDelete.setOnClickListener(this);

        listLoader = new CourseLoader(this);
        partsLoader = new FinishedDownloadLoader(this);
        currentLoader = new DownloadingLoader(this);

        // Each loader acts as its own callbacks and has its own id (0, 1, 2), so the three loads
        // are managed separately.
        getSupportLoaderManager().initLoader(0, null, listLoader);
        getSupportLoaderManager().initLoader(1, null, partsLoader);
        getSupportLoaderManager().initLoader(2, null, currentLoader);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so loader events reach this activity only while it is
        // resumed.
        EventBus.getDefault().register(this);
        // Returning to the screen always leaves edit mode, which also drops any selection.
        if (editing) {
            toggleEditMode();
        }
        // Storage figures are read again on every resume, so they reflect space freed or used
        // elsewhere.
        mRoom.setText(getStorageUsage());
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItem menuItem;
        // The single action item reads "complete" in edit mode and "delete" otherwise;
        // toggleEditMode calls supportInvalidateOptionsMenu so this runs again after each switch.
        if (editing) {
            menuItem = menu.add(1, 1, 1, R.string.complete);
        } else {
            menuItem = menu.add(1, 1, 1, R.string.delete);
        }
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Group 1 and id 1 match the only item added in onCreateOptionsMenu.
        if (item.getGroupId() == 1 && item.getItemId() == 1) {
            //toggle delete
            toggleEditMode();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        if (v == mAll) {
            //select all
            selectedIds.clear();
            // Clearing first and adding every course's tvId means a second tap selects the same
            // set rather than duplicating it.
            for (CourseInfo course : listLoader.courses) {
                selectedIds.add(course.tvId);
            }
            listModel.notifyDataChanged();
        } else if (v == mDelete) {
            // With nothing selected the tap does nothing and edit mode stays on.
            if (selectedIds.size() == 0) {
                return;
            }
            //delete selected courses
            for (String tvId : selectedIds) {
                // Deletes by course tvId, one call per selected id; toggleEditMode then leaves
                // edit mode and clears the now-stale selection.
                DownloadDao.getInstance(this).deleteByTvid(tvId);
            }
            toggleEditMode();
        }
    }

    class DownloadAdapter extends RecyclerView.Adapter<DownloadViewHolder> {
        DownloadAdapter() {
            // Ids are the row positions, so a course's id changes whenever the courses before it
            // change.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DownloadViewHolder(
                    LayoutInflater.from(MineDownloadActivity.this)
                            .inflate(R.layout.item_mine_download, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(DownloadViewHolder holder, int position) {
            try {
                // Any exception while binding is printed and swallowed, leaving the row with
                // whatever it showed before.
                CourseInfo course = listLoader.courses.get(position);
                holder.checkBox.setChecked(selectedIds.contains(course.tvId));
                holder.titleView.setText(course.tvName);
                holder.teacherView.setText(getString(R.string.course_teacher) + course.teacher);
                holder.infoView.setText(getString(R.string.download_part_count, course.countPart));
                int showMaskWidth = getResources().getDimensionPixelSize(R.dimen.mine_download_control_width);
                // An image-load failure is caught here so the rest of the row is still bound.
                try {
                    ImageLoader.with(getApplicationContext())
                            .load(course.image)
                            .resize(R.dimen.course_image_width, R.dimen.course_image_height)
                            .into(holder.thumbnail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //是否对当前记录展开进度信息显示
                Map<String, List<String>> courseVids = partsLoader == null
                        ? null
                        : partsLoader.vidsByTvid;
                // Until the map exists, both the download row and the progress bar stay hidden.
                if (courseVids == null) {
                    holder.downloadingLayout.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    // The download row shows if the course has an entry; the progress bar shows
                    // only if that entry is non-empty.
                    List<String> downloadedVids = courseVids.get(course.tvId);
                    holder.downloadingLayout.setVisibility(
                            downloadedVids == null ? View.GONE : View.VISIBLE);
                    if (downloadedVids != null && downloadedVids.size() > 0) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // Only the course whose tvId matches the active download shows speed and
                        // live progress; any other listed course shows the waiting state.
                        if (currentDownload != null
                                && currentDownload.tvId.equals(course.tvId)) {
                            //当前下载的视频
                            holder.stateIcon.setImageResource(R.drawable.ic_download_course_progress);
                            holder.stateInfoView.setText(
                                    getString(
                                            R.string.download_course_part_speed,
                                            currentDownload.vIndex,
                                            ImageFileUtils.formatFileSize(currentDownload.speed)
                                    )
                            );
                            // The formula counts each listed vid as a part still to finish.
                            // Example: countPart 10, 4 listed, progress 50 gives (10 - 4 + 0.5) /
                            // 10 = 0.65, so 65 on a bar whose max is 100.
                            double finishPercent = 0.0;
                            // Skips the division when countPart is 0, leaving the bar at 0.
                            if (course.countPart > 0) {
                                if (currentDownload.state == DownloadInfo.DownloadState.StateFinish) {
                                    //已完成的视频仍在列表中时，按多完成一个计算
                                    if (downloadedVids.contains(currentDownload.vid)) {
                                        // A finished part whose vid is still listed counts as one
                                        // more done: with 10 parts and 4 listed, (10 - 4 + 1) / 10
                                        // = 0.7.
                                        finishPercent = (course.countPart - downloadedVids.size() + 1.0) / course.countPart;
                                    } else {
                                        finishPercent = (course.countPart - downloadedVids.size() + 0.0) / course.countPart;
                                    }
                                } else {
                                    finishPercent = (course.countPart - downloadedVids.size() + currentDownload.progress / 100.0) / course.countPart;
                                }
                            }
                            holder.progressBar.setProgress(
                                    (int) (finishPercent * holder.progressBar.getMax())
                            );
                        } else {
                            //其他队列中原始
                            holder.stateIcon.setImageResource(R.drawable.ic_download_course_wait);
                            holder.stateInfoView.setText(R.string.download_wait);
                            double finishPercent = 0.0;
                            if (course.countPart > 0) {
                                // Waiting courses get no partial credit: 10 parts with 4 listed
                                // gives 0.6.
                                finishPercent = (course.countPart - downloadedVids.size() + 0.0) / course.countPart;
                            }
                            holder.progressBar.setProgress(
                                    (int) (finishPercent * holder.progressBar.getMax())
                            );
                        }
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
                //设置编辑状态动画
                ViewCompat.animate(holder.contentLayout)
                        .translationX(editing ? showMaskWidth : 0)
                        .setDuration(100)
                        .start();
                ViewCompat.animate(holder.checkBox)
                        .translationX(editing ? 0 : -showMaskWidth)
                        .setDuration(100)
                        .start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until init has created the loader.
            return listLoader == null ? 0 : listLoader.courses.size();
        }
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView thumbnail;
        TextView titleView;
        TextView teacherView;
        TextView infoView;
        ImageView stateIcon;
        TextView stateInfoView;
        LinearLayout downloadingLayout;
        RelativeLayout contentLayout;
        CheckableImageView checkBox;
        ProgressBar progressBar;

        public DownloadViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
            teacherView = (TextView) itemView.findViewById(R.id.teacher);
            infoView = (TextView) itemView.findViewById(R.id.info);
            stateIcon = (ImageView) itemView.findViewById(R.id.state);
            stateInfoView = (TextView) itemView.findViewById(R.id.state_info);
            downloadingLayout = (LinearLayout) itemView.findViewById(R.id.downloading);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content);
            checkBox = (CheckableImageView) itemView.findViewById(R.id.check);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);

            // New holders take the current mode's offsets at once, without animation, so rows
            // created while editing appear already shifted.
            int showMaskWidth = getResources().getDimensionPixelSize(R.dimen.mine_download_control_width);
            ViewCompat.setTranslationX(contentLayout, editing ? showMaskWidth : 0);
            ViewCompat.setTranslationX(checkBox, editing ? 0 : -showMaskWidth);

            contentLayout.setOnClickListener(this);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the content area and the checkbox have this listener set.
            if (!(v == contentLayout || v == checkBox)) {
                return;
            }
            int position = getAdapterPosition();
            // getAdapterPosition can be -1 (no position) or stale after the list shrinks; both
            // cases are ignored.
            if (position >= listLoader.courses.size() || position < 0) {
                return;
            }
            CourseInfo course = listLoader.courses.get(position);

            // In edit mode a tap on either view toggles this course's selection and rebinds all
            // rows.
            if (editing) {
                if (selectedIds.contains(course.tvId)) {
                    selectedIds.remove(course.tvId);
                } else {
                    selectedIds.add(course.tvId);
                }
                listModel.notifyDataChanged();
            } else {
                // Outside edit mode only the content area opens the course's parts; a checkbox tap
                // does nothing.
                if (v == contentLayout) {
                    //navigate to detail
                    Intent intent = new Intent(MineDownloadActivity.this, MineDownloadPartActivity.class);
                    // The part screen receives the course name as its title and the tvId as "id".
                    intent.putExtra("title", course.tvName);
                    intent.putExtra("id", course.tvId);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Flips the mode, shows or hides the bottom bar, clears the selection, rebinds rows so they
     * animate, and rebuilds the menu.
     */
    private void toggleEditMode() {
        editing = !editing;
        mBottom.setVisibility(editing ? View.VISIBLE : View.GONE);
        selectedIds.clear();
        listModel.notifyDataChanged();
        supportInvalidateOptionsMenu();
    }

    /**
     * The three handlers run on the main thread and rebind every row, then recheck the empty view.
     */
    public void onEventMainThread(CourseLoader.CoursesChangedEvent event) {
        listModel.notifyDataChanged();
        updateEmptyView();
    }

    public void onEventMainThread(FinishedDownloadLoader.LoadedEvent event) {
        listModel.notifyDataChanged();
        updateEmptyView();
    }

    public void onEventMainThread(DownloadingLoader.LoadedEvent event) {
        // Copies the loader's current download so rows can compare its tvId during binding.
        currentDownload = currentLoader.downloading;

        listModel.notifyDataChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // INVISIBLE rather than GONE keeps the message's layout space when courses exist.
        if (listLoader != null && listLoader.courses.size() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            mEmpty.setText(getString(R.string.download_empty));
        } else {
            mEmpty.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Total and free space are block size times block count, e.g. 4096-byte blocks times 1000
     * blocks gives 4,096,000 bytes, formatted; when external storage is not mounted the result is
     * empty.
     */
    private String getStorageUsage() {
        String usage = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            usage = getString(R.string.download_room,
                    ImageFileUtils.formatFileSize(blockSize * totalBlocks),
                    ImageFileUtils.formatFileSize(blockSize * availableBlocks));
        }
        return usage;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a second press runs the default back handling.
        if (editing) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }
}

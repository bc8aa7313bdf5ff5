/*
 * Shows the downloaded episodes of one course, chosen by the "id" intent extra, in a list whose
 * rows come from a DownloadInfoLoader rather than a network request. The loader exists only when
 * no login is needed, and it is created in init or later in onResume. Edit mode shows a bottom bar
 * with select-all and delete, and it collects selected vids. Row clicks toggle selection, play
 * finished files, show access dialogs, or pause and resume downloads. EventBus change events for
 * this course refresh the rows and the empty message.
 */
package master.ui.impl.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import master.R;
import master.data.db.download.CacheUtil;
import master.data.db.download.DownloadDao;
import master.data.db.download.DownloadInfo;
import master.data.db.download.DownloadInfoLoader;
import master.data.db.download.DownloadItem;
import master.data.db.download.DownloadUser;
import master.statistics.PageStatistics;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.ui.base.BaseListActivity;
import master.ui.widget.CheckableImageView;
import master.ui.widget.DownloadWheel;
import master.ui.widget.MaskTextView;
import master.util.AppSettings;
import master.util.ImageFileUtils;
import master.util.LoginUtil;

/**
 * 分集下载
 */
public class MineDownloadPartActivity extends BaseListActivity implements View.OnClickListener {

    @BindView(R.id.more) TextView mMore;
    @BindView(android.R.id.empty) TextView mEmpty;
    @BindView(R.id.all) MaskTextView mAll;
    @BindView(R.id.delete) MaskTextView mDelete;
    @BindView(R.id.bottom) LinearLayoutCompat mBottom;

    /**
     * When true, the bottom bar is visible, rows show their check boxes, and row clicks toggle
     * selection instead of playing.
     */
    private boolean editMode;
    /**
     * Holds the vid values of selected rows; it is cleared on every edit-mode toggle and refilled
     * by select-all.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Used to create the loader, as the course key for deletion, and to filter change events by
     * their tvid.
     */
    private String courseId;

    /**
     * Null while the user must log in; getItemCount then reports zero rows, so code that runs per
     * row can read loader.items without a null check.
     */
    private DownloadInfoLoader loader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_download_part;
    }


    @Override
    public ListModel createListModel() {
        // createLoader returns null because rows are read from loader.items through PartAdapter,
        // not from a request.
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return null;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new PartAdapter();
            }

            @Override public RecyclerView.ItemDecoration createItemDecoration() {
                int space = getResources().getDimensionPixelOffset(R.dimen.button_height);
                return new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        int position = parent.getChildAdapterPosition(view);
                        // The top gap is 0 for the first row and 1 px for the others; the last row
                        // gets button_height pixels below it instead of 1. With 3 items, row 0
                        // gets top 0 and bottom 1, and row 2 gets top 1 and bottom space.
                        outRect.set(0, position == 0 ? 0 : 1, 0, position + 1 == MineDownloadPartActivity.this.loader.items.size() ? space : 1);
                    }
                };
            }
        };
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void init() {
        // Falls back to the default title when the caller passes none.
        String title = getIntent().getStringExtra("title");
        setActionBarTitle(title == null ?  getString(R.string.mine_title_download_part) : title);
        mAll.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mMore.setOnClickListener(this);
        courseId = getIntent().getStringExtra("id");
        // When logged out, no loader is made and the empty view shows the login prompt; tapping it
        // calls onClickEmpty.
        if (!LoginUtil.needLogin()) {
            loader = new DownloadInfoLoader(this, courseId, master.live.manager.LiveManager.getInstance().getUserId());
            // Loader id 0 is the same id that onResume passes to restartLoader.
            getSupportLoaderManager().initLoader(0, null, loader);
        } else {
            listModel.showEmptyView(getString(R.string.download_login));
        }

    }

    @Override protected void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so events are handled only while
        // the activity is resumed.
        EventBus.getDefault().register(this);
        // Coming back to the screen always leaves edit mode and clears the selection.
        if (editMode) {
            toggleEditMode();
        }
        // Covers a user who was logged out at init and can now load. restartLoader with id 0
        // replaces any loader under that id, and the login prompt is hidden.
        if (loader == null && !LoginUtil.needLogin()) {
            loader = new DownloadInfoLoader(this, courseId, master.live.manager.LiveManager.getInstance().getUserId());
            getSupportLoaderManager().restartLoader(0, null, loader);
            listModel.hideEmptyView();
            listModel.notifyDataChanged();
        }
    }

    @Override protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();

    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // There is a single menu item, group 1 and id 1. It is labelled complete in edit mode and
        // delete otherwise, and toggleEditMode rebuilds it.
        if (editMode) {
            MenuItem edit = menu.add(1, 1, 1, R.string.complete);
            MenuItemCompat.setShowAsAction(edit, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        } else {
            MenuItem edit = menu.add(1, 1, 1, R.string.delete);
            MenuItemCompat.setShowAsAction(edit, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handler = true;
        // Matches the group and id given in onCreateOptionsMenu; any other item goes to the base
        // class.
        if (item.getGroupId() == 1 && item.getItemId() == 1) {
            toggleEditMode();
        } else {
            handler = super.onOptionsItemSelected(item);
        }
        return handler;
    }

    @Override
    public void onClick(View v) {
        if (v == mAll) {
            // Select-all replaces the selection with every loaded vid; with no loader, the
            // selection becomes empty.
            selectedIds.clear();
            for (int i = 0; loader != null && i < loader.items.size(); i++) {
                DownloadItem item = loader.items.valueAt(i);
                selectedIds.add(item.vid);
            }
            listModel.notifyDataChanged();
        } else if (v == mDelete) {
            // With nothing selected, the tap is ignored and edit mode stays on.
            if (selectedIds.size() == 0) return;
            for (String id : selectedIds) {
                // Each selected vid is deleted under this course. toggleEditMode afterwards clears
                // the selection and leaves edit mode.
                DownloadDao.getInstance(this).deleteOne(courseId, id);
            }
            toggleEditMode();
        } else if(v == mMore) {
            Intent intent = new Intent(this, DownloadActivity.class);
            intent.putExtra("id", courseId);
            startActivity(intent);
        }
    }

    /**
     * Flips the mode and refreshes what depends on it: the bottom bar, the selection (cleared both
     * on entry and on exit), the row check boxes and offsets through rebinding, and the menu
     * label.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        mBottom.setVisibility(editMode ? View.VISIBLE : View.GONE);
        selectedIds.clear();
        listModel.notifyDataChanged();
        supportInvalidateOptionsMenu();
    }

    /**
     * Runs on the main thread for each posted TvidChangedEvent while registered, and ignores other
     * courses. After the refresh, the download_empty message shows when the loader has no items;
     * otherwise the empty view is hidden.
     */
    public void onEventMainThread(DownloadInfoLoader.TvidChangedEvent e) {
        if (e.tvid.equals(courseId)) {
            listModel.notifyDataChanged();
            if (loader != null && loader.items.size() == 0) {
                listModel.showEmptyView(getString(R.string.download_empty));
            } else {
                listModel.hideEmptyView();
            }
        }
    }

    /**
     * The empty view carries the login prompt when logged out, so a tap on it leads to login.
     */
    @OnClick(android.R.id.empty)
    public void onClickEmpty() {
        LoginUtil.toLogin(this);
    }

    @Override public void onBackPressed() {
        // The first back press leaves edit mode; only the next one closes the activity.
        if(editMode) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The row, its info text and its progress wheel all send their clicks to onClick here.
     */
    class PartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView infoView;
        TextView stateView;
        RelativeLayout contentLayout;
        CheckableImageView checkBox;
        DownloadWheel progressWheel;

        public PartViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
            progressWheel = (DownloadWheel) itemView.findViewById(R.id.progress);
            infoView = (TextView) itemView.findViewById(R.id.info);
            stateView = (TextView) itemView.findViewById(R.id.state);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content);
            checkBox = (CheckableImageView) itemView.findViewById(R.id.check);
            // Sets the starting offsets without animation so a new holder matches the current
            // mode. In edit mode, the content shifts right by the control width and the check box
            // sits at 0; otherwise, the check box moves left by that width.
            int translationX = getResources().getDimensionPixelSize(R.dimen.mine_download_control_width);
            ViewCompat.setTranslationX(contentLayout, editMode ? translationX : 0);
            ViewCompat.setTranslationX(checkBox, editMode ? 0 : -translationX);
            itemView.setOnClickListener(this);
            infoView.setOnClickListener(this);
            progressWheel.setOnClickListener(this);
        }

        @Override public void onClick(View v) {
            // The position can be -1 or past the end after the items shrink, so out-of-range
            // clicks are dropped.
            int pos = getAdapterPosition();
            if (pos >= loader.items.size() || pos < 0) return;
            DownloadItem ifo = loader.items.valueAt(pos);
            if (v == itemView) {
                // In edit mode, a row click adds or removes its vid and rebinds the rows to update
                // the check boxes.
                if (editMode) {
                    if (selectedIds.contains(ifo.vid)) {
                        selectedIds.remove(ifo.vid);
                    } else {
                        selectedIds.add(ifo.vid);
                    }
                    listModel.notifyDataChanged();
                } else if (ifo.accessState == DownloadUser.UserStatus.StateExpire) {
                    // An expired item offers the rebuy dialog only when watchAfterBuy is above 0;
                    // otherwise the click does nothing.
                    if (ifo.watchAfterBuy > 0) {
                        new AlertDialog.Builder(MineDownloadPartActivity.this)
                                .setMessage(getString(R.string.out_of_date_rebuy))
                                .setPositiveButton(getString(R.string.buy), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openCourseDetails(ifo);
                                    }
                                }).setNegativeButton(android.R.string.cancel, null).show();
                    }
                } else if(ifo.accessState == DownloadUser.UserStatus.StateOffline) {
                    new AlertDialog.Builder(MineDownloadPartActivity.this)
                            .setMessage(getString(R.string.video_offline))
                            .setNegativeButton(android.R.string.ok, null).show();
                } else if (ifo.accessState == DownloadUser.UserStatus.StateValid) {
                    // Only valid access leads to playback, and playDownload still ignores
                    // unfinished items.
                    playDownload(pos);
                }
            } else if (v == infoView) {
                // Binding disables the info text unless access is valid, so this path is reached
                // only for valid items.
                playDownload(pos);
            } else if (v == progressWheel) {
                // Downloading or waiting items are paused; every other state, including error and
                // pause, is passed to resume.
                if (ifo.state == DownloadInfo.DownloadState.StateDownloading || ifo.state == DownloadInfo.DownloadState.StateInit) {
                    CacheUtil.instance().pause(ifo.tvId, ifo.vid);
                } else {
                    CacheUtil.instance().resume(ifo.tvId, ifo.vid);
                }
            }
        }


        private void openVipPage() {
            Intent intent = new Intent(MineDownloadPartActivity.this, OpenVipActivity.class);
            startActivity(intent);
        }

        private void openCourseDetails(DownloadItem info) {
            Intent intent = new Intent(MineDownloadPartActivity.this, CourseDetailsActivity.class);
            // The course's tvId is sent under the "id" extra.
            intent.putExtra("id", info.tvId);
            startActivity(intent);
        }

        /**
         * 播放离线视频
         */
        private void playDownload(int pos) {
            DownloadItem item = loader.items.valueAt(pos);
            // Unfinished items do nothing. A finished one opens the player with its course id,
            // vid, index and name, then records a play statistic.
            if (item.state == DownloadInfo.DownloadState.StateFinish) {
                Intent intent = new Intent(MineDownloadPartActivity.this, DownloadPlayActivity.class);
                intent.putExtra("id", item.tvId);
                intent.putExtra("vid", item.vid);
                intent.putExtra("vindex", item.index);
                intent.putExtra("title", item.vName);
                startActivity(intent);
                PageStatistics.onDownloadPlay(MineDownloadPartActivity.this);
            }
        }
    }

    class PartAdapter extends RecyclerView.Adapter {
        PartAdapter() {
            // Ids are the positions themselves, so an id follows the slot rather than the item.
            setHasStableIds(true);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override
        public PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PartViewHolder(LayoutInflater.from(MineDownloadPartActivity.this).inflate(R.layout.item_mine_download_part, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PartViewHolder holder = (PartViewHolder) viewHolder;
            try {
                // Any exception while binding is printed, and the row stays partly bound instead
                // of crashing the list.
                DownloadItem info = loader.items.valueAt(position);
                holder.checkBox.setChecked(selectedIds.contains(info.vid));
                holder.titleView.setText(getString(R.string.download_part_index, info.index, info.vName));
                // Progress in percent maps to wheel degrees: a value of 50 gives 50 / 100.0 *
                // 360.0 = 180.
                holder.progressWheel.setProgress((int) (info.progress / 100.0 * 360.0));
                holder.progressWheel.setState(info.state);
                holder.progressWheel.setVisibility(info.state == DownloadInfo.DownloadState.StateFinish ? View.GONE : View.VISIBLE);
                // The info text shows when access is not valid or the file is finished, so it is
                // hidden only for valid, unfinished items. Those items show just the wheel.
                holder.infoView.setVisibility(info.accessState != DownloadUser.UserStatus.StateValid || info.state == DownloadInfo.DownloadState.StateFinish ? View.VISIBLE : View.GONE);
                if(info.accessState == DownloadUser.UserStatus.StateOffline) {//权限离线时，不显示播放按钮，不能下载
                    holder.infoView.setText(getString(R.string.str_has_xiaxian));
                    holder.progressWheel.setVisibility(View.GONE);

                } else if(info.accessState == DownloadUser.UserStatus.StateExpire){//过期，不能下载
                    holder.infoView.setText(getString(R.string.str_has_guoqi));
                    holder.progressWheel.setVisibility(View.GONE);
                } else {
                    holder.infoView.setText(R.string.download_play);
                }
                // A state outside the five handled here leaves the text from the row's previous
                // binding.
                if (info.state == DownloadInfo.DownloadState.StateFinish) {
                    // A known size is shown formatted; a size of 0 falls back to the plain
                    // complete label.
                    if (info.fileSize != 0) {
                        holder.stateView.setText(getString(R.string.download_size, ImageFileUtils.formatFileSize(info.fileSize)));
                    } else {
                        holder.stateView.setText(R.string.download_complete);
                    }
                } else if (info.state == DownloadInfo.DownloadState.StateInit) {
                    holder.stateView.setText(R.string.download_wait);
                } else if (info.state == DownloadInfo.DownloadState.StateDownloading) {
                    // The speed is formatted and followed by " / s", and the blue span covers the
                    // whole string.
                    String speed = ImageFileUtils.formatFileSize(info.speed) + " / s";
                    SpannableString span = new SpannableString(speed);
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, speed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.stateView.setText(span);
                } else if (info.state == DownloadInfo.DownloadState.StateError) {
                    String error = getString(R.string.download_error);
                    SpannableString span = new SpannableString(error);
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, error.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.stateView.setText(span);
                } else if (info.state == DownloadInfo.DownloadState.StatePause) {
                    holder.stateView.setText(R.string.download_pause);
                }

                int translationX = getResources().getDimensionPixelSize(R.dimen.mine_download_control_width);
                // After a mode change, the rebind animates the content and check box over 100 ms
                // to the same offsets the constructor sets.
                ViewCompat.animate(holder.contentLayout).translationX(editMode ? translationX : 0).setDuration(100).start();
                ViewCompat.animate(holder.checkBox).translationX(editMode ? 0 : -translationX).setDuration(100).start();
                // Disabling the info text for non-valid access also stops its play click in the
                // holder.
                holder.infoView.setEnabled(info.accessState == DownloadUser.UserStatus.StateValid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until a loader exists, which keeps the per-row loader reads
            // unreachable before then.
            return loader == null ? 0 : loader.items.size();
        }
    }
}

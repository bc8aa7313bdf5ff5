/*
 * Shows the episodes of one course, lets the user pick episodes and a clarity, and queues the
 * picked ones for download. The course request built in createLoader supplies video_list, and the
 * DownloadInfoLoader started in initView supplies existing download records keyed by episode
 * number. PartAdapter joins the two for each row. Selection lives in selectedIndices and
 * selectedClarityIndex; row taps, the select-all button and the clarity popup change it, and the
 * confirm button reads it when it hands DownloadInfo records to CacheUtil. EventBus is registered
 * only between onResume and onPause, so download-change events refresh rows only while the screen
 * is in front.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import master.R;
import master.data.db.download.CacheUtil;
import master.data.db.download.DownloadInfo;
import master.data.db.download.DownloadInfoLoader;
import master.data.db.download.DownloadItem;
import master.statistics.PageStatistics;
import master.inject.ContextScopedCache;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestCourseNew;
import master.network.impl.RequestVideoUrl;
import master.ui.base.BaseListActivity;
import master.ui.widget.CheckableImageView;
import master.ui.widget.MaskTextView;
import master.util.AppSettings;
import master.util.ColorUtil;
import master.util.ImageFileUtils;
import master.util.LoginUtil;

import de.greenrobot.event.EventBus;

public class DownloadActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.all)
    MaskTextView mAll;
    @BindView(R.id.bottom)
    LinearLayoutCompat mBottom;
    @BindView(R.id.clarity)
    TextView mClarity;
    @BindView(R.id.ok)
    MaskTextView mOk;

    /**
     * Set in createLoader. Rows, select-all and confirm all read course, episode and payment data
     * through it, so they depend on it having loaded.
     */
    RequestCourseNew courseRequest;
    /**
     * Built on the first clarity tap and reused after that.
     */
    private ListPopupWindow clarityPopup;

    /**
     * Positions in video_list. Download records are keyed by
     * ColorUtil.parseInt(curr_episode) instead, so the two keys must not be mixed.
     */
    private List<Integer> selectedIndices = new ArrayList<>();

    /**
     * Index into both clarities and videoUrls. The same index picks the label that is shown and
     * the value that is stored as the download url.
     */
    private int selectedClarityIndex = 0;
    /**
     * Assigned only in createAdapter, so onResume and the event handler depend on the list model
     * having built it first.
     */
    private PartAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                courseRequest = ContextScopedCache.getInstance(DownloadActivity.this, RequestCourseNew.class);
                // Reads the same "id" extra that initView passes to the download loader, so both
                // describe the same course.
                courseRequest.setCourseId(getIntent().getStringExtra("id"));
                return courseRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return DownloadActivity.this.adapter = new PartAdapter();
            }

            @Override
            public void onRequestResult(NetworkRequest loader, NetworkRequest.RequestStatus rlt, String msg) {
                super.onRequestResult(loader, rlt, msg);
                // The bottom bar is made visible only after a successful load, because its
                // handlers read courseRequest data.
                if (rlt == NetworkRequest.RequestStatus.Success) {
                    mBottom.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    List<String> videoUrls;
    List<String> clarities;
    private DownloadInfoLoader downloadLoader;
    private String courseId;

    protected void initView() {
        videoUrls = RequestVideoUrl.loadDownloadNames(this);
        // Used as parallel lists, both indexed by selectedClarityIndex.
        clarities = RequestVideoUrl.loadDownloadLabels(this);

        // Guards against an empty or short label list; in that case the label view keeps its
        // layout text.
        if (selectedClarityIndex < clarities.size()) {
            mClarity.setText(clarities.get(selectedClarityIndex));
        }
        mClarity.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mOk.setOnClickListener(this);

        courseId = getIntent().getStringExtra("id");
        // Loader id 0, keyed by course id and current user id. Rows and select-all read its items
        // by episode number.
        downloadLoader = new DownloadInfoLoader(this, courseId, master.live.manager.LiveManager.getInstance().getUserId());
        getSupportLoaderManager().initLoader(0, null, downloadLoader);
    }

    private void showClarityPopup() {
        if (clarityPopup == null) {
            clarityPopup = new ListPopupWindow(this);
            clarityPopup.setAnchorView(mClarity);
            clarityPopup.setModal(true);

            ClarityAdapter adapter = new ClarityAdapter();
            clarityPopup.setAdapter(adapter);
            clarityPopup.setOnItemClickListener(this);
        }
        clarityPopup.show();
        // The divider is cleared only after show, because ListPopupWindow creates its list view
        // when it is shown.
        clarityPopup.getListView().setDivider(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the chosen label and then updates the index. ClarityAdapter reads
        // selectedClarityIndex to tick the matching row the next time the popup is drawn.
        PageStatistics.recordClarity(this, clarities.get(position));
        if (clarityPopup != null) clarityPopup.dismiss();
        selectedClarityIndex = position;
        mClarity.setText(clarities.get(selectedClarityIndex));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events arrive only while resumed, so the rows are refreshed here to catch download
        // changes made while paused.
        EventBus.getDefault().register(this);
        supportInvalidateOptionsMenu();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v == mAll) {
            // Select-all replaces the current selection instead of adding to it.
            selectedIndices.clear();
            for (int i = 0; i < courseRequest.getData().datas.video_list.size(); i++) {
                RequestCourseNew.StructBean.DataBean.VideoBean item = courseRequest.getData().datas.video_list.get(i);
                // A row is picked when it has no download record and the course is paid, or when
                // the episode is free. For example, a free episode that is already downloaded in
                // an unpaid course is still picked, while a downloaded episode of a paid course is
                // not.
                if ((downloadLoader.items.get(ColorUtil.parseInt(item.curr_episode)) == null
                        && courseRequest.getData().datas.course_info.has_pay) || item.is_free) {
                    selectedIndices.add(i);
                }
            }

            adapter.notifyDataSetChanged();

        } else if (v == mOk) {
            // Nothing happens unless the course has loaded and the login check passes.
            if (courseRequest.isSuccess() && LoginUtil.checkLogin(this)) {
                int count = 0;
                String url = null;
                try {
                    // Clamped to zero. An index past the end of videoUrls throws here and is
                    // caught below, which leaves count at 0.
                    int clarity = Math.max(0, selectedClarityIndex);

                    url = videoUrls.get(clarity);
                    // Walks the positions in the order they were selected and re-checks
                    // paid-or-free for each one.
                    for (int episodeIndex : selectedIndices) {
                        RequestCourseNew.StructBean.DataBean.VideoBean item = courseRequest.getData().datas.video_list.get(episodeIndex);
                        if (courseRequest.getData().datas.course_info.has_pay || item.is_free) {
                            DownloadInfo downloadInfo = new DownloadInfo(
                                    courseRequest.getData().datas.course_info.tvid,
                                    item.video_id,
                                    url,
                                    ColorUtil.parseInt(item.curr_episode),
                                    courseRequest.getData().datas.course_info.course_name,
                                    item.name,
                                    courseRequest.getData().datas.course_info.course_picture,
                                    courseRequest.getData().datas.teacher_info.teacher_name,
                                    item.duration
                            );
                            // Only records that CacheUtil.add accepts are counted; for example,
                            // three selected with one rejected gives count 2.
                            if (CacheUtil.instance().add(downloadInfo)) {
                                count++;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the loop, but records already added keep their count.
                    e.printStackTrace();
                }
                // The screen closes only if at least one record was added. Otherwise it stays open
                // with the selection intact.
                if (count > 0) {
                    PageStatistics.recordDownload(this, count, url);
                    supportFinishAfterTransition();
                }
            }

        } else if (v == mClarity) {
            showClarityPopup();
        }
    }

    public void onEventMainThread(DownloadInfoLoader.TvidChangedEvent event) {
        // Events for other courses are ignored; the tvid is compared with the "id" extra.
        if (event.tvid.equals(courseId)) {
            adapter.notifyDataSetChanged();
        }
    }

    class PartAdapter extends RecyclerView.Adapter<PartViewHolder> {
        PartAdapter() {
            // Stable ids equal the position, as getItemId below returns.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PartViewHolder(LayoutInflater.from(DownloadActivity.this)
                    .inflate(R.layout.item_mine_download_part, parent, false));
        }

        @Override
        public void onBindViewHolder(PartViewHolder viewHolder, int position) {
            try {
                RequestCourseNew.StructBean.DataBean.VideoBean item = courseRequest.getData().datas.video_list.get(position);

                // The record is looked up by the parsed episode number, not by the row position.
                DownloadItem download = downloadLoader.items.get(ColorUtil.parseInt(item.curr_episode));
                // Set from the selection first, then forced on below for rows that already have a
                // record.
                viewHolder.checkView.setChecked(selectedIndices.contains(position));
                viewHolder.titleView.setText(item.curr_episode + ". " + item.name);
                if (download != null) {
                    if (download.state == DownloadInfo.DownloadState.StateFinish) {
                        viewHolder.stateView.setText(R.string.download_complete);
                    } else if (download.state == DownloadInfo.DownloadState.StateInit) {
                        viewHolder.stateView.setText(R.string.download_wait);
                    } else if (download.state == DownloadInfo.DownloadState.StateDownloading) {
                        // Shows the download speed in blue as a formatted size per second.
                        String state = ImageFileUtils.formatFileSize(download.speed) + " / s";
                        SpannableString str = new SpannableString(state);
                        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                                0, state.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.stateView.setText(str);
                    } else if (download.state == DownloadInfo.DownloadState.StateError) {
                        String state = getString(R.string.download_error);
                        SpannableString str = new SpannableString(state);
                        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                                0, state.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.stateView.setText(str);
                    } else if (download.state == DownloadInfo.DownloadState.StatePause) {
                        viewHolder.stateView.setText(R.string.download_pause);
                    }
                    // Rows with a record in any state are disabled and greyed. A disabled view
                    // does not deliver clicks, so these rows cannot be toggled.
                    viewHolder.itemView.setEnabled(false);
                    viewHolder.titleView.setTextColor(getResources().getColor(R.color.text_gray));
                    viewHolder.checkView.setChecked(true);
                } else {
                    // Every attribute is reset here because a recycled holder may last have shown
                    // a downloaded row.
                    viewHolder.stateView.setText("");
                    viewHolder.itemView.setEnabled(true);
                    viewHolder.titleView.setTextColor(getResources().getColor(android.R.color.black));
                }
            } catch (Exception e) {
                // If binding fails, the holder keeps whatever it showed before.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // There are no rows until the course request succeeds, so binding never reads missing
            // data.
            return courseRequest.isSuccess() ? courseRequest.getData().datas.video_list.size() : 0;
        }
    }

    class PartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView stateView;
        RelativeLayout contentView;
        CheckableImageView checkView;

        public PartViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
            stateView = (TextView) itemView.findViewById(R.id.state);
            contentView = (RelativeLayout) itemView.findViewById(R.id.content);
            checkView = (CheckableImageView) itemView.findViewById(R.id.check);
            // The content block is shifted right by the control width, while the check image keeps
            // offset 0.
            int width = getResources().getDimensionPixelSize(R.dimen.mine_download_control_width);
            ViewCompat.setTranslationX(contentView, width);
            ViewCompat.setTranslationX(checkView, 0);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Ignores taps that arrive while the row has no adapter position, such as during a
            // layout change.
            if (position == RecyclerView.NO_POSITION) return;
            if (v == itemView) {
                if (selectedIndices.contains(position)) {
                    // The cast selects remove(Object), so the value is removed rather than the
                    // element at that index.
                    selectedIndices.remove((Integer) position);
                } else {
                    // Adding, unlike removing, needs a logged-in user and either a paid course or
                    // a free episode.
                    if (!LoginUtil.checkLogin(DownloadActivity.this)) return;
                    RequestCourseNew.StructBean.DataBean.VideoBean item = courseRequest.getData().datas.video_list.get(position);
                    if (item == null) return;

                    if (courseRequest.getData().datas.course_info.has_pay || item.is_free) {
                        selectedIndices.add(position);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.download_buy, Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    class ClarityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Empty when the labels have not been loaded.
            return clarities == null ? 0 : clarities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A recycled view is reused as is; the layout root must be a CheckedTextView for
                // the cast below.
                view = LayoutInflater.from(DownloadActivity.this).inflate(R.layout.item_download_clarity, parent, false);
            }
            CheckedTextView titleView = (CheckedTextView) view;
            titleView.setText(clarities.get(position));
            // Ticks the row that matches the current clarity.
            titleView.setChecked(selectedClarityIndex == position);

            return view;
        }
    }
}

/*
 * Shows search results for the keyword in the intent's "search" extra. onCreate sets up two grids
 * and their adapters, starts a RequestSearchResult, registers this activity as its listener and
 * shows a progress dialog. onRequestResult then dismisses the dialog and either fills a live
 * section and a course section or shows the "none" view. Each adapter keeps its own backing list,
 * which setItems refills. Tapping a live row opens its detail screen or the login screen, and
 * tapping a course row opens its detail screen.
 */
package master.ui.impl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestSearchResult;
import master.ui.base.BaseActivity;
import master.ui.widget.InnerRecyclerView;
import master.util.ImageLoader;
import master.util.LoginUtil;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends BaseActivity implements NetworkRequest.RequestListener {


    /**
     * Visible only when the result has no live items and no course items.
     */
    @BindView(R.id.none_search)
    TextView noneSearch;

    /**
     * The teacher section's views are never filled here; only the empty-result branch touches
     * them, to hide the section.
     */
    @BindView(R.id.teacher_number)
    TextView teacherNumber;
    @BindView(R.id.recommend_teacher_vp)
    ViewPager recommendTeacherVp;
    @BindView(R.id.teacher)
    LinearLayout teacher;
    @BindView(R.id.live_number)
    TextView liveNumber;
    @BindView(R.id.live_rv)
    InnerRecyclerView liveRv;
    @BindView(R.id.live)
    LinearLayout live;
    @BindView(R.id.video_number)
    TextView videoNumber;
    @BindView(R.id.video_rv)
    InnerRecyclerView videoRv;
    @BindView(R.id.video)
    LinearLayout video;
    /**
     * Both adapters are created in initRecyclerViews before the request starts, so the result
     * handler can always call setItems.
     */
    private StreamLiveAdapter liveAdapter;
    private StreamCourseAdapter courseAdapter;
    /**
     * onRequestResult compares callbacks to this object by identity.
     */
    RequestSearchResult searchRequest = new RequestSearchResult();
    /**
     * Dismissed on every callback, before the request or its status is checked.
     */
    private ProgressDialog progressDialog;
    /**
     * Given to the live adapter at creation, which keeps this list object; onRequestResult later
     * points the field at the response list.
     */
    private List<RequestSearchResult.StructBean.RecommendLiveBean.ListBean>liveItems = new ArrayList<>();
    private List<RequestSearchResult.StructBean.RecommendCourseBean.ListBean>courseItems = new ArrayList<>();

    /**
     * Unregisters this activity from the request, undoing the addListener call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchRequest.removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.str_search_result));

        initRecyclerViews();
        // getStringExtra returns null when the "search" extra is absent.
        String toString = getIntent().getStringExtra("search");
        searchRequest.setKeywords(toString);
        searchRequest.execute();
        searchRequest.addListener(this);
        // Touches outside the dialog do not close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.str_requesting) + "...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Both grids have two columns and refuse to scroll in either direction, so the lists never
     * scroll themselves; for example, five items fill three rows, the last one half full.
     */
    private void initRecyclerViews() {
        courseAdapter = new StreamCourseAdapter(courseItems);
        videoRv.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        videoRv.setAdapter(courseAdapter);
        liveAdapter = new StreamLiveAdapter(liveItems);
        liveRv.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        liveRv.setAdapter(liveAdapter);
    }

    /**
     * The status argument is not read; whether getData() holds non-empty lists decides which views
     * show.
     */
    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String error) {
        progressDialog.dismiss();
        if (request == searchRequest) {
            RequestSearchResult.StructBean structBean = searchRequest.getData();
            // A null result or two empty or absent lists shows the "none" view instead of the sections.
            if (structBean != null && ((structBean.recommend_live.list != null && !structBean.recommend_live.list.isEmpty())
                    || (structBean.recommend_course.list != null && !structBean.recommend_course.list.isEmpty()))) {
                noneSearch.setVisibility(View.GONE);

                // The live count is total_count from the response, not the list size; 12 is shown
                // as "12个".
                if (structBean.recommend_live.list != null && !structBean.recommend_live.list.isEmpty()) {
                    live.setVisibility(View.VISIBLE);
                    Log.d("tag","xxxxx"+liveItems.size());
                    // setItems copies these entries into the adapter's own list, so the field and
                    // the adapter no longer share one list.
                    liveItems  = structBean.recommend_live.list;
                    liveNumber.setText(structBean.recommend_live.total_count + "个");
                    liveAdapter.setItems(liveItems);
                } else {
                    live.setVisibility(View.GONE);
                }
                if (structBean.recommend_course.list != null && !structBean.recommend_course.list.isEmpty()) {
                    video.setVisibility(View.VISIBLE);
                    courseItems = structBean.recommend_course.list;
                    // The course count shows the response's num_desc text unchanged.
                    videoNumber.setText(structBean.recommend_course.num_desc);
                    courseAdapter.setItems(courseItems);
                } else {
                    video.setVisibility(View.GONE);
                }
            } else {
                // Every section is hidden, including the teacher section, which the other branch
                // never shows.
                live.setVisibility(View.GONE);
                teacher.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                noneSearch.setVisibility(View.VISIBLE);
            }
        } else {
            // Callbacks from any other request are only logged.
            Log.d("tag", "xxxxxx" + error);
        }
    }

    /**
     * Adapter with one row type over live items. Each row shows desc, title, intro and an icon,
     * and the row background cycles through three drawables.
     */
    class StreamLiveAdapter extends RecyclerView.Adapter {

        List<RequestSearchResult.StructBean.RecommendLiveBean.ListBean> items;

        public StreamLiveAdapter(List<RequestSearchResult.StructBean.RecommendLiveBean.ListBean> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((TypeViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }


        /**
         * The row is inflated against the parent but not attached, because the RecyclerView
         * attaches it itself.
         */
        public TypeViewHolder createItemHolder(ViewGroup parent, int viewType) {
            TypeViewHolder viewHolder = new TypeViewHolder(LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.item_find_class_stream_item_1, parent, false));

            return viewHolder;
        }

        public void bindItem(TypeViewHolder viewHolder, int position) {
            final RequestSearchResult.StructBean.RecommendLiveBean.ListBean item = items.get(position);
            viewHolder.stream1Content.setText(item.desc);
            viewHolder.stream1Title.setText(item.title);
            viewHolder.stream1Name.setText(item.intro);
            // Position is never negative, so the remainder is 0, 1 or 2: rows 0 and 3 get the
            // first background, rows 1 and 4 the second, rows 2 and 5 the third.
            switch (position % 3) {
                case 0:{
                    viewHolder.stream1.setBackgroundResource(R.drawable.bg_find_class_second_1);
                    break;
                }
                case 1:{
                    viewHolder.stream1.setBackgroundResource(R.drawable.bg_find_class_second_2);
                    break;
                }
                case 2:{
                    viewHolder.stream1.setBackgroundResource(R.drawable.bg_find_class_second_3);
                    break;
                }
            }
            ImageLoader.with(SearchResultActivity.this)
                    .load(item.icon)
                    .into(viewHolder.stream1Avatar);
            // The listener is set again on every bind, so a recycled row opens the item it shows
            // now.
            viewHolder.stream1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUtil.needLogin()) {
                        Intent intent = new Intent(SearchResultActivity.this, LiveDetailsActivity.class);
                        intent.putExtra("crid", item.crid);
                        startActivity(intent);
                    } else {
                        // When login is needed, the login screen opens in a new task with
                        // "frommain" set, and the live screen is not opened.
                        Intent intent = new Intent(SearchResultActivity.this, LoginActivity.class);
                        intent.putExtra("frommain", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Clears and refills the list passed to the constructor instead of replacing it; if items
         * is that same list, clear() empties it and nothing is added back.
         */
        public void setItems(List<RequestSearchResult.StructBean.RecommendLiveBean.ListBean> items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        /**
         * 内容1
         */
        class TypeViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.stream_1_title)
            TextView stream1Title;
            @BindView(R.id.stream_1_content)
            TextView stream1Content;
            @BindView(R.id.stream_1_name)
            TextView stream1Name;
            @BindView(R.id.stream_1_avatar)
            RoundedImageView stream1Avatar;
            @BindView(R.id.stream_1)
            RelativeLayout stream1;

            /**
             * ButterKnife.bind fills the five fields from itemView; the Unbinder it returns is not
             * kept.
             */
            public TypeViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Adapter with one row type over course items. It uses the same row layout as the live adapter
     * with its own three backgrounds, and a tap always opens the course detail screen, with no
     * login check.
     */
    class StreamCourseAdapter extends RecyclerView.Adapter {

        List<RequestSearchResult.StructBean.RecommendCourseBean.ListBean> items;

        public StreamCourseAdapter(List<RequestSearchResult.StructBean.RecommendCourseBean.ListBean> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((StreamCourseAdapter.TypeViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }


        public StreamCourseAdapter.TypeViewHolder createItemHolder(ViewGroup parent, int viewType) {
            StreamCourseAdapter.TypeViewHolder viewHolder = new StreamCourseAdapter.TypeViewHolder(LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.item_find_class_stream_item_1, parent, false));

            return viewHolder;
        }

        public void bindItem(StreamCourseAdapter.TypeViewHolder viewHolder, int position) {
            final RequestSearchResult.StructBean.RecommendCourseBean.ListBean item = items.get(position);
            viewHolder.stream1Content.setText(item.desc);
            viewHolder.stream1Title.setText(item.title);
            viewHolder.stream1Name.setText(item.intro);
            // Same three-step cycle as the live rows, with the course backgrounds.
            switch (position % 3) {
                case 0:{
                    viewHolder.stream1.setBackgroundResource(R.drawable.bg_find_class_second_vector_1);
                    break;
                }
                case 1:{
                    viewHolder.stream1.setBackgroundResource(R.drawable.bg_find_class_second_vector_2);
                    break;
                }
                case 2:{
                    viewHolder.stream1.setBackgroundResource(R.drawable.bg_find_class_second_vector_3);
                    break;
                }
            }
            ImageLoader.with(SearchResultActivity.this)
                    .load(item.icon)
                    .into(viewHolder.stream1Avatar);
            viewHolder.stream1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent intent = new Intent(SearchResultActivity.this, CourseDetailsActivity.class);
                        Log.d("xxxxxxxxxxxxx","id"+item.id);
                        // The id is passed as a string; an id of 42 becomes "42".
                        intent.putExtra("id", ""+item.id);
                        startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Clears and refills the list passed to the constructor; passing that same list leaves it
         * empty.
         */
        public void setItems(List<RequestSearchResult.StructBean.RecommendCourseBean.ListBean> items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        /**
         * 内容1
         */
        class TypeViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.stream_1_title)
            TextView stream1Title;
            @BindView(R.id.stream_1_content)
            TextView stream1Content;
            @BindView(R.id.stream_1_name)
            TextView stream1Name;
            @BindView(R.id.stream_1_avatar)
            RoundedImageView stream1Avatar;
            @BindView(R.id.stream_1)
            RelativeLayout stream1;

            /**
             * ButterKnife.bind fills the five fields from itemView; the Unbinder it returns is not
             * kept.
             */
            public TypeViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


}

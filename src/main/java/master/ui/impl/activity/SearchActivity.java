/*
 * Runs a search screen. On creation it loads home data that fills a hot-search grid, a
 * recommended-course grid and the search box hint. While the user types, it requests keyword
 * suggestions for the current text. Both requests report back through onRequestResult, which
 * copies the response lists into the matching adapter with replaceData. Every path that starts a
 * search (the icon, the keyboard action, a hot item or a suggestion) opens SearchResultActivity
 * with the term under the "search" extra.
 */
package master.ui.impl.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestSearchHome;
import master.network.impl.RequestSearchKeyWords;
import master.ui.base.BaseActivity;
import master.ui.widget.ClearEditText;
import master.ui.widget.InnerRecyclerView;
import master.ui.widget.MaskTextView;
import master.util.ImageLoader;
import master.util.LoginUtil;
import master.util.MaskViewHelper;

public class SearchActivity extends BaseActivity implements NetworkRequest.RequestListener {

    KeywordsAdapter keywordsAdapter;
    /**
     * Created once with the activity and reused: each text change sets new keywords on it and
     * executes it again.
     */
    RequestSearchKeyWords keywordsRequest = new RequestSearchKeyWords();
    RequestSearchHome searchHomeRequest = new RequestSearchHome();
    @BindView(R.id.et_clear_search)
    ClearEditText etClearSearch;
    @BindView(R.id.iv_search)
    ImageView mSearch;
    @BindView(R.id.hot_search_rv)
    RecyclerView hotSearchRv;
    @BindView(R.id.recommend_course_rv)
    InnerRecyclerView recommendCourseRv;
    @BindView(R.id.keywords_rv)
    RecyclerView keywordsRv;
    private HotSearchAdapter hotSearchAdapter;
    private StreamAdapter streamAdapter;
    /**
     * Backing lists handed to the adapters in initViews; they start empty, so the grids show
     * nothing until the home request answers.
     */
    private List<RequestSearchHome.StructBean.HotSearchBean.ListBean> hotSearchList = new ArrayList<>();
    private List<RequestSearchHome.StructBean.RecommendCourseBean.ListBean> recommendList = new ArrayList<>();
    private List<RequestSearchKeyWords.StructBean.ListBean> keywordsList = new ArrayList<>();

    /**
     * Detaches this activity from both requests so a result arriving later is not passed to
     * onRequestResult on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        keywordsRequest.removeListener(this);
        searchHomeRequest.removeListener(this);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views and adapters must exist before any result is handled, since onRequestResult calls
        // the adapters created in initViews.
        initViews();

        // Only the home request starts here; keywordsRequest just gets the listener and is
        // executed later from the text watcher.
        searchHomeRequest.execute();
        searchHomeRequest.addListener(this);

        keywordsRequest.addListener(this);

    }

    private void initViews() {
        mSearch.setOnClickListener(view -> doSearch());
        // The handler returns true for every editor action, so all of them are consumed even when
        // no search starts; event is null for plain IME actions, hence the null check before
        // reading its key code.
        etClearSearch.setOnEditorActionListener((view, actionId, event) -> {
            // search on the keyboard's search action or the enter key
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                doSearch();
            }
            return true;
        });
        hotSearchAdapter = new HotSearchAdapter(hotSearchList);
        // Two columns with scrolling turned off in both directions, so the grid lays out every
        // item and never scrolls by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        hotSearchRv.setLayoutManager(layoutManager);

        // Suggestions are shown in a single vertical column.
        keywordsRv.setLayoutManager(new LinearLayoutManager(this));
        keywordsAdapter = new KeywordsAdapter(keywordsList);
        keywordsRv.setAdapter(keywordsAdapter);


        hotSearchRv.setAdapter(hotSearchAdapter);

        streamAdapter = new StreamAdapter(recommendList);
        // Same fixed two-column, non-scrolling grid, used for the recommended courses.
        GridLayoutManager recommendLayout = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recommendCourseRv.setLayoutManager(recommendLayout);
        recommendCourseRv.setAdapter(streamAdapter);
        etClearSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s + "" turns the CharSequence into a String; when the text is empty the
                // suggestions are cleared locally and no request is sent.
                if ("".equals(s + "")) {
                    keywordsAdapter.items.clear();
                    keywordsAdapter.notifyDataSetChanged();
                } else {
                    // Each change sends the whole current text, so typing "ab" sends "a" and then
                    // "ab"; results come back through onRequestResult.
                    keywordsRequest.setKeywords(s + "");
                    Log.d("tag", "request:" + s);
                    keywordsRequest.execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    final void doSearch() {

        // Trimmed input takes priority. For input "  " the trimmed text is empty, so the hint (set
        // from the home response) is used instead, and the fixed keyword is used only when no hint
        // exists. A hint that trims to empty leaves words empty.
        String words = etClearSearch.getText().toString().trim();
        if (TextUtils.isEmpty(words)) {
            if (etClearSearch.getHint() != null) {
                words = etClearSearch.getHint().toString().trim();
            } else {
                words = "钢琴";
            }
        }
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("search", words);
        startActivity(intent);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Chooses the branch by comparing request identity. status is never read: for the two known
     * requests, only a non-null getData() result changes anything. msg is logged only for other
     * requests.
     */
    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String msg) {
        if (request == searchHomeRequest) {
            RequestSearchHome.StructBean searchData = searchHomeRequest.getData();
            if (searchData != null) {
                // The fields now refer to the response lists, while the adapters keep their own
                // lists and replaceData copies the elements in; these response lists must be
                // non-null because they are passed to addAll.
                hotSearchList = searchData.hot_search.list;
                recommendList = searchData.recommend_course.list;
                hotSearchAdapter.replaceData(hotSearchList);
                streamAdapter.replaceData(recommendList);
                // This hint becomes the fallback term doSearch uses when the box is empty.
                etClearSearch.setHint(searchData.input_box_title);

            }

        } else if (request == keywordsRequest) {
            RequestSearchKeyWords.StructBean keywordsData = keywordsRequest.getData();
            if (keywordsData != null) {
                keywordsList = keywordsData.list;
                keywordsAdapter.replaceData(keywordsList);
            }

        } else {
            Log.d("tag", "xxxxx" + msg);
        }
    }

    /**
     * Fills the hot-search grid from the list it was constructed with; replaceData refills that
     * same list in place instead of swapping it.
     */
    class HotSearchAdapter extends RecyclerView.Adapter {

        private List<RequestSearchHome.StructBean.HotSearchBean.ListBean> items;

        public HotSearchAdapter(List<RequestSearchHome.StructBean.HotSearchBean.ListBean> items) {
            this.items = items;
        }

        /**
         * Clear then addAll leaves exactly data's elements in order, so an empty response empties
         * the grid; data must not be the adapter's own list, or the clear would empty it before
         * the copy.
         */
        public void replaceData(List<RequestSearchHome.StructBean.HotSearchBean.ListBean> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder(((ItemHolder) holder), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            return createItemHolder(parent, position);
        }

        public ItemHolder createItemHolder(ViewGroup viewGroup, int position) {
            // Inflated with attachToRoot false: the parent only supplies layout params and
            // RecyclerView attaches the row itself.
            return new ItemHolder(LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_hot_search, viewGroup, false));
        }

        public void bindItemHolder(ItemHolder holder, int position) {

            final RequestSearchHome.StructBean.HotSearchBean.ListBean item = this.items.get(position);
            // Concatenated with an empty string so the CharSequence overload of setText is used
            // whatever xuhao's type.
            holder.hotSearchItemNumber.setText(item.xuhao + "");
            holder.hotSearchItemContent.setText(item.title);
            // Fills the number badge with the item's color and corner radius 8; item.color is
            // expected as hex without the '#', e.g. "ff6600" becomes "#ff6600".
            new MaskViewHelper.Builder().setRadius(8).setSolidColor(ColorStateList.valueOf(Color.parseColor("#" + item.color))).applyTo(holder.hotSearchItemNumber);

            // Set on every bind because holders are reused; the new listener replaces the old one
            // and captures this row's item.
            holder.hotSearchItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("search", item.title);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }
    }

    /**
     * Row holder for the hot-search grid; ButterKnife.bind fills its three fields through
     * SearchActivity$ItemHolder_ViewBinding and throws if item_hot_search lacks any of the ids.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.hot_search_item_number)
        MaskTextView hotSearchItemNumber;
        @BindView(R.id.hot_search_item_content)
        TextView hotSearchItemContent;
        @BindView(R.id.hot_search_item)
        LinearLayout hotSearchItem;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fills the recommended-course grid; it keeps the list passed in, and replaceData refills that
     * list in place.
     */
    class StreamAdapter extends RecyclerView.Adapter {
        List<RequestSearchHome.StructBean.RecommendCourseBean.ListBean> items;

        public StreamAdapter(List<RequestSearchHome.StructBean.RecommendCourseBean.ListBean> items) {
            this.items = items;
        }

        public void replaceData(List<RequestSearchHome.StructBean.RecommendCourseBean.ListBean> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTypeViewHolder(((TypeViewHolder) holder), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTypeViewHolder(parent, viewType);
        }

        public TypeViewHolder createTypeViewHolder(ViewGroup viewGroup, int viewType) {
            return new TypeViewHolder(LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_recommend_video, viewGroup, false));
        }

        public void bindTypeViewHolder(TypeViewHolder holder, int position) {

            final RequestSearchHome.StructBean.RecommendCourseBean.ListBean item = items.get(position);
            // Loads item.picture into the cover image through the app's ImageLoader.
            ImageLoader.with(SearchActivity.this).load(item.picture).into(holder.searchBgIv);

            // A String switch needs is_tv_or_live to be non-null. Holders are reused, so for
            // values other than "1" and "2" the type label, status label and icon keep whatever a
            // previous bind set.
            switch (item.is_tv_or_live) {
                case "1"://点播
                    holder.searchWitchType.setText(getString(R.string.str_video_course));
                    holder.searchLiving.setText(item.desc);
                    holder.searchLiving.setBackgroundResource(R.drawable.bg_red_corner_rectangle);
                    holder.isLiveOrTv.setImageResource(R.drawable.ic_attention_live);
                    break;

                case "2": //直播
                    holder.searchWitchType.setText(getString(R.string.str_live_course));
                    holder.isLiveOrTv.setImageResource(R.drawable.ic_attention_video);
                    // Some branches set only one of the two properties: "2" sets the background
                    // but keeps the old text, and "3" sets the text but keeps the old background.
                    switch (item.is_on_live) {
                        case "1":
                            holder.searchLiving.setBackgroundResource(R.drawable.bg_green_corner_rectangle);
                            holder.searchLiving.setText(item.desc);
                            break;
                        case "2":
                            holder.searchLiving.setBackgroundResource(R.drawable.ic_attention_living);
                            break;
                        case "3":
                            holder.searchLiving.setText(item.desc);
                            break;
                    }
                    break;
            }
            // The click target depends on the same is_tv_or_live value; any other value makes the
            // click do nothing.
            holder.searchBgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (item.is_tv_or_live) {
                        case "1"://点播
                            // intent is declared here but is still in scope in the next case,
                            // because all cases share one block; that case assigns it before use.
                            Intent intent = new Intent(SearchActivity.this, CourseDetailsActivity.class);
                            intent.putExtra("id", item.tvid);
                            startActivity(intent);
                            break;

                        case "2": //直播
                            // Live courses need a logged-in user; otherwise the login screen
                            // opens, with frommain set, instead of the live page.
                            if (!LoginUtil.needLogin()) {
                                intent = new Intent(SearchActivity.this, LiveDetailsActivity.class);
                                intent.putExtra("crid", item.crid);
                                startActivity(intent);
                            } else {
                                intent = new Intent(SearchActivity.this, LoginActivity.class);
                                intent.putExtra("frommain", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Tile holder whose four fields are filled by
         * SearchActivity$StreamAdapter$TypeViewHolder_ViewBinding when ButterKnife.bind runs.
         */
        class TypeViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.search_bg_iv)
            RoundedImageView searchBgIv;
            @BindView(R.id.search_living)
            TextView searchLiving;
            @BindView(R.id.search_witch_type)
            TextView searchWitchType;
            @BindView(R.id.is_live_or_tv)
            ImageView isLiveOrTv;

            public TypeViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /**
     * Suggestion list for the text being typed; the text watcher clears its items directly and
     * onRequestResult refills them through replaceData.
     */
    public class KeywordsAdapter extends RecyclerView.Adapter {
        List<RequestSearchKeyWords.StructBean.ListBean> items;

        KeywordsAdapter(List<RequestSearchKeyWords.StructBean.ListBean> items) {
            this.items = items;
        }

        public void replaceData(List<RequestSearchKeyWords.StructBean.ListBean> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder(((ItemViewHolder) holder), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search_keywords, viewGroup, false));
        }

        public void bindItemViewHolder(ItemViewHolder holder, int position) {
            final RequestSearchKeyWords.StructBean.ListBean item = this.items.get(position);
            // Each suggestion shows sk_name and, when tapped, searches for exactly that name.
            holder.keywordsSearch.setText(item.sk_name);
            holder.keywordsSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("search", item.sk_name);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.keywords_search)
            TextView keywordsSearch;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}

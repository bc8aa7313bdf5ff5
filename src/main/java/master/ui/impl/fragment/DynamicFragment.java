/*
 * Shows a vertical feed of sections whose order and content come from one network request,
 * requestDynamic. The fragment gives that request to its list model as the loader and also listens
 * to it. On success it puts the result into DynamicAdapter and redraws every row. DynamicAdapter
 * turns each entry's type string into a row kind and nests, per row, a RecyclerView with its own
 * small adapter over the entry's list. Reloads come from onResume when LoginUtil.needLogin() is
 * true, from the list model, and from LiveRefreshEvent, which EventBus delivers between onCreate
 * and onDestroy.
 */
package master.ui.impl.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import de.greenrobot.event.EventBus;
import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.live.manager.LiveManager;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestDynamic;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.AllCourseActivity;
import master.ui.impl.activity.AllTeacherActivity;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.impl.activity.LiveDetailsActivity;
import master.ui.impl.activity.LiveSettingActivity;
import master.ui.impl.activity.LoginActivity;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.MyAttentionActivity;
import master.ui.impl.activity.PersonalInfoActivity;
import master.util.ImageLoader;
import master.util.LoginUtil;
import master.util.Logger;

/**
 * A simple {@link Fragment} subclass.
 */
public class DynamicFragment extends BaseListFragment implements NetworkRequest.RequestListener {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    /**
     * One request object is both the list model's loader and the source onRequestResult listens
     * to; the identity check in onRequestResult depends on it being this same instance.
     */
    RequestDynamic requestDynamic = new RequestDynamic();
    /**
     * Assigned in createAdapter and then updated in place by onRequestResult.
     */
    DynamicAdapter adapter;
    private SharedPreferences preferences;
    @BindView(android.R.id.list)
    RecyclerView list;
    /**
     * Handed to the adapter when the adapter is created; while this is null the adapter reports
     * zero rows.
     */
    RequestDynamic.StructBean data;
    private boolean initialized = false;

    @Override
    public ListModel createListModel() {
        // The model built here loads through requestDynamic, shows a DynamicAdapter and adds no
        // item decoration, since createItemDecoration returns null.
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return requestDynamic;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                // The new adapter is also stored in the fragment's field so that onRequestResult
                // can reach it later.
                adapter = DynamicFragment.this.adapter = new DynamicAdapter(data);

                return adapter;
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }
        };
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DynamicFragment.
     */
    public static DynamicFragment newInstance(String param1, String param2) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the no-argument constructor
        // instead of newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered here and unregistered in onDestroy, so LiveRefreshEvent reaches the fragment
        // for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These calls run before super.onCreateView, so refresh is enabled, an adapter exists and
        // this fragment is listening before the base class builds the view.
        listModel.setRefreshEnabled(true);
        listModel.createAdapter();
        // Added as a listener in addition to being the loader, so that every completed request
        // also passes through onRequestResult.
        requestDynamic.addListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // A new vertical layout manager is installed on list, the view bound from
        // android.R.id.list, on every resume.
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The automatic refresh runs only when LoginUtil.needLogin() is true; other reloads
        // come from the list model or LiveRefreshEvent.
        if (LoginUtil.needLogin()) {
            listModel.refresh();
        }

        super.onResume();
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. Any posted
     * LiveRefreshEvent reloads the feed, whatever the login state.
     */
    public void onEventMainThread(MainActivity.LiveRefreshEvent event) {
        listModel.refresh();
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // Results from other requests, and every non-success status of this one, fall to the else
        // branch and are only logged. A success whose data is null changes nothing and logs
        // nothing.
        if (request == requestDynamic && status == NetworkRequest.RequestStatus.Success) {
            if (requestDynamic.getData() != null) {
                // The whole data object is replaced and every row redrawn, so each row's inner
                // adapter is rebuilt when the row is bound again.
                adapter.data = requestDynamic.getData();
                adapter.notifyDataSetChanged();
            }
        } else {
            Logger.debug("tag", "mRequestDynamicreason" + message);
        }
    }

    /**
     * Outer adapter of the feed, with one row per entry of data.datas. The row kind comes from the
     * entry's type string and the content from its title and list. It keeps the inner adapters it
     * last built for live and collect rows, and the pickedIndices shared by free-class binds.
     */
    public class DynamicAdapter extends NetworkListImpl.NetworkListAdapter {
        /**
         * Row view types returned by getItemViewType and matched in both onCreateViewHolder and
         * onBindViewHolder, so the five values must stay distinct.
         */
        private static final int TYPE_LIVE = 4;
        private static final int TYPE_COLLECT = 0;
        private static final int TYPE_RECOMMEND = 1;
        private static final int TYPE_FREE_CLASS = 2;
        private static final int TYPE_TEACHER = 3;
        RequestDynamic.StructBean data;
        private LiveAdapter liveAdapter;
        private CollectAdapter collectAdapter;
        /**
         * The free-class entries picked most recently; both onBindViewHolder and the 'more' click
         * reassign it.
         */
        private List<RequestDynamic.StructBean.DataBean.ListBean> freeClassItems;

        DynamicAdapter(RequestDynamic.StructBean data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Chooses the layout and holder by viewType. TYPE_RECOMMEND and TYPE_TEACHER inflate
            // the same item_dynamic_recommend layout but get different holder classes.
            RecyclerView.ViewHolder viewHolder = viewType == TYPE_LIVE ? new LiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_my_live, parent, false)) : viewType == TYPE_RECOMMEND ? new RecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_recommend, parent, false)) : viewType == TYPE_FREE_CLASS ? new FreeClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_free_class, parent, false)) : viewType == TYPE_TEACHER ? new TeacherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_recommend, parent, false)) : viewType == TYPE_COLLECT ? new CollectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_my_collect, parent, false)) : null;
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            // data is null until a result arrives, which gives an empty feed. After that the row
            // count is the size of data.datas.
            return data == null ? 0 : data.datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the server's section key to a row type; for example, an entry whose type is
            // "free_course" becomes TYPE_FREE_CLASS, which is 2. Keys not listed fall back to the
            // base adapter's type.
            switch (data.datas.get(position).type) {
                case "recommend_teacher":
                    return TYPE_TEACHER;
                case "my_collect":
                    return TYPE_COLLECT;
                case "live_csid_info":
                    return TYPE_LIVE;
                case "free_course":
                    return TYPE_FREE_CLASS;
                case "my_recommend":
                    return TYPE_RECOMMEND;
                default:
                    return super.getItemViewType(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // getItemViewType is called again for each branch test rather than stored; every call
            // reads the same entry, so at most one branch runs.
            if (getItemViewType(position) == TYPE_LIVE) {
                final LiveViewHolder liveHolder = (LiveViewHolder) holder;
                RequestDynamic.StructBean.DataBean dataBean = data.datas.get(position);
                // The live block is shown only when the entry has at least one item and the user
                // is logged in; otherwise the module and its list are both hidden. isHaveLive gets
                // the same background either way.
                if (dataBean.list.size() > 0 && !LoginUtil.needLogin()) {
                    liveHolder.isHaveLive.setBackgroundResource(R.drawable.ic_launcher);
                    liveHolder.liveModule.setVisibility(View.VISIBLE);
                    liveHolder.myLive.setVisibility(View.VISIBLE);
                    // A fresh LiveAdapter is built on every bind and stored in liveAdapter,
                    // replacing any earlier one.
                    liveAdapter = new LiveAdapter(dataBean.list);
                    liveHolder.myLive.setAdapter(liveAdapter);
                } else {
                    liveHolder.isHaveLive.setBackgroundResource(R.drawable.ic_launcher);
                    liveHolder.liveModule.setVisibility(View.GONE);
                    liveHolder.myLive.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == TYPE_COLLECT) {
                RequestDynamic.StructBean.DataBean dataBean = data.datas.get(position);
                final CollectViewHolder collectHolder = (CollectViewHolder) holder;


                // The branch depends on total_count, not on the list size: a positive count shows
                // the list and hides the empty state, and zero or less shows the empty state.
                if (dataBean.total_count > 0) {
                    List<RequestDynamic.StructBean.DataBean.ListBean> items = dataBean.list;
                    collectAdapter = new CollectAdapter(items);
                    collectHolder.list.setAdapter(collectAdapter);
                    collectHolder.noneCollect.setVisibility(View.GONE);
                } else {
                    collectHolder.noneCollect.setVisibility(View.VISIBLE);
                    if (collectAdapter != null) {
                        // collectAdapter holds a reference to the list it was built with, so
                        // clearing it empties that list object itself, not a copy.
                        collectAdapter.items.clear();
                        collectAdapter.notifyDataSetChanged();
                    }

                    // This button listener is attached only in the empty case. It opens
                    // AllCourseActivity with an "index" extra of 1.
                    collectHolder.mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("tag", "xxxxxxxxxxxx");
                            Intent intent = new Intent(getActivity(), AllCourseActivity.class);
                            intent.putExtra("index", 1);
                            startActivity(intent);
                        }
                    });
                }


                // The header's 'more' link opens MyAttentionActivity only when
                // LoginUtil.checkLogin passes for the current activity.
                collectHolder.titleMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LoginUtil.checkLogin(getActivity())) {
                            startActivity(new Intent(getActivity(), MyAttentionActivity.class));
                        }
                    }
                });
                collectHolder.titleTitle.setText(dataBean.title);
            } else if (getItemViewType(position) == TYPE_RECOMMEND) {
                final RecommendViewHolder recommendHolder = (RecommendViewHolder) holder;
                RequestDynamic.StructBean.DataBean dataBean = data.datas.get(position);
                recommendHolder.titleTitle.setText(dataBean.title);
                // Only rows past the first two positions get an explicit white list background.
                // Rows at positions 0 and 1 keep whatever background the holder already has.
                if (position > 1) {
                    recommendHolder.recommendRv.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                // An empty list leaves in place whatever adapter the recycled holder already had
                // on recommendRv.
                if (dataBean.list.size() > 0) {
                    List<RequestDynamic.StructBean.DataBean.ListBean> items = dataBean.list;
                    recommendHolder.recommendRv.setAdapter(new RecommendAdapter(items));
                }
                recommendHolder.titleMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AllCourseActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == TYPE_FREE_CLASS) {
                final FreeClassViewHolder freeClassHolder = (FreeClassViewHolder) holder;
                RequestDynamic.StructBean.DataBean dataBean = data.datas.get(position);

                final List<RequestDynamic.StructBean.DataBean.ListBean> list = dataBean.list;
                // pickRandomItems keeps earlier picks across binds, so rebinding this row shows
                // the same entries until the 'more' text is clicked.
                freeClassItems = pickRandomItems(list);

                // The adapter is declared final so the click listener below can refill this same
                // instance.
                final FreeClassAdapter freeClassAdapter = new FreeClassAdapter(freeClassItems);

                freeClassHolder.titleTitle.setText(dataBean.title);
                freeClassHolder.titleMore.setText(dataBean.btn_title);
                // Replaces the holder's vertical layout manager with one that cannot scroll in
                // either direction, so the inner list never scrolls by itself inside the feed.
                freeClassHolder.freeClassRv.setLayoutManager(new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
                freeClassHolder.freeClassRv.setAdapter(freeClassAdapter);
                freeClassHolder.titleMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clearing first makes pickRandomItems draw a wholly new set instead of
                        // topping up the old one. With five or fewer entries the same entries come
                        // back, possibly in another order.
                        pickedIndices.clear();
                        freeClassItems = pickRandomItems(list);

                        // The adapter keeps its own list object and refills it, so the instance
                        // already attached to freeClassRv shows the new picks.
                        freeClassAdapter.items.clear();
                        freeClassAdapter.items.addAll(freeClassItems);
                        freeClassAdapter.notifyDataSetChanged();

                        Logger.debug("tag", "listfive:show");
                    }
                });
            } else if (getItemViewType(position) == TYPE_TEACHER) {
                TeacherViewHolder teacherHolder = (TeacherViewHolder) holder;
                RequestDynamic.StructBean.DataBean dataBean = data.datas.get(position);
                teacherHolder.titleTitle.setText(dataBean.title);
                // Teacher rows always get a white list background, unlike recommend rows, which
                // get it only past position 1.
                teacherHolder.recommendRv.setBackgroundColor(Color.parseColor("#ffffff"));
                List<RequestDynamic.StructBean.DataBean.ListBean> items = dataBean.list;
                // There is no emptiness check here: a teacher entry with an empty list gets an
                // adapter with zero cells.
                teacherHolder.recommendRv.setAdapter(new RecommendTeacherAdapter(items));
                // Set on every bind; it replaces the listener the holder's binding put on
                // titleMore.
                teacherHolder.titleMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AllTeacherActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * Indices into the free-class list, in the order picked; pickRandomItems adds to it and
         * drops indices past the end of the list it is given.
         */
        List<Integer> pickedIndices = new ArrayList<>();

        // Picks up to five distinct random entries; indices already picked are kept until cleared,
        // unless they lie past the end of the given list.
        @NonNull
        private List<RequestDynamic.StructBean.DataBean.ListBean> pickRandomItems(List<RequestDynamic.StructBean.DataBean.ListBean> list) {
            // Walks backwards so that removing by index does not skip entries still to be checked.
            // For example, picks [4, 1, 6] checked against a 5-entry list become [4, 1].
            for (int i = pickedIndices.size() - 1; i >= 0; i--) {
                if (pickedIndices.get(i) >= list.size()) {
                    pickedIndices.remove(i);
                }
            }
            // The target size is five, or the list size if that is smaller, so the loop below
            // always ends. With 3 entries it stops at 3 distinct indices; with 0 entries it does
            // not run, so nextInt(0) is never reached.
            int count = Math.min(5, list.size());
            while (pickedIndices.size() < count) {
                // Draws until there are enough distinct indices, discarding repeats, so the number
                // of draws varies from call to call.
                int next = new Random().nextInt(list.size());
                if (!pickedIndices.contains(next)) {
                    pickedIndices.add(next);
                    Logger.debug("tag", "listfive:" + next);
                }
            }

            // The result is a new list on each call, ordered like pickedIndices, that is, in the
            // order the indices were picked.
            List<RequestDynamic.StructBean.DataBean.ListBean> freeClassItems = new ArrayList<>();
            for (Integer pickedIndex : pickedIndices) {
                freeClassItems.add(list.get(pickedIndex));
            }
            return freeClassItems;
        }

        /**
         * Holder for the collect section row; it also keeps the empty-state container and button
         * that onBindViewHolder toggles.
         */
        class CollectViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title_color_lump)
            View titleColorLump;
            @BindView(R.id.title_title)
            TextView titleTitle;
            @BindView(R.id.title_more)
            TextView titleMore;
            @BindView(android.R.id.empty)
            TextView empty;
            @BindView(android.R.id.list)
            RecyclerView list;
            @BindView(R.id.none_collect)
            LinearLayout noneCollect;
            @BindView(R.id.none_collect_button)
            Button mButton;

            CollectViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Header texts are made white and the inner list laid out horizontally with
                // vertical scrolling turned off, once per holder rather than once per bind.
                titleTitle.setTextColor(Color.parseColor("#ffffff"));
                titleMore.setTextColor(Color.parseColor("#ffffff"));
                list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
            }
        }

        class RecommendViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title_color_lump)
            View titleColorLump;
            @BindView(R.id.title_title)
            TextView titleTitle;
            @BindView(R.id.title_more)
            TextView titleMore;
            @BindView(R.id.recommend_rv)
            RecyclerView recommendRv;

            RecommendViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The color strip and the horizontal layout manager are set once, when the holder
                // is created. onBindViewHolder fills in only the title, the adapter and the click
                // listener.
                titleColorLump.setBackgroundColor(Color.parseColor("#D07E44"));
                recommendRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            }
        }

        class FreeClassViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title_color_lump)
            View titleColorLump;
            @BindView(R.id.title_title)
            TextView titleTitle;
            @BindView(R.id.title_more)
            TextView titleMore;

            @BindView(R.id.free_class_rv)
            RecyclerView freeClassRv;

            FreeClassViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The vertical layout manager set here is replaced on every bind by one that
                // cannot scroll.
                titleColorLump.setBackgroundColor(Color.parseColor("#243886"));
                freeClassRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            }
        }

        class TeacherViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.title_color_lump)
            View titleColorLump;
            @BindView(R.id.title_title)
            TextView titleTitle;
            @BindView(R.id.title_more)
            TextView titleMore;
            @BindView(R.id.recommend_rv)
            RecyclerView recommendRv;

            @OnClick(R.id.title_more)
            public void OnClick(View view) {
                switch (view.getId()) {
                    case R.id.title_more:
                        break;
                }
            }

            TeacherViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Same setup as RecommendViewHolder on the shared layout, except for the strip
                // color.
                titleColorLump.setBackgroundColor(Color.parseColor("#66c079"));
                recommendRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            }
        }

        class LiveViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.my_live_rv)
            RecyclerView myLive;
            @BindView(R.id.ll_is_have_live)
            LinearLayout isHaveLive;
            @BindView(R.id.my_live_module)
            LinearLayout liveModule;

            LiveViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The live list's layout manager refuses scrolling in both directions, so the
                // inner list does not scroll by itself.
                myLive.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
            }
        }

        /**
         * Inner adapter for the live row; it shows every entry of the list it was given, with
         * title and start time.
         */
        class LiveAdapter extends RecyclerView.Adapter {
            List<RequestDynamic.StructBean.DataBean.ListBean> items;

            LiveAdapter(List<RequestDynamic.StructBean.DataBean.ListBean> items) {
                this.items = items;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItemViewHolder((ItemViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_dynamic_my_living_item, parent, false));

                return holder;
            }

            public void bindItemViewHolder(ItemViewHolder holder, int position) {
                final RequestDynamic.StructBean.DataBean.ListBean bean = items.get(position);
                // The title is wrapped in Chinese book-title marks; a null title prints as "null"
                // between them, because of Java string concatenation.
                holder.itemMyLivingTitle.setText("《" + bean.title + "》");
                holder.itemMyLivingTime.setText(bean.startime);
                holder.itemMyLiving.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every live entry opens LiveSettingActivity, and no item data is passed
                        // along.
                        startActivity(new Intent(getActivity(), LiveSettingActivity.class));
                    }
                });

            }

            class ItemViewHolder extends RecyclerView.ViewHolder {
                @BindView(R.id.item_my_living)
                LinearLayout itemMyLiving;
                @BindView(R.id.item_my_living_title)
                TextView itemMyLivingTitle;
                @BindView(R.id.item_my_living_time)
                TextView itemMyLivingTime;

                ItemViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                }
            }


            @Override
            public int getItemCount() {
                return items.size();
            }
        }

        /**
         * Inner adapter for the collect row: one card per entry, showing the teacher avatar, the
         * teacher name and a shortened course name, and opening a course or live page on click.
         */
        class CollectAdapter extends RecyclerView.Adapter {
            List<RequestDynamic.StructBean.DataBean.ListBean> items;

            CollectAdapter(List<RequestDynamic.StructBean.DataBean.ListBean> items) {
                this.items = items;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItemViewHolder((ItemViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                ItemViewHolder holder = new ItemViewHolder(
                        LayoutInflater.from(getActivity()).inflate(R.layout.item_find_class_stream_item_2, parent, false));

                return holder;
            }

            public void bindItemViewHolder(ItemViewHolder holder, int position) {
                final RequestDynamic.StructBean.DataBean.ListBean item = items.get(position);

                ImageLoader.with(getActivity()).load(item.teacher_icon).into(holder.stream2Avatar);
                // Backgrounds cycle every three cards by position; for example, position 4 gives 4
                // % 3 = 1, which selects the second drawable.
                switch (position % 3) {
                    case 0:
                        holder.stream2.setBackgroundResource(R.drawable.bg_find_class_second_1);
                        break;
                    case 1:
                        holder.stream2.setBackgroundResource(R.drawable.bg_find_class_second_2);
                        break;
                    case 2:
                        holder.stream2.setBackgroundResource(R.drawable.bg_find_class_second_3);
                        break;
                }

                holder.stream2Name.setText(item.teacher_name);
                String title = item.name;
                // Names of 17 or more characters are cut to their first 17 and followed by "...".
                // A 20-character name shows 17 characters plus "...", and a name of exactly 17
                // characters also gains "...".
                if (item.name.length() >= 17) {
                    title = item.name.substring(0, 17) + "...";
                }
                holder.stream2Title.setText(title);
                holder.stream2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 opens the course page with tvid and type 2 is routed as a live
                        // entry; any other value does nothing. This adapter reads is_live_or_tv,
                        // while RecommendAdapter reads is_tv_or_live.
                        switch (item.is_live_or_tv) {
                            case 1:
                                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                                intent.putExtra("id", item.tvid);
                                startActivity(intent);
                                break;
                            case 2:
                                // If the LiveManager user id equals the entry's tencent_tid,
                                // LiveSettingActivity opens. Otherwise LiveDetailsActivity opens
                                // with crid when the user is logged in, and LoginActivity opens
                                // when not.
                                if (TextUtils.equals(LiveManager.getInstance().getUserId(), item.tencent_tid)) {
                                    Intent settingIntent = new Intent(getActivity(), LiveSettingActivity.class);
                                    startActivity(settingIntent);
                                } else {
                                    if (!LoginUtil.needLogin()) {
                                        Intent intent_2 = new Intent(getActivity(), LiveDetailsActivity.class);
                                        intent_2.putExtra("crid", item.crid);
                                        startActivity(intent_2);
                                    } else {
                                        Intent intent_2 = new Intent(getActivity(), LoginActivity.class);
                                        intent_2.putExtra("frommain", true);
                                        // FLAG_ACTIVITY_NEW_TASK starts the login screen in a new
                                        // task, together with the "frommain" extra set to true.
                                        intent_2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent_2);
                                    }
                                }

                                break;
                        }

                    }
                });
            }

            class ItemViewHolder extends RecyclerView.ViewHolder {
                @BindView(R.id.stream_2_avatar)
                ImageView stream2Avatar;
                @BindView(R.id.stream_2_title)
                TextView stream2Title;
                @BindView(R.id.stream_2_name)
                TextView stream2Name;
                @BindView(R.id.stream_2)
                RelativeLayout stream2;

                @OnClick(R.id.stream_2)
                public void onClick() {
                }

                ItemViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);

                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        }

        /**
         * Inner adapter for a recommend row. It follows the same card flow as CollectAdapter, but
         * uses its own layout and backgrounds, shows full course names and reads the type from
         * is_tv_or_live.
         */
        class RecommendAdapter extends RecyclerView.Adapter {
            List<RequestDynamic.StructBean.DataBean.ListBean> items;

            public RecommendAdapter(List<RequestDynamic.StructBean.DataBean.ListBean> items) {
                this.items = items;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItemViewHolder((ItemViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_dynamic_recommand_item, parent, false));

                return holder;
            }

            public void bindItemViewHolder(ItemViewHolder holder, int position) {
                final RequestDynamic.StructBean.DataBean.ListBean item = items.get(position);

                ImageLoader.with(getActivity()).load(item.teacher_icon).into(holder.recommendItemAvatar);
                // Three backgrounds cycle by position; for example, position 5 gives 5 % 3 = 2,
                // which selects the third drawable.
                switch (position % 3) {
                    case 0:
                        holder.recommendItem.setBackgroundResource(R.drawable.bg_corner_recommand_1);
                        break;
                    case 1:
                        holder.recommendItem.setBackgroundResource(R.drawable.bg_corner_recommand_2);
                        break;
                    case 2:
                        holder.recommendItem.setBackgroundResource(R.drawable.bg_corner_recommand_3);
                        break;
                }

                holder.recommendTeacherName.setText(item.teacher_name);
                holder.recommendItemTitle.setText(item.name);
                holder.recommendItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same routing as the collect card: 1 opens course details by tvid, and 2
                        // chooses between live settings, live details and login.
                        switch (item.is_tv_or_live) {
                            case 1:
                                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                                intent.putExtra("id", item.tvid);
                                startActivity(intent);
                                break;
                            case 2:
                                if (TextUtils.equals(LiveManager.getInstance().getUserId(), item.tencent_tid)) {
                                    Intent settingIntent = new Intent(getActivity(), LiveSettingActivity.class);
                                    startActivity(settingIntent);
                                } else {
                                    if (!LoginUtil.needLogin()) {
                                        Intent intent_2 = new Intent(getActivity(), LiveDetailsActivity.class);
                                        intent_2.putExtra("crid", item.crid);
                                        startActivity(intent_2);
                                    } else {
                                        Intent intent_2 = new Intent(getActivity(), LoginActivity.class);
                                        intent_2.putExtra("frommain", true);
                                        intent_2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent_2);
                                    }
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

            class ItemViewHolder extends RecyclerView.ViewHolder {
                @BindView(R.id.recommend_item)
                RelativeLayout recommendItem;
                @BindView(R.id.recommend_item_avatar)
                ImageView recommendItemAvatar;
                @BindView(R.id.recommend_item_title)
                TextView recommendItemTitle;
                @BindView(R.id.recommend_teacher_name)
                TextView recommendTeacherName;

                ItemViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                }
            }
        }

        /**
         * Inner adapter for the free-class row. Its items are the picked entries, which the row's
         * 'more' click swaps in place.
         */
        class FreeClassAdapter extends RecyclerView.Adapter {
            List<RequestDynamic.StructBean.DataBean.ListBean> items;

            public FreeClassAdapter(List<RequestDynamic.StructBean.DataBean.ListBean> items) {
                this.items = items;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItemViewHolder((ItemViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_dynamic_free_class_item, parent, false));

                return holder;
            }

            public void bindItemViewHolder(ItemViewHolder holder, int position) {
                final RequestDynamic.StructBean.DataBean.ListBean item = items.get(position);

                // The title is put in book-title marks and limited to one line. The counts are
                // prefixed with Chinese labels for teacher, students and auditors.
                holder.freeClassItemTitle.setText("《" + item.course_title + "》");
                holder.freeClassItemTitle.setMaxLines(1);
                holder.freeClassItemTeacher.setText("老师: " + item.teacher_name);
                holder.freeClassItemStudent.setText("学生: " + item.stu_num);
                holder.freeClassItemAudit.setText("旁听: " + item.pangting_num);
                holder.freeClassItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Free-class entries skip the type switch and always take the live
                        // routing: LiveSettingActivity when the LiveManager user id matches
                        // tencent_tid, otherwise details or login depending on the login state.
                        if (TextUtils.equals(LiveManager.getInstance().getUserId(), item.tencent_tid)) {
                            Intent intent = new Intent(getActivity(), LiveSettingActivity.class);
                            startActivity(intent);
                        } else {
                            if (!LoginUtil.needLogin()) {
                                Intent intent = new Intent(getActivity(), LiveDetailsActivity.class);
                                intent.putExtra("crid", item.crid);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                intent.putExtra("frommain", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                        }

                    }
                });
            }

            @Override
            public int getItemCount() {
                // At most 1, so only items[0], the first picked index, is displayed however many
                // were picked.
                return Math.min(1, items.size());
            }

            class ItemViewHolder extends RecyclerView.ViewHolder {

                @BindView(R.id.free_class_item_title)
                TextView freeClassItemTitle;
                @BindView(R.id.free_class_item_teacher)
                TextView freeClassItemTeacher;
                @BindView(R.id.free_class_item_student)
                TextView freeClassItemStudent;
                @BindView(R.id.free_class_item_audit)
                TextView freeClassItemAudit;
                @BindView(R.id.free_class_item)
                LinearLayout freeClassItem;

                ItemViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                }
            }
        }

        /**
         * Inner adapter for the teacher row: one cell per teacher with photo and name, opening
         * PersonalInfoActivity with the teacher's tid.
         */
        class RecommendTeacherAdapter extends RecyclerView.Adapter {
            List<RequestDynamic.StructBean.DataBean.ListBean> items;

            RecommendTeacherAdapter(List<RequestDynamic.StructBean.DataBean.ListBean> items) {
                this.items = items;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItemViewHolder((ItemViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                ItemViewHolder holder = new ItemViewHolder(
                        LayoutInflater.from(getActivity()).inflate(R.layout.item_dynamic_item_normal, parent, false));

                return holder;
            }

            public void bindItemViewHolder(ItemViewHolder holder, int position) {
                final RequestDynamic.StructBean.DataBean.ListBean item = items.get(position);

                ImageLoader.with(getActivity()).load(item.photo).into(holder.normalAvatar);
                String name = item.name;
                holder.normalName.setText(name);

                ViewGroup.LayoutParams layoutParams = holder.normalItem.getLayoutParams();
                // The cell width is a quarter of the screen width after subtracting 100, using
                // integer division: a screen width of 1080 gives (1080 - 100) / 4 = 245.
                layoutParams.width = (ImageLoader.getScreenWidth() - 100) / 4;
                holder.normalItem.setLayoutParams(layoutParams);

                holder.normalItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                        // The teacher's tid travels under the key "id", the same key the course
                        // cards use for tvid.
                        intent.putExtra("id", item.tid);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            class ItemViewHolder extends RecyclerView.ViewHolder {
                @BindView(R.id.normal_avatar)
                ImageView normalAvatar;
                @BindView(R.id.normal_name)
                TextView normalName;
                @BindView(R.id.normal_item)
                LinearLayout normalItem;

                ItemViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);

                }
            }
        }
    }
}

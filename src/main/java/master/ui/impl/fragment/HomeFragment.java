/*
 * Builds the home screen as one RecyclerView fed by three requests: requestFindClass is the list
 * model's loader, while requestFindClassType and requestHomePosts run beside it on every fetch and
 * refresh. The fragment listens to all three, and each success makes FindClassAdapter.update
 * rebuild the full row list from whatever data each request holds, so replies may arrive in any
 * order. Each row kind has its own holder, and taps go through openContent, openLive, openType or
 * ActivityUrlRouter. A city picked in CityActivity is stored in LiveManager and announced on the
 * EventBus.
 */
package master.ui.impl.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import master.R;
import master.event.CityEvents;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.live.manager.LiveManager;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestFindClass;
import master.network.impl.RequestFindClass.StructBean.DatasBean;
import master.network.impl.RequestFindClass.StructBean.DatasBean.InContentBean;
import master.network.impl.RequestFindClassType;
import master.network.impl.RequestHomePosts;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.AllCourseActivity;
import master.ui.impl.activity.CityActivity;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.impl.activity.LiveDetailsActivity;
import master.ui.impl.activity.LoginActivity;
import master.ui.impl.activity.SearchActivity;
import master.ui.widget.MeasureIconPageIndicator;
import master.util.ActivityUrlRouter;
import master.util.ColorUtil;
import master.util.DateFormatter;
import master.util.ImageLoader;
import master.util.JumpUriParser;
import master.util.JumpUriParser.JumpType;
import master.util.LoginUtil;
import master.util.Logger;

/**
 * 首页（主界面第一个标签）：城市和搜索，下面是广告轮播、入口图标（getoperating）、各运营位模块
 * （operating：三图、课程流、直播卡片、文字）和学员动态（posts）。
 */
public class HomeFragment extends BaseListFragment implements NetworkRequest.RequestListener {
    /**
     * Tag for the failure messages logged in onRequestResult.
     */
    private static final String TAG = "HomeFragment";
    /**
     * Request code for CityActivity, matched in onActivityResult.
     */
    private static final int REQUEST_CITY = 1;
    /** 入口图标每页一行 4 个。 */
    private static final int NORMAL_PAGE_SIZE = 4;
    /**
     * Milliseconds between banner pages, passed to startTurning.
     */
    private static final long BANNER_INTERVAL = 3000;

    /** 运营位，也是列表的加载器：它的加载、出错和空状态显示在列表上。 */
    RequestFindClass requestFindClass = new RequestFindClass();
    /** 广告和入口图标。 */
    RequestFindClassType requestFindClassType = new RequestFindClassType();
    /**
     * Student posts, shown as the last block of rows.
     */
    RequestHomePosts requestHomePosts = new RequestHomePosts();
    /**
     * Set in createAdapter; it is null until the list model creates it, which is why
     * onRequestResult checks it.
     */
    FindClassAdapter adapter;

    @BindView(R.id.place)
    TextView place;
    @BindView(R.id.placeIv)
    ImageView mPlaceIv;
    @BindView(R.id.map_layout)
    LinearLayout mapLayout;
    @BindView(R.id.search)
    ImageView search;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return requestFindClass;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                // (a bare "adapter" here would be the list model's own field)
                HomeFragment.this.adapter = new FindClassAdapter();
                return HomeFragment.this.adapter;
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }

            @Override
            public void fetchData() {
                // The side requests start after the base fetch, so all three reload together.
                super.fetchData();
                requestFindClassType.execute();
                requestHomePosts.execute();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
                // A refresh reloads the side requests as well, not only the loader.
                requestFindClassType.execute();
                requestHomePosts.execute();
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The listeners go on before super.onViewCreated, so they are in place for any request the
        // base class starts there.
        requestFindClass.addListener(this);
        requestFindClassType.addListener(this);
        requestHomePosts.addListener(this);
        super.onViewCreated(view, savedInstanceState);
        String city = LiveManager.getInstance().getCityName();
        // An empty stored city shows the default city title.
        place.setText(TextUtils.isEmpty(city) ? getString(R.string.city_title) : city);
        // 视图重建时（保留的实例）数据已在，直接排出各行
        adapter.update();
    }

    @Override
    public void onDestroyView() {
        // Removed with the view, so a reply arriving later does not update a list whose view is
        // gone.
        requestFindClass.removeListener(this);
        requestFindClassType.removeListener(this);
        requestHomePosts.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // Any of the three succeeding triggers a full rebuild; a failure is only logged, and the
        // rows keep the data already held.
        if (status == NetworkRequest.RequestStatus.Success) {
            if (adapter != null) {
                adapter.update();
            }
        } else {
            Logger.debug(TAG, "home request failed: " + message);
        }
    }

    @OnClick({R.id.map_layout, R.id.search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_layout:
                // The pick comes back through onActivityResult with a cityName extra.
                startActivityForResult(new Intent(getActivity(), CityActivity.class), REQUEST_CITY);
                break;
            case R.id.search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the city unchanged.
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK && data != null) {
            String city = data.getStringExtra("cityName");
            LiveManager.getInstance().setCityName(city);
            LiveManager.getInstance().save();
            // place may be null when the result arrives after the view was destroyed; the city is
            // still stored and announced.
            if (place != null) {
                place.setText(city);
            }
            // Posted after the name is stored, so subscribers reading LiveManager see the new
            // city.
            EventBus.getDefault().post(new CityEvents.CityChangedEvent(city));
        }
    }

    /** 运营位内容：有 crid 是直播课，有 ovid 是视频课，否则按 url 打开。 */
    void openContent(InContentBean item) {
        // crid wins over ovid, and ovid over url; an item with none of the three does nothing on
        // tap.
        if (!TextUtils.isEmpty(item.crid)) {
            openLive(item.crid);
        } else if (!TextUtils.isEmpty(item.ovid)) {
            Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
            intent.putExtra("id", item.ovid);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(item.url)) {
            ActivityUrlRouter.openUrl(getActivity(), item.url);
        }
    }

    /** 直播详情要先登录：未登录时问一下是否去登录。 */
    void openLive(String crid) {
        if (LoginUtil.needLogin()) {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.home_live_login)
                    .setPositiveButton(R.string.home_to_login, HomeDialogPositiveListener.create(this))
                    .setNegativeButton(android.R.string.cancel, HomeDialogNegativeListener.create(this))
                    .show();
        } else {
            // Reached only when no log-in is needed; the room is keyed by crid, as in the other
            // live lists.
            Intent intent = new Intent(getActivity(), LiveDetailsActivity.class);
            intent.putExtra("crid", crid);
            startActivity(intent);
        }
    }

    /**
     * Closes the dialog and opens the login screen with the frommain extra; unlike openRoom in
     * AllLiveCourseFragment, no new-task flag is set.
     */
    void dialogPositively(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("frommain", true);
        startActivity(intent);
    }

    /**
     * The cancel button only closes the dialog.
     */
    void dialogNegative(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** 入口图标：param.type 是跳转类型（同链接里的 jump_type）。 */
    void openType(RequestFindClassType.StructBean.Type type) {
        // A missing param passes null to JumpType.fromString.
        JumpType jumpType = JumpType.fromString(type.param == null ? null : type.param.type);
        // checkLogin runs only for jump types that need a log-in, and the destination opens only
        // when it returns true.
        if (!JumpUriParser.isLoginRequired(jumpType) || LoginUtil.checkLogin(getActivity())) {
            ActivityUrlRouter.openDestination(getActivity(), jumpType);
        }
    }

    /**
     * Never returns null, so callers can size and loop over the result directly; the substitute
     * list is not stored back into the module.
     */
    static List<InContentBean> contents(DatasBean module) {
        return module.in_content == null ? new ArrayList<InContentBean>() : module.in_content;
    }

    /** 首页的一行：类型、所属模块、内容（广告表、图标表、一条内容或一条动态）。 */
    static class Row {
        /**
         * type doubles as the RecyclerView view type. module is null for the banner, icon and
         * posts rows; item is null for title rows and for second and stream rows, whose holders
         * read the module instead.
         */
        final int type;
        final DatasBean module;
        final Object item;

        Row(int type, DatasBean module, Object item) {
            this.type = type;
            this.module = module;
            this.item = item;
        }
    }

    abstract static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills the holder from one row; each subclass casts row.item to the kind its row type
         * carries.
         */
        abstract void bind(Row row);
    }

    /**
     * 各行依次为：广告轮播、入口图标、每个模块（有名字时先一行标题；second 三图一行，stream 一行课程流，
     * video 每条一张直播卡片，words 每条一行文字），最后是学员动态（标题和每条动态）。
     */
    public class FindClassAdapter extends RecyclerView.Adapter<RowHolder> {
        /**
         * Row kinds and view types at once; any value without its own case, TYPE_SQUARE included,
         * gets the post holder.
         */
        static final int TYPE_BANNER = 0;
        static final int TYPE_NORMAL = 1;
        static final int TYPE_MODULE = 2;
        static final int TYPE_SECOND = 3;
        static final int TYPE_STREAM = 4;
        static final int TYPE_VIDEO = 5;
        static final int TYPE_WORDS = 6;
        static final int TYPE_SQUARE = 7;

        /**
         * Rebuilt from scratch by update; adapter positions are indexes into this list.
         */
        final List<Row> rows = new ArrayList<>();

        /**
         * Reads the current data of all three requests, skipping any part that is null or empty,
         * then redraws everything with notifyDataSetChanged. Example: 3 ads, 6 icons, one named
         * stream module and 2 posts give 7 rows: banner, icons, module title, stream, posts title
         * and the two posts.
         */
        void update() {
            rows.clear();
            RequestFindClassType.StructBean types = requestFindClassType.getData();
            if (types != null && types.list != null && !types.list.isEmpty()) {
                // The whole ad list is one row's item; BannerViewHolder relies on it being
                // non-empty.
                rows.add(new Row(TYPE_BANNER, null, types.list));
            }
            if (types != null && types.datas != null && !types.datas.isEmpty()) {
                rows.add(new Row(TYPE_NORMAL, null, types.datas));
            }
            RequestFindClass.StructBean operating = requestFindClass.getData();
            if (operating != null && operating.datas != null) {
                for (DatasBean module : operating.datas) {
                    addModule(module);
                }
            }
            RequestHomePosts.StructBean posts = requestHomePosts.getData();
            if (posts != null && posts.datas != null && !posts.datas.isEmpty()) {
                // A title row with no module is the posts title.
                rows.add(new Row(TYPE_MODULE, null, null));
                for (RequestHomePosts.StructBean.DatasBean post : posts.datas) {
                    rows.add(new Row(TYPE_SQUARE, null, post));
                }
            }
            notifyDataSetChanged();
        }

        private void addModule(DatasBean module) {
            // Maps in_type to a row kind; any other value yields -1, and the module adds no rows,
            // not even its title.
            int type = "second".equals(module.in_type) ? TYPE_SECOND
                    : "stream".equals(module.in_type) ? TYPE_STREAM
                    : "video".equals(module.in_type) ? TYPE_VIDEO
                    : "words".equals(module.in_type) ? TYPE_WORDS : -1;
            if (type < 0) {
                return;
            }
            // Example: a named video module with 3 entries adds 4 rows, a title and three cards;
            // an unnamed second module adds one row.
            if (!TextUtils.isEmpty(module.in_name)) {
                rows.add(new Row(TYPE_MODULE, module, null));
            }
            if (type == TYPE_VIDEO || type == TYPE_WORDS) {
                for (InContentBean item : contents(module)) {
                    rows.add(new Row(type, module, item));
                }
            } else {
                // second and stream modules take one row, and their holders read the entries from
                // row.module.
                rows.add(new Row(type, module, null));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_BANNER:
                    return new BannerViewHolder(inflater.inflate(R.layout.item_find_class_banner, parent, false));
                case TYPE_NORMAL:
                    return new NormalViewHolder(inflater.inflate(R.layout.item_find_class_normal, parent, false));
                case TYPE_MODULE:
                    return new ModuleViewHolder(inflater.inflate(R.layout.item_find_class_module, parent, false));
                case TYPE_SECOND:
                    return new SecondViewHolder(inflater.inflate(R.layout.item_find_class_second, parent, false));
                case TYPE_STREAM:
                    return new StreamViewHolder(inflater.inflate(R.layout.item_find_class_stream, parent, false));
                case TYPE_VIDEO:
                    return new VideoViewHolder(inflater.inflate(R.layout.item_find_class_video, parent, false));
                case TYPE_WORDS:
                    return new WordsViewHolder(inflater.inflate(R.layout.item_find_class_words, parent, false));
                default:
                    return new SquareViewHolder(inflater.inflate(R.layout.item_find_class_square, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.bind(rows.get(position));
        }

        class BannerViewHolder extends RowHolder {
            @BindView(R.id.layout)
            RelativeLayout layout;
            @BindView(R.id.viewflow)
            ConvenientBanner viewflow;

            BannerViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            @SuppressWarnings("unchecked")
            void bind(Row row) {
                // update stores only this list type in banner rows, so the unchecked cast holds.
                final List<RequestFindClassType.StructBean.Advertise> ads = (List<RequestFindClassType.StructBean.Advertise>) row.item;
                // 高度按第一张广告的宽高比
                int wide = ColorUtil.parseInt(ads.get(0).img_wide);
                int high = ColorUtil.parseInt(ads.get(0).img_high);
                if (wide > 0 && high > 0) {
                    ViewGroup.LayoutParams params = viewflow.getLayoutParams();
                    params.height = ImageLoader.getScreenWidth() * high / wide;
                    viewflow.setLayoutParams(params);
                }
                // Pages and listener are set again and turning restarted on every bind of this
                // holder.
                viewflow.setPages(new CBViewHolderCreator<AdHolder>() {
                    @Override
                    public AdHolder createHolder() {
                        return new AdHolder();
                    }
                }, ads).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position indexes the ads list of this bind.
                        ActivityUrlRouter.openUrl(getActivity(), ads.get(position).url);
                    }
                }).startTurning(BANNER_INTERVAL);
            }
        }

        class NormalViewHolder extends RowHolder {
            @BindView(R.id.layout)
            RelativeLayout layout;
            @BindView(R.id.normal_vp)
            ViewPager normalVp;
            @Nullable
            @BindView(R.id.normal_lpi)
            MeasureIconPageIndicator normalLpi;

            NormalViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            @SuppressWarnings("unchecked")
            void bind(Row row) {
                // Icon rows hold the types list, non-empty because update adds the row only then.
                List<RequestFindClassType.StructBean.Type> types = (List<RequestFindClassType.StructBean.Type>) row.item;
                // A fresh pager adapter on each bind, over the current icon list.
                normalVp.setAdapter(new NormalPagerAdapter(types));
                if (normalLpi != null) {
                    normalLpi.setViewPager(normalVp);
                    // The indicator shows only with more than NORMAL_PAGE_SIZE icons, that is more
                    // than one page: 4 icons hide it, 5 show it. The @Nullable binding lets the
                    // layout leave it out.
                    normalLpi.setVisibility(types.size() > NORMAL_PAGE_SIZE ? View.VISIBLE : View.GONE);
                }
            }
        }

        class ModuleViewHolder extends RowHolder {
            @BindView(R.id.title_color_lump)
            View titleColorLump;
            @BindView(R.id.title_title)
            TextView titleTitle;
            @BindView(R.id.title_more)
            TextView titleMore;

            ModuleViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            void bind(Row row) {
                DatasBean module = row.module;
                titleTitle.setText(module == null ? getString(R.string.home_posts) : module.in_name);
                // 课程流和直播模块的"更多"打开全部课程：直播页 "1"，视频课页 "0"
                final boolean live = module != null && "video".equals(module.in_type);
                // && binds tighter than ||, so more is true for video and for stream modules;
                // second, words and the posts title show no link.
                boolean more = live || module != null && "stream".equals(module.in_type);
                titleMore.setVisibility(more ? View.VISIBLE : View.GONE);
                // The listener is set even while the link is hidden; live is fixed when this row
                // is bound.
                titleMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AllCourseActivity.class);
                        intent.putExtra("index", live ? "1" : "0");
                        startActivity(intent);
                    }
                });
            }
        }

        class SecondViewHolder extends RowHolder {
            @BindView(R.id.second_1)
            ImageView second1;
            @BindView(R.id.second_2)
            ImageView second2;
            @BindView(R.id.second_3)
            ImageView second3;
            @BindView(R.id.layout)
            LinearLayout layout;
            /**
             * The entries of the last bind, kept for OnClick.
             */
            List<InContentBean> items;

            SecondViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            void bind(Row row) {
                items = contents(row.module);
                ImageView[] images = {second1, second2, second3};
                // Three slots: entries beyond the third are not shown, and empty slots turn
                // INVISIBLE so the others keep their places.
                for (int i = 0; i < images.length; i++) {
                    if (i < items.size()) {
                        images[i].setVisibility(View.VISIBLE);
                        ImageLoader.with(getActivity()).load(items.get(i).img_url).into(images[i]);
                    } else {
                        images[i].setVisibility(View.INVISIBLE);
                    }
                }
            }

            @OnClick({R.id.second_1, R.id.second_2, R.id.second_3})
            public void OnClick(View view) {
                // Any id other than the first two is taken as the third slot.
                int index = view.getId() == R.id.second_1 ? 0 : view.getId() == R.id.second_2 ? 1 : 2;
                // A tap on a slot with no entry, or before any bind, does nothing.
                if (items != null && index < items.size()) {
                    openContent(items.get(index));
                }
            }
        }

        class StreamViewHolder extends RowHolder {
            @BindView(android.R.id.empty)
            TextView empty;
            @BindView(android.R.id.list)
            RecyclerView list;
            @BindView(R.id.layout)
            LinearLayout layout;

            StreamViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // With nested scrolling off, the inner grid moves with the outer list instead of
                // scrolling on its own.
                list.setNestedScrollingEnabled(false);
            }

            @Override
            void bind(Row row) {
                List<InContentBean> items = contents(row.module);
                // 每行几个由 in_numperlin 定，条目样式由模块的 type 定
                list.setLayoutManager(new GridLayoutManager(getActivity(), Math.max(1, ColorUtil.parseInt(row.module.in_numperlin))));
                // The parsed module type becomes the view type of every item in StreamAdapter.
                list.setAdapter(new StreamAdapter(items, ColorUtil.parseInt(row.module.type)));
                // The empty view appears when the module has no entries.
                empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }

        class VideoViewHolder extends RowHolder {
            @BindView(R.id.living_video)
            ImageView livingVideo;
            @BindView(R.id.living_title)
            TextView livingTitle;
            @BindView(R.id.living_name)
            TextView livingName;
            @BindView(R.id.living_button)
            ImageButton livingButton;
            @BindView(R.id.living_people)
            TextView livingPeople;
            @BindView(R.id.video_card)
            LinearLayout videoCard;
            @BindView(R.id.layout)
            LinearLayout layout;
            /**
             * The entry of the last bind, read by OnClick.
             */
            InContentBean item;

            VideoViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // 按钮只是标记：点它也算点卡片
                livingButton.setClickable(false);
            }

            @Override
            void bind(Row row) {
                item = (InContentBean) row.item;
                // ic_launcher is shown until the cover loads.
                ImageLoader.with(getActivity()).load(item.img_url).placeholder(R.drawable.ic_launcher).into(livingVideo);
                livingTitle.setText(item.inname);
                livingName.setText(item.teacher_name);
                // home_students is a format string taking student_num.
                livingPeople.setText(getString(R.string.home_students, item.student_num));
            }

            @OnClick(R.id.video_card)
            public void OnClick(View view) {
                if (item != null) {
                    openContent(item);
                }
            }
        }

        class WordsViewHolder extends RowHolder {
            @BindView(R.id.words_text)
            TextView wordsText;
            @BindView(R.id.layout)
            RelativeLayout layout;

            WordsViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            void bind(Row row) {
                final InContentBean item = (InContentBean) row.item;
                wordsText.setText(item.inname);
                // A new listener replaces the old one on each bind, so a recycled row opens its
                // current entry.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openContent(item);
                    }
                });
            }
        }

        class SquareViewHolder extends RowHolder {
            @BindView(R.id.square_avatar)
            ImageView squareAvatar;
            @BindView(R.id.square_name)
            TextView squareName;
            @BindView(R.id.square_time)
            TextView squareTime;
            @BindView(R.id.square_location)
            TextView squareLocation;
            @BindView(R.id.square_content)
            RelativeLayout squareContent;
            @BindView(R.id.transmit)
            ImageView transmit;
            @BindView(R.id.praise)
            ImageView praise;
            @BindView(R.id.comment)
            ImageView comment;
            final TextView squareText;
            final ImageView squareVideo;

            SquareViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The text and video views are found inside squareContent, not bound by
                // ButterKnife.
                squareText = (TextView) squareContent.findViewById(R.id.square_text);
                squareVideo = (ImageView) squareContent.findViewById(R.id.square_video);
            }

            @Override
            void bind(Row row) {
                RequestHomePosts.StructBean.DatasBean post = (RequestHomePosts.StructBean.DatasBean) row.item;
                ImageLoader.with(getActivity()).load(post.photo).placeholder(R.drawable.ic_launcher).into(squareAvatar);
                squareName.setText(post.username);
                // A null createtime shows an empty time rather than being formatted.
                squareTime.setText(post.createtime == null ? "" : DateFormatter.formatRelativeTime(post.createtime));
                squareLocation.setText(post.position);
                squareText.setText(post.content);
                // 带视频的动态显示封面，点封面打开视频地址
                final RequestHomePosts.StructBean.DatasBean.VideoInfoBean video = post.video_info;
                if (video != null && !TextUtils.isEmpty(video.url)) {
                    squareVideo.setVisibility(View.VISIBLE);
                    // The video name is used only as the cover's content description.
                    squareVideo.setContentDescription(video.name);
                    ImageLoader.with(getActivity()).load(video.pic1).placeholder(R.drawable.ic_launcher).into(squareVideo);
                    squareVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityUrlRouter.openUrl(getActivity(), video.url);
                        }
                    });
                } else {
                    // The cover is hidden and its listener cleared, so a recycled holder cannot
                    // open an earlier post's video.
                    squareVideo.setVisibility(View.GONE);
                    squareVideo.setOnClickListener(null);
                }
            }
        }
    }

    /** 一张广告图。 */
    class AdHolder implements Holder<RequestFindClassType.StructBean.Advertise> {
        /**
         * Created in createView and reused by UpdateUI for each page this holder shows.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // CENTER_CROP fills the banner height set in BannerViewHolder, cropping images of
            // another ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, RequestFindClassType.StructBean.Advertise data) {
            ImageLoader.with(context).load(data.img_url).into(imageView);
        }
    }

    /** 入口图标分页，每页一个网格。 */
    class NormalPagerAdapter extends PagerAdapter {
        final List<RequestFindClassType.StructBean.Type> types;

        NormalPagerAdapter(List<RequestFindClassType.StructBean.Type> types) {
            this.types = types;
        }

        @Override
        public int getCount() {
            // Ceiling division: 9 icons give (9 + 3) / 4 = 3 pages, 4 give 1, and none give 0.
            return (types.size() + NORMAL_PAGE_SIZE - 1) / NORMAL_PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned from instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView page = new RecyclerView(container.getContext());
            // One row of NORMAL_PAGE_SIZE columns, since a page holds at most that many icons.
            page.setLayoutManager(new GridLayoutManager(container.getContext(), NORMAL_PAGE_SIZE));
            int from = position * NORMAL_PAGE_SIZE;
            // subList is a view over types; on the last page of 9 icons, from is 8 and the slice
            // runs from 8 to 9, one icon.
            page.setAdapter(new NormalRecyclerAdapter(types.subList(from, Math.min(types.size(), from + NORMAL_PAGE_SIZE))));
            // The page is added to the container before it is returned as the key.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class NormalRecyclerAdapter extends RecyclerView.Adapter {
        final List<RequestFindClassType.StructBean.Type> items;

        NormalRecyclerAdapter(List<RequestFindClassType.StructBean.Type> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_class_normal_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The icon's name becomes its content description, and a tap goes to openType with
            // this entry.
            final RequestFindClassType.StructBean.Type type = items.get(position);
            ImageView image = ((ItemViewHolder) holder).normalAvatar;
            ImageLoader.with(getActivity()).load(type.pic).placeholder(R.drawable.ic_launcher).into(image);
            image.setContentDescription(type.name);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openType(type);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.normal_image)
            ImageView normalAvatar;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /** 课程流的条目：type 1 标题、人数、老师和头像，type 2 标题、老师和头像，其余只有图。 */
    class StreamAdapter extends RecyclerView.Adapter {
        /**
         * The parsed module type, applied to every item as its view type.
         */
        final List<InContentBean> items;
        final int type;

        StreamAdapter(List<InContentBean> items, int type) {
            this.items = items;
            this.type = type;
        }

        @Override
        public int getItemViewType(int position) {
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case 1:
                    return new Type1ViewHolder(inflater.inflate(R.layout.item_find_class_stream_item_1, parent, false));
                case 2:
                    return new Type2ViewHolder(inflater.inflate(R.layout.item_find_class_stream_item_2, parent, false));
                default:
                    // Any type other than 1 and 2 gets the image-only layout.
                    return new TypeViewHolder(inflater.inflate(R.layout.item_find_class_stream_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final InContentBean item = items.get(position);
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openContent(item);
                }
            };
            // 底色按位置轮换
            int background = position % 3 == 0 ? R.drawable.bg_find_class_second_1
                    : position % 3 == 1 ? R.drawable.bg_find_class_second_2 : R.drawable.bg_find_class_second_3;
            // Example: positions 0, 1, 2 and 3 get backgrounds 1, 2, 3 and 1; the image-only
            // holder gets none.
            if (holder instanceof Type1ViewHolder) {
                Type1ViewHolder h = (Type1ViewHolder) holder;
                h.stream1Title.setText(item.inname);
                // Type-1 items show the student count through the home_students format in
                // stream1Content.
                h.stream1Content.setText(getString(R.string.home_students, item.student_num));
                h.stream1Name.setText(item.teacher_name);
                ImageLoader.with(getActivity()).load(item.img_url).placeholder(R.drawable.ic_launcher).into(h.stream1Avatar);
                h.stream1.setBackgroundResource(background);
                h.stream1.setOnClickListener(open);
            } else if (holder instanceof Type2ViewHolder) {
                Type2ViewHolder h = (Type2ViewHolder) holder;
                h.stream2Title.setText(item.inname);
                h.stream2Name.setText(item.teacher_name);
                ImageLoader.with(getActivity()).load(item.img_url).placeholder(R.drawable.ic_launcher).into(h.stream2Avatar);
                h.stream2.setBackgroundResource(background);
                h.stream2.setOnClickListener(open);
            } else {
                TypeViewHolder h = (TypeViewHolder) holder;
                // Image-only items carry the entry name as content description.
                h.streamItem.setContentDescription(item.inname);
                ImageLoader.with(getActivity()).load(item.img_url).placeholder(R.drawable.ic_launcher).into(h.streamItem);
                h.streamItem.setOnClickListener(open);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class TypeViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.stream_item)
            ImageView streamItem;

            TypeViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Its five fields match those filled by
         * HomeFragment$StreamAdapter$Type1ViewHolder_ViewBinding.
         */
        class Type1ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.stream_1_title)
            TextView stream1Title;
            @BindView(R.id.stream_1_content)
            TextView stream1Content;
            @BindView(R.id.stream_1_name)
            TextView stream1Name;
            @BindView(R.id.stream_1_avatar)
            ImageView stream1Avatar;
            @BindView(R.id.stream_1)
            RelativeLayout stream1;

            Type1ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Its four fields match those filled by
         * HomeFragment$StreamAdapter$Type2ViewHolder_ViewBinding.
         */
        class Type2ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.stream_2_title)
            TextView stream2Title;
            @BindView(R.id.stream_2_name)
            TextView stream2Name;
            @BindView(R.id.stream_2_avatar)
            ImageView stream2Avatar;
            @BindView(R.id.stream_2)
            RelativeLayout stream2;

            Type2ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}

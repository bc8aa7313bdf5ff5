/*
 * Pages live rooms from one RequestLiveList that the list model uses as its loader, and rebuilds
 * the three filter lists from every successful reply in showFilters. A filter tap writes its id
 * into that same request, resets it and asks the list model to reload, so rooms and filters share
 * one request state. The header buttons open, close or swap panels through showPanel and
 * hidePanel, sharing panelOpen, currentPanel, animatedPanel and animatedArrow. Ids from
 * newInstance reach the request in onCreate and become row positions on the first reply.
 */
package master.ui.impl.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.live.manager.LiveManager;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestLiveList;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.LiveDetailsActivity;
import master.ui.impl.activity.LiveSettingActivity;
import master.ui.impl.activity.LoginActivity;
import master.util.ImageLoader;
import master.util.LoginUtil;

/**
 * Live rooms (RequestLiveList) with the three drop-down filter panels of its twin
 * AllVideoCourseFragment above them: major, type and order. currentPanel records which panel is
 * showing (1 major, 2 type, 3 order, 0 none) and is only read while panelOpen is true. A room
 * opens its details, or the live settings when it is the user's own.
 */
public class AllLiveCourseFragment extends BaseListFragment {
    /**
     * Row kinds returned by getItemViewType; a loading row inflates item_loading and binds
     * nothing.
     */
    static final int VIEW_TYPE_LOADING = 0;
    static final int VIEW_TYPE_LIVE = 1;
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.text_quyu)
    TextView MajorText;
    @BindView(R.id.text_fenlei)
    TextView ProcessText;
    @BindView(R.id.cate_city_listview)
    ListView cate1_listview;
    @BindView(R.id.line_tip)
    ImageView line_tip;
    /** One request backs the rooms and the filter lists; a filter change sets it and resets it. */
    RequestLiveList liveRequest = new RequestLiveList();
    /**
     * The panel and arrow passed to the latest showPanel call; hideCurrentPanel closes through
     * them, so they only mean something while panelOpen is true.
     */
    View animatedPanel = null;
    ImageView animatedArrow = null;
    /**
     * True from a panel's show until its hide; every click handler branches on it first.
     */
    boolean panelOpen = false;
    /**
     * A close through the backdrop leaves this at the closed panel's number; the handlers ignore
     * it while panelOpen is false.
     */
    int currentPanel = 2;
    @BindView(R.id.cate2_img)
    ImageView cate2_img = null;
    @BindView(R.id.cate1_r)
    LinearLayout cate1_r = null;
    @BindView(R.id.cate1_img)
    ImageView cate1_img = null;
    @BindView(R.id.cate2_listview)
    ListView cate2_listView = null;
    @BindView(R.id.cate3_listview)
    ListView cate3_listview = null;
    @BindView(R.id.cate2_r)
    RelativeLayout cate2_r = null;
    @BindView(R.id.cate2_rr)
    RelativeLayout cate2_rr = null;
    /**
     * Row positions, not ids, of the chosen major, type and order; showFilters checks these rows
     * again after every reload.
     */
    int majorIndex = 0;
    int typeIndex = 0;
    int orderIndex = 0;
    /** Ids from the arguments, until the first load brings the filter lists; -1 is none. */
    int pendingMajorId = -1;
    int pendingTypeId = -1;
    private String majorParam;
    private String typeParam;

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                // The same instance each time, so the setters the filter taps call on liveRequest
                // change what this loader fetches next.
                return liveRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new LiveAdapter();
            }

            class LiveAdapter extends RecyclerView.Adapter {
                LiveAdapter() {
                    // Stable ids are declared, but getItemId returns the position, so an id names
                    // a row slot rather than a room across reloads.
                    setHasStableIds(true);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    int layout = viewType == VIEW_TYPE_LOADING ? R.layout.item_loading : R.layout.item_video_mode;
                    return new LiveViewHolder(LayoutInflater.from(getActivity()).inflate(layout, parent, false), viewType);
                }

                /** State 1 shows the lesson count, 2 the on-air marker, 3 the next lesson's time. */
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                    // Loading rows have no views looked up in their holder, so they must return
                    // before the cast.
                    if (getItemViewType(position) != VIEW_TYPE_LIVE) {
                        return;
                    }
                    LiveViewHolder holder = (LiveViewHolder) viewHolder;
                    // The position indexes the request's items directly; only the trailing loading
                    // row lies beyond them, and it returned above.
                    RequestLiveList.StructBean.DataBean room = liveRequest.getItem(position);
                    ImageLoader.with(getActivity()).load(room.pic).into(holder.coverImage);
                    holder.titleText.setText(room.title);
                    holder.teacherText.setText(room.teacher_name);
                    // INVISIBLE, not GONE, keeps the marker's space, so cards line up whether or
                    // not a room is on air.
                    holder.livingImage.setVisibility(room.is_live_state == 2 ? View.VISIBLE : View.INVISIBLE);
                    switch (room.is_live_state) {
                        case 2:
                            holder.stateText.setText(R.string.live_on_air);
                            break;
                        case 3:
                            holder.stateText.setText(room.live_time);
                            break;
                        // Every state other than 2 and 3, including 1, lands here and shows the
                        // lesson count.
                        default:
                            holder.stateText.setText("共" + room.live_num + "节");
                    }
                }

                /** A loading row follows while more pages remain, as in the twin. */
                @Override
                public int getItemCount() {
                    // For example, 20 rooms with more pages to come give 21 rows, the last being
                    // the loading row; 20 rooms with the request finished give 20 rows.
                    int count = liveRequest.getCount();
                    // A count of 0 suppresses the loading row even while more pages remain, so an
                    // empty first page shows no rows at all.
                    boolean more = !liveRequest.isFinished() && count != 0;
                    return count + (more ? 1 : 0);
                }

                @Override
                public int getItemViewType(int position) {
                    int count = liveRequest.getCount();
                    boolean more = !liveRequest.isFinished() && count != 0;
                    // Must use the same test as getItemCount so the extra row is exactly the last
                    // position; with 21 rows, position 20 is loading and 0 to 19 are rooms.
                    return more && position == getItemCount() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_LIVE;
                }
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }

            class LiveViewHolder extends RecyclerView.ViewHolder {
                ImageView coverImage, livingImage;
                TextView titleText, stateText, teacherText;

                LiveViewHolder(View itemView, int viewType) {
                    super(itemView);
                    // A loading holder leaves all view fields null and gets no click listener.
                    if (viewType != VIEW_TYPE_LIVE) {
                        return;
                    }
                    coverImage = (ImageView) itemView.findViewById(R.id.bg_iv);
                    livingImage = (ImageView) itemView.findViewById(R.id.living);
                    titleText = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
                    // The state text goes into the view with id price.
                    stateText = (TextView) itemView.findViewById(R.id.price);
                    teacherText = (TextView) itemView.findViewById(R.id.teacher_name);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position can be NO_POSITION while the adapter is changing; such
                            // clicks are dropped.
                            int position = getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            RequestLiveList.StructBean.DataBean room = liveRequest.getItem(position);
                            openRoom(room);
                        }
                    });
                }
            }

            @Override
            public void onRequestResult(NetworkRequest loader, NetworkRequest.RequestStatus resultCode, String resultMsg) {
                // The base handling runs first, then the filters are rebuilt from the same reply.
                super.onRequestResult(loader, resultCode, resultMsg);
                // Only successes of this request rebuild the filters; after a failure the lists
                // keep their previous adapters and listeners.
                if (loader == liveRequest && resultCode == NetworkRequest.RequestStatus.Success) {
                    showFilters(liveRequest.getData());
                }
            }
        };
    }

    /** As the other lists open a live room: one's own room opens its settings; others need a log-in. */
    void openRoom(RequestLiveList.StructBean.DataBean room) {
        Intent intent;
        // TextUtils.equals is true when both ids are null, so a user with no tencent id also gets
        // the settings screen for a room with no tencent_tid.
        if (TextUtils.equals(LiveManager.getInstance().getTencentId(), room.tencent_tid)) {
            intent = new Intent(getActivity(), LiveSettingActivity.class);
        } else if (!LoginUtil.needLogin()) {
            intent = new Intent(getActivity(), LiveDetailsActivity.class);
            intent.putExtra("crid", room.crid);
        } else {
            intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("frommain", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * Rebuilds the three filter lists from the newest reply and checks the chosen rows; row 0 of
     * major and type shows the fixed caption. An id from the arguments picks its row once.
     */
    void showFilters(RequestLiveList.StructBean data) {
        // Fresh adapters on every reply, so filter row positions always refer to the newest lists.
        cate1_listview.setAdapter(new TypeListAdapter(getActivity(), data.profession));
        cate2_listView.setAdapter(new TypeListAdapter(getActivity(), data.teachcontent));
        cate3_listview.setAdapter(new TypeListAdapter(getActivity(), data.order_by));
        // The pending id is matched by typeid and turned into a row position; once found it is
        // cleared, so later replies keep the user's own choice in majorIndex. Example:
        // pendingMajorId 5 found at row 3 gives majorIndex 3. If no row matches, the id stays
        // pending and is tried again on the next reply.
        if (pendingMajorId != -1) {
            for (int i = 0; i < data.profession.size(); i++) {
                if (data.profession.get(i).typeid == pendingMajorId) {
                    majorIndex = i;
                    pendingMajorId = -1;
                }
            }
        }
        if (pendingTypeId != -1) {
            for (int i = 0; i < data.teachcontent.size(); i++) {
                if (data.teachcontent.get(i).typeid == pendingTypeId) {
                    typeIndex = i;
                    pendingTypeId = -1;
                }
            }
        }
        // A remembered row beyond a shorter new list is not shown; row 0 is checked instead while
        // the caption and majorIndex stay as they were.
        if (majorIndex < data.profession.size()) {
            cate1_listview.setItemChecked(majorIndex, true);
            MajorText.setText(majorIndex != 0 ? data.profession.get(majorIndex).title : "专业");
        } else {
            cate1_listview.setItemChecked(0, true);
        }
        if (typeIndex < data.teachcontent.size()) {
            cate2_listView.setItemChecked(typeIndex, true);
            ProcessText.setText(typeIndex != 0 ? data.teachcontent.get(typeIndex).title : "类型");
        } else {
            cate2_listView.setItemChecked(0, true);
        }
        cate3_listview.setItemChecked(orderIndex, true);

        // Each listener reads the data of this reply; the next reply replaces the listeners
        // together with the adapters.
        cate1_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RequestLiveList.StructBean.Bean major = data.profession.get(position);
                MajorText.setText(position != 0 ? major.title : "专业");
                // The filter is set before reset and updateView, so the reload that follows
                // already carries it; the other listeners and onCreate keep the same order.
                liveRequest.setProType((int) major.typeid);
                liveRequest.reset();
                listModel.updateView(null);
                hideMajorPanel();
                // The tap closes the panel with its own animation, then marks no panel as open.
                currentPanel = 0;
                panelOpen = false;
                // Stored so the next showFilters checks this row again.
                majorIndex = position;
            }
        });
        cate2_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RequestLiveList.StructBean.Bean type = data.teachcontent.get(position);
                ProcessText.setText(position != 0 ? type.title : "类型");
                liveRequest.setConType((int) type.typeid);
                liveRequest.reset();
                listModel.updateView(null);
                hideProcessPanel();
                currentPanel = 0;
                panelOpen = false;
                typeIndex = position;
            }
        });
        cate3_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order has no caption to update; only the request's order and orderIndex change.
                liveRequest.setOrderBy((int) data.order_by.get(position).typeid);
                liveRequest.reset();
                listModel.updateView(null);
                hideOrderPanel();
                currentPanel = 0;
                panelOpen = false;
                orderIndex = position;
            }
        });
    }

    @OnClick({R.id.btn_scope})
    public void clickMojor() {
        // Three cases: with nothing open this panel opens; with this panel open it closes with
        // animation; with another panel open that one is hidden at once and this one slides in
        // while panelOpen stays true.
        if (!panelOpen) {
            showMajorPanel();
            // hidePanel never sets a panel GONE, so the other two are hidden and their leftover
            // transforms cleared here before this one shows.
            cate3_listview.setVisibility(View.GONE);
            cate2_listView.setVisibility(View.GONE);
            cate2_listView.clearAnimation();
            cate3_listview.clearAnimation();
            // Only the arrow of another panel is reset here; showMajorPanel turns the major arrow
            // up.
            cate2_img.setImageResource(R.drawable.ic_more_down);
            panelOpen = true;
            currentPanel = 1;
        } else if (currentPanel == 1) {
            hideMajorPanel();
            currentPanel = 0;
            panelOpen = false;
        } else {
            hideOtherPanel(currentPanel);
            showMajorPanel();
            currentPanel = 1;
        }
    }

    @OnClick({R.id.btn_cate})
    public void clickProcess() {
        if (!panelOpen) {
            cate1_r.setVisibility(View.GONE);
            cate3_listview.setVisibility(View.GONE);
            cate1_r.clearAnimation();
            cate3_listview.clearAnimation();
            showProcessPanel();
            cate1_img.setImageResource(R.drawable.ic_more_down);
            panelOpen = true;
            currentPanel = 2;
        } else if (currentPanel == 2) {
            hideProcessPanel();
            panelOpen = false;
            currentPanel = 0;
        } else {
            hideOtherPanel(currentPanel);
            showProcessPanel();
            currentPanel = 2;
        }
    }

    @OnClick({R.id.btn_order})
    public void clickOrder() {
        if (!panelOpen) {
            cate1_r.setVisibility(View.GONE);
            cate2_listView.setVisibility(View.GONE);
            cate1_r.clearAnimation();
            cate2_listView.clearAnimation();
            showOrderPanel();
            // Both arrows go down because the order panel turns neither up.
            cate2_img.setImageResource(R.drawable.ic_more_down);
            cate1_img.setImageResource(R.drawable.ic_more_down);
            panelOpen = true;
            currentPanel = 3;
        } else if (currentPanel == 3) {
            hideOrderPanel();
            panelOpen = false;
            currentPanel = 0;
        } else {
            hideOtherPanel(currentPanel);
            showOrderPanel();
            currentPanel = 3;
        }
    }

    /** Hides the open panel at once, without animation, when another one takes its place. */
    private void hideOtherPanel(int panel) {
        // Maps 1 to the major container, 2 to the type list and any other number to the order
        // list.
        View view = panel == 1 ? cate1_r : panel == 2 ? cate2_listView : cate3_listview;
        view.setVisibility(View.GONE);
        view.clearAnimation();
        // The order list has no arrow of its own, so panel 3 resets none.
        if (panel != 3) {
            (panel == 1 ? cate1_img : cate2_img).setImageResource(R.drawable.ic_more_down);
        }
    }

    /** Tapping the backdrop closes whichever panel is open. */
    @OnClick({R.id.cate2_r})
    public void close() {
        hideCurrentPanel();
    }

    private void showPanel(View panel, ImageView arrow, int line) {
        // The outer container must be visible for any panel to show; hidePanel hides it again 200
        // ms after a close.
        cate2_rr.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.translate_cate_fenlei);
        // fillAfter keeps the panel at the animation's end position instead of snapping back.
        translateAnimation.setFillAfter(true);
        panel.startAnimation(translateAnimation);
        // Remembered for hideCurrentPanel, the only closer that is not told which panel is open.
        animatedPanel = panel;
        animatedArrow = arrow;
        line_tip.setImageResource(line);
    }

    /** Slides the panel out and fades the backdrop, which goes after 200 ms. */
    private void hidePanel(View panel, boolean fillAfter) {
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.translate_cate_fenlei_in);
        // The panel-specific hides pass false; hideCurrentPanel passes true, which leaves the
        // panel at the slide-out end position.
        translateAnimation.setFillAfter(fillAfter);
        panel.startAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_cate_r);
        cate2_r.startAnimation(alphaAnimation);
        // Handler() binds to the calling thread's looper, so this has to run on the UI thread; the
        // container goes only after 200 ms, so the start of both animations stays on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cate2_rr.setVisibility(View.GONE);
            }
        }, 200);
        line_tip.setImageResource(R.drawable.default_line);
    }

    public void showProcessPanel() {
        showPanel(cate2_listView, cate2_img, R.drawable.process_line);
        // Set after showPanel; only the type and major panels turn an arrow up.
        cate2_img.setImageResource(R.drawable.ic_more_top);
    }

    public void hideProcessPanel() {
        hidePanel(cate2_listView, false);
        cate2_img.setImageResource(R.drawable.ic_more_down);
    }

    public void showMajorPanel() {
        showPanel(cate1_r, cate1_img, R.drawable.major_line);
        cate1_img.setImageResource(R.drawable.ic_more_top);
    }

    public void hideMajorPanel() {
        hidePanel(cate1_r, false);
        cate1_img.setImageResource(R.drawable.ic_more_down);
    }

    /** The order panel has no arrow of its own and uses the type arrow. */
    public void showOrderPanel() {
        showPanel(cate3_listview, cate2_img, R.drawable.shaixuan_line);
    }

    public void hideOrderPanel() {
        hidePanel(cate3_listview, false);
    }

    public void hideCurrentPanel() {
        // A backdrop tap with nothing open does nothing; currentPanel is not reset here.
        if (panelOpen) {
            hidePanel(animatedPanel, true);
            animatedArrow.setImageResource(R.drawable.ic_more_down);
            panelOpen = false;
        }
    }

    /** param1 is a major id and param2 a type id, as decimal strings; null or blank sets none. */
    public static AllLiveCourseFragment newInstance(String param1, String param2) {
        AllLiveCourseFragment fragment = new AllLiveCourseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made without newInstance, and then no filter is
        // preset.
        if (getArguments() != null) {
            majorParam = getArguments().getString(ARG_PARAM1);
            typeParam = getArguments().getString(ARG_PARAM2);
        }
        if (majorParam != null && majorParam.trim().length() > 0) {
            // A value that is not a decimal integer makes parseInt throw NumberFormatException.
            pendingMajorId = Integer.parseInt(majorParam);
            // The id goes into the request before the first load, so the first reply is already
            // filtered; showFilters later finds its row from pendingMajorId.
            liveRequest.setProType(pendingMajorId);
            liveRequest.reset();
            listModel.updateView(null);
        }
        if (typeParam != null && typeParam.trim().length() > 0) {
            pendingTypeId = Integer.parseInt(typeParam);
            liveRequest.setConType(pendingTypeId);
            liveRequest.reset();
            listModel.updateView(null);
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout is shared with the video course screen, so every bound id here must exist in
        // it.
        return R.layout.fragment_all_video_course;
    }

    /**
     * Rows of one filter panel, each showing an item's title in item_tvtype_mode.
     */
    public class TypeListAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<RequestLiveList.StructBean.Bean> items;

        public TypeListAdapter(Context context, List<RequestLiveList.StructBean.Bean> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listeners in showFilters work from the position
            // instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_tvtype_mode, parent, false);
            }
            ((TextView) convertView.findViewById(scrollviewpager.R.id.title)).setText(items.get(position).title);
            return convertView;
        }
    }
}

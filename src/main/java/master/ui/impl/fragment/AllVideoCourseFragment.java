/*
 * Shows video courses from one RequestVideoList in a paged RecyclerView, with three drop-down
 * filter panels above it: major, type and order. Each successful response both fills the course
 * rows and supplies the rows of the three panels. Picking a panel row writes that filter into the
 * request, resets it and refreshes the list model. panelOpen and currentPanel record which panel
 * is showing; the show and hide helpers animate it and the shared cate2_rr container. Fragment
 * arguments can preselect a major or type id, which is turned into a panel position once a load
 * succeeds.
 */
package master.ui.impl.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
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
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestVideoList;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.CourseDetailsActivity;
import master.util.ImageLoader;
import master.util.Logger;

/**
 * The course list, the three panel adapters and every filter change all go through the single
 * videoRequest field, so the list model and the panels always read the same request.
 */
public class AllVideoCourseFragment extends BaseListFragment {
    /**
     * View types returned by VideoAdapter.getItemViewType: one trailing loading row while more
     * pages remain, and course rows for everything else.
     */
    static final int VIEW_TYPE_LOADING = 0;
    static final int VIEW_TYPE_VIDEO = 1;
    /**
     * Argument keys set by newInstance and read in onCreate: the first holds a major type id, the
     * second a type id, both as decimal strings.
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
    /**
     * Created once per fragment and returned by createLoader; the filter setters and reset()
     * change this same object and do not replace it.
     */
    RequestVideoList videoRequest = new RequestVideoList();
    /**
     * Set by each show*Panel method so that hideCurrentPanel knows which view to slide out and
     * which arrow to turn back down.
     */
    View animatedPanel = null;
    ImageView animatedArrow = null;
    /**
     * panelOpen is true only after a click handler has called a show*Panel method, so
     * animatedPanel and animatedArrow are never null while it is set.
     */
    boolean panelOpen = false;
    /**
     * 1 means the major panel, 2 the type panel, 3 the order panel and 0 none. It is read only
     * while panelOpen is true, so the starting value of 2 has no effect until a panel opens.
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
     * Positions of the checked rows in the major, type and order lists of the latest response,
     * restored after each successful load.
     */
    int majorIndex = 0;
    int typeIndex = 0;
    int orderIndex = 0;
    /**
     * Type ids from the arguments that have not yet been matched to a row; -1 means nothing is
     * pending.
     */
    int pendingMajorId = -1;
    int pendingTypeId = -1;
    private String majorParam;
    private String typeParam;

    /**
     * The inner classes read the fragment's fields directly, including videoRequest, the panel
     * ListViews and the header labels, so they must only run while the fragment's views are bound.
     */
    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return videoRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new VideoAdapter();
            }

            // Item ids equal positions, so stable ids hold only while positions keep their
            // meaning; reset() followed by a reload renumbers every row.
            class VideoAdapter extends RecyclerView.Adapter {

                VideoAdapter() {
                    setHasStableIds(true);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createVideoViewHolder(parent, viewType);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindVideoViewHolder((VideoViewHolder) holder, position);
                }

                /**
                 * Inflates the small loading layout for the trailing row and the course card
                 * layout for course rows; VideoViewHolder looks up its child views only for the
                 * card type.
                 */
                public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
                    if (viewType == VIEW_TYPE_LOADING) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_loading, parent, false);
                        VideoViewHolder videoViewHolder = new VideoViewHolder(view, viewType);
                        return videoViewHolder;
                    } else if (viewType == VIEW_TYPE_VIDEO) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_video_mode, parent, false);
                        VideoViewHolder videoViewHolder = new VideoViewHolder(view, viewType);
                        return videoViewHolder;
                    }
                    // Reached only for a view type this adapter never returns.
                    return null;
                }

                /**
                 * Loading rows need no data. Course rows read videoRequest.dataList by the same
                 * position, so positions must match the request's data list.
                 */
                public void bindVideoViewHolder(VideoViewHolder holder, int position) {
                    int itemType = getItemViewType(position);
                    if (itemType == VIEW_TYPE_VIDEO) {
                        RequestVideoList.StructBean.DataBean videoData = (RequestVideoList.StructBean.DataBean) videoRequest.dataList.get(position);
                        ImageLoader.with(getActivity()).load(videoData.picture).into(holder.coverImage);
                        holder.priceText.setText("￥" + videoData.nowprice);
                        holder.titleText.setText(videoData.name);
                        holder.teacherText.setText(videoData.teacher_name);
                    }
                }

                /**
                 * Adds one loading row when the request is not finished and already holds data.
                 * For example, 10 courses with more pages gives 11 rows; 10 courses with the
                 * request finished gives 10; 0 courses gives 0, with no loading row even before
                 * the first page arrives.
                 */
                @Override
                public int getItemCount() {
                    int count = videoRequest.getCount();
                    boolean more = !videoRequest.isFinished() && count != 0;
                    return count + (more ? 1 : 0);
                }

                /**
                 * Repeats the test in getItemCount, so the last position is a loading row exactly
                 * when that extra row was counted.
                 */
                @Override
                public int getItemViewType(int position) {
                    int count = videoRequest.getCount();
                    boolean more = !videoRequest.isFinished() && count != 0;
                    if (more && position == getItemCount() - 1) {
                        return VIEW_TYPE_LOADING;
                    }
                    return VIEW_TYPE_VIDEO;
                }
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }

            // Loading rows leave all four view fields null; only course rows look up their views
            // and get a click listener.
            class VideoViewHolder extends RecyclerView.ViewHolder {
                ImageView coverImage;
                TextView titleText;
                TextView priceText, teacherText;

                public VideoViewHolder(View itemView, int viewType) {
                    super(itemView);
                    if (viewType == VIEW_TYPE_VIDEO) {
                        //封面
                        coverImage = (ImageView) itemView.findViewById(R.id.bg_iv);
                        //标题
                        titleText = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
                        //价格
                        priceText = (TextView) itemView.findViewById(R.id.price);
                        teacherText = (TextView) itemView.findViewById(R.id.teacher_name);
                        //整体itemView点击事件
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // getAdapterPosition returns NO_POSITION while the adapter has
                                // pending changes, for example right after a filter reset;
                                // returning early keeps -1 from being used as a list index.
                                int position = getAdapterPosition();
                                if (position == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                // Opens CourseDetailsActivity with the tapped course's id under
                                // the key "id".
                                RequestVideoList.StructBean.DataBean videoData = (RequestVideoList.StructBean.DataBean) videoRequest.dataList.get(position);
                                Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                                intent.putExtra("id", videoData.id);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            // Called for every request the list model runs; only a successful videoRequest
            // response rebuilds the filter panels.
            @Override
            public void onRequestResult(NetworkRequest loader, NetworkRequest.RequestStatus resultCode, String resultMsg) {
                // Runs the base handling first so the list model processes the result before the
                // panels are rebuilt.
                super.onRequestResult(loader, resultCode, resultMsg);
                if (loader == videoRequest && resultCode == NetworkRequest.RequestStatus.Success) {
                    RequestVideoList.StructBean videoData = videoRequest.getData();
                    // Every successful response builds new adapters for the three panels from its
                    // own profession, teachcontent and order_by lists.
                    cate1_listview.setAdapter(new TypeListAdapter(getActivity(), videoData.profession));
                    cate2_listView.setAdapter(new TypeListAdapter(getActivity(), videoData.teachcontent));
                    cate3_listview.setAdapter(new TypeListAdapter(getActivity(), videoData.order_by));

                    // Turns the id passed in the arguments into a row position. Clearing
                    // pendingMajorId on a match stops later loads from overriding what the user
                    // picks; if no row matches, the id stays pending and is checked again on the
                    // next success.
                    if (pendingMajorId != -1) {
                        for (int i = 0; i < videoData.profession.size(); i++) {
                            if (videoData.profession.get(i).typeid == pendingMajorId) {
                                majorIndex = i;
                                pendingMajorId = -1;
                            }
                        }
                    }
                    // Same resolution as the major id, for the type id from the second argument.
                    if (pendingTypeId != -1) {
                        for (int i = 0; i < videoData.teachcontent.size(); i++) {
                            if (videoData.teachcontent.get(i).typeid == pendingTypeId) {
                                typeIndex = i;
                                pendingTypeId = -1;
                            }
                        }
                    }

                    // Checks the saved row and shows its title, or the fixed default label for row
                    // 0. If the new list is shorter, for example 3 rows with majorIndex 5, row 0
                    // is checked but majorIndex and the label are left unchanged.
                    if (majorIndex < videoData.profession.size()) {
                        cate1_listview.setItemChecked(majorIndex, true);
                        if (majorIndex != 0) {
                            MajorText.setText(videoData.profession.get(majorIndex).title);
                        } else {
                            MajorText.setText("专业");
                        }
                    } else {
                        cate1_listview.setItemChecked(0, true);
                    }

                    if (typeIndex < videoData.teachcontent.size()) {
                        cate2_listView.setItemChecked(typeIndex, true);
                        if (typeIndex != 0) {
                            ProcessText.setText(videoData.teachcontent.get(typeIndex).title);
                        } else {
                            ProcessText.setText("类型");
                        }
                    } else {
                        cate2_listView.setItemChecked(0, true);
                    }

                    // The order panel has no header label to update and its saved position is
                    // checked without a bounds test.
                    cate3_listview.setItemChecked(orderIndex, true);

                    // Listeners are set again on each success so that each one reads the videoData
                    // from the same response as its panel's rows.
                    cate1_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Reads the videoData the rows were made from: a pick's reset() clears the request's data,
                            // and each load sets these listeners again.
                            int typeId = (int) videoData.profession.get(position).typeid;
                            if (position != 0) {
                                MajorText.setText(videoData.profession.get(position).title);
                            } else {
                                MajorText.setText("专业");
                            }
                            // Writes the major filter into the request, clears its loaded data and
                            // refreshes the list model, the same sequence onCreate uses for an
                            // argument. The panel is then hidden and the new position saved.
                            videoRequest.setProtype(typeId);
                            videoRequest.reset();
                            listModel.updateView(null);
                            hideMajorPanel();
                            currentPanel = 0;
                            panelOpen = false;
                            majorIndex = position;
                        }
                    });
                    // Same flow as the major listener, using setContype, the type label and the
                    // type panel.
                    cate2_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int typeId = (int) videoData.teachcontent.get(position).typeid;
                            if (position != 0) {
                                ProcessText.setText(videoData.teachcontent.get(position).title);
                            } else {
                                ProcessText.setText("类型");
                            }
                            videoRequest.setContype(typeId);
                            videoRequest.reset();
                            listModel.updateView(null);
                            hideProcessPanel();
                            currentPanel = 0;
                            panelOpen = false;
                            typeIndex = position;
                        }
                    });
                    // Same flow for sort order through setOrderBy; no header label changes.
                    cate3_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int typeId = (int) videoData.order_by.get(position).typeid;
                            videoRequest.setOrderBy(typeId);
                            videoRequest.reset();
                            listModel.updateView(null);
                            hideOrderPanel();
                            currentPanel = 0;
                            panelOpen = false;
                            orderIndex = position;
                        }
                    });
                }
            }
        };
    }

    /**
     * Acts as a toggle: with nothing open it opens the major panel; a second tap closes it. If
     * another panel is open, that panel is hidden at once with no animation and its arrow reset,
     * then the major panel opens.
     */
    @OnClick({R.id.text_quyu})
    public void clickMojor() {
        // Hides the other two panels and clears any fill-after animation that would otherwise keep
        // them drawn at their slid-in position.
        if (!panelOpen) {
            showMajorPanel();
            cate3_listview.setVisibility(View.GONE);
            cate2_listView.setVisibility(View.GONE);
            cate2_listView.clearAnimation();
            cate3_listview.clearAnimation();
            cate2_img.setImageResource(R.drawable.ic_more_down);
            panelOpen = true;
            currentPanel = 1;
            Logger.debug("消息", "打开一号");
        } else {
            if (currentPanel == 1) {
                hideMajorPanel();
                currentPanel = 0;
                Logger.debug("消息", "关闭一号");
                panelOpen = false;
            } else if (currentPanel == 2) {
                Logger.debug("消息", "打开一号");
                cate2_listView.setVisibility(View.GONE);
                cate2_listView.clearAnimation();
                cate2_img.setImageResource(R.drawable.ic_more_down);
                showMajorPanel();
                panelOpen = true;
                currentPanel = 1;
            } else if (currentPanel == 3) {
                cate3_listview.setVisibility(View.GONE);
                cate3_listview.clearAnimation();
                showMajorPanel();
                panelOpen = true;
                currentPanel = 1;
            }
        }
    }

    /**
     * Toggle for the type panel, built like clickMojor: it closes the panel if it is already
     * showing, or hides the major or order panel without animation before showing the type panel.
     */
    @OnClick({R.id.text_fenlei})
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
        } else {
            if (currentPanel == 2) {
                hideProcessPanel();
                panelOpen = false;
                currentPanel = 0;
                Logger.debug("消息", "关闭二号");
            } else if (currentPanel == 1) {
                Logger.debug("消息", "打开二号");
                showProcessPanel();
                cate1_r.setVisibility(View.GONE);
                cate1_r.clearAnimation();
                cate1_img.setImageResource(R.drawable.ic_more_down);
                panelOpen = true;
                currentPanel = 2;
            } else if (currentPanel == 3) {
                showProcessPanel();
                cate3_listview.setVisibility(View.GONE);
                cate3_listview.clearAnimation();
                panelOpen = true;
                currentPanel = 2;
            }
        }
    }

    /**
     * Toggle for the order panel. The order panel has no arrow of its own, so opening it turns the
     * arrows of the other two down.
     */
    @OnClick({R.id.text_shaixuan})
    public void clickOrder() {
        if (!panelOpen) {
            cate1_r.setVisibility(View.GONE);
            cate2_listView.setVisibility(View.GONE);
            cate1_r.clearAnimation();
            cate2_listView.clearAnimation();
            showOrderPanel();
            cate2_img.setImageResource(R.drawable.ic_more_down);
            cate1_img.setImageResource(R.drawable.ic_more_down);
            panelOpen = true;
            currentPanel = 3;
        } else {
            if (currentPanel == 3) {
                hideOrderPanel();
                panelOpen = false;
                currentPanel = 0;
            } else if (currentPanel == 1) {
                showOrderPanel();
                cate1_r.setVisibility(View.GONE);
                cate1_r.clearAnimation();
                cate1_img.setImageResource(R.drawable.ic_more_down);
                panelOpen = true;
                currentPanel = 3;
            } else if (currentPanel == 2) {
                showOrderPanel();
                cate2_listView.setVisibility(View.GONE);
                cate2_listView.clearAnimation();
                cate2_img.setImageResource(R.drawable.ic_more_down);
                panelOpen = true;
                currentPanel = 3;
            }
        }
    }

    /**
     * A tap on the dimmed area behind the panels closes whichever panel is open.
     */
    @OnClick({R.id.cate2_r})
    public void close() {
        hideCurrentPanel();
    }

    /**
     * Makes the shared cate2_rr container and the type list visible, then slides the list in.
     * setFillAfter keeps the list at the animation's end position after it finishes.
     */
    public void showProcessPanel() {
        cate2_rr.setVisibility(View.VISIBLE);
        cate2_listView.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.translate_cate_fenlei);
        translateAnimation.setFillAfter(true);
        cate2_listView.startAnimation(translateAnimation);
        cate2_img.setImageResource(R.drawable.ic_more_top);
        animatedPanel = cate2_listView;
        animatedArrow = cate2_img;
        line_tip.setImageResource(R.drawable.process_line);
    }

    /**
     * Slides the type list out and fades cate2_r, then hides cate2_rr 200 ms later so the
     * animations can play before the container goes GONE. It does not change panelOpen or
     * currentPanel; callers do that.
     */
    public void hideProcessPanel() {
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.translate_cate_fenlei_in);
        cate2_listView.startAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_cate_r);
        cate2_r.startAnimation(alphaAnimation);
        // Each call posts its own delayed hide on a new Handler for the current thread; reopening
        // within 200 ms leaves a pending hide that will still make cate2_rr GONE.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cate2_rr.setVisibility(View.GONE);
            }
        }, 200);
        cate2_img.setImageResource(R.drawable.ic_more_down);
        line_tip.setImageResource(R.drawable.default_line);
    }

    /**
     * Same as showProcessPanel for the major panel cate1_r, its arrow cate1_img and its own marker
     * line image.
     */
    public void showMajorPanel() {

        cate2_rr.setVisibility(View.VISIBLE);
        cate1_r.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.translate_cate_fenlei);
        translateAnimation.setFillAfter(true);
        cate1_r.startAnimation(translateAnimation);
        cate1_img.setImageResource(R.drawable.ic_more_top);
        animatedPanel = cate1_r;
        animatedArrow = cate1_img;
        line_tip.setImageResource(R.drawable.major_line);
    }

    public void hideMajorPanel() {
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.translate_cate_fenlei_in);
        cate1_r.startAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_cate_r);
        cate2_r.startAnimation(alphaAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cate2_rr.setVisibility(View.GONE);
            }
        }, 200);
        cate1_img.setImageResource(R.drawable.ic_more_down);
        line_tip.setImageResource(R.drawable.default_line);
    }

    /**
     * Shows the order list with its marker line; animatedArrow is set to cate2_img, so
     * hideCurrentPanel turns that arrow down when this panel closes.
     */
    public void showOrderPanel() {
        cate2_rr.setVisibility(View.VISIBLE);
        cate3_listview.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.translate_cate_fenlei);
        translateAnimation.setFillAfter(true);
        cate3_listview.startAnimation(translateAnimation);
        animatedPanel = cate3_listview;
        animatedArrow = cate2_img;
        line_tip.setImageResource(R.drawable.shaixuan_line);
    }

    /**
     * Hides the order list the way hideProcessPanel hides the type list, but leaves every arrow
     * image unchanged.
     */
    public void hideOrderPanel() {
        TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.translate_cate_fenlei_in);
        cate3_listview.startAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_cate_r);
        cate2_r.startAnimation(alphaAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cate2_rr.setVisibility(View.GONE);
            }
        }, 200);
        line_tip.setImageResource(R.drawable.default_line);
    }

    /**
     * Closes whichever panel the last show*Panel call recorded and does nothing when no panel is
     * open. currentPanel keeps its value, but it is read again only after panelOpen becomes true.
     */
    public void hideCurrentPanel() {
        if (panelOpen) {
            TranslateAnimation translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.translate_cate_fenlei_in);
            translateAnimation.setFillAfter(true);
            // This slide-out uses setFillAfter, so the panel stays at its end position until
            // clearAnimation or a later show call.
            animatedPanel.startAnimation(translateAnimation);
            AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_cate_r);
            cate2_r.startAnimation(alphaAnimation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cate2_rr.setVisibility(View.GONE);
                }
            }, 200);
            animatedArrow.setImageResource(R.drawable.ic_more_down);
            panelOpen = false;
            line_tip.setImageResource(R.drawable.default_line);
        }
    }

    /**
     * Both parameters are optional numeric id strings; null or blank values leave that filter
     * unset, and onCreate parses the others with Integer.parseInt, which throws on non-numeric
     * text.
     */
    public static AllVideoCourseFragment newInstance(String param1, String param2) {
        AllVideoCourseFragment fragment = new AllVideoCourseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments before any load. Each id both sets the request filter right away and is
     * kept pending so the matching panel row can be checked after the first successful response.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            majorParam = getArguments().getString(ARG_PARAM1);
            typeParam = getArguments().getString(ARG_PARAM2);
        }
        // With both arguments present, reset() and updateView run twice, once after each filter is
        // set.
        if (majorParam != null && majorParam.trim().length() > 0) {
            pendingMajorId = Integer.parseInt(majorParam);
            videoRequest.setProtype(pendingMajorId);
            videoRequest.reset();
            listModel.updateView(null);
        }
        if (typeParam != null && typeParam.trim().length() > 0) {
            pendingTypeId = Integer.parseInt(typeParam);
            videoRequest.setContype(pendingTypeId);
            videoRequest.reset();
            listModel.updateView(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_video_course;
    }

    /**
     * Adapter for the three filter panels; each row shows only the title of one type entry from
     * the response.
     */
    public class TypeListAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<RequestVideoList.StructBean.Bean> items;

        public TypeListAdapter(Context context, List<RequestVideoList.StructBean.Bean> items) {
            this.context = context;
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

        /**
         * Every row reports id 0; the panel listeners use the position, not this id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when the ListView passes one in, keeping the TypeViewHolder in its
         * tag so the title view is looked up only once for each inflated row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_tvtype_mode, parent, false);
                viewHolder = new TypeViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TypeViewHolder) convertView.getTag();
            }

            viewHolder.setTitle(items.get(position).title);

            return convertView;
        }

        private class TypeViewHolder {
            TextView titleView;

            public TypeViewHolder(View convertView) {
                titleView = (TextView) convertView.findViewById(scrollviewpager.R.id.title);
            }

            public void setTitle(String title) {
                titleView.setText(title);
            }
        }
    }
}

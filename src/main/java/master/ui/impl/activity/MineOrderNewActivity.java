/*
 * Shows the signed-in user's orders as a paged list, all driven by one shared RequestMyOrder. That
 * request is the list model's loader, the data source for order rows, and the source of the filter
 * categories shown in a popup grid. Search text and a chosen filter are written into the request,
 * and listModel.refresh() then reloads the list; coming back from the refund screen refreshes it
 * too. Each order row can expand to show its goods in a nested list, and expanded rows are
 * remembered by position so rebinding restores them. The pay button opens a payment or charge
 * screen chosen by the order's numeric type.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestMyOrder;
import master.statistics.PageStatistics;
import master.ui.base.BaseListActivity;
import master.ui.widget.ClearEditText;
import master.ui.widget.ItemDecorations;
import master.util.LoginUtil;
import master.util.MaskViewHelper;
import master.util.StringUtil;

public class MineOrderNewActivity extends BaseListActivity {

    /**
     * Order type codes, compared in OrderViewHolder.onClick against Integer.valueOf(listBean.type)
     * to pick the payment screen; type 0 is checked there as a bare literal.
     */
    public static final int TYPE_VIP_ORDER = 1;
    public static final int TYPE_COURSE_ORDER = 5;
    public static final int TYPE_OTHER_ORDER = 6;
    public static final int TYPE_CHARGE_ORDER = 100016;
    public static final int TYPE_PACKAGE_ORDER = 101024;

    /**
     * Initial value of selectedFilterIndex, so the first filter entry is highlighted until the
     * user picks another.
     */
    private static final int FILTER_ALL = 0;
    /**
     * Passed to startActivityForResult for RefundActivity and matched in onActivityResult to
     * reload the list.
     */
    private static final int REQUEST_CODE_REFUND = 111;

    /**
     * These view fields are assigned by MineOrderNewActivity_ViewBinding and cleared again on
     * unbind.
     */
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.et_clear_search)
    ClearEditText etClearSearch;

    @BindView(R.id.iv_search)
    ImageView mSearch;

    @BindView(R.id.filter)
    ImageButton filterView;

    /**
     * Both are created once in initFilterPopup during onCreate; showFilterPopup and the request
     * callback use them without null checks.
     */
    private PopupWindow filterPopup;
    private FilterAdapter filterAdapter;
    /**
     * View type codes for OrderListAdapter; OrderViewHolder looks up its child views only for
     * TYPE_ORDER, so loading holders keep all view fields null.
     */
    private int TYPE_LOADING = 1;
    private int TYPE_ORDER = 2;
    /**
     * Single request instance shared by the list model, both adapters, search and filter; the
     * subject and filter set on it persist across every later refresh.
     */
    RequestMyOrder orderRequest = new RequestMyOrder();
    /**
     * Position in orderRequest.getData().type of the highlighted filter; it is an index, so if a
     * new response reorders the types the highlight stays on the same index.
     */
    private int selectedFilterIndex = FILTER_ALL;
    /**
     * Adapter positions of expanded order rows, stored as boxed Integers; because they are
     * positions, a refresh keeps whichever rows sit at those indexes expanded.
     */
    private ArrayList<Integer> expandedPositions = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_order;
    }
    @Override
    protected void initActionBar(){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from RefundActivity, including a cancel,
        // reloads the orders.
        if (REQUEST_CODE_REFUND == requestCode) {
            listModel.refresh();//刷新订单列表
        }
    }

    private void initFilterPopup() {
        // Inflated with a null parent, so the popup's size comes from the PopupWindow constructor
        // below rather than from the layout root.
        View contentView = LayoutInflater.from(this).inflate(R.layout.order_filter_layout, null);
        RecyclerView list = ((RecyclerView) contentView.findViewById(R.id.list_filter));
        // Filter categories are laid out three per row.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        filterAdapter = new FilterAdapter();
        list.setAdapter(filterAdapter);

        filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable lets a tap outside or the back key close the popup; the
        // background drawable is what makes outside touches dismiss it on older Android versions.
        filterPopup.setOutsideTouchable(true);
        filterPopup.setTouchable(true);
        filterPopup.setFocusable(true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, which is why this runs
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The popup and its adapter must exist before the filter button can be clicked, so they
        // are built before the listener is attached.
        initFilterPopup();
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("tag","xxxxx1");
                showFilterPopup();
            }
        });

        bindSearchListeners();

    }
    private void bindSearchListeners() {
        mSearch.setOnClickListener(v -> search());
        // IME search actions may arrive with a null event, hence the null check; since && binds
        // tighter than ||, the Enter test applies only when an event exists. The listener returns
        // true for every action, so the editor never handles one itself.
        etClearSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                search();
            }
            return true;
        });
    }
    /**
     * The trimmed text becomes the request subject and the list reloads from the start; an empty
     * box after trimming sets an empty subject rather than leaving the old one.
     */
    final void search() {//搜索字符串
        String input = etClearSearch.getText().toString().trim();
        orderRequest.setSubject(input);
        listModel.refresh();
    }

    private void showFilterPopup() {
        // Drops down under rootView; the adapter is notified so the highlight reflects the current
        // selectedFilterIndex and the latest type list.
        filterPopup.showAsDropDown(rootView);
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public ListModel createListModel() {
        // Wires the shared request as loader and OrderListAdapter as adapter; the list model
        // drives paging through them.
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return orderRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new OrderListAdapter();
            }

            @Override
            public void onRequestResult(NetworkRequest loader, NetworkRequest.RequestStatus status, String result) {
                super.onRequestResult(loader, status, result);
                Log.d("tag","xxxxx3"+status);
                // The filter adapter's item count depends on orderRequest.isSuccess() and the type
                // list of the latest response, so it is refreshed after every result.
                filterAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    protected int getActionBarLayoutId() {
        return R.layout.actionbar_o2o_order;
    }

    /**
     * Shared by loading rows and order rows; only order rows get views and click handling, so
     * onClick always refers to an order.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private static final float COLLAPSED_ANGLE = 0.0f;
        private static final float EXPANDED_ANGLE = 180.0f;

        TextView typeView;
        TextView timeView;
        RecyclerView goodsList;
        TextView numberView;
        TextView priceView;
        TextView payButton;
        View expandLayout;

        ImageView expandIcon;

        TextView refundButton;

        private boolean expanded = false;

        public OrderViewHolder(View view, int type) {
            super(view);
            // The nested goods list gets its own linear layout manager and divider once per
            // holder; the row, pay and refund views share one listener, and onClick tells them
            // apart by view identity.
            if (type == TYPE_ORDER) {
                expandLayout = view.findViewById(R.id.expan_layput);
                typeView = (TextView) view.findViewById(R.id.type);
                timeView = (TextView) view.findViewById(R.id.time);
                expandIcon = (ImageView) view.findViewById(R.id.iv_expand);
                numberView = (TextView) view.findViewById(R.id.number);
                priceView = (TextView) view.findViewById(R.id.price);
                payButton = (TextView) view.findViewById(R.id.pay);
                goodsList = (RecyclerView) view.findViewById(R.id.list2);
                refundButton = (TextView) view.findViewById(R.id.refund_tv);

                goodsList.setLayoutManager(new LinearLayoutManager(MineOrderNewActivity.this));
                goodsList.addItemDecoration(new ItemDecorations.LineItemDecoration());
                view.setOnClickListener(this);
                payButton.setOnClickListener(this);
                refundButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while the row is being removed or the adapter is awaiting layout;
            // the click is ignored then.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RequestMyOrder.StructBean.ListBean listBean = (RequestMyOrder.StructBean.ListBean) orderRequest.getItem(position);
            if (v == payButton) {
                // Each branch picks the target screen and extras from the order type; for example
                // type 5 opens PayInfoActivity with type extra 4, the course id and its csids. A
                // type matching no branch does nothing, and a non-numeric type makes
                // Integer.valueOf throw NumberFormatException.
                if (Integer.valueOf(listBean.type) == TYPE_COURSE_ORDER) {
                    Intent intent = new Intent(MineOrderNewActivity.this, PayInfoActivity.class);
                    intent.putExtra("crid", "" + listBean.type_id);
                    intent.putExtra("type", 4);
                    intent.putStringArrayListExtra("csids", listBean.csids);
                    intent.putExtra("order_id", String.valueOf(listBean.oid));
                    intent.putExtra("buy_from", PageStatistics.BuyFrom.FromOrder.ordinal());
                    Log.d("tag","xxxx4  "+listBean.oid+"  "+listBean.tvid+"  "+listBean.type_id+"  "+
                            PageStatistics.BuyFrom.FromOrder.ordinal());
                    startActivity(intent);
                } else if (Integer.valueOf(listBean.type) == TYPE_VIP_ORDER) {
                    // VIP order: PayInfoActivity with type extra 2 and the VIP id taken from
                    // type_id.
                    Intent intent = new Intent(MineOrderNewActivity.this, PayInfoActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("order_id", String.valueOf(listBean.oid));
                    intent.putExtra("vip", String.valueOf(listBean.type_id));
                    intent.putExtra("buy_from", PageStatistics.BuyFrom.FromOrder.ordinal());
                    startActivity(intent);
                } else if (Integer.valueOf(listBean.type) == 0) {
                    //视频
                    Intent intent = new Intent(MineOrderNewActivity.this, PayInfoActivity.class);
                    // Video order: PayInfoActivity with type extra 1, passing both tvid and
                    // type_id as the goods id.
                    intent.putExtra("type", 1);
                    intent.putExtra("order_id", String.valueOf(listBean.oid));
                    intent.putExtra("tvid", String.valueOf(listBean.tvid));
                    intent.putExtra("goods_id", String.valueOf(listBean.type_id));
                    intent.putExtra("buy_from", PageStatistics.BuyFrom.FromOrder.ordinal());
                    startActivity(intent);
                } else if (Integer.valueOf(listBean.type) == TYPE_CHARGE_ORDER) {
                    // Charge orders open ChargeActivity with no order extras.
                    Intent intent = new Intent(MineOrderNewActivity.this, ChargeActivity.class);
                    startActivity(intent);
                } else if (Integer.valueOf(listBean.type) == TYPE_PACKAGE_ORDER) {
                    // Package order: PayInfoActivity with type extra 7; unlike the other payment
                    // branches, no buy_from extra is added.
                    Intent intent = new Intent(MineOrderNewActivity.this, PayInfoActivity.class);
                    intent.putExtra("type", 7);
                    intent.putExtra("order_id", "" + listBean.oid);
                    intent.putExtra("goods_id", "" + listBean.type_id);
                    startActivity(intent);
                }

            } else if (v == refundButton) {
                // Started for a result so onActivityResult can refresh the list once the refund
                // screen closes.
                Intent intent = new Intent(MineOrderNewActivity.this, RefundActivity.class);
                intent.putExtra("id", listBean.oid);
                startActivityForResult(intent, REQUEST_CODE_REFUND);
            } else {
                // Any tap on the row outside pay and refund toggles the goods list; after the
                // toggle, isShown reports the new state, which decides whether the position is
                // recorded or dropped.
                goodsList.setVisibility(goodsList.isShown() ? View.GONE : View.VISIBLE);
                if (goodsList.isShown()) {
                    expandedPositions.add(getAdapterPosition());
                    updateExpandState(true);
                } else {
                    if (expandedPositions.contains(getAdapterPosition())) {
                        // The cast selects List.remove(Object), which removes the value; an int
                        // argument would remove by index instead.
                        expandedPositions.remove((Integer)getAdapterPosition());
                    }
                    updateExpandState(false);
                }
                animateIcon(goodsList.isShown());
            }

        }

        /**
         * Sets the icon's resting angle first, then animates toward it. Expanding: rotation 180
         * plus an animation from -180 to 0 shows the icon turning from 0 to 180. Collapsing:
         * rotation 0 plus an animation from 180 to 0 shows it turning back from 180 to 0.
         */
        private void updateExpandState(boolean expanded) {
            setIconRotation(expanded);
            animateIcon(!expanded);
        }
        public void setIconRotation(boolean expanded) {
            // View.setRotation exists only from Honeycomb on, so below that both icon methods do
            // nothing.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (expanded) {
                    expandIcon.setRotation(EXPANDED_ANGLE);
                } else {
                    expandIcon.setRotation(COLLAPSED_ANGLE);
                }
            }
        }

        public void animateIcon(boolean collapsing) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                RotateAnimation rotateAnimation;

                // Both animations pivot on the icon's centre and end at offset 0, so the icon
                // settles at whatever angle setIconRotation gave it.
                if (collapsing) {
                    rotateAnimation = new RotateAnimation(
                            EXPANDED_ANGLE,
                            COLLAPSED_ANGLE,
                            RotateAnimation.RELATIVE_TO_SELF,
                            0.5f,
                            RotateAnimation.RELATIVE_TO_SELF,
                            0.5f);
                } else {
                    rotateAnimation = new RotateAnimation(
                            -EXPANDED_ANGLE,
                            COLLAPSED_ANGLE,
                            RotateAnimation.RELATIVE_TO_SELF,
                            0.5f,
                            RotateAnimation.RELATIVE_TO_SELF,
                            0.5f);
                }
                rotateAnimation.setDuration(200);
                // Fill-after keeps the final transform applied once the 200 ms animation ends.
                rotateAnimation.setFillAfter(true);
                expandIcon.startAnimation(rotateAnimation);
            }
        }


    }

    /**
     * Cells come from the type list of the latest order response; none are shown until a request
     * has succeeded.
     */
    class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {

        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout params declared on the item's root are not
            // applied.
            return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_filter_layout_item, null));
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            List<RequestMyOrder.StructBean.TypeBean> beanList = orderRequest.getData().type;
            RequestMyOrder.StructBean.TypeBean bean = beanList.get(position);
            holder.filterText.setText(bean.title);
            // The selected index gets the highlighted background and text colour; every other cell
            // gets the plain background and black text.
            holder.filterText.setBackgroundResource(selectedFilterIndex == position ? R.drawable.bg_order_filter_tem_sel : R.drawable.bg_order_filter_tem);
            holder.filterText.setTextColor(selectedFilterIndex == position ? Color.parseColor("#01B6FB") : Color.BLACK);
            Log.d("tag","xxxx10  "+orderRequest.getData().type.size());

        }

        @Override
        public int getItemCount() {
            // Guards getData(): onBindViewHolder reads the type list directly and relies on a
            // count above 0 only after success.
            return orderRequest.isSuccess() ? orderRequest.getData().type.size() : 0;
        }


    }

    class FilterViewHolder  extends RecyclerView.ViewHolder  implements View.OnClickListener{

        public FilterViewHolder(View itemView) {
            super(itemView);
            filterText = ((TextView) itemView.findViewById(R.id.tv));
            filterText.setOnClickListener(this);
        }

        TextView filterText;

        @Override
        public void onClick(View view) {
            Log.d("tag","xxxxx2");
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The index is stored before dismissing so the next time the popup opens it highlights
            // this entry.
            selectedFilterIndex = position;
            filterPopup.dismiss();
            // The chosen entry's state and type become the request filter, and refresh reloads the
            // orders with it plus any current search subject.
            orderRequest.setFilter(orderRequest.getData().type.get(position).state, orderRequest.getData().type.get(position).type);
            Log.d("tag","xxxx4"+orderRequest.getData().type.get(position).type+"  "+orderRequest.getData().type.get(position).state);
            listModel.refresh();
        }
    }

    //订单列表适配器，未加载完时末尾显示加载中条目
    class OrderListAdapter extends RecyclerView.Adapter<OrderViewHolder> {

        /**
         * Ids equal positions, so they stay stable only while positions do; a different order at
         * the same index gets the same id.
         */
        OrderListAdapter() {
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createOrderViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            bindOrderViewHolder(holder, position);
        }

        public OrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType yields only TYPE_LOADING or TYPE_ORDER, so the null return is not
            // reached.
            if (viewType == TYPE_LOADING) {
                OrderViewHolder holder = new OrderViewHolder(LayoutInflater.from(MineOrderNewActivity.this).inflate(R.layout.item_loading, parent, false), viewType);
                return holder;
            } else if (viewType == TYPE_ORDER) {
                OrderViewHolder holder = new OrderViewHolder(LayoutInflater.from(MineOrderNewActivity.this).inflate(R.layout.item_mine_order_new, parent, false), viewType);
                return holder;
            }

            return null;
        }

        public void bindOrderViewHolder(OrderViewHolder holder, int position) {
            // Loading rows have no fields to fill and are skipped.
            if (getItemViewType(position) == TYPE_ORDER) {
                // Reads dataList directly by adapter position; the click handler reaches the same
                // item through getItem.
                RequestMyOrder.StructBean.ListBean bean = (RequestMyOrder.StructBean.ListBean) orderRequest.dataList.get(position);
                holder.typeView.setText(bean.type_name);
                holder.timeView.setText(bean.time);
                if (bean.list != null) {
                    holder.numberView.setText(getString(R.string.str_jian) + bean.list.size() + getString(R.string.str_total));
                }
                holder.priceView.setText(getString(R.string.str_total_price) + " ￥ " + bean.total_price);

                //is_show_refund ,true：显示按钮
                holder.payButton.setEnabled(bean.is_need_pay || bean.is_show_refund);
                holder.payButton.setText(bean.states);
                if (bean.is_show_refund) {//true：显示按钮
                    holder.refundButton.setVisibility(View.VISIBLE);
                    holder.refundButton.setText(getString(R.string.str_rufund));
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so rows keep the same
                    // layout either way.
                    holder.refundButton.setVisibility(View.INVISIBLE);
                }
                // A new child adapter is made on every bind; visibility is then reset from
                // expandedPositions so a recycled holder never carries another row's expanded
                // state.
                holder.goodsList.setAdapter(new ChildGoodsAdapter(bean.list));
                holder.goodsList.setVisibility(expandedPositions.contains(position) ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Users who need to log in see an empty list.
            if (!LoginUtil.needLogin()) {
                int itemCount = orderRequest.getCount();
                Log.d("tag","xxxx11  "+itemCount);
                // With 20 orders loaded and more pages pending the count is 21, the last being a
                // loading row; once finished, or with 0 orders, no loading row is added.
                return itemCount + (!orderRequest.isFinished() && itemCount != 0 ? 1 : 0);//表示显示加载中，不含有具体信息
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Mirrors the getItemCount condition: with 21 items and more pending, position 20 is
            // the loading row; every other position is an order.
            if (orderRequest.getCount() != 0 && !orderRequest.isFinished() && position == getItemCount() - 1) {
                return TYPE_LOADING;
            }
            return TYPE_ORDER;
        }
    }

    /**
     * Adapter over a raw list of goods entries for one order; a null list shows no rows.
     */
    class ChildGoodsAdapter extends RecyclerView.Adapter<ChildGoodsViewHolder> {
        List items;

        public ChildGoodsAdapter(List items) {
            this.items = items;
        }

        @Override
        public ChildGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateChildViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ChildGoodsViewHolder holder, int position) {
            bindChildViewHolder(holder, position);
        }

        public ChildGoodsViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return new ChildGoodsViewHolder(LayoutInflater.from(MineOrderNewActivity.this).inflate(R.layout.item_mine_order_new_child, parent, false));
        }

        public void bindChildViewHolder(ChildGoodsViewHolder holder, int position) {
            RequestMyOrder.StructBean.ListBean.List2Bean bean = (RequestMyOrder.StructBean.ListBean.List2Bean) items.get(position);
            holder.descView.setText(bean.desc);
            // The title is passed through StringUtil.truncate with a limit of 15.
            holder.titleView.setText(StringUtil.truncate(bean.title, 15));
            holder.priceView.setText("￥ " + bean.price);

            // A null or empty btn_title hides the state badge; otherwise btn_color is a hex string
            // without '#', and Color.parseColor throws IllegalArgumentException if it is
            // malformed.
            if (TextUtils.isEmpty(bean.btn_title)) {
                holder.liveStateView.setVisibility(View.GONE);
            } else {
                int color = Color.parseColor("#" + bean.btn_color);
                // Builds a rounded badge whose fill and stroke use the same colour, with 5dp
                // horizontal and 3dp vertical padding, rebuilt on every bind.
                new MaskViewHelper.Builder().setRadius(getResources().getDimensionPixelSize(R.dimen.gap_small))
                        .setSolidColor(ColorStateList.valueOf(color))
                        .setStrokeColor(ColorStateList.valueOf(color))
                        .setPaddings(getResources().getDimensionPixelOffset(R.dimen.space_5dp),
                                getResources().getDimensionPixelOffset(R.dimen.space_3dp),
                                getResources().getDimensionPixelOffset(R.dimen.space_5dp),
                                getResources().getDimensionPixelOffset(R.dimen.space_3dp))
                        .applyTo(holder.liveStateView);
                holder.liveStateView.setVisibility(View.VISIBLE);
                holder.liveStateView.setText(bean.btn_title);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    class ChildGoodsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        TextView priceView;
        TextView liveStateView;

        public ChildGoodsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
            descView = (TextView) itemView.findViewById(R.id.desc);
            liveStateView = (TextView) itemView.findViewById(R.id.live_state);
            priceView = (TextView) itemView.findViewById(R.id.price);
        }
    }
}

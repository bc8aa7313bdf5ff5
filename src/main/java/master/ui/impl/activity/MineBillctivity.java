/*
 * Lists the signed-in user's bill entries from a paged network request and lets the user filter
 * them by type through a popup grid. A single RequestMyBill instance is shared by everything here.
 * The list model loads through it, and BillAdapter reads its rows and loading state from it.
 * FilterAdapter reads its type_list, and a tap on a type sets the request type and refreshes the
 * list. Tapping the action bar view opens the popup below rootView.
 */
package master.ui.impl.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestMyBill;
import master.ui.base.BaseListActivity;
import master.util.ImageLoader;
import master.util.LoginUtil;

public class MineBillctivity extends BaseListActivity implements View.OnClickListener {
    /**
     * Set only by initActionBar, and only when an action bar exists; onCreate attaches the click
     * listener to it.
     */
    View actionBarView;
    /**
     * Filled by the generated view binding; the filter popup drops down below this view.
     */
    @BindView(R.id.rootView)
    View rootView;
    private PopupWindow filterPopup;
    private FilterAdapter filterAdapter;

    /**
     * View-type codes shared by BillAdapter and BillItemViewHolder: TYPE_LOADING marks the
     * trailing footer row and TYPE_ITEM marks a bill row.
     */
    private int TYPE_LOADING = 1;
    private int TYPE_ITEM = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_bill;
    }

    /**
     * Single request shared by the list model, both adapters and the filter clicks; the type set
     * on it decides which bills the next refresh loads.
     */
    RequestMyBill billRequest = new RequestMyBill();

    @Override
    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowCustomEnabled(true);//开启自定义布局
            actionBar.setDisplayHomeAsUpEnabled(true);//开启左侧点击效果
            actionBar.setDisplayShowTitleEnabled(false);//隐藏系统标题
            actionBarView = getLayoutInflater().inflate(R.layout.activity_bill_title_right, null);

            mActionBarTitle = (TextView) actionBarView.findViewById(com.master.teach.me.R.id.actionbar_title);
            ActionBar.LayoutParams lp =
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            lp.gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
            // CENTER sets both horizontal and vertical centring, after the horizontal bits have
            // been cleared.
            lp.gravity |= Gravity.CENTER;
            getSupportActionBar().setCustomView(actionBarView, lp);
        }
    }

    private void createFilterPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.order_filter_layout, null);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.list_filter);
        // Filter types are laid out three per row.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        filterAdapter = new FilterAdapter();
        list.setAdapter(filterAdapter);
        filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches, focus and a background drawable together let a tap outside the popup
        // close it.
        filterPopup.setOutsideTouchable(true);
        filterPopup.setTouchable(true);
        filterPopup.setFocusable(true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActionBar must run first because it assigns actionBarView, which gets the click
        // listener below; createFilterPopup must run before any click reaches showFilterPopup.
        initActionBar();
        setActionBarTitleRes(R.string.mine_bill);
        createFilterPopup();
        actionBarView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click on the action bar view opens the filter popup.
        showFilterPopup();
    }

    private void showFilterPopup() {
        filterPopup.showAsDropDown(rootView);
        // Rebinding each time the popup is shown makes the grid reflect the current
        // selectedTypeIndex and type list.
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return billRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new BillAdapter();
            }

            @Override
            public void onRequestResult(NetworkRequest loader, NetworkRequest.RequestStatus status, String msg) {
                super.onRequestResult(loader, status, msg);
                // The type list arrives with the bill data, so the filter grid is rebound after
                // each successful load.
                if (NetworkRequest.RequestStatus.Success == status) {
                    filterAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    class BillAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BillItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * Loading rows get the bare loading layout; bill rows get the item layout whose child
         * views the holder looks up.
         */
        public BillItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOADING) {
                return new BillItemViewHolder(LayoutInflater.from(MineBillctivity.this).inflate(R.layout.item_loading, parent, false), viewType);
            }

            if (viewType == TYPE_ITEM) {
                return new BillItemViewHolder(LayoutInflater.from(MineBillctivity.this).inflate(R.layout.item_mine_bill_new_child, parent, false), viewType);
            }
            return null;
        }

        public void bindItem(BillItemViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_ITEM) {
                // The footer position has no bill, so rows are read from the shared request's
                // dataList only for TYPE_ITEM.
                RequestMyBill.StructBean.ItemBean bean = (RequestMyBill.StructBean.ItemBean) billRequest.dataList.get(position);
                holder.time.setText(bean.creatime_month);
                String money = "";
                // Positive amounts get an explicit plus sign, while zero and negatives print as
                // the number itself, e.g. 12 shows "+12", -3 shows "-3" and 0 shows "0".
                if (bean.money > 0) {
                    money = "+" + bean.money;
                } else {
                    money += bean.money;
                }
                holder.money.setText(money);
                holder.desc.setText(bean.intro);
                holder.state.setText(bean.status_title);
                ImageLoader.with(MineBillctivity.this).load(bean.pictrue).into(holder.roundImage);
            }

        }

        @Override
        public int getItemCount() {
            // When login is needed, the list shows no rows at all.
            if (!LoginUtil.needLogin()) {
                int size = billRequest.getCount();
                // One extra footer row is added while more pages remain and at least one row is
                // loaded: 10 rows not finished gives 11, 10 rows finished gives 10, and 0 rows
                // gives 0.
                int count = size + ((!billRequest.isFinished() && size != 0) ? 1 : 0);
                return count;
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Mirrors getItemCount: with 10 rows and more still to load, position 10 is the
            // loading footer and positions 0 to 9 are bills.
            return ((billRequest.getCount() != 0) && (!billRequest.isFinished()) && (position == getItemCount() - 1)) ? TYPE_LOADING : TYPE_ITEM;
        }
    }

    class BillItemViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView money;
        TextView desc;
        TextView state;
        ImageView roundImage;

        public BillItemViewHolder(View itemView, int itemType) {
            super(itemView);
            // Loading footers skip the lookups, so their text and image fields stay null; bindItem
            // never touches them.
            if (itemType == TYPE_ITEM) {
                time = (TextView) itemView.findViewById(R.id.time);
                money = (TextView) itemView.findViewById(R.id.money);
                desc = (TextView) itemView.findViewById(R.id.desc);
                state = (TextView) itemView.findViewById(R.id.state);
                roundImage = (ImageView)itemView.findViewById(R.id.round_iv);
            }
        }
    }

    class FilterAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FilterItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public FilterItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new FilterItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_filter_layout_item, null));
        }

        public void bindItem(FilterItemViewHolder holder, int position) {
            // The position indexes straight into the request's type_list, and the highlight
            // background and text colour follow selectedTypeIndex.
            RequestMyBill.StructBean.TypeBean bean = billRequest.getData().type_list.get(position);
            holder.title.setText(bean.title);
            holder.title.setBackgroundResource(selectedTypeIndex == position ? R.drawable.bg_bill_filter_tem_sel : R.drawable.bg_bill_filter_tem);
            holder.title.setTextColor(selectedTypeIndex == position ? Color.parseColor("#ffffff") : Color.parseColor("#01b6fb"));
        }

        @Override
        public int getItemCount() {
            // Zero until the request succeeds, since type_list comes from the request's data.
            return (billRequest.isSuccess()) ? billRequest.getData().type_list.size() : 0;
        }
    }

    /**
     * Index into type_list of the highlighted filter; it starts at 0, so the first type is
     * highlighted before any tap.
     */
    private int selectedTypeIndex = 0;

    class FilterItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;

        public FilterItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv);
            title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the adapter is changing; returning early avoids
            // indexing type_list with it.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Records the highlight, closes the popup, sets the request type from the tapped
            // entry, then refreshes so the list reloads with that type.
            selectedTypeIndex = position;
            filterPopup.dismiss();
            billRequest.setType(billRequest.getData().type_list.get(position).typeid);
            listModel.refresh();
        }
    }

    /**
     * Supplies a layout id for the base class, though initActionBar here inflates
     * activity_bill_title_right directly instead.
     */
    @Override
    protected int getActionBarLayoutId() {
        return R.layout.actionbar_o2o_order;
    }
}

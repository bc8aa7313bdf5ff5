/*
 * Shows a paged list of wallet records through the shared list framework. Its one
 * RequestIncomeList serves as the list model's loader, as the adapter's data source and as the
 * source of the title menu's record types. The request's URL must be set before the base onCreate
 * starts loading. Choosing a type in the menu sets it on the same request and refreshes the list.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.ApiUrls;
import master.network.base.BaseRequest;
import master.network.impl.RequestIncomeList;
import master.ui.base.BaseListActivity;

/**
 * The wallet's income (extra "action" 1) or cost (2) records, page by page. Tapping the title
 * offers the record types of the reply; picking one lists that type only.
 */
public class IncomeActivity extends BaseListActivity implements View.OnClickListener {
    /**
     * View types: the trailing loading row and a record row.
     */
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Shared by the list model, the adapter and the title menu, so all of them see the same pages
     * and the same type filter.
     */
    RequestIncomeList incomeRequest = new RequestIncomeList();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The address is set before super.onCreate, which starts loading the list.
        boolean cost = getIntent().getIntExtra("action", 1) == 2;
        incomeRequest.setUrl(cost ? ApiUrls.PAY : ApiUrls.INCOME);
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(cost ? R.string.purse_cost : R.string.purse_income);
        if (mActionBarTitle != null) {
            mActionBarTitle.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The types come with a loaded reply; before that the title does nothing.
        if (!incomeRequest.isSuccess() || incomeRequest.getData().type == null) {
            return;
        }
        final List<RequestIncomeList.StructBean.TypeBean> types = incomeRequest.getData().type;
        PopupMenu menu = new PopupMenu(this, v);
        for (int i = 0; i < types.size(); i++) {
            // The menu item id is the index into types, so the click handler can map the item back
            // to its record type.
            menu.getMenu().add(Menu.NONE, i, i, types.get(i).title);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The type is set on the shared request before the refresh, so the refresh loads
                // only that type.
                incomeRequest.setType(types.get(item.getItemId()).type);
                listModel.refresh();
                return true;
            }
        });
        menu.show();
    }

    @Override
    public ListModel createListModel() {
        // Returning the existing request instead of a new one keeps the type filter and the loaded
        // data in one place.
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return incomeRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new IncomeAdapter();
            }
        };
    }

    class IncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // One loading row follows the records while more pages remain.
            int count = incomeRequest.getCount();
            // For example, 20 records with more pages give 21 rows, and the last row is the
            // loading row; 20 records when finished give 20; an empty list gives 0, with no
            // loading row.
            return count + (!incomeRequest.isFinished() && count != 0 ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Every position from getCount onward, which is only the one extra row, is the loading
            // row.
            return position < incomeRequest.getCount() ? TYPE_ITEM : TYPE_LOADING;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_LOADING) {
                // The loading row needs no binding, so a bare anonymous holder is enough.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loading, parent, false)) {
                };
            }
            return new IncomeViewHolder(inflater.inflate(R.layout.item_income_mode, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The loading row is skipped, so getItem is only called for positions below getCount.
            if (holder instanceof IncomeViewHolder) {
                RequestIncomeList.StructBean.DataBean bean = incomeRequest.getItem(position);
                IncomeViewHolder row = (IncomeViewHolder) holder;
                row.info.setText(bean.info);
                row.time.setText(bean.paytime);
                row.money.setText(bean.price);
                row.type.setText(bean.type);
            }
        }
    }

    static class IncomeViewHolder extends RecyclerView.ViewHolder {
        final TextView info;
        final TextView time;
        final TextView money;
        final TextView type;

        IncomeViewHolder(View itemView) {
            super(itemView);
            info = (TextView) itemView.findViewById(R.id.info);
            time = (TextView) itemView.findViewById(R.id.time);
            money = (TextView) itemView.findViewById(R.id.money);
            // The record type is shown in the view whose id is state.
            type = (TextView) itemView.findViewById(R.id.state);
        }
    }
}

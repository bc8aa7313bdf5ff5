/*
 * Lists the balance items passed in the "jfk" parcelable extra in a padded RecyclerView, showing
 * each item's money. A tap returns the tapped adapter position as the "position" result and
 * finishes, and the caller maps it back into its own list.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import master.R;
import master.listmodel.ListDataModel;
import master.listmodel.ListModel;
import master.network.impl.BasePayInfo;
import master.ui.base.BaseListActivity;
import master.ui.widget.TintImageView;

public class OrderSelectJfkActivity extends BaseListActivity {
    List<BasePayInfo.StructBean.BalanceBean> jfkList;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate() so the list is already set for any list setup the base
        // class does during that call. It is null if the extra is absent, and getItemCount then
        // returns 0.
        jfkList = getIntent().getParcelableArrayListExtra("jfk");
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.pay_choice_jifenjuan);
    }

    @Override
    public ListModel createListModel() {
        return new ListDataModel() {
            @Override
            protected List getList() {
                return jfkList;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new JfkAdapter();
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // Every item gets space on its left, top and right, and the last item also
                        // gets bottom space, so items are one space apart. With space 16 and three
                        // items, items 0 and 1 get bottom 0 and item 2 gets bottom 16.
                        int space = OrderSelectJfkActivity.this.getResources().getDimensionPixelSize(R.dimen.gap_normal);
                        if (parent.getAdapter().getItemCount() == parent.getChildAdapterPosition(view) + 1) {
                            outRect.set(space, space, space, space);
                        } else {
                            outRect.set(space, space, space, 0);
                        }
                    }
                };
            }
        };
    }

    class JfkAdapter extends RecyclerView.Adapter<JfkViewHolder> {
        JfkAdapter() {
            // The IDs are stable only because the list is not changed while shown; each ID is just
            // the position.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public JfkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new JfkViewHolder(LayoutInflater.from(OrderSelectJfkActivity.this).inflate(R.layout.item_order_select_jfj, parent, false));
        }

        @Override
        public void onBindViewHolder(JfkViewHolder holder, int position) {
            // Only the money text is bound; the holder's other views keep whatever the item layout
            // gives them.
            holder.moneyView.setText(jfkList.get(position).money);
        }

        @Override
        public int getItemCount() {
            return jfkList != null ? jfkList.size() : 0;
        }
    }

    class JfkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TintImageView topImage;
        TextView titleView;
        TextView expireView;
        TextView infoView;
        TextView moneyView;
        TextView unitView;
        ImageView checkView;

        public JfkViewHolder(View itemView) {
            super(itemView);
            topImage = (TintImageView) itemView.findViewById(R.id.top);
            titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
            expireView = (TextView) itemView.findViewById(R.id.expire);
            infoView = (TextView) itemView.findViewById(R.id.info);
            moneyView = (TextView) itemView.findViewById(R.id.money);
            unitView = (TextView) itemView.findViewById(R.id.unit);
            checkView = (ImageView) itemView.findViewById(R.id.check);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The result is the adapter position of the tapped row; no item data is returned.
            int position = getAdapterPosition();
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            supportFinishAfterTransition();
        }
    }
}

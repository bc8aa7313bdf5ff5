/*
 * Lists the tickets passed in the "tickets" extra, each tinted with its own colour and marked when
 * its user_ticket_id equals the "checked_ticket" extra. A tap toggles the choice. Tapping another
 * ticket returns its ID with a formatted deduction title. Tapping the checked one returns 0 to
 * clear it. Either way the screen then finishes.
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
import master.util.ColorUtil;

public class OrderSelectTicketActivity extends BaseListActivity {
    List<BasePayInfo.StructBean.TicketBean> ticketList;
    /**
     * 0 means no ticket is selected; it is the default when the extra is absent and the value sent
     * back to clear a selection.
     */
    long checkedTicketId;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate() so they are set for any list setup the base
        // class does in that call.
        checkedTicketId = getIntent().getLongExtra("checked_ticket", 0);
        ticketList = getIntent().getParcelableArrayListExtra("tickets");
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.order_select_ticket);
    }

    @Override
    public ListModel createListModel() {
        return new ListDataModel() {
            @Override
            protected List getList() {
                return ticketList;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new TicketAdapter();
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // Same spacing as the balance list: space on left, top and right, and
                        // bottom space only on the last item.
                        int space = OrderSelectTicketActivity.this.getResources().getDimensionPixelSize(R.dimen.gap_normal);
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

    class TicketAdapter extends RecyclerView.Adapter<TicketViewHolder> {
        TicketAdapter() {
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TicketViewHolder(LayoutInflater.from(OrderSelectTicketActivity.this).inflate(R.layout.item_order_select_ticket, parent, false));
        }

        @Override
        public void onBindViewHolder(TicketViewHolder holder, int position) {
            BasePayInfo.StructBean.TicketBean ticket = ticketList.get(position);
            // One colour parsed from ticket.color tints the top image and colours both the unit
            // and money text.
            int color = ColorUtil.parseColor(ticket.color);
            holder.topImage.setTintColor(color);
            holder.unitView.setTextColor(color);
            holder.moneyView.setTextColor(color);
            holder.moneyView.setText(ticket.money);
            holder.titleView.setText(ticket.title_new);
            holder.expireView.setText(ticket.period_new);
            holder.infoView.setText(ticket.desc_new);
            // Only the ticket whose ID matches checkedTicketId shows as selected; with
            // checkedTicketId 0 none are marked unless a ticket's ID is 0.
            holder.checkView.setSelected(checkedTicketId == ticket.user_ticket_id);
        }

        @Override
        public int getItemCount() {
            return ticketList != null ? ticketList.size() : 0;
        }
    }

    class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TintImageView topImage;
        TextView titleView;
        TextView expireView;
        TextView infoView;
        TextView moneyView;
        TextView unitView;
        ImageView checkView;

        public TicketViewHolder(View itemView) {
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
            int position = getAdapterPosition();
            // Taps that arrive while the row has no adapter position, for example during a layout
            // change, are ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            BasePayInfo.StructBean.TicketBean ticket = ticketList.get(position);
            // With ticket 42 checked, tapping ticket 7 returns 7 and a title formatted from ticket
            // 7's money, while tapping ticket 42 returns 0.
            if (ticket.user_ticket_id != checkedTicketId) {
                setResult(RESULT_OK, new Intent().putExtra("checked_ticket", ticket.user_ticket_id)
                        .putExtra("title", getString(R.string.order_ticket_deduct, ticket.money)));
            } else {
                // No "title" extra is sent when clearing, so the caller gets only "checked_ticket"
                // equal to 0.
                setResult(RESULT_OK, new Intent().putExtra("checked_ticket", 0));
            }
            supportFinishAfterTransition();
        }
    }
}

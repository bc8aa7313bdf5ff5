/*
 * Shows the user's tickets in a refreshable list and lets a ticket in state 4 be given to someone
 * by phone number through a dialog. createListModel hands ticketRequest to NetworkListImpl as the
 * loader and TicketListAdapter as the adapter, and the adapter reads the count, the finished flag
 * and the items from that same request. Tapping a ticket's give button loads that ticket's id into
 * giveTicketRequest and opens a dialog; the dialog's give button adds the phone number and runs
 * the request. onRequestResult turns the dialog into a done state on success and reloads
 * ticketRequest from the start. The dialog's views are kept in activity fields so that this
 * callback can reach them.
 */
package master.ui.impl.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestGiveTicket;
import master.network.impl.RequestTicket;
import master.ui.base.BaseListActivity;

//我的票券
public class MineTicketActivity extends BaseListActivity implements NetworkRequest.RequestListener {

    /**
     * One instance serves as both the list model's loader and the adapter's data source, so row
     * counts and items always match what was loaded.
     */
    private RequestTicket ticketRequest;
    /**
     * Reused for every give action: the ticket id is set when the dialog opens and the phone
     * number when the give button is tapped, so both are present when execute runs.
     */
    private RequestGiveTicket giveTicketRequest;

    /**
     * Both requests are built here, so they exist before any lifecycle or list callback of the
     * activity uses them.
     */
    public MineTicketActivity() {
        ticketRequest = new RequestTicket();
        giveTicketRequest = new RequestGiveTicket();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_refreshable_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A caller can set the action bar title through the "title" extra; without it the coupon
        // title string resource is used.
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = getString(R.string.mine_title_coupon);
        }
        setActionBarTitle(title);
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new TicketListAdapter();
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }

            @Override
            public BaseRequest createLoader() {
                // Returns the field rather than a new request, because TicketListAdapter reads its
                // data from ticketRequest directly; a separate loader would leave the adapter
                // reading an empty request.
                return ticketRequest;
            }
        };
    }

    /**
     * Row type ids for ticket rows and the trailing loading row; loadingViewType is derived as 11,
     * so the two never collide.
     */
    private int itemViewType = 10;
    private int loadingViewType = itemViewType + 1;

    private class TicketListAdapter extends RecyclerView.Adapter<TicketViewHolder> {

        TicketListAdapter() {
            // Ids come from getItemId, which returns the position, so an id follows a slot in the
            // list rather than a particular ticket.
            setHasStableIds(true);
        }

        @Override
        public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(TicketViewHolder holder, int position) {
            bindItemView(holder, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            int count = ticketRequest.getCount();
            // A loading row is appended only while more pages remain and at least one ticket is
            // loaded. Example: 5 tickets not finished gives 6 rows, the last being the loading
            // row; 5 tickets finished gives 5; 0 tickets gives 0 rows even if unfinished.
            int loadingBar = (ticketRequest.isFinished() || count == 0) ? 0 : 1;
            return count + loadingBar;
        }

        @Override
        public int getItemViewType(int position) {
            // Mirrors getItemCount: only the last row, and only when getItemCount added it as a
            // loading row, gets loadingViewType.
            if (ticketRequest.getCount() != 0 && !ticketRequest.isFinished() && (position == getItemCount() - 1)) {
                return loadingViewType;
            }
            return itemViewType;
        }

        public TicketViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            TicketViewHolder viewHolder;
            // The viewType is also passed to the holder, which looks up ticket views only for
            // ticket rows; loading rows keep all holder fields null.
            if (viewType == loadingViewType) {
                View view = LayoutInflater.from(MineTicketActivity.this)
                        .inflate(R.layout.item_loading, parent, false);
                viewHolder = new TicketViewHolder(view, viewType);
            } else {
                View view = LayoutInflater.from(MineTicketActivity.this)
                        .inflate(R.layout.item_mine_ticket, parent, false);
                viewHolder = new TicketViewHolder(view, viewType);
            }
            return viewHolder;
        }

        public void bindItemView(TicketViewHolder holder, int position) {
            final int viewType = getItemViewType(position);
            // Loading rows are left unbound because their holder has no ticket views.
            if (viewType == itemViewType) {
                // The position maps straight to the request's item index, because the loading row,
                // when present, is always the last row.
                final RequestTicket.StructBean.ItemBean itemBean = (RequestTicket.StructBean.ItemBean) ticketRequest.getItem(position);
                holder.titleView.setText(itemBean.right_1);
                holder.moneyView.setText(itemBean.left_1);
                holder.fromView.setText(itemBean.right_3);
                holder.descView.setText(itemBean.left_2);
                holder.timeView.setText(itemBean.right_2);
                // state picks the background, and only state 4 shows the give button. Any other
                // value leaves the background and button visibility a recycled view already had.
                switch (itemBean.state){
                    case 1:
                        holder.ticketLayout.setBackgroundResource(R.drawable.ticket_keyong);
                        holder.songButton.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.ticketLayout.setBackgroundResource(R.drawable.used_ticket_bg);
                        holder.songButton.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder.ticketLayout.setBackgroundResource(R.drawable.old_ticket_bg);
                        holder.songButton.setVisibility(View.GONE);
                        break;
                    case 4:
                        holder.ticketLayout.setBackgroundResource(R.drawable.new_ticket_bg);
                        holder.songButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

    }


    private class TicketViewHolder extends RecyclerView.ViewHolder {
        public TextView descView;
        TextView moneyView;
        TextView fromView;
        public TextView timeView;
        public TextView titleView;
        public ImageView songButton;
        public RelativeLayout ticketLayout;

        public TicketViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == itemViewType) {
                moneyView = (TextView) itemView.findViewById(R.id.money);
                descView = (TextView) itemView.findViewById(R.id.desc_new);
                titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
                timeView = (TextView) itemView.findViewById(R.id.time);
                fromView = (TextView) itemView.findViewById(R.id.from);
                ticketLayout= (RelativeLayout) itemView.findViewById(R.id.r);
                songButton = (ImageView) itemView.findViewById(R.id.btn_song);
                // The listener is attached once per holder, and the position is looked up at click
                // time because the holder is reused for different tickets.
                songButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        // NO_POSITION means the row has no current adapter position (for example
                        // during removal); the click is ignored then.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        RequestTicket.StructBean.ItemBean itemBean = (RequestTicket.StructBean.ItemBean) ticketRequest.getItem(pos);
                        LayoutInflater factory = LayoutInflater.from(MineTicketActivity.this);//提示框
                        // A new dialog view is inflated on each tap, and the activity fields below
                        // are reassigned to it, so onRequestResult acts on the most recently
                        // opened dialog.
                        final View give_view = factory.inflate(R.layout.dialog_give_ticket, null);
                        giveButton = (TextView) give_view.findViewById(R.id.btn_give);
                        closeButton = (ImageView) give_view.findViewById(R.id.btn_close);
                        phoneInput = (EditText) give_view.findViewById(R.id.phone);
                        // Puts the button and phone field into the give-ready state that a
                        // successful give later changes in onRequestResult.
                        phoneInput.setVisibility(View.VISIBLE);
                        giveButton.setTextColor(Color.WHITE);
                        giveButton.setEnabled(true);
                        giveButton.setBackgroundResource(R.drawable.bg_dia_change);
                        // The ticket id is captured now, while the tapped item is known; only the
                        // phone number is added when the give button is pressed.
                        giveTicketRequest.setUserTicketId(itemBean.user_ticket_id);
                        giveDialog = new AlertDialog.Builder(MineTicketActivity.this, R.style.processDialog).create();
                        giveDialog.setView(give_view);
                        giveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The phone text is read when the button is tapped and passed on
                                // as entered.
                                giveTicketRequest.setPhone(phoneInput.getText().toString());
                                // Registers the activity so its onRequestResult receives the
                                // outcome of this give request.
                                giveTicketRequest.addListener(MineTicketActivity.this);
                                giveTicketRequest.execute();
                            }
                        });
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing only cancels the dialog; the ticket id already set on
                                // giveTicketRequest stays until the next dialog opens.
                                giveDialog.cancel();

                            }
                        });
                        giveDialog.show();
                    }
                });
            }
        }


    }

    /**
     * Views of the most recently opened give dialog; onRequestResult relies on these being set,
     * which happens before the give button can run giveTicketRequest.
     */
    AlertDialog giveDialog;
    TextView giveButton;
    ImageView closeButton;
    EditText phoneInput;

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String description) {

        // Only results of giveTicketRequest are handled; other requests reporting here are
        // ignored.
        if (request == giveTicketRequest) {
            if (status == NetworkRequest.RequestStatus.Success) {
                // On success the dialog stays open and becomes a done state: button disabled with
                // no background, phone field hidden, button text replaced.
                giveButton.setEnabled(false);
                giveButton.setBackground(null);
                phoneInput.setVisibility(View.INVISIBLE);
                giveButton.setTextColor(Color.parseColor("#47d9bf"));
                giveButton.setText("赠送成功!");
                // reset then execute reloads the ticket list from the start so the given ticket's
                // new state appears; updateView then refreshes the list view.
                ticketRequest.reset();
                ticketRequest.execute();
                listModel.updateView(null);
            } else {
                // On failure the request's description is shown as a toast and the dialog is left
                // unchanged, so the user can correct the number and tap give again.
                Toast.makeText(MineTicketActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

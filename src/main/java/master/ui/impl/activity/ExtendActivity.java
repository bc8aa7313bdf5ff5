/*
 * Lists tickets from RequestExtend under an intro header and lets the user give a ticket to a
 * phone number. createListModel supplies that request as the loader, plus an adapter whose row 0
 * shows the intro and whose rows 1..n show the info entries. A ticket's give button opens a dialog
 * and sets the ticket's pcid on the shared RequestSendCoupon. The dialog's button then sets the
 * phone and runs that request. onRequestResult handles only the coupon request: on success it
 * switches the dialog to a success state and reloads the list, otherwise it shows a toast.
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
import master.network.impl.RequestExtend;
import master.network.impl.RequestSendCoupon;
import master.ui.base.BaseListActivity;

public class ExtendActivity extends BaseListActivity implements NetworkRequest.RequestListener {

    /**
     * View type values returned by getItemViewType and checked in createHolder and the holder
     * constructor.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_TICKET = 2;

    /**
     * These dialog views are reassigned each time a give dialog opens, so onRequestResult updates
     * the most recently opened one.
     */
    TextView giveButton;
    EditText phoneInput;
    AlertDialog giveDialog; // 输入手机号的dialog
    ImageView closeButton;

    /**
     * Both requests are single reused instances, and onRequestResult recognises the coupon result
     * by reference.
     */
    RequestExtend request = new RequestExtend();
    RequestSendCoupon couponRequest = new RequestSendCoupon();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_extend;
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return request;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new TicketAdapter();
            }


            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }

            class TicketAdapter extends NetworkListAdapter {

                @Override
                public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createHolder(parent, viewType);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindHolder((TicketViewHolder) holder, position);
                }

                public TicketViewHolder createHolder(ViewGroup parent, int viewType) {
                    TicketViewHolder vh;

                    if (viewType == TYPE_HEAD) {
                        View view = LayoutInflater.from(ExtendActivity.this).inflate(R.layout.item_extend_head, parent, false);
                        vh = new TicketViewHolder(view, viewType);
                    } else {
                        View view = LayoutInflater.from(ExtendActivity.this).inflate(R.layout.item_mine_ticket, parent, false);
                        vh = new TicketViewHolder(view, viewType);
                    }

                    return vh;
                }

                @Override
                public int getItemViewType(int position) {
                    // Only the first row is the intro header; every other row is a ticket.
                    return position == 0 ? TYPE_HEAD : TYPE_TICKET;
                }

                public void bindHolder(TicketViewHolder holder, int position) {
                    if (getItemViewType(position) == TYPE_HEAD) {
                        holder.introView.setText(request.getData().intro);
                    } else {
                        // Position minus one skips the header row to index into info.
                        final RequestExtend.StructBean.DataBean info = request.getData().info.get(position - 1);

                        holder.ticketTitle.setText(info.right_1);
                        holder.ticketMoney.setText(info.left_1);
                        holder.ticketFrom.setText(info.right_3);
                        holder.ticketDesc.setText(info.left_2);
                        holder.ticketTime.setText(info.right_2);
                        holder.ticketContainer.setBackgroundResource(R.drawable.new_ticket_bg);

                        holder.giveTicketButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public int getItemCount() {
                    // Shows no rows, not even the header, until the request succeeds. After that
                    // it shows one row per ticket plus the header, so 3 tickets give 4 rows.
                    return request.isSuccess() ? (request.getData().info.size() + 1) : 0;
                }

                class TicketViewHolder extends RecyclerView.ViewHolder {

                    TextView ticketMoney;
                    TextView ticketDesc;
                    TextView ticketTitle;
                    TextView ticketTime;
                    TextView ticketFrom;
                    ImageView giveTicketButton;
                    RelativeLayout ticketContainer;
                    TextView introView;

                    public TicketViewHolder(View itemView, int type) {
                        super(itemView);

                        // Only ticket rows look up ticket views and attach the give listener.
                        // Header rows set only introView, so the ticket fields stay null there.
                        if (type == TYPE_TICKET) {
                            ticketMoney = (TextView) itemView.findViewById(R.id.money);
                            ticketDesc = (TextView) itemView.findViewById(R.id.desc_new);
                            ticketTitle = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
                            ticketTime = (TextView) itemView.findViewById(R.id.time);
                            ticketFrom = (TextView) itemView.findViewById(R.id.from);
                            giveTicketButton = (ImageView) itemView.findViewById(R.id.btn_song);
                            ticketContainer = (RelativeLayout) itemView.findViewById(R.id.r);

                            giveTicketButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int pos = getAdapterPosition();
                                    // NO_POSITION means the holder is not bound to a current
                                    // adapter row, so there is no ticket to give.
                                    if (pos == RecyclerView.NO_POSITION) {
                                        return;
                                    }

                                    // The ticket is read again at tap time from the current
                                    // adapter position, again skipping the header row.
                                    final RequestExtend.StructBean.DataBean info = request.getData().info.get(pos - 1);

                                    View alertLayout = LayoutInflater.from(ExtendActivity.this).inflate(R.layout.dialog_give_ticket, null);
                                    giveButton = (TextView) alertLayout.findViewById(R.id.btn_give);
                                    closeButton = (ImageView) alertLayout.findViewById(R.id.btn_close);
                                    phoneInput = (EditText) alertLayout.findViewById(R.id.phone);
                                    phoneInput.setVisibility(View.VISIBLE);
                                    giveButton.setTextColor(Color.WHITE);
                                    giveButton.setEnabled(true);
                                    giveButton.setBackgroundResource(R.drawable.bg_dia_change);

                                    // The pcid is set when the dialog opens, and the phone only
                                    // when give is pressed; both go on the one shared
                                    // couponRequest.
                                    couponRequest.setPcid(info.pcid);

                                    giveDialog = new AlertDialog.Builder(ExtendActivity.this, R.style.processDialog).create();
                                    giveDialog.setView(alertLayout);

                                    giveButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            couponRequest.setPhone(phoneInput.getText().toString());
                                            couponRequest.addListener(ExtendActivity.this);
                                            couponRequest.execute();
                                        }
                                    });

                                    closeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            giveDialog.cancel();
                                        }
                                    });

                                    giveDialog.show();
                                }
                            });
                        } else {
                            introView = (TextView) itemView.findViewById(com.master.teach.me.R.id.intro);
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("推广计划");
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String msg) {
        // Results of the list request itself are ignored here.
        if (request == couponRequest) {
            if (status == NetworkRequest.RequestStatus.Success) {
                // These changes act on the views of the most recently opened dialog: the button is
                // disabled and turned into a success label, and the phone field is hidden.
                giveButton.setEnabled(false);
                giveButton.setBackground(null);
                phoneInput.setVisibility(View.INVISIBLE);
                giveButton.setTextColor(Color.parseColor("#47d9bf"));
                giveButton.setText("赠送成功!");
                // Resetting and re-running the list request reloads the tickets, and updateView
                // refreshes the list.
                this.request.reset();
                this.request.execute();
                listModel.updateView(null);
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

package master.ui.impl.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestMessageList;
import master.ui.base.BaseListActivity;
import master.util.ActivityUrlRouter;
import master.util.ImageLoader;
import master.util.LoginUtil;

/**
 * Paged list of messages. After each successful load the title shows the unread count.
 */
public class MessageActivity extends BaseListActivity {

    RequestMessageList messageRequest = new RequestMessageList();
    /**
     * Row types: 0 is the trailing loading footer, 1 is a message.
     */
    static final int TYPE_LOADING = 0;
    static final int TYPE_ITEM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("消息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return messageRequest;
            }

            @SuppressWarnings("deprecation")
            @Override
            public RecyclerView.Adapter createAdapter() {
                return new MessageAdapter();
            }

            @Override
            public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String errMsg) {
                // Base handling runs first. The title changes only on a successful load with a
                // non-zero unread count, e.g. 3 unread gives "消息(3)". A zero count leaves the
                // previous title in place.
                super.onRequestResult(request, status, errMsg);
                if (request == messageRequest) {
                    if (status == NetworkRequest.RequestStatus.Success) {
                        if(messageRequest.getData().unread_num != 0){
                            setActionBarTitle("消息" + "(" + messageRequest.getData().unread_num + ")");
                        }
                    }
                }
            }

            class MessageAdapter extends RecyclerView.Adapter {
                MessageAdapter() {
                    // Stable ids are simply row positions (see getItemId).
                    setHasStableIds(true);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindMessage((MessageViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createMessageViewHolder(parent, viewType);
                }

                class MessageViewHolder extends RecyclerView.ViewHolder {

                    TextView timeText;
                    TextView infoText;
                    TextView titleText;
                    ImageView iconImage;
                    ImageView tipImage;

                    /**
                     * Loading footer holders keep every view field null.
                     */
                    public MessageViewHolder(View itemView, int viewType) {
                        super(itemView);
                        switch (viewType) {
                            case TYPE_ITEM: {
                                timeText = (TextView) itemView.findViewById(R.id.msg_time);
                                infoText = (TextView) itemView.findViewById(R.id.msg_info);
                                titleText = (TextView) itemView.findViewById(R.id.msg_title);
                                iconImage = (ImageView) itemView.findViewById(R.id.msg_img);
                                tipImage = (ImageView) itemView.findViewById(R.id.email_tip);
                                // Looks up the tapped message by its current adapter position.
                                // Tapping a message without a url does nothing.
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int position = getAdapterPosition();
                                        if (position == RecyclerView.NO_POSITION) {
                                            return;
                                        }
                                        RequestMessageList.StructBean.ItemBean item = messageRequest.getItem(position);
                                        if( item.url != null) {
                                            ActivityUrlRouter.openUrl(getApplicationContext(), item.url);
                                        }
                                    }
                                });
                                break;
                            }
                        }
                    }
                }


                @Override
                public long getItemId(int position) {
                    return position;
                }

                public void bindMessage(MessageViewHolder holder, int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_ITEM) {
                        RequestMessageList.StructBean.ItemBean item = messageRequest.getItem(position);
                        if(item.type_icon != null) {
                            ImageLoader.with(getApplicationContext()).load(item.type_icon).into(holder.iconImage);
                        }
                        holder.timeText.setText(item.ni_creatime);
                        holder.infoText.setText(item.ni_content);
                        holder.titleText.setText(item.type_title);

                        // Status 1 hides the unread marker while keeping its space.
                        holder.tipImage.setVisibility(View.VISIBLE);
                        if(item.ni_status != null && Integer.parseInt(item.ni_status) == 1){
                            holder.tipImage.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public int getItemViewType(int position) {
                    // The last row is the loading footer only while more pages remain and some
                    // data is loaded.
                    if (messageRequest.getCount() != 0 && !messageRequest.isFinished() && position == getItemCount() - 1) {
                        return TYPE_LOADING;
                    } else {
                        return TYPE_ITEM;
                    }
                }

                @Override
                public int getItemCount() {
                    // Logged-out users see no rows. Otherwise one footer row is added while more
                    // pages remain, e.g. 10 messages on a non-final page give 11 rows.
                    if (LoginUtil.needLogin()) {
                        return 0;
                    } else {
                        int count = messageRequest.getCount();
                        if (!messageRequest.isFinished() && count != 0) {
                            count++;
                        }
                        return count;
                    }
                }

                public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {

                    if (viewType == TYPE_LOADING) {
                        View loadingView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_loading, parent, false);
                        return new MessageViewHolder(loadingView, viewType);
                    } else if (viewType == TYPE_ITEM) {
                        View infoView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message_mode, parent, false);
                        return new MessageViewHolder(infoView, viewType);
                    }
                    return null;
                }
            }
        };
    }

}

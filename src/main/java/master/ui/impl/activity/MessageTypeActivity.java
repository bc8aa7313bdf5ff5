/*
 * Lists message categories from one request and opens each category's messages when its row is
 * tapped. The list model uses the shared request as its loader. The adapter reads rows straight
 * from the request's data and reports no rows until the request has succeeded, so binding never
 * runs before data exists. Tapping a row passes that row's type and name on to MessageActivity.
 */
package master.ui.impl.activity;

import android.content.Intent;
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
import master.network.impl.RequestMessageType;
import master.ui.base.BaseListActivity;
import master.util.ImageLoader;

public class MessageTypeActivity extends BaseListActivity {

    /**
     * One instance serves as both the list loader and the adapter's data source.
     */
    RequestMessageType typeRequest = new RequestMessageType();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("消息");
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                // The same request object is returned each time, so the adapter reads the data
                // that this loader fetched.
                return typeRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new MessageTypeAdapter();
            }

            class MessageTypeAdapter extends NetworkListAdapter {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindType((MessageTypeViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createTypeViewHolder(parent, viewType);
                }

                public MessageTypeViewHolder createTypeViewHolder(ViewGroup parent, int viewType) {
                    View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_mine_notice_type, parent, false);
                    return new MessageTypeViewHolder(itemView);
                }

                /**
                 * Reads the row at the same position from the request's datas list; getItemCount
                 * keeps position within that list's size.
                 */
                public void bindType(MessageTypeViewHolder holder, int position) {
                    RequestMessageType.StructBean.ItemBean item = typeRequest.getData().datas.get(position);
                    ImageLoader.with(getApplicationContext()).load(item.image_url).into(holder.iconImage);
                    holder.contentText.setText(item.content);
                    holder.titleText.setText(item.name);
                    holder.timeText.setText(item.time);
                    // The badge is made visible first because holders are recycled and a previous
                    // bind may have hidden it. Example: num 0 hides it; num 3 shows "3".
                    holder.numText.setVisibility(View.VISIBLE);
                    if(item.num == 0){
                        holder.numText.setVisibility(View.GONE);
                    }
                    holder.numText.setText(String.valueOf(item.num));
                }

                @Override
                public int getItemCount() {
                    // Reports 0 rows until the request succeeds, so getData is not read before
                    // data exists.
                    if(typeRequest.isSuccess()) {
                        return typeRequest.getData().datas.size();
                    }else{
                        return 0;
                    }
                }

                class MessageTypeViewHolder extends RecyclerView.ViewHolder {
                    ImageView iconImage;
                    TextView titleText;
                    TextView timeText;
                    TextView contentText;
                    TextView numText;

                    public MessageTypeViewHolder(View itemView) {
                        super(itemView);
                        iconImage = (ImageView) itemView.findViewById(R.id.image);
                        numText = (TextView) itemView.findViewById(R.id.num);
                        titleText = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
                        timeText = (TextView) itemView.findViewById(R.id.time);
                        contentText = (TextView) itemView.findViewById(R.id.content);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // getAdapterPosition is NO_POSITION while the holder has no
                                // current adapter position, and the tap is then ignored rather
                                // than indexing the list with it.
                                int position = getAdapterPosition();
                                if (position == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                RequestMessageType.StructBean.ItemBean item = typeRequest.getData().datas.get(position);
                                Intent i = new Intent(MessageTypeActivity.this, MessageActivity.class);
                                // MessageActivity receives the category's type as "type" and its
                                // name as "title".
                                i.putExtra("type", item.type);
                                i.putExtra("title", item.name);
                                startActivity(i);
                            }
                        });
                    }
                }
            }
        };
    }
}

/*
 * Lists missions and drives each one through its status with a single action button.
 * MissionAdapter reads rows straight from missionListRequest, which is also the list model's
 * loader. Depending on the mission's status, a button tap claims the mission through
 * getMissionRequest, opens its link, or collects its reward through missionCompletedRequest.
 * onRequestResult updates the list after either request succeeds: a claimed mission is set to
 * status 1 in place, while a collected reward resets the list request before the view is updated.
 * paddingPosition carries the tapped row from the click to that callback.
 */
package master.ui.impl.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestGetMission;
import master.network.impl.RequestMissionCompleted;
import master.network.impl.RequestMissionList;
import master.ui.base.BaseListActivity;
import master.util.ActivityUrlRouter;
import master.util.ImageLoader;

public class MissionActivity extends BaseListActivity implements NetworkRequest.RequestListener {
    /**
     * Shared by the list model's loader and MissionAdapter, so the adapter's count and rows come
     * from what this request loaded.
     */
    RequestMissionList missionListRequest;
    RequestMissionCompleted missionCompletedRequest;
    RequestGetMission getMissionRequest;

    /**
     * All three requests are built here and reused for every click, so each click only sets the
     * mission id before execute.
     */
    public MissionActivity() {
        missionListRequest = new RequestMissionList();
        missionCompletedRequest = new RequestMissionCompleted();
        getMissionRequest = new RequestGetMission();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mission;
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return missionListRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new MissionAdapter();
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager(Context context) {
                return new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                // The decoration leaves getItemOffsets empty, so rows get no extra spacing.
                return new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                    }
                };
            }

            // Every row is a mission: getItemCount returns only the request's count, so this
            // adapter has no loading row.
            class MissionAdapter extends NetworkListAdapter {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindItemView((MissionViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createItemViewHolder(parent, viewType);
                }

                public MissionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                    View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_mission_mode, parent, false);
                    return new MissionViewHolder(v);
                }

                public void bindItemView(MissionViewHolder holder, int position) {
                    // The position indexes datas directly, which matches rows because getItemCount
                    // takes its count from the same request.
                    final RequestMissionList.StructBean.DataBean missionBean = missionListRequest.datas.get(position);
                    // status sets the button's text, colour and background; statuses 0 to 2 each
                    // trigger an action in the click handler, and 3 does nothing. Any other value
                    // keeps the look a recycled row already had.
                    switch (missionBean.status){
                        case 0:
                            holder.actionButton.setText("领取任务");
                            holder.actionButton.setTextColor(Color.parseColor("#6ce1cc"));
                            holder.actionButton.setBackgroundResource(R.drawable.mission_btn_bg);
                            break;
                        case 1:
                            holder.actionButton.setText("做任务");
                            holder.actionButton.setTextColor(Color.parseColor("#6ce1cc"));
                            holder.actionButton.setBackgroundResource(R.drawable.mission_btn_bg);
                            break;
                        case 2:
                            holder.actionButton.setText("领取");
                            holder.actionButton.setTextColor(Color.parseColor("#01b6fb"));
                            holder.actionButton.setBackgroundResource(R.drawable.mission_btn_bg2);
                            break;
                        case 3:
                            holder.actionButton.setText("已领取");
                            holder.actionButton.setTextColor(Color.parseColor("#cdcdcd"));
                            holder.actionButton.setBackgroundResource(R.drawable.mission_reword_bg);
                            break;
                    }
                    // The reward value is shown with a leading "+", for example 20 shows as "+20".
                    holder.numView.setText("+"+missionBean.reward.value);
                    holder.messageView.setText(missionBean.mcontent);
                    holder.titleView.setText(missionBean.mtitle);
                    // The image loads only when pic is non-null and not blank; otherwise the view
                    // keeps whatever it showed before.
                    if (missionBean.reward.pic != null && missionBean.reward.pic.trim().length() > 0) {
                        ImageLoader.with(MissionActivity.this).load(missionBean.reward.pic).into(holder.imageView);
                    }

                }

                @Override
                public int getItemCount() {
                    return missionListRequest.getCount();
                }

                class MissionViewHolder extends RecyclerView.ViewHolder {
                    ImageView imageView;
                    TextView actionButton;
                    TextView numView;
                    TextView titleView;
                    TextView messageView;

                    public MissionViewHolder(View itemView) {
                        super(itemView);
                        actionButton = (TextView) itemView.findViewById(R.id.button);
                        numView = (TextView) itemView.findViewById(R.id.num);
                        titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
                        messageView = (TextView) itemView.findViewById(R.id.msg);
                        imageView = (ImageView) itemView.findViewById(R.id.image);
                        actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read at click time because holders are reused;
                                // NO_POSITION means the row is no longer laid out, so the click is
                                // dropped.
                                int pos = getAdapterPosition();
                                if (pos == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                final RequestMissionList.StructBean.DataBean missionBean = missionListRequest.datas.get(pos);
                                switch (missionBean.status){
                                    case 0:
                                        // The row is remembered so that onRequestResult can mark
                                        // this mission as status 1 once the claim succeeds.
                                        paddingPosition=pos;
                                        getMissionRequest.setMid(missionBean.mid);
                                        getMissionRequest.addListener(MissionActivity.this);
                                        getMissionRequest.execute();
                                        break;
                                    case 1:
                                        // The link opens only when it is non-null and not blank;
                                        // otherwise the tap does nothing.
                                        if (missionBean.link != null && missionBean.link.trim().length()>0) {
                                            ActivityUrlRouter.openUrl(MissionActivity.this,missionBean.link);
                                        }
                                        break;
                                    case 2:
                                        // No row is remembered here; on success onRequestResult
                                        // resets the whole list instead of patching one row.
                                        missionCompletedRequest.setMid(missionBean.mid);
                                        missionCompletedRequest.addListener(MissionActivity.this);
                                        missionCompletedRequest.execute();
                                        break;

                                }
                            }
                        });
                    }
                }
            }

        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("任务");
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String description) {
        // After a reward is collected, missionListRequest is reset before the list model updates
        // the view, unlike the branch below, which patches one row. Failed results and any other
        // requests are not handled.
        if (status == NetworkRequest.RequestStatus.Success && request == missionCompletedRequest) {
            missionListRequest.reset();
            listModel.updateView(null);
        }else if(status == NetworkRequest.RequestStatus.Success && request == getMissionRequest){
            Toast.makeText(this,"领取成功",Toast.LENGTH_SHORT).show();
            // Marks the claimed mission as status 1 in place instead of reloading. This depends on
            // paddingPosition still pointing at the same row as when it was tapped.
            missionListRequest.getData().datas.get(paddingPosition).status=1;
            listModel.updateView(null);
        }
    }
    /**
     * Row index of the last mission claim tap; it stays 0 until the first claim.
     */
    int paddingPosition = 0;
}

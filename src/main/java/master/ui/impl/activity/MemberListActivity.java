/*
 * Shows the members of one course in a paged, searchable list and lets the viewer change a
 * member's identity code or mute state. A single member request, given the course id from the
 * launching intent's "crid" extra, is shared by the list loader, the search box and the adapter,
 * which reads both rows and the viewer's own self_identity from it. Spinner picks and mute-button
 * clicks first edit the row locally, then record the target and kind of change in fields, then
 * execute one shared update request. Its result arrives in onRequestResult, which posts an
 * EventBus event on success and reloads the list in either outcome.
 */
package master.ui.impl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.master.teach.me.R;

import de.greenrobot.event.EventBus;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestMemberList;
import master.network.impl.RequestUpdateMember;
import master.ui.base.BaseListActivity;
import master.ui.widget.LoadingProgress;
import master.util.ImageLoader;
import master.util.LoginUtil;

/**
 * The activity is the listener of updateRequest: every click handler adds it before executing, and
 * onRequestResult ignores any request other than that one.
 */
public class MemberListActivity extends BaseListActivity  implements NetworkRequest.RequestListener {

    /**
     * Looked up by hand in onCreate rather than bound; each change to its text restarts the member
     * query with the typed name.
     */
    EditText searchEdit;

    /**
     * Shown when an update request is sent and hidden again in onRequestResult when the update
     * answers.
     */
    @BindView(R.id.wait)
    LoadingProgress progress;

    /**
     * One instance serves as the list loader, the search query and the adapter's data source, so
     * search results and list rows always come from the same object.
     */
    RequestMemberList memberRequest = new RequestMemberList();
    /**
     * These fields carry a pending change from a click handler to onRequestResult: the target's
     * tencent uid, the identity value or mute flag to report, and which kind of change was sent.
     * They hold one change at a time, so a second click before the first answer overwrites them.
     */
    private String selectedTencentUid = null;
    private int selectedIdentity = 0;
    private boolean pendingMute = false;
    // 1: identity change, 2: mute state change
    private int requestType = 1;
    /**
     * Filled from the intent's "crid" extra when the loader is created, defaulting to 0 if the
     * extra is absent; the search box reuses it for every query.
     */
    int courseId = 0;
    /**
     * One update request is reused for both identity and state changes; each handler sets crid,
     * stuid and either identity or state on it before executing.
     */
    RequestUpdateMember updateRequest = new RequestUpdateMember();

    @Override
    protected int getLayoutId() {
        return master.R.layout.activity_member_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(master.R.string.str_stu_list));
        // Keeps the soft keyboard closed when the screen opens, even though the search field is on
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchEdit = (EditText) findViewById(master.R.id.info);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The shared request is reset and re-executed rather than replaced, because the
                // loader and adapter hold this same instance. updateView(null) then redraws the
                // list at once.
                memberRequest.setCrid(courseId);
                memberRequest.setUsername(s.toString());
                memberRequest.reset();
                memberRequest.execute();
                listModel.updateView(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posted on the default EventBus after a successful identity update, with the uid and
     * selectedIdentity recorded by the spinner handler (1 when a row moved to "2048", 0 when it
     * moved back to "0").
     */
    public static class IdentityChangedEvent {
        public String tencentUid;
        public int identityType;

        public IdentityChangedEvent(String tencentUid, int identityType) {
            this.tencentUid = tencentUid;
            this.identityType = identityType;
        }
    }

    /**
     * Posted on the default EventBus after a successful state update; muted carries pendingMute as
     * recorded by the mute-button handler.
     */
    public static class MuteChangedEvent {
        public String tencentUid;
        public boolean muted;

        public MuteChangedEvent(String tencentUid, boolean muted) {
            this.tencentUid = tencentUid;
            this.muted = muted;
        }
    }
    @SuppressWarnings("deprecation")
    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                // The course id is read here, when the list model builds its loader, so courseId
                // stays 0 until then.
                courseId = getIntent().getIntExtra("crid", 0);
                memberRequest.setCrid(courseId);
                return memberRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new MemberAdapter();
            }

            // Binds member rows and a trailing loading row straight from memberRequest; it keeps
            // no list of its own.
            class MemberAdapter extends NetworkListAdapter {
                MemberAdapter() {
                    setHasStableIds(true);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindMember((MemberViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createMemberViewHolder(parent, viewType);
                }

                /**
                 * Only TYPE_ITEM views get their fields looked up. For a loading row every field
                 * stays null, so binding must check the view type before touching them.
                 */
                class MemberViewHolder extends RecyclerView.ViewHolder {

                    Spinner stateSpinner;
                    TextView muteButton;
                    ImageView avatar;
                    TextView nameText;
                    TextView openSpinnerText;
                    ImageView identityIcon;

                    public MemberViewHolder(View itemView, int viewType) {
                        super(itemView);
                        switch (viewType) {
                            case TYPE_ITEM: {
                                stateSpinner = (Spinner) itemView.findViewById(master.R.id.spinner1);
                                muteButton = (TextView) itemView.findViewById(master.R.id.jinyan);
                                avatar = (ImageView) itemView.findViewById(master.R.id.image);
                                nameText = (TextView) itemView.findViewById(master.R.id.name);
                                // The popup background setter exists only from Jelly Bean on, so
                                // older devices keep the default popup.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    stateSpinner.setPopupBackgroundResource(master.R.drawable.all_state);
                                }
                                openSpinnerText = (TextView) itemView.findViewById(master.R.id.open_spinner);
                                identityIcon = (ImageView) itemView.findViewById(master.R.id.iden);
                                // The label over the spinner opens the spinner's dropdown by
                                // passing the tap on as a spinner click.
                                openSpinnerText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        stateSpinner.performClick();
                                    }
                                });
                                break;
                            }
                        }
                    }
                }


                /**
                 * View types: 10 marks the loading row at the end of a list that still has pages
                 * to fetch, and 11 marks a member row.
                 */
                static final int TYPE_LOADING = 10;
                static final int TYPE_ITEM = 11;


                @SuppressWarnings("deprecation")
                public void bindMember(MemberViewHolder holder, int position) {

                    // A loading-row holder has null fields, so only member rows are bound.
                    int type = getItemViewType(position);
                    if (type == TYPE_ITEM) {
                        // Final so the click and selection listeners below can edit this row
                        // object directly.
                        final RequestMemberList.StructBean.DataBean item = memberRequest.getItem(position);
                        holder.nameText.setText(item.name);
                        ImageLoader.with(getApplicationContext()).load(item.avatar).into(holder.avatar);

                        // Picks the identity icon from the row's code: hidden for "0", the zhujiao
                        // drawable for "2048" and the teacher drawable for "4096".
                        if(item.identity.equals("0")){
                            holder.identityIcon.setVisibility(View.GONE);
                        }
                        if(item.identity.equals("2048")){
                            holder.identityIcon.setVisibility(View.VISIBLE);
                            holder.identityIcon.setImageResource(master.R.drawable.zhujiao);
                        }
                        if(item.identity.equals("4096")){
                            holder.identityIcon.setVisibility(View.VISIBLE);
                            holder.identityIcon.setImageResource(master.R.drawable.teacher);
                        }
                        // The controls shown depend on both the row's identity and the viewer's
                        // self_identity. For a row with "0", a viewer with "0" sees nothing, a
                        // viewer with "2048" sees only the mute button, and a viewer with "4096"
                        // sees the label, the spinner and the mute button.
                        if(item.identity.equals("0")) {
                            if (memberRequest.getData().self_identity.equals("0")) {
                                holder.openSpinnerText.setVisibility(View.GONE);
                                holder.stateSpinner.setVisibility(View.GONE);
                                holder.muteButton.setVisibility(View.GONE);
                            } else if (memberRequest.getData().self_identity.equals("2048")) {
                                holder.openSpinnerText.setVisibility(View.GONE);
                                holder.stateSpinner.setVisibility(View.GONE);
                                holder.muteButton.setVisibility(View.VISIBLE);
                            } else if (memberRequest.getData().self_identity.equals("4096")) {
                                holder.openSpinnerText.setVisibility(View.VISIBLE);
                                holder.stateSpinner.setVisibility(View.VISIBLE);
                                holder.muteButton.setVisibility(View.VISIBLE);
                            }
                            holder.openSpinnerText.setText(getString(master.R.string.str_xuesheng));
                            // A new spinner adapter is set on every bind, so a recycled holder
                            // gets the options that fit this row; rows with "0" use member_state.
                            holder.stateSpinner.setAdapter(new StateSpinnerAdapter(MemberListActivity.this, getResources().getStringArray(master.R.array.member_state)));

                        }else if(item.identity.equals("2048")){
                            // For a row with "2048", only a viewer with "4096" gets controls, and
                            // the spinner lists the member_state2 options.
                            if (memberRequest.getData().self_identity.equals("0")) {
                                holder.openSpinnerText.setVisibility(View.GONE);
                                holder.stateSpinner.setVisibility(View.GONE);
                                holder.muteButton.setVisibility(View.GONE);
                            } else if (memberRequest.getData().self_identity.equals("2048")) {
                                holder.openSpinnerText.setVisibility(View.GONE);
                                holder.stateSpinner.setVisibility(View.GONE);
                                holder.muteButton.setVisibility(View.GONE);
                            } else if (memberRequest.getData().self_identity.equals("4096")) {
                                holder.openSpinnerText.setVisibility(View.VISIBLE);
                                holder.stateSpinner.setVisibility(View.VISIBLE);
                                holder.muteButton.setVisibility(View.VISIBLE);
                            }
                            holder.openSpinnerText.setText(getString(master.R.string.str_zhujiao));
                            holder.stateSpinner.setAdapter(new StateSpinnerAdapter(MemberListActivity.this, getResources().getStringArray(master.R.array.member_state2)));

                        }else if(item.identity.equals("4096")){
                            // A row with "4096" has every control hidden whatever the viewer's
                            // identity, so no label or spinner adapter is set for it.
                            if (memberRequest.getData().self_identity.equals("0")) {
                                holder.openSpinnerText.setVisibility(View.GONE);
                                holder.stateSpinner.setVisibility(View.GONE);
                                holder.muteButton.setVisibility(View.GONE);
                            } else if (memberRequest.getData().self_identity.equals("2048")) {
                                holder.openSpinnerText.setVisibility(View.GONE);
                                holder.stateSpinner.setVisibility(View.GONE);
                                holder.muteButton.setVisibility(View.GONE);
                            } else if (memberRequest.getData().self_identity.equals("4096")) {
                                holder.openSpinnerText.setVisibility(View.GONE);
                                holder.stateSpinner.setVisibility(View.GONE);
                                holder.muteButton.setVisibility(View.GONE);
                            }

                        }
                        // The state check runs for every row, even when the button is hidden.
                        // State "0" shows the str_jinyan label in green; any other value, null
                        // included, shows str_jiejin in red.
                        if("0".equals(item.state)){
                            holder.muteButton.setText(getString(master.R.string.str_jinyan));
                            holder.muteButton.setBackgroundResource(master.R.drawable.member_green);
                            holder.muteButton.setTextColor(Color.parseColor("#47d9bf"));
                        }else{
                            holder.muteButton.setText(getString(master.R.string.str_jiejin));
                            holder.muteButton.setBackgroundResource(master.R.drawable.member_red);
                            holder.muteButton.setTextColor(Color.RED);
                        }

                        // A tap on the avatar opens the member's profile, passing the row's uid as
                        // the "id" extra.
                        holder.avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(MemberListActivity.this, PersonalInfoActivity.class);
                                i.putExtra("id", item.uid);
                                startActivity(i);
                            }
                        });
                        // Only position 1 acts, so choosing the first entry sends nothing. That
                        // includes the first entry a Spinner reports when it is first laid out.
                        holder.stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {


                                // Position 1 on a row with "0" promotes it to "2048". On a row
                                // with "2048" it demotes it back to "0". Each path records uid,
                                // selectedIdentity and requestType 1 before sending.
                                if(item.identity.equals("0")){
                                    if (position == 1) {

                                        progress.setVisibility(View.VISIBLE);
                                        selectedTencentUid = item.tencent_uid;
                                        selectedIdentity = 1;
                                        requestType = 1;
                                        // The row's identity is switched locally before the
                                        // request is sent; the list is reloaded after it, so a
                                        // refused change is undone.
                                        item.identity = "2048";
                                        updateRequest.setCrid(item.crid);
                                        updateRequest.setStuid(item.stuid);
                                        updateRequest.setIdentity("2048");
                                        updateRequest.addListener(MemberListActivity.this);
                                        updateRequest.execute();

                                    }

                                }else if(item.identity.equals("2048")){
                                    if (position == 1) {
                                        progress.setVisibility(View.VISIBLE);
                                        item.identity = "0";
                                        selectedTencentUid = item.tencent_uid;
                                        selectedIdentity = 0;
                                        requestType = 1;
                                        updateRequest.setCrid(item.crid);
                                        updateRequest.setStuid(item.stuid);
                                        updateRequest.setIdentity("0");
                                        updateRequest.addListener(MemberListActivity.this);
                                        updateRequest.execute();

                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });


                        holder.muteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles the row's state between "0" and "1" and sends the new
                                // value. Example: a row with "0" becomes "1", sends "1" and
                                // records pendingMute false; a row with "1" becomes "0" and
                                // records pendingMute true.
                                if (item.state.equals("0")) {
                                    item.state = "1";
                                    selectedTencentUid = item.tencent_uid;
                                    pendingMute = false;
                                    requestType = 2;

                                    progress.setVisibility(View.VISIBLE);
                                    updateRequest.setCrid(item.crid);
                                    updateRequest.setStuid(item.stuid);
                                    updateRequest.setState("1");
                                    updateRequest.addListener(MemberListActivity.this);
                                    updateRequest.execute();
                                }else{
                                    item.state = "0";
                                    selectedTencentUid = item.tencent_uid;
                                    pendingMute = true;
                                    requestType = 2;

                                    progress.setVisibility(View.VISIBLE);
                                    updateRequest.setCrid(item.crid);
                                    updateRequest.setStuid(item.stuid);
                                    updateRequest.setState("0");
                                    updateRequest.addListener(MemberListActivity.this);
                                    updateRequest.execute();
                                }
                            }
                        });

                    }
                }

                /**
                 * Returns nothing while a login is needed. Otherwise it adds one loading row while
                 * more pages remain and some rows exist. Example: 20 loaded, not finished gives
                 * 21; finished gives 20; no rows at all gives 0.
                 */
                @Override
                public int getItemCount() {
                    if (LoginUtil.needLogin()) {
                        return 0;
                    } else {
                        int count = memberRequest.getCount();
                        if (!memberRequest.isFinished() && count != 0) {
                            count++;
                        }
                        return count;
                    }
                }

                @Override
                public int getItemViewType(int position) {
                    // The last position becomes the loading row under the same condition that
                    // added it in getItemCount. Example: with 20 rows not finished, position 20 is
                    // TYPE_LOADING and 0 to 19 are TYPE_ITEM.
                    if (memberRequest.getCount() != 0 && !memberRequest.isFinished() && position == getItemCount() - 1) {
                        return TYPE_LOADING;
                    } else {
                        return TYPE_ITEM;
                    }
                }

                /**
                 * Inflates the loading layout or the member layout to match the view type that
                 * getItemViewType reported.
                 */
                public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
                    View itemView = null;
                    if (viewType == TYPE_LOADING) {
                        itemView = LayoutInflater.from(getApplicationContext()).inflate(master.R.layout.item_loading, parent, false);
                    } else if (viewType == TYPE_ITEM) {
                        itemView = LayoutInflater.from(getApplicationContext()).inflate(master.R.layout.item_member_mode, parent, false);
                    }
                    return new MemberViewHolder(itemView, viewType);
                }
            }
        };
    }




    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String errMsg) {

        // Only the shared update request is handled here; the member list request's results go
        // through the list model instead.
        if(request == updateRequest) {
            progress.setVisibility(View.GONE);
            if (status == NetworkRequest.RequestStatus.Success) {

                // requestType, set by the last click handler, chooses which event to post; any
                // value other than 1 or 2 posts nothing.
                switch (requestType) {
                    case 1:
                        EventBus.getDefault().post(new MemberListActivity.IdentityChangedEvent(selectedTencentUid, selectedIdentity));
                        break;
                    case 2:
                        EventBus.getDefault().post(new MemberListActivity.MuteChangedEvent(selectedTencentUid, pendingMute));
                        break;
                    default:
                        break;

                }
                Toast.makeText(MemberListActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                // Both outcomes reload the list, so rows edited locally before the request are
                // replaced by what the server returns, which undoes a refused change.
                listModel.refresh();
            }else{
                Toast.makeText(MemberListActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                listModel.refresh();
            }
        }
    }

    /**
     * Serves a fixed array of state labels to a row's spinner. Item ids are all 0.
     */
    public class StateSpinnerAdapter extends BaseAdapter {

        private Context context;
        private String[] states;

        private LayoutInflater inflater;

        public StateSpinnerAdapter(Context context, String[] states) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.states = states;
        }

        @Override
        public int getCount() {
            return states.length;
        }

        @Override
        public Object getItem(int position) {
            return states[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StateViewHolder holder = null;

            // A dropdown view is inflated only when none is offered for reuse; its holder is kept
            // in the view's tag and read back on reuse.
            if (convertView == null) {
                convertView = inflater.inflate(master.R.layout.item_state_mode, parent, false);
                holder = new StateViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (StateViewHolder) convertView.getTag();
            }

            holder.bindState(states[position], position);
            return convertView;
        }

        private class StateViewHolder {
            TextView stateText;

            public StateViewHolder(View view) {
                stateText = (TextView) view.findViewById(master.R.id.state);
            }

            public void bindState(String state, int position) {
                // The first entry is drawn in white and every later one in the accent color
                // "#47d9bf".
                if (position == 0) {
                    stateText.setTextColor(Color.WHITE);
                }else{
                    stateText.setTextColor(Color.parseColor("#47d9bf"));
                }
                stateText.setText(state);
            }
        }
    }
}

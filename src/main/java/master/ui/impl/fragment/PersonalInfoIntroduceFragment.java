/*
 * Loads one user's introduction through RequestPersonalIntroduce and shows it either as a
 * non-scrolling RecyclerView of sections or as one of two empty states. newInstance stores the
 * user id in the arguments and onCreate reads it back. onCreateView then binds the views, starts
 * the request with this fragment as listener and installs IntroduceAdapter. onRequestResult
 * chooses between the list and the empty views and hands the info list to the adapter. Each
 * section row picks its layout from a type string, and sign and chat sections build a fresh
 * SignAdapter or ChatAdapter over the item's desc_list on every bind.
 */
package master.ui.impl.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import master.R;
import master.live.manager.LiveManager;
import master.network.base.NetworkRequest;
import master.network.impl.RequestPersonalIntroduce;
import master.ui.base.BaseFragment;
import master.ui.impl.activity.Html5Activity;
import master.ui.widget.InnerGridView;

public class PersonalInfoIntroduceFragment extends BaseFragment implements NetworkRequest.RequestListener {

    /**
     * Argument key shared by newInstance, which writes the id, and onCreate, which reads it back.
     */
    public static final String KEY_ID = "id";
    /**
     * Id of the user whose introduction is shown. It stays null when the fragment has no arguments
     * or no KEY_ID entry, and then no request is sent.
     */
    private String userId;
    @BindView(android.R.id.list)
    RecyclerView list;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.to_authentication)
    Button toAuthentication;
    @BindView(R.id.empty_own)
    RelativeLayout emptyOwn;
    private IntroduceAdapter introduceAdapter;
    /**
     * One request object per fragment instance. onRequestResult compares the incoming request
     * against it by identity, so results from other requests are ignored.
     */
    RequestPersonalIntroduce introduceRequest = new RequestPersonalIntroduce();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener call made in onCreateView.
        introduceRequest.removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_information_introduce;
    }

    /**
     * Puts the user id into the fragment's arguments, which Android keeps when it recreates the
     * fragment. onCreate reads the id back under KEY_ID.
     */
    public static PersonalInfoIntroduceFragment newInstance(String id) {
        PersonalInfoIntroduceFragment fragment = new PersonalInfoIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with its constructor instead of
        // newInstance; userId then stays null.
        if (getArguments() != null) {
            userId = getArguments().getString(KEY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come first, because the Snackbar call and initList both use the list field.
        ButterKnife.bind(this, view);
        // Without an id no request is made: a long Snackbar shows an error and the list stays
        // empty. With an id, the uid is set before execute and the listener is added, so
        // onRequestResult receives the outcome.
        if (userId == null) {
            Snackbar.make(list, "获取身份失败！", Snackbar.LENGTH_LONG).show();
        } else {
            introduceRequest.setUid(userId);
            introduceRequest.addListener(this);
            introduceRequest.execute();
        }
        Log.d("tag", "xxx" + userId);
        initList();
        return view;
    }

    private void initList() {
        // The layout manager refuses vertical scrolling, so this RecyclerView does not scroll its
        // own rows.
        list.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        introduceAdapter = new IntroduceAdapter();
        list.setAdapter(introduceAdapter);
    }

    /**
     * Maps each InfoBean to a section row. The type string selects one of five view types;
     * TYPE_LVLI and TYPE_HUOJIANG share one chat layout but pass different ChatAdapter modes.
     */
    public class IntroduceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_LABEL = 1;
        private static final int TYPE_TEXT_AREA = 2;
        private static final int TYPE_LVLI = 3;
        private static final int TYPE_HUOJIANG = 4;

        /**
         * List owned by the adapter. setItems copies into it, so later changes to the caller's
         * list do not reach the adapter until setItems runs again.
         */
        private List<RequestPersonalIntroduce.StructBean.InfoBean> items = new ArrayList<>();

        public void setItems(List<RequestPersonalIntroduce.StructBean.InfoBean> items) {
            // Clearing before addAll replaces the rows instead of appending to them, and
            // notifyDataSetChanged redraws every row because any position may have changed.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only yields 0 to 4 and each of those values has a case here, so
            // every type it produces gets a holder.
            RecyclerView.ViewHolder result = null;
            switch (viewType) {
                case TYPE_TEXT:
                    result = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_info_introduce_text, parent, false));
                    break;
                case TYPE_LABEL:
                    result = new SignViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_info_introduce_sign, parent, false));
                    break;
                case TYPE_TEXT_AREA:
                    result = new TextAreaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_info_introduce_text_area, parent, false));
                    break;
                case TYPE_LVLI:
                case TYPE_HUOJIANG:
                    result = new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_info_introduce_chat, parent, false));
                    break;
            }
            return result;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each branch casts holder to the class that onCreateViewHolder made for the same view
            // type. The casts match only while both methods keep the same type mapping.
            RequestPersonalIntroduce.StructBean.InfoBean item = items.get(position);
            if (getItemViewType(position) == TYPE_TEXT) {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.title.setText(item.title);
                textViewHolder.desc.setText(item.desc);
            } else if (getItemViewType(position) == TYPE_TEXT_AREA) {
                TextAreaViewHolder textAreaViewHolder = (TextAreaViewHolder) holder;
                textAreaViewHolder.title.setText(item.title);
                textAreaViewHolder.desc.setText(item.desc);

            } else if (getItemViewType(position) == TYPE_LABEL) {
                SignViewHolder signViewHolder = (SignViewHolder) holder;
                signViewHolder.title.setText(item.title);
                // A new SignAdapter is built on every bind, so a recycled holder shows its current
                // item's desc_list rather than the one it displayed last.
                SignAdapter signAdapter = new SignAdapter(getActivity(), item.desc_list);
                signViewHolder.signGrid.setAdapter(signAdapter);
            } else if (getItemViewType(position) == TYPE_LVLI) {
                ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
                chatViewHolder.title.setText(item.title);
                // LVLI rows use TYPE_CHAT1, which shows a start time, an end time and a detail for
                // each entry.
                ChatAdapter chatAdapter = new ChatAdapter(item.desc_list, ChatAdapter.TYPE_CHAT1);
                chatViewHolder.chatRv.setAdapter(chatAdapter);

            } else if (getItemViewType(position) == TYPE_HUOJIANG) {
                ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
                chatViewHolder.title.setText(item.title);
                // HUOJIANG rows use TYPE_CHAT2, which shows one time and a detail for each entry.
                ChatAdapter chatAdapter = new ChatAdapter(item.desc_list, ChatAdapter.TYPE_CHAT2);
                chatViewHolder.chatRv.setAdapter(chatAdapter);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // A type string outside the five cases keeps the default from super, which
            // RecyclerView.Adapter returns as 0. An unknown type such as "IMAGE" is therefore
            // drawn as a TYPE_TEXT row. Matching is exact and case-sensitive, so "text" also falls
            // back to 0.
            int result = super.getItemViewType(position);
            switch (items.get(position).type) {
                case "TEXT":
                    result = TYPE_TEXT;
                    break;
                case "LABEL":
                    result = TYPE_LABEL;
                    break;
                case "TEXTAREA":
                    result = TYPE_TEXT_AREA;
                    break;
                case "LVLI":
                    result = TYPE_LVLI;
                    break;
                case "HUOJIANG":
                    result = TYPE_HUOJIANG;
                    break;
            }
            return result;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Row for TEXT items and for any unrecognised type string.
         */
        class TextViewHolder extends RecyclerView.ViewHolder {
            @BindView(scrollviewpager.R.id.title)
            TextView title;
            @BindView(R.id.desc)
            TextView desc;

            TextViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Row for LABEL items: a title above an InnerGridView that SignAdapter fills.
         */
        class SignViewHolder extends RecyclerView.ViewHolder {
            @BindView(scrollviewpager.R.id.title)
            TextView title;
            @BindView(R.id.sign_grid)
            InnerGridView signGrid;

            SignViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                signGrid.setFocusable(false);
            }
        }

        class TextAreaViewHolder extends RecyclerView.ViewHolder {
            @BindView(scrollviewpager.R.id.title)
            TextView title;
            @BindView(R.id.desc)
            TextView desc;

            TextAreaViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Row for LVLI and HUOJIANG items. The layout manager is set once, when the holder is
         * created; only the adapter is replaced on each bind.
         */
        class ChatViewHolder extends RecyclerView.ViewHolder {
            @BindView(scrollviewpager.R.id.title)
            TextView title;
            @BindView(R.id.chat_rv)
            RecyclerView chatRv;

            ChatViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                chatRv.setLayoutManager(new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Lists the desc_list entries of one chat section. chatType is fixed at construction and
     * getItemViewType returns it for every position, so all rows of one adapter share a single
     * layout.
     */
    public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_CHAT1 = 0;
        private static final int TYPE_CHAT2 = 1;
        /**
         * Held by reference, not copied; getItemCount and onBindViewHolder read it directly.
         */
        List<RequestPersonalIntroduce.StructBean.InfoBean.DescListBean> descList;
        int chatType;

        ChatAdapter(List<RequestPersonalIntroduce.StructBean.InfoBean.DescListBean> descList, int chatType) {
            this.descList = descList;
            this.chatType = chatType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder result = null;
            switch (viewType) {
                case TYPE_CHAT1:
                    // Inflation uses the fragment's context from getContext rather than the
                    // parent's context.
                    result = new Chat1ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_personal_info_introduce_chat_item, parent, false));
                    break;
                case TYPE_CHAT2:
                    result = new Chat2ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_personal_info_introduce_chat2_item, parent, false));
                    break;
            }
            return result;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Chat1 rows show startime, endtime and desc; Chat2 rows show time and desc. Fields
            // that the chosen type does not use are ignored.
            RequestPersonalIntroduce.StructBean.InfoBean.DescListBean descListBean = descList.get(position);
            if (getItemViewType(position) == TYPE_CHAT1) {
                Chat1ViewHolder chatViewHolder = (Chat1ViewHolder) holder;
                chatViewHolder.startTime.setText(descListBean.startime);
                chatViewHolder.endTime.setText(descListBean.endtime);
                chatViewHolder.detail.setText(descListBean.desc);
            } else if (getItemViewType(position) == TYPE_CHAT2) {
                Chat2ViewHolder chat2ViewHolder = (Chat2ViewHolder) holder;
                chat2ViewHolder.time.setText(descListBean.time);
                chat2ViewHolder.detail.setText(descListBean.desc);
            }
        }

        @Override
        public int getItemCount() {
            return descList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only 0 and 1 are expected here. Any other chatType keeps the default 0 from super
            // and so renders as TYPE_CHAT1.
            int result = super.getItemViewType(position);
            switch (chatType) {
                case TYPE_CHAT1:
                    result = TYPE_CHAT1;
                    break;
                case TYPE_CHAT2:
                    result = TYPE_CHAT2;
                    break;
            }
            return result;
        }

        class Chat1ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.start_time)
            TextView startTime;
            @BindView(R.id.end_time)
            TextView endTime;
            @BindView(R.id.detail)
            TextView detail;

            Chat1ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        class Chat2ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.time)
            TextView time;
            @BindView(R.id.detail)
            TextView detail;

            Chat2ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * BaseAdapter for the InnerGridView of a LABEL section, with one tag cell per DescListBean.
     */
    public class SignAdapter extends BaseAdapter {
        public List<RequestPersonalIntroduce.StructBean.InfoBean.DescListBean> descs;
        public Context context;
        public LayoutInflater inflater;

        public SignAdapter(Context context, List<RequestPersonalIntroduce.StructBean.InfoBean.DescListBean> descs) {
            this.descs = descs;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return descs.size();
        }

        @Override
        public Object getItem(int position) {
            return descs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0, so the ids do not distinguish one cell from another.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SignItemHolder holder;
            // When no view can be reused, a fresh cell is inflated and its holder is stored as the
            // view's tag. A reused convertView hands that holder back, so findViewById runs once
            // per inflated cell and each later call only rebinds the data.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_personal_info_introduce_sign_item, parent, false);
                holder = new SignItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SignItemHolder) convertView.getTag();
            }
            holder.bindItem(descs.get(position));
            return convertView;
        }

        private class SignItemHolder {
            TextView signView;

            public SignItemHolder(View view) {
                signView = (TextView) view.findViewById(R.id.sign);
            }

            public void bindItem(RequestPersonalIntroduce.StructBean.InfoBean.DescListBean descsBean) {
                // color is expected as hex digits without a leading '#'. For example, "FF8800"
                // becomes "#FF8800" and is then parsed by Color.parseColor, which accepts the
                // #RRGGBB and #AARRGGBB forms.
                signView.setBackgroundColor(Color.parseColor("#" + descsBean.color));
                signView.setText(descsBean.title);
            }
        }
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus state, String errorCode) {
        // Results count only when they come from this fragment's own request and report Success;
        // other requests and any other status leave the views unchanged.
        if (introduceRequest == request && state == NetworkRequest.RequestStatus.Success) {
            // Declared final because the click listener below captures it.
            final RequestPersonalIntroduce.StructBean structBean = introduceRequest.getData();
            // A teacher who is not yet certified gets an empty state instead of the list. If
            // userId equals the id from LiveManager, the viewer sees empty_own with the
            // authentication button; anyone else sees the plain empty view. For example,
            // is_teacher=true and is_certify=false, viewed by that same user, shows empty_own.
            if (structBean.is_teacher && !structBean.is_certify) {
                if (userId != null && userId.equals(LiveManager.getInstance().getUserId())) {
                    list.setVisibility(View.GONE);
                    empty.setVisibility(View.GONE);
                    emptyOwn.setVisibility(View.VISIBLE);
                    toAuthentication.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens Html5Activity with the certification page address in the "url"
                            // extra.
                            Intent intent = new Intent(getActivity(), Html5Activity.class);
                            intent.putExtra("url", structBean.certify_h5_url);
                            startActivity(intent);
                        }
                    });
                } else {
                    list.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    emptyOwn.setVisibility(View.GONE);
                }
            } else {
                // All other cases, which are non-teachers and certified teachers, fill the adapter
                // with structBean.info and show only the list.
                introduceAdapter.setItems(structBean.info);
                list.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                emptyOwn.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows a user's profile page: a header with avatar, name, identity and badge icons, a list of
 * course sections, and a list of introduction sections. onCreate reads the user id from the
 * launching intent, sets up both lists, then fires two network requests that report back to this
 * activity's onRequestResult. The profile result fills the header and feeds CourseAdapter, whose
 * rows each hold a horizontal CourseInfoAdapter of course tiles. The introduction result either
 * feeds IntroduceAdapter, whose chat-style sections nest a ChatAdapter, or replaces that list with
 * an empty or certification prompt. onDestroy removes the listeners that loadData added.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.R;
import master.live.core.LiveInfo;
import master.live.manager.LiveManager;
import master.network.base.NetworkRequest;
import master.network.impl.RequestPersonalInfo;
import master.network.impl.RequestPersonalIntroduce;
import master.ui.base.BaseActivity;
import master.ui.impl.fragment.PersonalInfoIntroduceFragment;
import master.ui.widget.InnerRecyclerView;
import master.ui.widget.LoadingProgress;
import master.ui.widget.MaskTextView;
import master.util.ActivityUrlRouter;
import master.util.ImageLoader;
import master.util.LoginUtil;
import master.util.MaskViewHelper;

/**
 * Acts as the listener for both requests, so one onRequestResult serves them and tells them apart
 * by object identity.
 */
public class PersonalInfoActivity extends BaseActivity implements NetworkRequest.RequestListener {

    @BindView(R.id.header_avatar)
    RoundedImageView headerAvatar;
    @BindView(R.id.header_name)
    TextView headerName;
    @BindView(R.id.header_certify)
    ImageView headerCertify;
    @BindView(R.id.header_vip)
    ImageView headerVip;
    @BindView(R.id.header_identity)
    TextView headerIdentity;
    /**
     * Introduction sections. Hidden in favour of empty or emptyOwn when the introduction describes
     * an uncertified teacher.
     */
    @BindView(android.R.id.list)
    RecyclerView list;

    /**
     * Course sections. Also serves as the anchor view for error snackbars.
     */
    @BindView(R.id.list_course)
    InnerRecyclerView listCourse;
    /**
     * Shown instead of the introduction when someone else's profile belongs to an uncertified
     * teacher.
     */
    @BindView(R.id.empty)
    TextView empty;
    /**
     * Shown instead of the introduction when the uncertified teacher is the current user;
     * toAuthentication inside it leads to certification.
     */
    @BindView(R.id.empty_own)
    RelativeLayout emptyOwn;
    @BindView(R.id.to_authentication)
    Button toAuthentication;
    @BindView(R.id.root)
    RelativeLayout root;
    /**
     * Profile owner's id from the intent extra "id". It is null when the extra is missing, and it
     * is passed unchanged to both requests.
     */
    private String userId;

    /**
     * Page titles that PersonalInfoPagerAdapter.getPageTitle reads by position.
     */
    private String[] tabTitles = {
            "简介", "动态"
    };
    private IntroduceAdapter introduceAdapter;
    private CourseAdapter courseAdapter;

    /**
     * Both requests are created once per activity. onRequestResult compares the callback's request
     * against these two references, so they must not be replaced after loadData.
     */
    private RequestPersonalInfo personalInfoRequest = new RequestPersonalInfo();
    RequestPersonalIntroduce introduceRequest = new RequestPersonalIntroduce();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_infomation_test;
    }

    /**
     * initViews creates the adapters that onRequestResult writes into, so it runs before loadData
     * starts the requests. userId must be read before either of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("id");
        initViews();
        loadData();
        initStatusBar();
    }


    /**
     * From Lollipop on, the window colors the status bar directly; older versions use the
     * inherited tintStatusBar with the same color.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#277DDB"));
        } else {
            tintStatusBar(Color.parseColor("#277DDB"));
        }
    }

    private void initViews() {
        setActionBarTitle(getString(R.string.str_p_center));
        // Vertical scrolling is turned off on this manager, so the course list itself never
        // scrolls vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listCourse.setLayoutManager(layoutManager);
        courseAdapter = new CourseAdapter();
        listCourse.setAdapter(courseAdapter);


        // The introduction list gets the same non-scrolling vertical setup.
        list.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        introduceAdapter = new IntroduceAdapter();
        list.setAdapter(introduceAdapter);
        root.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    /**
     * Each request gets this listener and the uid before execute, so its result reaches
     * onRequestResult tagged with the right request.
     */
    private void loadData() {
        personalInfoRequest.addListener(this);
        personalInfoRequest.setUid(userId);
        personalInfoRequest.execute();
        introduceRequest.setUid(userId);
        introduceRequest.addListener(this);
        introduceRequest.execute();

    }

    /**
     * Undoes the addListener calls made in loadData, one for each request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        personalInfoRequest.removeListener(this);
        introduceRequest.removeListener(this);
    }


    /**
     * Dispatches on which request answered. A successful profile request fills the header and the
     * course list. A successful introduction request chooses between the section list and an empty
     * state. Any other combination, including a failure of either request, shows errorMsg in a
     * snackbar.
     */
    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String errorMsg) {
        if (request == personalInfoRequest && status == NetworkRequest.RequestStatus.Success) {

            RequestPersonalInfo.StructBean bean = personalInfoRequest.getData();
            ImageLoader.with(this).load(bean.userbaseinfo.icon).into(headerAvatar);
            headerIdentity.setText(bean.userbaseinfo.user_identify);
            headerName.setText(bean.userbaseinfo.username);
            // Badges use GONE rather than INVISIBLE, so a hidden badge takes no space in the
            // header.
            if (bean.userbaseinfo.is_certify) {
                headerCertify.setVisibility(View.VISIBLE);
            } else {
                headerCertify.setVisibility(View.GONE);
            }
            if (bean.userbaseinfo.is_vip) {
                headerVip.setVisibility(View.VISIBLE);
            } else {
                headerVip.setVisibility(View.GONE);
            }
            // setData copies course_info into the adapter's own list and refreshes every row.
            courseAdapter.setData(bean.course_info);
        } else if (introduceRequest == request && status == NetworkRequest.RequestStatus.Success) {

            RequestPersonalIntroduce.StructBean introBean = introduceRequest.getData();
            // Only an uncertified teacher gets an empty state; every other profile shows its info
            // list. Example: is_teacher true and is_certify false on the viewer's own profile
            // shows emptyOwn, while the same flags on another user's profile show empty.
            if (introBean.is_teacher && !introBean.is_certify) {
                // The viewer counts as the owner only when userId equals LiveManager's current
                // user id; a null userId always counts as someone else.
                if (userId != null && userId.equals(LiveManager.getInstance().getUserId())) {
                    list.setVisibility(View.GONE);
                    empty.setVisibility(View.GONE);
                    emptyOwn.setVisibility(View.VISIBLE);
                    // The button opens certify_h5_url, taken from this same result, in
                    // Html5Activity.
                    toAuthentication.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PersonalInfoActivity.this, Html5Activity.class);
                            intent.putExtra("url", introBean.certify_h5_url);
                            startActivity(intent);
                        }
                    });
                } else {
                    list.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    emptyOwn.setVisibility(View.GONE);
                }
            } else {
                // All three visibilities are set here, so this branch also undoes an empty state
                // left by an earlier result.
                introduceAdapter.setItems(introBean.info);
                list.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                emptyOwn.setVisibility(View.GONE);
            }
        } else {
            // Reached when either request reports any status other than Success, and for a result
            // from any other request; errorMsg is shown unchanged.
            Snackbar.make(listCourse, errorMsg, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Outer course list with one row per course section. Each row has a colored strip, a title, an
     * optional more link and a horizontal list of course tiles.
     */
    public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
        /**
         * The adapter owns this list; setData replaces its contents, never the reference.
         */
        List<RequestPersonalInfo.StructBean.CourseInfoBean> items = new ArrayList<>();

        /**
         * A null argument makes addAll throw after the old rows have already been cleared.
         */
        public void setData(List<RequestPersonalInfo.StructBean.CourseInfoBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(
                    LayoutInflater.from(
                            parent.getContext()).inflate(R.layout.item_personal_info_course, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final RequestPersonalInfo.StructBean.CourseInfoBean item = items.get(position);
            holder.courseTitle.setText(item.title);
            // A new CourseInfoAdapter is built on every bind, so a recycled row always shows this
            // section's tiles.
            CourseInfoAdapter courseInfoAdapter = new CourseInfoAdapter(item.list);
            holder.list.setAdapter(courseInfoAdapter);

            // item.color must be a hex color without the leading '#'; for example "277DDB" becomes
            // "#277DDB". Color.parseColor throws on anything it cannot parse.
            holder.courseView.setBackgroundColor(Color.parseColor("#" + item.color));
            // The "more" link shows only when href_title is non-null; it opens href_url through
            // ActivityUrlRouter.
            holder.courseMore.setText("");
            // Clearing the text and the listener first stops a recycled row from keeping the
            // previous section's link when href_title is null.
            holder.courseMore.setOnClickListener(null);
            if (item.href_title != null) {
                holder.courseMore.setText(item.href_title);
                holder.courseMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUrlRouter.openUrl(PersonalInfoActivity.this, item.href_url);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds one section row's views. Its constructor binds them, then gives the nested tile
         * list its layout manager.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.course_view)
            View courseView;
            @BindView(R.id.course_title)
            TextView courseTitle;
            @BindView(R.id.course_more)
            TextView courseMore;
            @BindView(android.R.id.empty)
            TextView empty;
            @BindView(android.R.id.list)
            InnerRecyclerView list;
            @BindView(com.master.teach.me.R.id.wait)
            LoadingProgress wait;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The tile strip runs horizontally, and vertical scrolling is turned off on it.
                LinearLayoutManager layoutManager = new LinearLayoutManager(
                        PersonalInfoActivity.this,
                        LinearLayoutManager.HORIZONTAL,
                        false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                list.setLayoutManager(layoutManager);
            }
        }
    }

    /**
     * Inner tile list for one course section. It keeps the section's list by reference rather than
     * as a copy.
     */
    public class CourseInfoAdapter extends RecyclerView.Adapter<CourseInfoAdapter.ViewHolder> {
        List<RequestPersonalInfo.StructBean.CourseInfoBean.ListBean> items;

        /**
         * items must be non-null, because its size is read right away for the log line.
         */
        CourseInfoAdapter(List<RequestPersonalInfo.StructBean.CourseInfoBean.ListBean> items) {
            this.items = items;
            Log.d("tag", "xxx     " + items.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_info_course_detail, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final RequestPersonalInfo.StructBean.CourseInfoBean.ListBean item = items.get(position);
            // is_tv_or_live chooses the image field: "1" uses picture and "2" uses pic. Any other
            // value loads nothing, and a null value throws in the string switch.
            switch (item.is_tv_or_live) {
                case "1":
                    ImageLoader.with(PersonalInfoActivity.this).load(item.picture).into(holder.course);
                    break;
                case "2":
                    ImageLoader.with(PersonalInfoActivity.this).load(item.pic).into(holder.course);
                    break;
            }
            // Click routing uses the same flag. "1" opens CourseDetailsActivity with tvid. "2"
            // opens LiveSettingActivity when the tile's tencent_tid matches the current user's
            // Tencent id; otherwise it joins the live room, or sends the user to log in first.
            holder.course.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (item.is_tv_or_live) {
                        case "1":
                            Intent intent = new Intent(PersonalInfoActivity.this, CourseDetailsActivity.class);
                            intent.putExtra("id", item.tvid);
                            startActivity(intent);
                            break;
                        case "2":
                            // TextUtils.equals treats two nulls as equal, so a missing tencent_tid
                            // matches a missing current id.
                            if (TextUtils.equals(LiveManager.getInstance().getTencentId(), item.tencent_tid)) {
                                Intent settingIntent = new Intent(PersonalInfoActivity.this, LiveSettingActivity.class);
                                startActivity(settingIntent);
                            } else {
                                if (!LoginUtil.needLogin()) {
                                    // Room state is stored in LiveManager and LiveInfo before the
                                    // launch. roomid and crid must parse as decimal ints: for
                                    // example "1024" becomes 1024. Any other string throws
                                    // NumberFormatException before the activity starts.
                                    Intent liveIntent = new Intent(PersonalInfoActivity.this, LiveActivity.class);
                                    liveIntent.putExtra("id_status", 0);
                                    LiveManager.getInstance().setLaunchMode(0);
                                    LiveManager.getInstance().setAutoPlay(false);
                                    LiveInfo.setTencentId(item.tencent_tid);
                                    LiveInfo.setRoomId(Integer.valueOf(item.roomid));
                                    LiveInfo.setCrid(Integer.valueOf(item.crid));
                                    startActivity(liveIntent);
                                } else {
                                    Intent loginIntent = new Intent(PersonalInfoActivity.this, LoginActivity.class);
                                    loginIntent.putExtra("frommain", true);
                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(loginIntent);
                                }
                            }
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.course_iv)
            RoundedImageView course;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Introduction sections, each drawn with a layout chosen from the item's type string;
     * getItemViewType holds the mapping.
     */
    public class IntroduceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View-type codes that getItemViewType returns and that onCreateViewHolder and
         * onBindViewHolder switch on.
         */
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_SIGN = 1;
        private static final int TYPE_TEXT_AREA = 2;
        private static final int TYPE_LVLI = 3;
        private static final int TYPE_HUOJIANG = 4;

        private List<RequestPersonalIntroduce.StructBean.InfoBean> items = new ArrayList<>();

        public void setItems(List<RequestPersonalIntroduce.StructBean.InfoBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // LVLI and HUOJIANG share one chat layout. They differ only in the ChatAdapter row
            // type that onBindViewHolder picks for them.
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_TEXT:
                    viewHolder = new TextViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_personal_info_introduce_text, parent, false));
                    break;
                case TYPE_SIGN:
                    viewHolder = new SignViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_personal_info_introduce_sign, parent, false));
                    break;
                case TYPE_TEXT_AREA:
                    viewHolder = new TextAreaViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_personal_info_introduce_text_area, parent, false));
                    break;
                case TYPE_LVLI:
                case TYPE_HUOJIANG:
                    viewHolder = new ChatViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_personal_info_introduce_chat, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RequestPersonalIntroduce.StructBean.InfoBean info = items.get(position);
            // Each branch casts holder to the class that onCreateViewHolder built for the same
            // code, so the two switches must stay in step.
            if (getItemViewType(position) == TYPE_TEXT) {
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.title.setText(info.title);
                textViewHolder.desc.setText(info.desc);
            } else if (getItemViewType(position) == TYPE_TEXT_AREA) {
                TextAreaViewHolder textAreaViewHolder = (TextAreaViewHolder) holder;
                textAreaViewHolder.title.setText(info.title);
                textAreaViewHolder.desc.setText(info.desc);
            } else if (getItemViewType(position) == TYPE_SIGN) {
                final SignViewHolder signViewHolder = (SignViewHolder) holder;
                signViewHolder.title.setText(info.title);
                // Tag texts are copied out of desc_list in order, so a tag's index addresses both
                // strings and desc_list; that shared index is how each tag finds its color.
                String[] strings = new String[info.desc_list.size()];
                for (int i = 0; i < info.desc_list.size(); i++) {
                    strings[i] = info.desc_list.get(i).title;
                }
                TagAdapter<String> tagAdapter = new TagAdapter<String>(strings) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        // Here position is the tag's index, not the section's row position. Each
                        // tag is inflated against signGrid and styled with gap_tiny rounded
                        // corners, a solid fill from the entry's hex color (given without '#'),
                        // and gap_normal and gap_small paddings.
                        MaskTextView view = (MaskTextView) LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_personal_info_introduce_sign_item, signViewHolder.signGrid, false);
                        new MaskViewHelper.Builder()
                                .setRadius(getResources().getDimensionPixelSize(R.dimen.gap_tiny))
                                .setSolidColor(ColorStateList.valueOf(Color.parseColor("#" + info.desc_list.get(position).color)))
                                .setPaddings(getResources().getDimensionPixelOffset(R.dimen.gap_normal),
                                        getResources().getDimensionPixelOffset(R.dimen.gap_small)
                                        , getResources().getDimensionPixelOffset(R.dimen.gap_normal)
                                        , getResources().getDimensionPixelOffset(R.dimen.gap_small))
                                .applyTo(view);
                        view.setText(o);
                        return view;
                    }
                };
                signViewHolder.signGrid.setAdapter(tagAdapter);

            } else if (getItemViewType(position) == TYPE_LVLI) {
                ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
                chatViewHolder.title.setText(info.title);
                // LVLI sections list start/end entries, while HUOJIANG sections below list
                // single-time entries; both read desc_list.
                chatViewHolder.chatRv.setAdapter(new ChatAdapter(info.desc_list, ChatAdapter.TYPE_CHAT_START_END));
            } else if (getItemViewType(position) == TYPE_HUOJIANG) {
                ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
                chatViewHolder.title.setText(info.title);
                chatViewHolder.chatRv.setAdapter(new ChatAdapter(info.desc_list, ChatAdapter.TYPE_CHAT_TIME));
            }
        }

        /**
         * Maps the type strings "TEXT", "TEXTAREA", "LABEL", "LVLI" and "HUOJIANG" to view codes.
         * Matching is case-sensitive.
         */
        @Override
        public int getItemViewType(int position) {
            int viewtype;
            switch (items.get(position).type) {
                case "TEXT":
                    viewtype = TYPE_TEXT;
                    break;
                case "TEXTAREA":
                    viewtype = TYPE_TEXT_AREA;
                    break;
                case "LABEL":
                    viewtype = TYPE_SIGN;
                    break;
                case "LVLI":
                    viewtype = TYPE_LVLI;
                    break;
                case "HUOJIANG":
                    viewtype = TYPE_HUOJIANG;
                    break;
                default:
                    // RecyclerView's default type is 0, which equals TYPE_TEXT, so an unknown type
                    // string is shown as a plain text section. A null type throws in the switch.
                    viewtype = super.getItemViewType(position);
                    break;
            }
            return viewtype;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class SignViewHolder extends RecyclerView.ViewHolder {
            @BindView(scrollviewpager.R.id.title)
            TextView title;
            @BindView(R.id.sign_grid)
            TagFlowLayout signGrid;

            SignViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                signGrid.setFocusable(false);
            }
        }

        class ChatViewHolder extends RecyclerView.ViewHolder {
            @BindView(scrollviewpager.R.id.title)
            TextView title;
            @BindView(R.id.chat_rv)
            RecyclerView chatRv;

            ChatViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The nested chat list is vertical and does not scroll on its own.
                LinearLayoutManager layoutManager = new LinearLayoutManager(PersonalInfoActivity.this
                        , LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                chatRv.setLayoutManager(layoutManager);
            }
        }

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

    }

    /**
     * Entry list inside a LVLI or HUOJIANG section. Every row uses the single row type fixed at
     * construction.
     */
    public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_CHAT_START_END = 0;
        private static final int TYPE_CHAT_TIME = 1;
        List<RequestPersonalIntroduce.StructBean.InfoBean.DescListBean> descList;
        /**
         * The constructor always overwrites -1 with the caller's value.
         */
        int viewType = -1;

        /**
         * desc_list is kept by reference, and getItemCount reads its size on each call.
         */
        ChatAdapter(List<RequestPersonalIntroduce.StructBean.InfoBean.DescListBean> desc_list, int viewType) {
            this.descList = desc_list;
            this.viewType = viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_CHAT_START_END:
                    viewHolder = new Chat1ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_info_introduce_chat_item, parent, false));
                    break;
                case TYPE_CHAT_TIME:
                    viewHolder = new Chat2ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_info_introduce_chat2_item, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RequestPersonalIntroduce.StructBean.InfoBean.DescListBean descListBean = descList.get(position);
            if (getItemViewType(position) == TYPE_CHAT_START_END) {
                Chat1ViewHolder chat1ViewHolder = (Chat1ViewHolder) holder;
                chat1ViewHolder.startTime.setText(descListBean.startime);
                chat1ViewHolder.endTime.setText(descListBean.endtime);
                chat1ViewHolder.detail.setText(descListBean.desc);
            } else if (getItemViewType(position) == TYPE_CHAT_TIME) {
                Chat2ViewHolder chat2ViewHolder = (Chat2ViewHolder) holder;
                chat2ViewHolder.time.setText(descListBean.time);
                chat2ViewHolder.detail.setText(descListBean.desc);
            }
        }

        @Override
        public int getItemCount() {
            return descList.size();
        }

        /**
         * Returns the constructor's type for every position. Any value other than the two codes
         * falls to RecyclerView's default 0, which is TYPE_CHAT_START_END.
         */
        @Override
        public int getItemViewType(int position) {
            int viewType;
            switch (this.viewType) {
                case TYPE_CHAT_START_END:
                    viewType = TYPE_CHAT_START_END;
                    break;
                case TYPE_CHAT_TIME:
                    viewType = TYPE_CHAT_TIME;
                    break;
                default:
                    viewType = super.getItemViewType(position);
                    break;
            }
            return viewType;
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
     * Fragment pager with one page. Fragments are cached by position in a map, so each position is
     * created at most once.
     */
    public class PersonalInfoPagerAdapter extends FragmentStatePagerAdapter {
        private HashMap<Integer, Fragment> fragments = new HashMap<>();

        PersonalInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page 0 is an introduction fragment for userId, created on first request and then served
         * from the cache. Any other position has no fragment, and null is cached for it.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            fragment = fragments.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = PersonalInfoIntroduceFragment.newInstance(userId);
                        break;
                    default:
                        break;
                }
                fragments.put(position, fragment);
            }
            return fragment;
        }

        /**
         * With a single page, getPageTitle only ever reads tabTitles[0].
         */
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}

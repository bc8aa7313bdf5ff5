/*
 * Shows a paged list of teachers loaded through one shared RequestAllTeacherList and lets the user
 * narrow it with three drop-down filter panels. The list model built in createListModel loads
 * through teacherRequest. When a load succeeds, it fills the three filter ListViews from the
 * response and attaches click handlers. Each handler sets a filter id on that same request,
 * reloads it and closes the panel. The three header buttons open, close or switch panels,
 * coordinated by panelOpen and currentTab (0 none, 1 major, 2 process, 3 order). Every panel is
 * shown by making the shared cate2_rr container visible, and a tap on cate2_r closes whichever
 * panel is open.
 */
package master.ui.impl.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestAllTeacherList;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.PersonalInfoActivity;
import master.util.ImageLoader;
import master.util.Logger;
import master.util.MaskViewHelper;

public class AllTeacherFragment extends BaseListFragment {
    /**
     * Values of currentTab: 0 means no panel is selected and 1 the major panel; the process and
     * order panels use the literals 2 and 3 in the click handlers.
     */
    static final int TAB_NONE = 0;
    static final int TAB_MAJOR = 1;
    @BindView(R.id.text_fenlei)
    TextView ProcessText;
    @BindView(R.id.text_quyu)
    TextView MajorText;
    /**
     * The single request shared by the list model (createLoader returns it) and the filter
     * handlers; onRequestResult compares against it by identity, and the filter setters change it
     * before each reload.
     */
    RequestAllTeacherList teacherRequest=new RequestAllTeacherList();
    @BindView(R.id.line_tip)
    ImageView line_tip;
    /**
     * Keys under which newInstance stores its two strings in the fragment arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    @BindView(R.id.cate_city_listview)
    ListView cate1_listview;
    /**
     * Set by each show*Panel method to the panel view and its arrow image, so hideCurrentPanel can
     * animate out and reset whichever one was shown last.
     */
    View currentPanel = null;
    ImageView currentIndicator =null;
    /**
     * panelOpen says whether any panel is visible; the click handlers only consult currentTab
     * while panelOpen is true, so its initial 2 has no effect before the first open.
     */
    boolean panelOpen = false;
    int currentTab = 2;
    @BindView(R.id.cate2_img)//分类
            ImageView cate2_img = null;
    @BindView(R.id.cate1_r)
    LinearLayout cate1_r = null;
    @BindView(R.id.cate1_img)//范围
            ImageView cate1_img = null;
    @BindView(R.id.cate2_listview)
    ListView cate2_listView = null;
    @BindView(R.id.cate3_listview)
    ListView cate3_listview = null;
    @BindView(R.id.cate2_r)
    RelativeLayout cate2_r = null;
    @BindView(R.id.cate2_rr)
    RelativeLayout cate2_rr = null;
    /**
     * Row positions last chosen in the three filter lists, re-applied with setItemChecked whenever
     * a successful load rebuilds the filter adapters.
     */
    int majorIndex=0;
    int processIndex=0;
    int orderIndex=0;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_teacher;
    }



    @Override
    public ListModel createListModel() {
       return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return teacherRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new TeacherAdapter();
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager(Context context) {
                return new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
            }

            @Override
            public void onRequestResult(NetworkRequest loader, NetworkRequest.RequestStatus loadFlag, String msg) {
                // The base handling runs first; the extra work below only runs for successful
                // results of teacherRequest, so a failed load leaves the filter lists and their
                // listeners as they were.
                super.onRequestResult(loader, loadFlag, msg);
                if(loader==teacherRequest){
                    if(loadFlag== NetworkRequest.RequestStatus.Success){
                        // Each successful load rebuilds all three filter adapters from the
                        // response, so the options follow the latest data; the index fields then
                        // restore the highlighted rows, e.g. after row 2 is chosen in the major
                        // list, the reload that click starts re-checks row 2.
                        cate1_listview.setAdapter(new TypeListAdapter(getActivity(),teacherRequest.getData().profession));
                        cate2_listView.setAdapter(new TypeListAdapter(getActivity(),teacherRequest.getData().content));
                        cate3_listview.setAdapter(new TypeListAdapter(getActivity(),teacherRequest.getData().type_list));
                        cate1_listview.setItemChecked(majorIndex,true);
                        cate2_listView.setItemChecked(processIndex,true);
                        cate3_listview.setItemChecked(orderIndex,true);
                        // Choosing a major: row 0 puts the default label back in the header and
                        // other rows show their title; the row's typeid goes to setProId, the
                        // request reloads, the list view refreshes, and the panel closes with the
                        // tab state reset before the position is saved.
                        cate1_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                int typeid=teacherRequest.getData().profession.get(position).typeid;
                                if(position!=0){
                                    MajorText.setText(teacherRequest.getData().profession.get(position).title);
                                }
                                else{
                                    MajorText.setText("专业");
                                }
                                teacherRequest.setProId(typeid);
                                teacherRequest.reload();
                                listModel.updateView(null);
                                hideMajorPanel();
                                currentTab = TAB_NONE;
                                panelOpen = false;
                                majorIndex=position;
                            }
                        });
                        // Same sequence as the major list, but for the content filter through
                        // setContentId and the ProcessText label.
                        cate2_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                int typeid=teacherRequest.getData().content.get(position).typeid;
                                if(position!=0){
                                    ProcessText.setText(teacherRequest.getData().content.get(position).title);
                                }
                                else {
                                    ProcessText.setText("类型");
                                }
                                teacherRequest.setContentId(typeid);
                                teacherRequest.reload();
                                listModel.updateView(null);
                                hideProcessPanel();
                                currentTab = TAB_NONE;
                                panelOpen = false;
                                processIndex=position;
                            }
                        });
                        // The order list only sets the type filter and leaves both header labels
                        // untouched; otherwise it follows the same reload, close and save
                        // sequence.
                        cate3_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                int typeid=teacherRequest.getData().type_list.get(position).typeid;
                                teacherRequest.setType(typeid);
                                teacherRequest.reload();
                                listModel.updateView(null);
                                hideOrderPanel();
                                currentTab = TAB_NONE;
                                panelOpen = false;
                                orderIndex=position;
                            }
                        });
                    }
                }
            }

            // view type 1 is a teacher item, view type 0 is the loading footer
            class TeacherAdapter extends NetworkListAdapter<TeacherAdapter.TeacherViewHolder> {
                /**
                 * Stable ids are turned on here, with getItemId using the adapter position itself
                 * as the id.
                 */
                TeacherAdapter() {
                    setHasStableIds(true);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // getItemViewType only returns 0 or 1, so one of these two branches handles
                    // every type this adapter produces.
                    if (viewType ==1) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_teacher_mode, parent, false);
                        return new TeacherViewHolder(view,viewType);
                    } else if (viewType == 0) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_loading, parent, false);
                        return new TeacherViewHolder(view,viewType);
                    }
                    return null;
                }

                @Override
                public void onBindViewHolder(TeacherViewHolder holder, int position) {
                    // The footer row binds nothing. A teacher row reads its bean from
                    // teacherRequest.dataList at the same position, which lines up because the
                    // footer, when present, is always the last position.
                    if(getItemViewType(position)==1){
                        RequestAllTeacherList.StructBean.DataBean bean = (RequestAllTeacherList.StructBean.DataBean)teacherRequest.dataList.get(position);
                        ImageLoader.with(AllTeacherFragment.this.getActivity()).load(bean.photo).into(holder.avatarView);
                        holder.nameView.setText(bean.name);
                        holder.descView.setText(bean.desc);
                        if(bean.list!=null){
                            // At most three tags are shown, one per tag view. Each is colored by
                            // prefixing the bean's color with '#' for Color.parseColor, which
                            // throws IllegalArgumentException if the result is not a valid color
                            // string.
                            for(int i=0;i<Math.min(bean.list.size(), holder.tagViews.length);i++){
                                holder.tagViews[i].setVisibility(View.VISIBLE);
                                holder.tagViews[i].setText(bean.list.get(i).title);
                                int hPadding = getResources().getDimensionPixelSize(R.dimen.space_3dp);
                                MaskViewHelper.Builder builder = new MaskViewHelper.Builder().setRadius(getResources().getDimensionPixelSize(R.dimen.gap_small)).setSolidColor(ColorStateList.valueOf( Color.parseColor("#"+bean.list.get(i).color)) ).setDefaultColor(ColorStateList.valueOf( Color.parseColor("#"+bean.list.get(i).color)) );
                                builder.setPaddings(hPadding, 0, hPadding, 0).applyTo(holder.tagViews[i]);
                            }
                            // Hides the tag views past the list length, counting down from index
                            // 2. With one tag, indexes 2 and 1 are hidden; with an empty list, all
                            // three are hidden; with three or more tags, the loop does not run.
                            for(int i=2;i>=bean.list.size();i--){
                                holder.tagViews[i].setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public int getItemCount() {
                    // Adds one loading-footer row while data exists and the request is not
                    // finished: 10 loaded teachers with more pending give 11 rows, while an empty
                    // or finished list gives exactly the loaded count.
                    int size = teacherRequest.getCount();
                    return size +((size!=0&&!teacherRequest.isFinished()) ?1  : 0);
                }
                @Override
                public int getItemViewType(int position) {
                    // The last row is the footer (type 0) only under the same condition that added
                    // it in getItemCount; with the 11 rows above, position 10 is type 0 and
                    // positions 0 to 9 are type 1.
                    return (teacherRequest.getCount()!=0&&(!teacherRequest.isFinished())&&position ==getItemCount() - 1)?0:1;
                }

                /**
                 * Looks up the avatar, name, description and three tag views only for teacher
                 * rows; footer holders keep these fields null and get no click listener.
                 */
                class TeacherViewHolder extends RecyclerView.ViewHolder{
                    ImageView avatarView;
                    TextView nameView;
                    TextView descView;
                    TextView tagView1;
                    TextView tagView2;
                    TextView tagView3;
                    TextView[] tagViews=null;
                    public TeacherViewHolder(View itemView,int type) {
                        super(itemView);
                        if(type==1){
                            avatarView=(ImageView)itemView.findViewById(R.id.image);
                            nameView = (TextView)itemView.findViewById(R.id.name);
                            descView =(TextView)itemView.findViewById(R.id.desc);
                            tagView1=(TextView)itemView.findViewById(R.id.tag1);
                            tagView2=(TextView)itemView.findViewById(R.id.tag2);
                            tagView3=(TextView)itemView.findViewById(R.id.tag3);
                            tagViews=new TextView[]{tagView1,tagView2,tagView3};
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A holder that no longer maps to an adapter position reports
                                    // NO_POSITION, and that click is ignored; otherwise the
                                    // teacher's uid is passed as the "id" extra to
                                    // PersonalInfoActivity.
                                    int pos=getAdapterPosition();
                                    if(pos==RecyclerView.NO_POSITION){
                                        return;
                                    }
                                    RequestAllTeacherList.StructBean.DataBean bean = (RequestAllTeacherList.StructBean.DataBean)teacherRequest.dataList.get(pos);
                                    Intent intent=new Intent(getActivity(), PersonalInfoActivity.class);
                                    intent.putExtra("id",bean.uid);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }
        };
    }
   /**
    * Toggles the major panel. When nothing is open, it hides the other two lists and resets the
    * process arrow before showing it. When the major panel is open, it closes it. When another
    * panel is open, it hides that list without an exit animation and shows the major panel in its
    * place, keeping cate2_rr visible.
    */
   @OnClick(R.id.btn_scope)
   public void clickMojor() {
        if (!panelOpen) {
            showMajorPanel();
            cate3_listview.setVisibility(View.GONE);
            cate2_listView.setVisibility(View.GONE);
            cate2_listView.clearAnimation();
            cate3_listview.clearAnimation();
            cate2_img.setImageResource(R.drawable.ic_more_down);
            panelOpen = true;
            currentTab = TAB_MAJOR;
            Logger.info("消息", "打开一号");

        } else if (currentTab == TAB_MAJOR) {
            hideMajorPanel();
            currentTab = TAB_NONE;
            Logger.info("消息", "关闭一号");
            panelOpen = false;
        } else if(currentTab==2) {
            Logger.info("消息", "打开一号");
            cate2_listView.setVisibility(View.GONE);
            cate2_listView.clearAnimation();
            cate2_img.setImageResource(R.drawable.ic_more_down);
            showMajorPanel();
            panelOpen = true;
            currentTab = TAB_MAJOR;
        }else if (currentTab==3){
            cate3_listview.setVisibility(View.GONE);
            cate3_listview.clearAnimation();
            showMajorPanel();
            panelOpen=true;
            currentTab=TAB_MAJOR;
        }
    }
    /**
     * Same three cases as clickMojor, for the process panel (tab 2): switching from the major
     * panel also resets cate1_img, while switching from the order panel only hides cate3_listview.
     */
    @OnClick(R.id.btn_cate)
    public void clickProcess() {
        if (!panelOpen) {
            cate1_r.setVisibility(View.GONE);
            cate3_listview.setVisibility(View.GONE);
            cate1_r.clearAnimation();
            cate3_listview.clearAnimation();
            showProcessPanel();
            cate1_img.setImageResource(R.drawable.ic_more_down);
            panelOpen = true;
            currentTab = 2;
        } else if (currentTab == 2) {
            hideProcessPanel();
            panelOpen = false;
            currentTab = TAB_NONE;
            Logger.info("消息", "关闭二号");
        } else if(currentTab==1) {
            Logger.info("消息", "打开二号");
            showProcessPanel();
            cate1_r.setVisibility(View.GONE);
            cate1_r.clearAnimation();
            cate1_img.setImageResource(R.drawable.ic_more_down);
            panelOpen = true;
            currentTab = 2;
        }
        else if (currentTab==3){
            showProcessPanel();
            cate3_listview.setVisibility(View.GONE);
            cate3_listview.clearAnimation();
            panelOpen=true;
            currentTab=2;
        }
    }
    /**
     * Same pattern for the order panel (tab 3); showOrderPanel sets no arrow image, so the opening
     * branches reset the arrows of the other panels that may have been open.
     */
    @OnClick(R.id.btn_order)
    public void clickOrder() {
        if (!panelOpen) {
                cate1_r.setVisibility(View.GONE);
                cate2_listView.setVisibility(View.GONE);
                cate1_r.clearAnimation();
                cate2_listView.clearAnimation();
                showOrderPanel();
                cate2_img.setImageResource(R.drawable.ic_more_down);
                cate1_img.setImageResource(R.drawable.ic_more_down);
                panelOpen = true;
                currentTab = 3;

        } else if (currentTab == 3) {
            hideOrderPanel();
            panelOpen = false;
            currentTab = TAB_NONE;
        }else if (currentTab == TAB_MAJOR){
            showOrderPanel();
            cate1_r.setVisibility(View.GONE);
            cate1_r.clearAnimation();
            cate1_img.setImageResource(R.drawable.ic_more_down);
            panelOpen = true;
            currentTab = 3;

        }else if(currentTab==2){
            showOrderPanel();
            cate2_listView.setVisibility(View.GONE);
            cate2_listView.clearAnimation();
            cate2_img.setImageResource(R.drawable.ic_more_down);
            panelOpen = true;
            currentTab = 3;
        }
    }
    /**
     * A tap on the cate2_r overlay closes whichever panel is open; currentTab is left as is, and
     * the click handlers do not read it while panelOpen is false.
     */
    @OnClick(R.id.cate2_r)
    public void close() {
        hideCurrentPanel();
    }

     /**
      * Makes the shared container and the process list visible, then slides the list in, with
      * fill-after keeping the animation's end state once it finishes. It records the list and
      * cate2_img as current for hideCurrentPanel and switches line_tip to the process marker.
      */
     public void showProcessPanel() {
        cate2_rr.setVisibility(View.VISIBLE);
        cate2_listView.setVisibility(View.VISIBLE);
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils
                .loadAnimation(getActivity(), R.anim.translate_cate_fenlei);
        animation.setFillAfter(true);
        cate2_listView.startAnimation(animation);
        cate2_img.setImageResource(R.drawable.ic_more_top);
        currentPanel = cate2_listView;
        currentIndicator = cate2_img;
        line_tip.setImageResource(R.drawable.process_line);
    }

     /**
      * Starts the slide-out on the list and the alpha animation on the cate2_r overlay. It then
      * hides the whole cate2_rr container 200 ms later through a Handler on the calling thread's
      * looper, so the animations stay visible until then; the list itself is not set to GONE here.
      */
     public void hideProcessPanel() {
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils
                .loadAnimation(getActivity(), R.anim.translate_cate_fenlei_in);
        cate2_listView.startAnimation(animation);
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils
                .loadAnimation(getActivity(), R.anim.alpha_cate_r);
        cate2_r.startAnimation(alphaAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cate2_rr.setVisibility(View.GONE);
            }
        }, 200);
        cate2_img.setImageResource(R.drawable.ic_more_down);
        line_tip.setImageResource(R.drawable.default_line);
    }


    /**
     * Counterpart of showProcessPanel for the cate1_r panel, using cate1_img as the arrow and the
     * major marker on line_tip.
     */
    public void showMajorPanel() {
        cate2_rr.setVisibility(View.VISIBLE);
        cate1_r.setVisibility(View.VISIBLE);
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils
                .loadAnimation(getActivity(), R.anim.translate_cate_fenlei);
        animation.setFillAfter(true);
        cate1_r.startAnimation(animation);
        cate1_img.setImageResource(R.drawable.ic_more_top);
        currentPanel = cate1_r;
        currentIndicator = cate1_img;
        line_tip.setImageResource(R.drawable.major_line);
    }

     /**
      * Same delayed close as hideProcessPanel, applied to cate1_r and its arrow.
      */
     public void hideMajorPanel() {
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils
                .loadAnimation(getActivity(), R.anim.translate_cate_fenlei_in);
        cate1_r.startAnimation(animation);
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils
                .loadAnimation(getActivity(), R.anim.alpha_cate_r);
        cate2_r.startAnimation(alphaAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cate2_rr.setVisibility(View.GONE);
            }
        }, 200);
        cate1_img.setImageResource(R.drawable.ic_more_down);
        line_tip.setImageResource(R.drawable.default_line);
    }

     /**
      * Shows the order list; it records cate2_img as the current indicator but, unlike the other
      * show methods, sets no arrow image.
      */
     public void showOrderPanel() {
        cate2_rr.setVisibility(View.VISIBLE);
        cate3_listview.setVisibility(View.VISIBLE);
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils
                .loadAnimation(getActivity(), R.anim.translate_cate_fenlei);
        animation.setFillAfter(true);
        cate3_listview.startAnimation(animation);
        currentPanel = cate3_listview;
        currentIndicator = cate2_img;
        line_tip.setImageResource(R.drawable.shaixuan_line);
    }

     /**
      * Same delayed close as the other hide methods, but it changes no arrow image.
      */
     public void hideOrderPanel() {
        TranslateAnimation animation = (TranslateAnimation) AnimationUtils
                .loadAnimation(getActivity(), R.anim.translate_cate_fenlei_in);
        cate3_listview.startAnimation(animation);
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils
                .loadAnimation(getActivity(), R.anim.alpha_cate_r);
        cate2_r.startAnimation(alphaAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cate2_rr.setVisibility(View.GONE);
            }
        }, 200);
        line_tip.setImageResource(R.drawable.default_line);
    }
     /**
      * Closes the panel recorded by the last show*Panel call and does nothing when no panel is
      * open. currentPanel and currentIndicator are set whenever this runs, because panelOpen only
      * becomes true right after a show call. Unlike the per-panel hide methods, it keeps
      * fill-after on the exit animation and clears panelOpen itself.
      */
     public void hideCurrentPanel(){
         if(panelOpen){
             TranslateAnimation animation = (TranslateAnimation) AnimationUtils
                     .loadAnimation(getActivity(), R.anim.translate_cate_fenlei_in);
             animation.setFillAfter(true);
             currentPanel.startAnimation(animation);
             AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils
                     .loadAnimation(getActivity(), R.anim.alpha_cate_r);
             cate2_r.startAnimation(alphaAnimation);
             new Handler().postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     cate2_rr.setVisibility(View.GONE);
                 }
             }, 200);
             currentIndicator.setImageResource(R.drawable.ic_more_down);
             panelOpen=false;
             line_tip.setImageResource(R.drawable.default_line);
         }
     }
    /**
     * Adapter for the three filter lists, showing each entry's title in an item_tvtype_mode row;
     * it keeps the list exactly as passed in, so a null list fails in getCount.
     */
    public class TypeListAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<RequestAllTeacherList.StructBean.Bean> items;
        public TypeListAdapter(Context context,List<RequestAllTeacherList.StructBean.Bean> tem){
            this.context = context;
            this.inflater =  LayoutInflater.from(this.context);
            this.items = tem;
        }
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row and its holder when convertView is recycled; the holder is stored in
            // the view tag on first inflation, so findViewById runs once per row view.
            TypeViewHolder holder = null;
            if(convertView==null){
                convertView= inflater.inflate(R.layout.item_tvtype_mode, parent, false);
                holder = new TypeViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (TypeViewHolder) convertView.getTag();
            }
            holder.setTitle(items.get(position).title);
            return convertView;
        }

        private class TypeViewHolder{
            TextView titleView;
            public TypeViewHolder(View converView){
                titleView= (TextView) converView.findViewById(scrollviewpager.R.id.title);
            }
            public void setTitle(String title){
                titleView.setText(title);
            }
        }
    }
    /**
     * Creates the fragment with both strings stored in its arguments under ARG_PARAM1 and
     * ARG_PARAM2.
     */
    public static AllTeacherFragment newInstance(String param1, String param2) {
        AllTeacherFragment fragment = new AllTeacherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
}

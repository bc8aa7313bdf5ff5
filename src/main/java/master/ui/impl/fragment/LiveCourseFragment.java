/*
 * Shows a paged, expandable list of live-course groups loaded by one RequestLiveCourseList, and
 * lets the user tick courses into a cart and pay for them. Each successful load runs
 * buildCourseGroups, which turns the loaded data into CourseGroup parents with Course children for
 * CourseAdapter. CourseViewHolder ticks add Course objects to selectedCourses and remove them from
 * it. CartAdapter, CartViewHolder, the badge and the total text all work from that shared list.
 * Paying sends the chosen csids to PayInfoActivity under requestCode, and an OK result reloads the
 * list and empties the cart.
 */
package master.ui.impl.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import master.R;
import master.model.course.Course;
import master.model.course.CourseGroup;
import master.model.course.CourseGroupViewHolder;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestLiveCourseList;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.PayInfoActivity;
import master.ui.impl.activity.WatchReLiveActivity;
import master.ui.widget.ItemDecorations;
import master.ui.widget.MaskTextView;
import master.util.LoginUtil;

/**
 * 直播课程
 */
public class LiveCourseFragment extends BaseListFragment {
    private static final String TAG = LiveCourseFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Set from the first argument and passed to the request as its tid in onCreate.
     */
    private String cid;
    private String source;
    /**
     * One request object reused as the list model's loader, so its data, page and success state
     * are what this fragment reads after each result.
     */
    RequestLiveCourseList request = new RequestLiveCourseList();
    /**
     * Parent rows of the course list; the list is cleared and rebuilt on each successful result.
     */
    ArrayList<CourseGroup> courseGroups = new ArrayList<>();
    /**
     * Courses the user has ticked, in tick order; the cart list, badge count, total and payment
     * csids all read this list.
     */
    ArrayList<Course> selectedCourses = new ArrayList<>();
    @BindView(R.id.buyedList)
    RecyclerView buyedList;
    @BindView(R.id.buyed_layout)
    FrameLayout buyedLayout;
    @BindView(R.id.shopping_car)
    ImageView shoppingCar;
    @BindView(R.id.number)
    MaskTextView number;
    @BindView(R.id.total_prices)
    TextView totalPrices;
    @BindView(R.id.pay)
    Button pay;
    @BindView(R.id.buttom)
    View bottomView;

    private CartAdapter cartAdapter;

    public LiveCourseFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LiveCourseFragment.
     */
    public static LiveCourseFragment newInstance(String param1, String param2) {
        LiveCourseFragment fragment = new LiveCourseFragment();
        Bundle args = new Bundle();
        // param1 becomes cid, which is the request's tid; param2 is stored as source.
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private CourseAdapter courseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cid = getArguments().getString(ARG_PARAM1);
            source = getArguments().getString(ARG_PARAM2);
        }
        // Runs after the arguments are read so the request carries the tid before it is used; with
        // no arguments the tid is set to null.
        request.setTid(cid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live_course, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // cartAdapter must exist before any course row binds, because CourseViewHolder.bind calls
        // cartAdapter.notifyDataSetChanged.
        cartAdapter = new CartAdapter();
        buyedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        buyedList.setAdapter(cartAdapter);
        buyedList.addItemDecoration(new ItemDecorations.LineItemDecoration());
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                // Returns the fragment's own request rather than a new one, so the fields read in
                // onRequestResult belong to the load that just finished.
                return request;
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return super.createItemDecoration();

            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                // Keeps the adapter in courseAdapter, which onRequestResult and the cart delete
                // handler notify; it wraps courseGroups itself, so changes to that list appear
                // after a notify.
                return courseAdapter = new CourseAdapter(getActivity(), courseGroups);
            }

            @Override
            public void onRequestResult(NetworkRequest iLoader, NetworkRequest.RequestStatus result, String message) {
                // The base handles the result first; only a Success result then updates the bottom
                // bar and the groups.
                super.onRequestResult(iLoader, result, message);
                if (result == NetworkRequest.RequestStatus.Success) {
                    // An is_anchor of 1 hides bottomView; any other value shows it.
                    if (request.getData().is_anchor == 1) {
                        bottomView.setVisibility(View.GONE);
                    } else {
                        bottomView.setVisibility(View.VISIBLE);
                    }
                    // Group count before the rebuild, used to report only the added range.
                    // Example: 3 groups before and 5 after on a later page notifies 2 parents
                    // inserted at index 3.
                    int beforSize = courseGroups.size();
                    buildCourseGroups();

                    // Page 1 replaces everything and expands the first group if there is one;
                    // later pages only announce the appended groups.
                    if (request.getPage() == 1) {
                        courseAdapter.notifyParentDataSetChanged(true);
                        if (!courseGroups.isEmpty()) {
                            courseAdapter.expandParent(0);
                        }
                    } else {
                        courseAdapter.notifyParentRangeInserted(beforSize, courseGroups.size() - beforSize);
                    }
                    isFirstLoad = false;

                }
            }
        };
    }

    boolean isFirstLoad = true;

    /**
     * Builds one CourseGroup per DataBean in request.dataList, with a new Course for each
     * CourseBean. Because every Course is a new object, cart entries must be pointed at the new
     * instances. Otherwise the ticks shown in the list and the objects in selectedCourses would
     * differ.
     */
    private void buildCourseGroups() {
        courseGroups.clear();
        for (int i = 0; i < request.dataList.size(); i++) {
            RequestLiveCourseList.DataBean dataBean = (RequestLiveCourseList.DataBean) request.dataList.get(i);
            ArrayList<Course> courses = new ArrayList<>();
            for (RequestLiveCourseList.CourseBean courseBean : dataBean.list) {
                Course course = new Course(courseBean.csid, courseBean.endtime, courseBean.livePrice, courseBean.rebroadcastPrice, courseBean.startime, courseBean.title, courseBean.xuhao, courseBean.buy_price, courseBean.is_live, courseBean.is_need_buy,courseBean.is_can_watch,courseBean.watch_num,courseBean.buy_show_live_state,courseBean.buy_old_price,courseBean.is_on_live);
                // A course already in the cart keeps its tick, and the cart takes the new instance.
                for (int j = 0; j < selectedCourses.size(); j++) {
                    // Matching is by csid through TextUtils.equals, which treats two nulls as
                    // equal; the break stops at the first cart entry that matches.
                    if (TextUtils.equals(selectedCourses.get(j).csid, course.csid)) {
                        course.checked = true;
                        selectedCourses.set(j, course);
                        break;
                    }
                }
                courses.add(course);
            }
            courseGroups.add(new CourseGroup(dataBean.cid, courses, dataBean.title));
        }
    }

    /**
     * Request code for the payment screen; onActivityResult ignores results that carry any other
     * code.
     */
    private int requestCode = 102;


    /**
     * One handler for the three views wired in LiveCourseFragment_ViewBinding, chosen by view id.
     */
    @OnClick({R.id.pay, R.id.buyed_layout, R.id.shopping_car})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay:
                // Pay does nothing unless LoginUtil.checkLogin passes and the request has
                // succeeded, since crid comes from request.getData().
                if (!LoginUtil.checkLogin(getActivity())||!request.isSuccess()) {
                    return;
                }
                if (selectedCourses.size() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.str_dont_choice_course), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), PayInfoActivity.class);
                    intent.putExtra("crid", request.getData().crid);
                    // The payment screen receives only the csid of each ticked course, in tick
                    // order, plus the crid and a type of 4.
                    ArrayList<String> csids = new ArrayList<>();
                    for (int i = 0; i < selectedCourses.size(); i++) {
                        csids.add(selectedCourses.get(i).csid);
                    }
                    intent.putExtra("type",4);
                    intent.putStringArrayListExtra("csids", csids);
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.buyed_layout:
                // Tapping the cart overlay itself hides it.
                buyedLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.shopping_car:
                // With an empty cart the icon does nothing; otherwise the cart list is refreshed
                // from selectedCourses and the overlay toggles between shown and hidden.
                if (selectedCourses.size() != 0) {
                    cartAdapter.notifyDataSetChanged();
                    buyedLayout.setVisibility(buyedLayout.isShown() ? View.INVISIBLE : View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Adapts courseGroups to the expandable list: each CourseGroup is a parent row drawn by
     * CourseGroupViewHolder, and each Course is a child row drawn by CourseViewHolder.
     */
    public class CourseAdapter extends com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter<CourseGroup, Course, CourseGroupViewHolder, CourseViewHolder> {
        private LayoutInflater inflater;

        public CourseAdapter(Context context, @NonNull List<CourseGroup> dataSets) {
            super(dataSets);
            inflater = LayoutInflater.from(context);

        }

        @NonNull
        @Override @UiThread
        public CourseGroupViewHolder onCreateParentViewHolder(@NonNull ViewGroup parent, int viewType) {
            View recipeView = inflater.inflate(R.layout.recipe_view, parent, false);
            return new CourseGroupViewHolder(recipeView);
        }

        @NonNull
        @Override @UiThread
        public CourseViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int viewType) {
            View ingredientView = inflater.inflate(R.layout.ingredient_view, parent, false);
            return new CourseViewHolder(ingredientView);
        }

        @Override @UiThread
        public void onBindParentViewHolder(@NonNull CourseGroupViewHolder holder, int flatPosition, @NonNull CourseGroup group) {
            holder.bind(group);
        }

        @Override @UiThread
        public void onBindChildViewHolder(@NonNull CourseViewHolder holder, int flatPosition, int childIndex, @NonNull Course course) {
            holder.bind(course);
        }

    }

    /**
     * Child row for one Course: shows its number, title, time, price, watch count and state, and
     * handles the buy tick and the watch button.
     */
    public class CourseViewHolder extends com.bignerdranch.expandablerecyclerview.ChildViewHolder implements View.OnClickListener {
        private TextView numberView;
        private TextView titleView;
        private TextView timeView;
        private TextView priceView;
        private CheckedTextView buyCheckBox;
        ImageView livingIcon;
        private TextView watchNumView;
        private TextView watchView;

        public CourseViewHolder(View courseView) {
            super(courseView);
            numberView = (TextView) courseView.findViewById(R.id.number);
            titleView = (TextView) courseView.findViewById(R.id.title);
            timeView = (TextView) courseView.findViewById(R.id.time);
            priceView = (TextView) courseView.findViewById(R.id.price);
            buyCheckBox = (CheckedTextView) courseView.findViewById(R.id.buy);
            livingIcon = (ImageView) courseView.findViewById(R.id.is_living);
            watchView= (TextView) courseView.findViewById(R.id.watch);
            watchNumView= (TextView) courseView.findViewById(R.id.watch_num);

            buyCheckBox.setOnClickListener(this);
            watchView.setOnClickListener(this);
        }

        /**
         * The Course last bound; the click handlers read and change this object, so bind must set
         * it before any click.
         */
        private Course course;

        public void bind(Course course) {

            this.course = course;
            // A showLiveState of 1 shows the live label with livePrice; any other value shows the
            // replay label with rebroadcastPrice. Both labels are followed by oldPrice after a
            // space.
            String price= course.showLiveState==1? getString(R.string.str_zhibo)+"￥"+course.livePrice+" ￥"+ course.oldPrice + "" :getString(R.string.str_re_live)+ "￥"+course.rebroadcastPrice+" ￥"+ course.oldPrice + "";
            SpannableString spannableString =new SpannableString(price);
            // The split point is 4 plus the printed length of the current price. For a livePrice
            // of 9.9 it is 4 + 3 = 7, so characters 0 to 7 get style_price_live. The rest, the old
            // price, gets style_price_pass and a strike-through.
            spannableString.setSpan(new TextAppearanceSpan(getActivity(),R.style.style_price_live),0,4+((course.showLiveState==1?course.livePrice:course.rebroadcastPrice)+"").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getActivity(),R.style.style_price_pass),(4+((course.showLiveState==1?course.livePrice:course.rebroadcastPrice)+"").length()), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StrikethroughSpan(),(4+((course.showLiveState==1?course.livePrice:course.rebroadcastPrice)+"").length()), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spannableString, TextView.BufferType.SPANNABLE);
            timeView.setText(course.time);
            titleView.setText(course.title);
            buyCheckBox.setChecked(course.checked);
            // index is zero-based, so index 0 prints 1.
            numberView.setText((course.index + 1) + "");
            watchNumView.setText(""+course.watchNum);
            // The tick shows only for courses that need buying; a live course hides its time and
            // number and shows the live icon instead.
            buyCheckBox.setVisibility(course.needBuy?View.VISIBLE:View.INVISIBLE);
            livingIcon.setVisibility(course.living?View.VISIBLE:View.INVISIBLE);
            timeView.setVisibility(course.living?View.INVISIBLE:View.VISIBLE);
            numberView.setVisibility(course.living?View.INVISIBLE:View.VISIBLE);
            watchView.setVisibility(course.canWatch?View.VISIBLE:View.INVISIBLE);
            // Each bind also refreshes the cart list, so re-binding course rows keeps the cart in
            // step with the ticks.
            cartAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buy:
                    // Flips the tick and copies it into course.checked so a later bind keeps it,
                    // then adds or removes this same Course object in the cart.
                    buyCheckBox.setChecked(!buyCheckBox.isChecked());
                    course.checked = buyCheckBox.isChecked();
                    if (course.checked) {
                        selectedCourses.add(course);
                    } else {
                        selectedCourses.remove(course);
                    }
                    // The badge shows the cart size and is hidden at zero.
                    number.setText(selectedCourses.size() + "");
                    if (selectedCourses.size() > 0) {
                        number.setVisibility(View.VISIBLE);
                    }else{
                        number.setVisibility(View.INVISIBLE);
                    }
                    // The total is the sum of buyPrice over the cart, formatted with at most two
                    // decimals: 12.5 and 3 give 15.5, and 10.0 alone gives 10.
                    double sum = 0;
                    for (Course course : selectedCourses) {
                        sum += course.buyPrice;
                    }
                    String price = getString(R.string.str_total) + "：￥" + new DecimalFormat("#.##").format(sum);
                    SpannableString spannableString =new SpannableString(price);
                    // Characters 0 to 3 take the black style, and everything from 3 on, including
                    // the amount, takes the red one.
                    spannableString.setSpan(new TextAppearanceSpan(getActivity(),R.style.style_price_black),0,3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(getActivity(),R.style.style_price_red),3,price.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    totalPrices.setText(spannableString, TextView.BufferType.SPANNABLE);
                    break;
                case R.id.watch:
                    Intent intent=new Intent(getActivity(), WatchReLiveActivity.class);
                    // The watch screen receives only this course's csid.
                    intent.putExtra("csid",course.csid);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Cart row for one selected course, with a delete button that drops it from the cart.
     */
    class CartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        TextView timeView;
        TextView priceView;
        ImageView deleteView;

        public CartViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.time);
            priceView = (TextView) itemView.findViewById(R.id.price);
            deleteView = (ImageView) itemView.findViewById(R.id.delete);
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is not currently placed in the adapter, for example during
            // a layout change, so the click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Clearing checked before removal makes the matching course row show unticked when it
            // is re-bound.
            selectedCourses.get(position).checked = false;
            selectedCourses.remove(position);
            // Re-binding the visible course rows also runs CourseViewHolder.bind, which refreshes
            // the cart list so the deleted entry leaves it.
            courseAdapter.notifyDataSetChanged();
            courseAdapter.notifyItemRangeChanged(0, courseGroups.size());
            // The cart overlay closes once its last entry is removed.
            if (selectedCourses.size() <= 0) {
                buyedLayout.setVisibility(View.INVISIBLE);
            }
            number.setText(selectedCourses.size() + "");
            // Same total calculation and styling as the buy tick in CourseViewHolder.
            double sum = 0;
            for (Course course : selectedCourses) {
                sum += course.buyPrice;
            }
            String price = getString(R.string.str_total) + "：￥" + new DecimalFormat("#.##").format(sum);
            SpannableString spannableString =new SpannableString(price);
            spannableString.setSpan(new TextAppearanceSpan(getActivity(),R.style.style_price_black),0,3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getActivity(),R.style.style_price_red),3,price.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalPrices.setText(spannableString, TextView.BufferType.SPANNABLE);


        }
    }

    /**
     * Reads selectedCourses directly and holds no copy, so it must be notified after that list
     * changes.
     */
    class CartAdapter extends RecyclerView.Adapter<CartViewHolder> {

        @Override
        public void onBindViewHolder(CartViewHolder holder, int position) {
            bindCartViewHolder(holder, position);
        }

        @Override
        public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCartViewHolder(parent, viewType);
        }

        public CartViewHolder createCartViewHolder(ViewGroup parent, int viewType) {
            View cartItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_car_item_layout, parent, false);
            return new CartViewHolder(cartItem);
        }

        public void bindCartViewHolder(CartViewHolder holder, int position) {
            holder.titleView.setText(selectedCourses.get(position).title);
            holder.timeView.setText(selectedCourses.get(position).time);
            // Shows buyPrice, the same amount that is summed into the total.
            holder.priceView.setText("¥" + selectedCourses.get(position).buyPrice);
        }

        @Override
        public int getItemCount() {
            return selectedCourses.size();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under other request codes go only to the base class.
        if (this.requestCode != requestCode) {
            return;
        }
        // After a successful payment the list reloads and the cart empties.
        if (resultCode == Activity.RESULT_OK) {
            listModel.refresh();
            resetCart();
        }
    }

    /**
     * 重置购物车状态
     */
    private void resetCart() {
        // Empties the cart, zeroes and hides the badge and clears the total. The cart list shows
        // the empty state the next time it is notified, as the cart icon or a course bind does.
        selectedCourses.clear();
        number.setText("0");
        number.setVisibility(View.INVISIBLE);
        totalPrices.setText("");
    }

}

/*
 * Lets a user edit the parts of one course and send them back in a request. The list model loads
 * the parts for the course id from the intent through RequestPart and pours them into
 * CourseAdapter, whose rows show each part's fields in editable views and copy every edit straight
 * back into the part objects. A footer row appends blank parts, and each row's detail area can be
 * folded open or shut, with open rows tracked by adapter position in expandedPositions. Saving
 * turns the adapter's parts into ToJsonBean records, serializes them with Gson into one JSON
 * string for RequestAddPart, and a successful save reloads the list.
 */
package master.ui.impl.activity;

import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.google.gson.Gson;

import master.R;
import master.inject.ContextScopedCache;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.live.manager.LiveManager;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.bean.JavaBean;
import master.network.impl.RequestAddPart;
import master.network.impl.RequestPart;
import master.ui.base.BaseListActivity;
import master.ui.dialog.DatePickerDialog2;
import master.ui.dialog.TimePickerDialog2;
import master.ui.widget.ClearWatcherEditText;
import master.ui.widget.ClearWatcherTextView;
import master.ui.widget.LoadingProgress;
import master.util.Logger;

public class CourseSettingActivity extends BaseListActivity implements NetworkRequest.RequestListener {
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(android.R.id.list)
    RecyclerView list;
    @BindView(android.R.id.empty)
    TextView empty;
    CourseAdapter courseAdapter;
    /**
     * Assigned only inside createLoader; onCreate adds this activity as its listener, so the
     * loader must exist by then.
     */
    RequestPart partRequest;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(com.master.teach.me.R.id.wait)
    LoadingProgress wait;
    private String courseId;
    private static final int REQUEST_CODE = 100;
    private ProgressDialog progressDialog;
    private List<RequestPart.StructBean.Part> parts = new ArrayList<>();
    RequestAddPart addPartRequest = new RequestAddPart();
    private RequestPart.StructBean.Part currentPart;
    private ToJsonBean saveBean;
    /**
     * Starts at 0 and is added to the item count when checking whether there is anything to save.
     */
    private int pendingCount = 0;

    /**
     * Adapter positions whose detail area is open; binding a row reads this list to restore its
     * state, and the row's arrow click adds or removes its position.
     */
    ArrayList<Integer> expandedPositions = new ArrayList<>();
    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                // The request is looked up in ContextScopedCache with this activity as context and
                // is given the course id that onCreate read before calling super.onCreate.
                partRequest = ContextScopedCache.getInstance(CourseSettingActivity.this, RequestPart.class);
                Logger.debug("tag","mCid"+courseId);
                partRequest.setCid(courseId);
                return partRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                // The adapter keeps the very list object held in parts at this moment; later
                // reloads rewrite its contents rather than swap the reference.
                courseAdapter = new CourseAdapter(parts);
                return courseAdapter;
            }

            @Override
            public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String msg) {
                super.onRequestResult(request, status, msg);
                // Also closes the dialog that the save result handler re-opens before refreshing,
                // so the spinner stays up until the new parts arrive.
                progressDialog.dismiss();
                RequestPart.StructBean response = partRequest.getData();
                if (response != null) {
                    // parts now points at the response list, while items keeps its original list
                    // object and only has its contents replaced; items is what the rows bind and
                    // what save reads.
                    parts = partRequest.getData().datas;
                        courseAdapter.items.clear();
                        courseAdapter.items.addAll(parts);
                        courseAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the course id is already set if the list model builds its
        // loader during that call.
        courseId = getIntent().getStringExtra("cid");
        super.onCreate(savedInstanceState);
        // Pull-to-refresh is turned off; in this class a reload is started by a successful save.
        listModel.setRefreshEnabled(false);
        // Both requests report to onRequestResult below; partRequest is non-null here only because
        // createLoader has already run.
        partRequest.addListener(this);
        addPartRequest.addListener(this);
        progressDialog = new ProgressDialog(this);
        String saving = getString(R.string.str_saving);
        progressDialog.setMessage(saving);
        progressDialog.setCanceledOnTouchOutside(false);
        setActionBarTitle(getString(R.string.str_set_schedule));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_setting;
    }

    @OnClick({R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // The dialog is shown first and closed again in the empty case, so it stays up
                // only while a request is in flight.
                progressDialog.show();
                int sum = courseAdapter.items.size()+pendingCount;
                // With pendingCount at 0 this is just the number of parts; for example no parts
                // and only the footer gives 0, which shows a snackbar instead of sending a
                // request.
                if (sum == 0) {
                    Logger.debug("tag", "adapter" + courseAdapter.extraItemCount);
                    Snackbar.make(view, getString(R.string.str_not_add_course), Snackbar.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                    String userId = LiveManager.getInstance().getUserId();
                    saveBean = new ToJsonBean();
                    saveBean.infos = new ArrayList<ToJsonBean.infoBean>();
                    // Each part becomes one record in adapter order, so the JSON array follows the
                    // order the list shows.
                    for (int i = 0; i < courseAdapter.items.size(); i++) {
                        RequestPart.StructBean.Part part = courseAdapter.items.get(i);
                        ToJsonBean.infoBean infoBean = saveBean.new infoBean();
                        Logger.debug("tag", "adapter.mList.size()" + courseAdapter.items.size());
                        if (courseAdapter.items.size() > i) {
                            // A part loaded from the list request carries its csid and is sent
                            // with it; one added through the footer has none, so its record has no
                            // csid.
                            if (part.csid != null) {
                                infoBean.csid = part.csid;
                            }
                        }
                        infoBean.uid = userId;
                        infoBean.type = 1;
                        // The course id comes from the first source that has one: the field set in
                        // onCreate, then the intent extra read again, then the cid stored in the
                        // use_guide preferences, falling back to an empty string.
                        if (courseId != null) {
                            infoBean.cid = courseId;
                            Logger.debug("tag", "xxxx1  " + infoBean.cid);
                        } else {
                            if (getIntent().getStringExtra("cid") != null) {
                                Logger.debug("tag", "xxxx2  " + infoBean.cid);
                                infoBean.cid = getIntent().getStringExtra("cid");
                            } else {
                                Logger.debug("tag", "xxxx3  " + infoBean.cid);
                                SharedPreferences spref = getSharedPreferences("use_guide", Context.MODE_PRIVATE);//自定义文件名称
                                infoBean.cid = spref.getString("cid", "");
                            }
                        }
                        // These are whatever the row watcher last copied from the views, so text
                        // typed into a row reaches the record without reading any view here.
                        infoBean.startime = part.startime;
                        infoBean.endtime = part.endtime;
                        infoBean.title = part.title;
                        infoBean.content = part.content;
                        infoBean.price = part.livePrice;
                        infoBean.reprice = part.rebroadcastPrice;
                        saveBean.infos.add(infoBean);
                        Logger.debug("tag", "adapter.mList.size()222   " + saveBean.infos.size());
                    }
                    Gson gson;
                    gson = new Gson();
                    String infosJson;
                    // Gson leaves out null fields by default, so an untouched part yields a record
                    // with only uid, type, cid and possibly csid, and crid, never set here, is
                    // left out.
                    infosJson = gson.toJson(saveBean.infos);
                    Logger.debug("xxxxx",infosJson);
                    addPartRequest.setInfo(infosJson);
                    // The reply arrives in onRequestResult, which closes the dialog opened above.
                    addPartRequest.execute();
                    break;
            default:
                break;
        }

    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String msg) {
        // Runs for both the list load and the save, so the dialog is closed whatever finished;
        // only the save result is acted on further.
        progressDialog.dismiss();
        if (request == addPartRequest && status == NetworkRequest.RequestStatus.Success) {
            // The dialog is shown again to cover the reload; the list model's own result handler
            // closes it when the parts come back.
            progressDialog.show();
            listModel.refresh();
            Snackbar.make(btnSave, msg, Snackbar.LENGTH_SHORT).show();
        } else if (request == addPartRequest) {
            Snackbar.make(btnSave, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows one editable row per part plus extraItemCount trailing rows, the last of which is the
     * footer. Rows write their edits into the same Part objects held in items, which is how the
     * save handler sees them without reading any view.
     */
    public class CourseAdapter extends NetworkListImpl.NetworkListAdapter {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_EMPTY = 2;
        private static final int TYPE_FOOTER = 1;
        /**
         * Rows after the parts; with 1, the only extra row is the footer.
         */
        public int extraItemCount = 1;
        List<RequestPart.StructBean.Part> items;

        /**
         * Keeps the caller's list object itself, so footer additions and reloads both act on the
         * list the activity saves from.
         */
        CourseAdapter(List items) {
            setHasStableIds(true);
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // TYPE_EMPTY reuses the part row layout, but onBindViewHolder leaves such rows
            // unfilled.
            if (viewType == TYPE_ITEM || viewType == TYPE_EMPTY) {
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_course_setting, parent, false));
            } else if (viewType == TYPE_FOOTER) {
                holder = new FooterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_course_setting_footer, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only real part positions are filled; the footer and any TYPE_EMPTY row fall through
            // to the log call.
            if (getItemViewType(position) == TYPE_ITEM && position < items.size()) {
                final RequestPart.StructBean.Part requestPart = items.get(position);
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // One watcher serves all six fields of this row and, on any change, copies every
            // field's trimmed text into the bound part, so each edit refreshes the whole record.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                        requestPart.startime = itemHolder.btnStartTime.getText().toString().trim();
                        requestPart.endtime = itemHolder.btnEndTime.getText().toString().trim();
                        requestPart.title = itemHolder.courseName.getText().toString().trim();
                        requestPart.content = itemHolder.etCourseDetail.getText().toString().trim();
                        requestPart.livePrice = itemHolder.etLivePrice.getText().toString().trim();
                        requestPart.rebroadcastPrice = itemHolder.etRepeatPrice.getText().toString().trim();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
                // Watchers are set to null before the texts below are filled and attached again
                // afterwards, so filling a recycled row does not push half-set texts into a part.
                itemHolder.etRepeatPrice.setClearableTextWatcher(null);
                itemHolder.courseName.setClearableTextWatcher(null);
                itemHolder.btnStartTime.setClearableTextWatcher(null);
                itemHolder.etLivePrice.setClearableTextWatcher(null);
                itemHolder.btnEndTime.setClearableTextWatcher(null);
                itemHolder.etCourseDetail.setClearableTextWatcher(null);
                // Rows are numbered from 1: position 0 shows "1".
                itemHolder.courseNumber.setText((position+1)+"");
                String title  = requestPart.title;
                // The open height of the detail area, 209 dp in pixels; at a density of 2.0 that
                // is 418, at 3.0 it is 627.
                final int  px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,209,getApplicationContext().getResources().getDisplayMetrics()));
                // A null field is shown as empty text, which also wipes whatever a recycled row
                // showed before.
                if (title != null){
                    itemHolder.courseName.setText(title + "");
                }else itemHolder.courseName.setText("");

                String startTime = requestPart.startime;
                if (startTime != null){
                    itemHolder.btnStartTime.setText(startTime + "");
                }else itemHolder.btnStartTime.setText("");

                String endTime = requestPart.endtime;
                if (endTime != null){
                    itemHolder.btnEndTime.setText(endTime + "");
                }else itemHolder.btnEndTime.setText("");

                String livePrice = requestPart.livePrice;
                if (livePrice != null){
                    itemHolder.etLivePrice.setText(livePrice + "");
                }else itemHolder.etLivePrice.setText("");

                String repeatPrice = requestPart.rebroadcastPrice;
                if (repeatPrice != null){
                    itemHolder.etRepeatPrice.setText(repeatPrice + "");
                }else itemHolder.etRepeatPrice.setText("");

                String courseDetail = requestPart.content;
                if (courseDetail != null){
                    itemHolder.etCourseDetail.setText(courseDetail + "");
                }else  itemHolder.etCourseDetail.setText("");

                // A part whose title, times, detail and live price are all null, such as one just
                // added from the footer, opens fully and records its position; the repeat price is
                // not part of this test.
                if (courseDetail == null && title == null && startTime ==null && endTime == null && livePrice == null ){
                    itemHolder.arrow.setBackgroundResource(R.drawable.ic_arrow_up_gray);
                    itemHolder.isFlex.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px));
                    expandedPositions.add(position);
                    itemHolder.expanded = true;
                }else {
                    // Any other part takes its arrow, height and expanded flag from
                    // expandedPositions, so a row the user folded or opened looks the same after
                    // scrolling back.
                    itemHolder.arrow.setBackgroundResource(expandedPositions.contains(position)?R.drawable.ic_arrow_up_gray:R.drawable.ic_arrow_down_gray);
                    itemHolder.isFlex.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, expandedPositions.contains(position)?px:0));
                    itemHolder.expanded = expandedPositions.contains(position);
                }

                itemHolder.etRepeatPrice.setClearableTextWatcher(textWatcher);
                itemHolder.courseName.setClearableTextWatcher(textWatcher);
                itemHolder.btnStartTime.setClearableTextWatcher(textWatcher);
                itemHolder.etLivePrice.setClearableTextWatcher(textWatcher);
                itemHolder.btnEndTime.setClearableTextWatcher(textWatcher);
                itemHolder.etCourseDetail.setClearableTextWatcher(textWatcher);
            }else {
                Logger.debug("tag","type" + getItemViewType(position));
            }

        }

        @Override
        public int getItemCount() {
            // For example 3 parts plus the one extra row gives 4 rows.
            return items.size() + extraItemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // The last row is the footer; with 3 parts, positions 0 to 2 are TYPE_ITEM and 3 is
            // TYPE_FOOTER, and TYPE_EMPTY appears only if extraItemCount is above 1.
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            } else {
                return position < items.size() ? TYPE_ITEM : TYPE_EMPTY;
            }
        }

        /**
         * Holds one part row's views; expanded mirrors whether its detail area is open and has to
         * agree with expandedPositions for the row's position.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.holder_item)
            LinearLayout holderItem;
            @BindView(R.id.course_number)
            TextView courseNumber;
            @BindView(R.id.course_name)
            ClearWatcherEditText courseName;
            @BindView(R.id.arrow)
            Button arrow;
            @BindView(R.id.btn_start_time)
            ClearWatcherTextView btnStartTime;
            @BindView(R.id.btn_end_time)
            ClearWatcherTextView btnEndTime;
            @BindView(R.id.et_live_price)
            ClearWatcherEditText etLivePrice;
            @BindView(R.id.et_repeat_price)
            ClearWatcherEditText etRepeatPrice;
            @BindView(R.id.et_course_detail)
            ClearWatcherEditText etCourseDetail;
            @BindView(R.id.is_flex)
            LinearLayout isFlex;
            @BindView(R.id.rl_arrow)
            RelativeLayout rlArrow;
            boolean expanded;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick({R.id.rl_arrow,R.id.btn_start_time, R.id.btn_end_time})
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_arrow:
                        // animateExpand takes the state before the click, so the flag is flipped
                        // only afterwards.
                        animateExpand(arrow, expanded, isFlex);
                        expanded = !expanded;
                        if (expanded) {
                            expandedPositions.add(getAdapterPosition());
                        } else {
                            // The Integer cast makes remove look for this position as a value;
                            // without it remove(int) would delete the entry at that index.
                            expandedPositions.remove((Integer) getAdapterPosition());
                        }
                        break;
                    case R.id.btn_start_time:
                        pickDateTimeCustom(btnStartTime);
                        break;
                    case R.id.btn_end_time:
                        pickDateTimeCustom(btnEndTime);
                        break;
                }
            }

            /**
             * Asks for a date, then a time, and writes "year-month-day hour:minute" into textView,
             * built from the strings the dialogs pass back. Cancelling either dialog puts back the
             * text the view had before, so an abandoned pick leaves the field unchanged.
             */
            private void pickDateTimeCustom(final TextView textView) {
                //获取日期对象
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based; the picker counts months from 1.
                int month = c.get(Calendar.MONTH) + 1;
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                // Collects the pick across both dialogs; it is empty when the date arrives and
                // holds the date when the time arrives.
                final StringBuilder builder = new StringBuilder();
                final String str = textView.getText().toString().trim();


                // The time dialog opens on the current time padded to two digits, so 9:05 is
                // passed as "09" and "05".
                final TimePickerDialog2 dialog = new TimePickerDialog2(CourseSettingActivity.this, String.format("%02d", hour), String.format("%02d", minute), new TimePickerDialog2.OnTimeSelectedListener() {
                    boolean first = true;

                    @Override
                    public void onTimeSelected(String hour, String minute, String second) {
                        // first lets only the first time selection append to builder, so a
                        // repeated callback cannot add a second time.
                        if (first) {
                            builder.append(" ").append(hour).append(":").append(minute);
                            first = !first;
                            textView.setText(new String(builder));
                        }
                    }
                });
                final DatePickerDialog2 datePickerDialog = new DatePickerDialog2(CourseSettingActivity.this, year + "", month + "", day + "", new DatePickerDialog2.OnDateSelectedListener() {
                    public void onDateSelected(String year, String month, String day) {
                        // Only an empty builder takes the date, so the date is written once and
                        // the time dialog opens only after it.
                        if (builder.length() == 0) {
                            builder.append(year).append("-").append(month).append("-").append(day);
                            dialog.show();
                        }
                    }
                });

                datePickerDialog.setCancelable(true);
                datePickerDialog.setCanceledOnTouchOutside(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        textView.setText(str);
                    }
                });
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialog.dismiss();
                        textView.setText(str);
                    }
                });
                datePickerDialog.show();
            }

            /**
             * Same two-step pick with the platform dialogs, which pass numbers: the month gets 1
             * added because DatePickerDialog counts months from 0, and nothing is padded, so hour
             * 9 minute 5 becomes " 9:5".
             */
            private void pickDateTimeSystem(final TextView textView) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                final StringBuilder builder = new StringBuilder();
                final String str = textView.getText().toString().trim();

                final TimePickerDialog dialog = new TimePickerDialog(CourseSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    boolean first = true;

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                        if (first) {
                            builder.append(" ").append(hourOfDay).append(":").append(minuteOfHour);
                            first = !first;
                            textView.setText(new String(builder));
                        }
                    }
                }, hour, minute, true);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(CourseSettingActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (builder.length() == 0) {
                            builder.append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth);
                            dialog.show();
                        }
                    }
                }, year, month, day);

                dialog.setCanceledOnTouchOutside(true);
                datePickerDialog.setCancelable(true);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        textView.setText(str);
                    }
                });
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialog.dismiss();
                        textView.setText(str);
                    }
                });
                datePickerDialog.setCanceledOnTouchOutside(true);
                datePickerDialog.show();
            }
        }

        /**
         * The row after the parts; its add button appends a blank part.
         */
        class FooterViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.btn_add_new_course)
            RelativeLayout btnAddNewCourse;

            FooterViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick({R.id.btn_add_new_course})
            public void OnClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_add_new_course:
                        // The new part has every field null, so it binds open and, until edited,
                        // is saved without a csid.
                        RequestPart.StructBean.Part part = new RequestPart.StructBean.Part();
                        items.add(part);
                        // With 2 parts the new one lands at index 2, and the footer moves from
                        // position 2 to 3.
                        notifyItemInserted(items.size()-1);
                        break;
                }
            }
        }
    }

    /**
     * Folds or opens a row's detail area over 400 ms: expanded true runs the height from the 209
     * dp pixel value down to 0 and shows a down arrow, false runs it from 0 up and shows an up
     * arrow. Each frame gives view new full-width layout params with the current height.
     */
    private void animateExpand(final View v, boolean expanded,final ViewGroup view) {
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,209,getApplicationContext().getResources().getDisplayMetrics()));
        if (expanded) {
            v.setBackgroundResource(R.drawable.ic_arrow_down_gray);
        } else {
            v.setBackgroundResource(R.drawable.ic_arrow_up_gray);
        }
        ValueAnimator valueAnimator = new ValueAnimator();
        if (expanded) {
            valueAnimator.setIntValues(px, 0);
        } else {
            valueAnimator.setIntValues(0, px);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, value);
                view.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(400);
        valueAnimator.start();
    }

    /**
     * Only infos is serialized by the save handler; the infoBean field names become the JSON keys
     * passed to RequestAddPart, so renaming one changes the request.
     */
    public class ToJsonBean {

        public List<infoBean> infos;

        /**
         * A non-static inner class, so records are made through a ToJsonBean instance, as in
         * saveBean.new infoBean().
         */
        public class infoBean implements JavaBean {
            public String csid;
            public String uid;
            public int type;
            public String cid;
            public String startime;
            public String title;
            public String reprice;
            public String price;
            public String endtime;
            public String content;
            public String crid;
        }
    }
}

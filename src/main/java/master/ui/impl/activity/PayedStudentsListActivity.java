/*
 * Shows a searchable list of students who paid, for the group id passed in the "gid" extra. A
 * single RequestBuyedList instance is shared by everything here: the list model uses it as its
 * loader, the adapter reads its count, finished flag and dataList, and the search box re-runs it
 * with the typed keyword. Rows are either student items or one trailing loading footer shown while
 * more pages remain. Tapping a student opens StudyRecordActivity with that student's gid, uid and
 * name.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import master.R;
import master.app.AppApplication;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.impl.RequestBuyedList;
import master.ui.base.BaseListActivity;
import master.util.ImageLoader;

public class PayedStudentsListActivity extends BaseListActivity {


    @BindView(R.id.search_key_et)
    EditText searchKeyEt;

    RequestBuyedList buyedRequest = new RequestBuyedList();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payed_students_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The group id is put on the request before super.onCreate, so it is already set when the
        // base class sets up the list.
        buyedRequest.setTencentGid(getIntent().getStringExtra("gid"));
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.payed_student);
        searchKeyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including clearing the box. reset() comes before setParams
                // and execute so the new keyword's request starts from the reset state rather than
                // continuing the previous keyword's pages.
                buyedRequest.reset();
                buyedRequest.setParams(getIntent().getStringExtra("gid"), s.toString());
                buyedRequest.execute();
                // Refreshes the list model's view so the adapter re-reads the shared request.
                listModel.updateView(null);
            }
        });
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                // The loader is the same request the search box drives, so the adapter can read
                // buyedRequest.dataList directly.
                return buyedRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new PayedStudentsAdapter();
            }
        };
    }


    /**
     * Uses view type 11 for a student row and 10 for the loading footer. Positions map one-to-one
     * onto buyedRequest.dataList because the footer can only be at the index just past the data.
     */
    class PayedStudentsAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((StudentViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public StudentViewHolder createHolder(ViewGroup parent, int viewType) {
            StudentViewHolder holder = null;
            View view = null;
            // A view type other than 10 or 11 leaves holder null, and null is returned.
            switch (viewType) {
                case 11:
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_buyed_layout, parent, false);
                    holder = new StudentViewHolder(view, viewType);
                    break;
                case 10:
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_loading, parent, false);
                    holder = new StudentViewHolder(view, viewType);
                    break;
            }
            return holder;
        }


        public void bindHolder(StudentViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 11:
                    // Safe to index dataList with the raw position, because type 11 is never given
                    // to the footer slot.
                    RequestBuyedList.ListEntity msg = (RequestBuyedList.ListEntity) buyedRequest.dataList.get(position);
                    ImageLoader.with(AppApplication.getInstance()).load(msg.icon).into(holder.headIcon);
                    holder.nameView.setText(msg.name);
                    break;
                case 10:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Adds one footer slot only while loading is unfinished and some data exists. For
            // example, 20 rows not finished gives 21; 20 rows finished gives 20; 0 rows gives 0.
            int oriSize = buyedRequest.getCount();
            return oriSize + (buyedRequest.isFinished() || oriSize == 0 ? 0 : 1);
        }

        // 10 为加载更多的底部项，11 为普通列表项
        @Override
        public int getItemViewType(int position) {
            // With 20 rows not finished, only position 20 (the last of 21) gets type 10, and
            // positions 0 to 19 get 11.
            if (buyedRequest.getCount() == 0
                    || buyedRequest.isFinished()
                    || position != getItemCount() - 1) {
                return 11;
            }
            return 10;
        }
    }

    class StudentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView headIcon;
        TextView nameView;

        public StudentViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only student rows get a click listener and view lookups; a footer holder keeps
            // headIcon and nameView null, which bindHolder never touches for type 10.
            if (viewType == 11) {
                itemView.setOnClickListener(this);
                headIcon = (ImageView) itemView.findViewById(R.id.head_icon);
                nameView = (TextView) itemView.findViewById(R.id.name_tv);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition can be NO_POSITION while the adapter is changing, so the click is
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RequestBuyedList.ListEntity entity = (RequestBuyedList.ListEntity) buyedRequest.dataList.get(position);
            Intent intent = new Intent(PayedStudentsListActivity.this, StudyRecordActivity.class);
            intent.putExtra("gid", getIntent().getStringExtra("gid"));
            // Appending "" turns uid into a String; a null name becomes the text "null".
            intent.putExtra("uid", entity.uid + "");
            intent.putExtra("name", entity.name + "");
            startActivity(intent);
        }
    }
}

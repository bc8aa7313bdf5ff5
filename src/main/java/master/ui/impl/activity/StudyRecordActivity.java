/*
 * Shows a paged list of study records for the group and user passed in the "gid" and "uid" extras.
 * One RequestStudyRecordList instance does both jobs: the list model loads pages through it, and
 * the adapter reads the count, the finished flag and each item straight from it. While more pages
 * remain and at least one record is loaded, the adapter adds a loading row at the end.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.impl.RequestStudyRecordList;
import master.ui.base.BaseListActivity;

public class StudyRecordActivity extends BaseListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The request is a field, so it already exists here; its ids are set before super.onCreate
        // so it carries them before any of the base class's creation steps run.
        studyRecordRequest.setIds(getIntent().getStringExtra("gid"), getIntent().getStringExtra("uid"));
        super.onCreate(savedInstanceState);
        setActionBarTitle(getIntent().getStringExtra("name") + "的学习记录");
    }

    @Override
    public ListModel createListModel() {
        // The loader is the same request object the adapter reads, so records loaded by the list
        // model show up in the adapter without copying.
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return studyRecordRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new StudyRecordAdapter();
            }
        };
    }

    RequestStudyRecordList studyRecordRequest = new RequestStudyRecordList();

    // View types: 10 is the loading footer, 11 is a record item
    class StudyRecordAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((StudyRecordViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * View type 10 inflates the loading layout and 11 the record layout; the holder receives
         * the same type so it knows whether to look up the title view.
         */
        public StudyRecordViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            if (viewType == 10) {
                itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_loading, parent, false);
            } else if (viewType == 11) {
                itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_study_record, parent, false);
            }
            return new StudyRecordViewHolder(itemView, viewType);
        }

        public void bindViewHolder(StudyRecordViewHolder holder, int position) {
            if (getItemViewType(position) == 11) {
                // The position indexes the records of all pages loaded; the footer, when
                // present, is always the last row.
                RequestStudyRecordList.ListEntity entity = studyRecordRequest.getItem(position);
                holder.titleView.setText(entity.title);
            }
        }

        @Override
        public int getItemCount() {
            int count = studyRecordRequest.getCount();
            // One extra row is added for the loading footer only while loading is unfinished and
            // something is loaded. For example, 20 records with more to come gives 21 rows, 20
            // records finished gives 20, and 0 records gives 0 with no footer.
            return (!studyRecordRequest.isFinished() && count != 0 ? 1 : 0) + count;
        }

        @Override
        public int getItemViewType(int position) {
            // Mirrors getItemCount: with 20 records and loading unfinished, the count is 21 and
            // only position 20 is type 10, while positions 0 to 19 are records.
            return studyRecordRequest.getCount() != 0 && !studyRecordRequest.isFinished() && position == getItemCount() - 1 ? 10 : 11;
        }
    }

    class StudyRecordViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public StudyRecordViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 11) {
                // Only record rows look up the title; a footer holder keeps titleView null, and
                // bindViewHolder never touches it because it binds type 11 only.
                titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
            }
        }
    }

}

/*
 * Lists examinees from a student request. A tap opens AddExamineeActivity with action 2 and the
 * examinee's details; the add button opens it with action 1 and no examinee fields. The request
 * object is both the loader and the data source. While the request has items and is not finished,
 * the adapter appends a loading row, and every type-dependent method branches on the two view type
 * values.
 */
package master.ui.impl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.makeramen.RoundedImageView;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.impl.RequesTestStudent;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.AddExamineeActivity;
import master.util.ImageLoader;

public class TestStudentInfoFragment extends BaseListFragment {
    /**
     * One request per fragment, created in the constructor; the adapter reads counts, items and
     * the finished flag from it.
     */
    RequesTestStudent request;


    /**
     * itemViewType and loadingViewType (10 and 11) tell data rows apart from the loading footer.
     */
    private int itemViewType = 10;
    private int loadingViewType = itemViewType + 1;

    public TestStudentInfoFragment() {
        request = new RequesTestStudent();
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return request;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new StudentAdapter();
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return super.createItemDecoration();
            }

            class StudentAdapter extends NetworkListAdapter {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindStudentViewHolder((StudentViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createStudentViewHolder(parent, viewType);
                }

                @Override
                public int getItemCount() {
                    // Adds one loading row while there are items and the request is not finished;
                    // e.g. 5 unfinished items give 6 rows, 5 finished items give 5, and 0 items
                    // give 0 with no footer.
                    int count = request.getCount();
                    return count + ((count != 0 && !request.isFinished()) ? 1 : 0);
                }

                @Override
                public int getItemViewType(int position) {
                    // Only the last position is the loading row, and only under the same condition
                    // getItemCount uses; e.g. with 5 unfinished items, position 5 is
                    // loadingViewType and positions 0 to 4 are itemViewType.
                    return (request.getCount() != 0 && !request.isFinished()) && position == getItemCount() - 1 ? loadingViewType : itemViewType;
                }

                public StudentViewHolder createStudentViewHolder(ViewGroup parent, int viewType) {
                    View view;
                    // Any type other than itemViewType gets the loading layout.
                    if (viewType == itemViewType) {
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.item_examinee_mode, parent, false);
                    } else {
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.item_loading, parent, false);
                    }
                    return new StudentViewHolder(view, viewType);
                }

                public void bindStudentViewHolder(StudentViewHolder holder, int position) {
                    // The loading row is left unbound; it has no avatar or name views.
                    int viewType = getItemViewType(position);
                    if (viewType == itemViewType) {
                        RequesTestStudent.StructBean.DataBean bean = request.getItem(position);
                        ImageLoader.with(TestStudentInfoFragment.this.getActivity()).load(bean.photo).into(holder.avatarView);
                        holder.nameView.setText(bean.truename);

                    }
                }

                class StudentViewHolder extends RecyclerView.ViewHolder {
                    RoundedImageView avatarView;
                    TextView nameView;
                    RequesTestStudent.StructBean.DataBean selectedBean;

                    /**
                     * Views and the click handler exist only for data rows; for the loading row,
                     * avatarView and nameView stay null.
                     */
                    public StudentViewHolder(View itemView, int viewType) {
                        super(itemView);
                        if (viewType == itemViewType) {
                            avatarView = (RoundedImageView) itemView
                                    .findViewById(R.id.iv_head);
                            nameView = (TextView) itemView
                                    .findViewById(R.id.name);
                            RequesTestStudent.StructBean struct = request.getData();
                            // The click handler is attached only if the request already holds a
                            // non-null list when the holder is created; a recycled holder made
                            // while the list was null stays without a handler.
                            if (struct.list != null) {
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int position = getAdapterPosition();
                                        if (position == RecyclerView.NO_POSITION) {
                                            return;
                                        }
                                        // The bean is looked up at click time from the current
                                        // adapter position, not stored at bind time.
                                        selectedBean = request.getItem(position);
                                        Intent intent = new Intent(getActivity(), AddExamineeActivity.class);
                                        intent.putExtra("can_edit", selectedBean.can_edit);
                                        intent.putExtra("eid", selectedBean.eid);
                                        intent.putExtra("name", selectedBean.truename);
                                        // Action 2 is sent along with can_edit, eid and name; add
                                        // sends action 1 with no examinee fields.
                                        intent.putExtra("action", 2);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_student_info;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Bound to the add view by the generated TestStudentInfoFragment_ViewBinding.
     */
    @OnClick(R.id.add)
    public void add() {
        Intent intent = new Intent(getActivity(), AddExamineeActivity.class);
        intent.putExtra("action", 1);
        startActivity(intent);
    }
}

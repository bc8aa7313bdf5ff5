/*
 * Lists the video courses of one category and opens a course's details when a row is tapped.
 * onCreate passes the category argument to the request as its tid. The list model uses that single
 * request as its loader, and CourseAdapter renders the results with no item decoration. The row
 * count comes from the request's dataList, while binding and clicks read getData().list, so the
 * two must agree position by position.
 */
package master.ui.impl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import master.R;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.impl.RequestVedioCourseList;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.CourseDetailsActivity;
import master.util.ImageLoader;

/**
 * 视频课程列表
 */
public class VideoCourseFragment extends BaseListFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1_KEY = "param1";
    private static final String ARG_PARAM2_KEY = "param2";


    private String category;
    private String extra;

    /**
     * item1 becomes the category used as tid, and item2 is kept as extra.
     */
    public static VideoCourseFragment newInstance(String item1, String item2) {
        VideoCourseFragment fragment = new VideoCourseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1_KEY, item1);
        args.putString(ARG_PARAM2_KEY, item2);
        fragment.setArguments(args);
        return fragment;
    }

    public VideoCourseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString(ARG_PARAM1_KEY);
            extra = getArguments().getString(ARG_PARAM2_KEY);
        }
        // Runs even without arguments, in which case tid is set to null. courseRequest is a field
        // created at construction, so it already exists here.
        courseRequest.setTid(category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video_course, container, false);
    }

    /**
     * One request per fragment instance, returned as the loader on every createLoader call.
     */
    RequestVedioCourseList courseRequest = new RequestVedioCourseList();

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                return courseRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new CourseAdapter();
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }
        };
    }

    class CourseAdapter extends RecyclerView.Adapter {


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCourse((CourseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public CourseViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vedio_course_item_layout, parent, false);
            CourseViewHolder holder = new CourseViewHolder(view);
            return holder;
        }

        /**
         * Binds the course at this position from getData().list: cover image, name, price and
         * watch count.
         */
        public void bindCourse(CourseViewHolder holder, int position) {
            RequestVedioCourseList.StructBean struct = courseRequest.getData();
            RequestVedioCourseList.DataBean bean = struct.list.get(position);
            ImageLoader.with(VideoCourseFragment.this.getActivity()).load(bean.picture).into(holder.coverImage);
            holder.titleText.setText(bean.name);
            holder.priceText.setText(bean.price);
            // The watch count gets a leading space and the 人 suffix. For example, 120 becomes "
            // 120人".
            holder.numberText.setText(" "+bean.num_watch+"人");
        }



        @Override
        public int getItemCount() {
            // A null dataList gives 0 rows.
            if(courseRequest.dataList == null) {
                return 0;
            } else {
                return courseRequest.dataList.size();
            }

        }
        
    }


    class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        ImageView coverImage;
        TextView numberText;
        TextView priceText;
        public CourseViewHolder(View itemView) {
            super(itemView);
            // The title id comes from scrollviewpager.R, not from the app's own R.
            titleText = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_iv);
            numberText = (TextView) itemView.findViewById(R.id.number);
            priceText = (TextView) itemView.findViewById(R.id.price);
            // The whole row is clickable, and this holder handles the clicks.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the row currently has no adapter position, for example while it is
            // being removed, so the tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(VideoCourseFragment.this.getActivity(),CourseDetailsActivity.class );
            // Passes the tapped course's id to CourseDetailsActivity under the "id" extra.
            intent.putExtra("id", courseRequest.getData().list.get(position).id);
            startActivity(intent);
        }
    }
}

/*
 * Lists recommended teachers from an all-teacher request flagged as recommended. Each row shows
 * the teacher's photo, name, description and up to three coloured tags, and a tap opens
 * PersonalInfoActivity for that teacher. The fragment's single request object is both the list
 * loader and the adapter's data source. Counts and items are read from it on every bind, so rows
 * reflect whatever it currently holds.
 */
package master.ui.impl.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import master.network.impl.RequestAllTeacherList;
import master.ui.base.BaseListFragment;
import master.ui.impl.activity.PersonalInfoActivity;
import master.util.ImageLoader;
import master.util.MaskViewHelper;

public class TeacherRecommendFragment extends BaseListFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Created in the constructor and shared by createLoader, the adapter and the row click
     * handlers.
     */
    RequestAllTeacherList request;

    public TeacherRecommendFragment() {
        request = new RequestAllTeacherList();
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                // The recommend flag is set each time the loader is requested, just before the
                // request is handed over.
                request.setIsRecommend(1);
                return request;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new TeacherAdapter();
            }

            class TeacherAdapter extends NetworkListAdapter {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindTeacherViewHolder((TeacherViewHolder) holder, position);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return createTeacherViewHolder(parent, viewType);
                }

                @Override
                public int getItemCount() {
                    // The row count comes straight from the request, with no loading footer row.
                    return request.getCount();
                }

                public TeacherViewHolder createTeacherViewHolder(ViewGroup parent, int viewType) {
                    // Inflated through the activity's inflater with attachToRoot false;
                    // RecyclerView attaches the row.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_teacher_mode, parent, false);
                    return new TeacherViewHolder(view);
                }

                public void bindTeacherViewHolder(TeacherViewHolder holder, int position) {
                    RequestAllTeacherList.StructBean.DataBean bean = request.getItem(position);
                    ImageLoader.with(TeacherRecommendFragment.this.getActivity()).load(bean.photo).into(holder.avatarView);
                    holder.nameView.setText(bean.name);
                    holder.descView.setText(bean.desc);

                    // When list is null, the tag views are left as the recycled row had them.
                    if(bean.list!=null)
                    {
                        // There are only three tag views, so at most three tags are shown.
                        for (int p=0;p<Math.min(bean.list.size(), holder.tagViews.length);p++)
                        {
                            // Each shown tag is made visible again because a recycled row may have
                            // hidden it.
                            holder.tagViews[p].setVisibility(View.VISIBLE);
                            holder.tagViews[p].setText(bean.list.get(p).title);

                            // Tag backgrounds get rounded corners and horizontal-only padding. The
                            // tag's color string is prefixed with # for Color.parseColor, which
                            // accepts RRGGBB or AARRGGBB after the # and throws
                            // IllegalArgumentException otherwise.
                            int mPadding = getResources().getDimensionPixelSize(R.dimen.space_3dp);
                            MaskViewHelper.Builder builder = new MaskViewHelper.Builder();
                            builder.setRadius(getResources().getDimensionPixelSize(R.dimen.gap_small))
                                    .setSolidColor(ColorStateList.valueOf(Color.parseColor("#"+bean.list.get(p).color)))
                                    .setDefaultColor(ColorStateList.valueOf(Color.parseColor("#"+bean.list.get(p).color)))
                                    .setPaddings(mPadding, 0, mPadding, 0)
                                    .applyTo(holder.tagViews[p]);
                        }

                        // Hides slots from index 2 down to list.size(): with one tag, slots 2 and
                        // 1 are hidden; with three or more, the loop does not run. This clears
                        // tags left over from a recycled row.
                        for (int p=2;p>=bean.list.size();p--)
                        {
                            holder.tagViews[p].setVisibility(View.GONE);
                        }
                    }

                }

                class TeacherViewHolder extends RecyclerView.ViewHolder {
                    ImageView avatarView;
                    TextView nameView;
                    TextView descView;
                    TextView tag1View;
                    TextView tag2View;
                    TextView tag3View;
                    /**
                     * Holds the three tag views in slot order, so binding can index them by tag
                     * position.
                     */
                    TextView tagViews[] = null;

                    public TeacherViewHolder(View itemView) {
                        super(itemView);
                        avatarView = (ImageView) itemView.findViewById(R.id.image);
                        nameView = (TextView) itemView.findViewById(R.id.name);
                        descView = (TextView) itemView.findViewById(R.id.desc);
                        tag1View = (TextView) itemView.findViewById(R.id.tag1);
                        tag2View = (TextView) itemView.findViewById(R.id.tag2);
                        tag3View = (TextView) itemView.findViewById(R.id.tag3);
                        tagViews = new TextView[]{tag1View,tag2View,tag3View};

                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // getAdapterPosition is NO_POSITION while the row is being removed
                                // or the data changed before layout, so such clicks are ignored.
                                int pos = getAdapterPosition();
                                if (pos == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                RequestAllTeacherList.StructBean.DataBean dataBean = request.getItem(pos);
                                Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                                // The teacher's uid is passed under the "id" extra.
                                intent.putExtra("id",dataBean.uid);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_teacher;
    }

    /**
     * Stores both strings in the arguments Bundle under param1 and param2 before the fragment is
     * attached.
     */
    public static TeacherRecommendFragment newInstance(String param1, String param2) {
        TeacherRecommendFragment fragment = new TeacherRecommendFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
}

/*
 * Shows a course's comments in a refreshable list, but only after the course itself has loaded.
 * onCreateView starts the course request with this fragment as listener. Its result sets loaded
 * and makes the list model fetch, and from then on createLoader returns a comments request aimed
 * at that course. CommentAdapter shows one row per loaded comment plus a final footer row. The
 * item decoration pads the first row by the host's page size and the last row by the bottom menu
 * height, so the host activity must implement ScrollableList.
 */
package master.ui.impl.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import master.R;
import master.inject.ContextScopedCache;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestComments;
import master.network.impl.RequestCourseNew;
import master.ui.base.BaseListFragment;
import master.ui.base.ScrollableList;
import master.util.DateFormatter;
import master.util.ImageLoader;

public class CommentListFragment extends BaseListFragment implements NetworkRequest.RequestListener {
    /**
     * The last position is always one footer row: LOADING while the comments request is
     * unfinished, TAIL once it reports finished. Every other position is a comment.
     */
    static final int VIEW_TYPE_COMMENT = 0;
    static final int VIEW_TYPE_LOADING = 1;
    private static final int VIEW_TYPE_TAIL = 2;

    /**
     * Its courseId is the target for the comments, so it must have returned before any comments
     * request is built.
     */
    RequestCourseNew courseRequest;
    RequestComments commentsRequest;
    /**
     * Set by the first course result. Until then createLoader returns null.
     */
    private boolean loaded;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refreshable_list;
    }

    @Override
    public void onRequestResult(NetworkRequest r, NetworkRequest.RequestStatus status, String extra) {
        // Any status, failure included, sets loaded. The fetch that follows can therefore get a
        // comments request from createLoader.
        loaded = true;
        listModel.onAttached();
        listModel.fetchData();
    }

    @Override
    protected void onVisible() {
        listModel.onAttached();
        listModel.updateView(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The course request comes from ContextScopedCache for this activity. The fragment
        // registers as its listener before executing it, so the result reaches onRequestResult.
        courseRequest = ContextScopedCache.getInstance(getActivity(), RequestCourseNew.class);
        courseRequest.addListener(this);
        courseRequest.execute();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {
            @Override
            public BaseRequest createLoader() {
                // comments can only be requested once the course has loaded
                if (!loaded) {
                    return null;
                }
                commentsRequest = ContextScopedCache.getInstance(getActivity(), RequestComments.class);
                // Aims the comments at the id held by courseRequest, which is why loaded must be
                // true before this line runs.
                commentsRequest.setCommentTarget(courseRequest.courseId, 0);
                return commentsRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new CommentAdapter();
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        int pos = parent.getChildAdapterPosition(view);
                        // Only position 0 gets a top offset, equal to the page size of the host
                        // activity cast to ScrollableList.
                        int top = (pos == 0 && pos == 0) ?
                                ((ScrollableList) getActivity()).getPageSize() : 0;
                        // The last position is always the footer and gets the bottom_menu height
                        // below it. For example, 5 comments give a count of 6, so position 5 is
                        // padded.
                        int bottom = (pos + 1 == adapter.getItemCount()) ?
                                getResources().getDimensionPixelSize(R.dimen.bottom_menu) :
                                0;
                        outRect.set(0, top, 0, bottom);
                    }
                };
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this list's scrolling to the host activity. The cast throws if the activity is
        // not a ScrollableList.
        listModel.getRecyclerView().addOnScrollListener(((ScrollableList) getActivity()).getScrollListener());
    }


    class CommentAdapter extends RecyclerView.Adapter {


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindComment((CommentViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        CommentAdapter() {
            // Ids are positions (see getItemId), so an id belongs to a slot, not to a comment.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        public CommentViewHolder inflateHolder(ViewGroup parent, int viewType) {
            // Each row type inflates its own layout into a CommentViewHolder. Child views are
            // looked up only for comment rows.
            if (viewType == VIEW_TYPE_COMMENT) {
                CommentViewHolder holder = new CommentViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_comment,
                        parent, false), viewType);
                return holder;
            } else if (viewType == VIEW_TYPE_LOADING) {
                CommentViewHolder holder = new CommentViewHolder(LayoutInflater.from(getActivity()).
                        inflate(R.layout.item_loading, parent, false), viewType);
                return holder;
            } else if (viewType == VIEW_TYPE_TAIL) {
                CommentViewHolder holder = new CommentViewHolder(LayoutInflater.from(getActivity()).
                        inflate(R.layout.item_course_comment_tail, parent, false), viewType);
                return holder;
            }
            return null;
        }

        public void bindComment(CommentViewHolder holder, int index) {
            // Footer rows bind nothing. Comment rows read commentsRequest at the same index as
            // their position.
            int type = getItemViewType(index);
            // Any exception during binding is printed and swallowed, so the row keeps whatever was
            // set before the failure.
            try {
                if (type == VIEW_TYPE_COMMENT) {
                    RequestComments.StructBean.CommentBean comment = commentsRequest.getItem(index);
                    holder.nickText.setText(comment.username);
                    holder.timeText.setText(DateFormatter.formatTimestamp(comment.creatime));
                    // Bit 0 of certify controls the badge. For example, certify 3 shows it and
                    // certify 2 hides it.
                    holder.certifiedBadge.setVisibility((comment.certify & 0x01) > 0 ? View.VISIBLE : View.GONE);
                    // The addition runs before the concatenation, so position 0 reads "1楼".
                    holder.floorText.setText(index + 1 + "楼");
                    // For a reply, the formatted reply-to text is coloured blue from offset 2 for
                    // the length of the username, then the comment text is appended. For example,
                    // a 3-character name colours offsets 2 to 4.
                    if (comment.reply_uid != 0 && comment.reply_username != null) {
                        String replyTo = getString(R.string.course_reply_to, comment.reply_username);
                        SpannableString span = new SpannableString(replyTo);
                        ForegroundColorSpan sp = new ForegroundColorSpan(getResources().getColor(R.color.blue));
                        span.setSpan(sp, 2, comment.reply_username.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.contentText.setText(span);
                        holder.contentText.append(comment.content);
                    } else {
                        holder.contentText.setText(comment.content);
                    }

                    ImageLoader.with(getActivity()).load(comment.photo).placeholder(R.drawable.ic_launcher).into(holder.avatarImage);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public int getItemCount() {
            // With no request the list is empty. Otherwise one extra row is counted for the
            // footer, so 0 comments still give 1 row.
            return commentsRequest == null ? 0 : commentsRequest.getCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return commentsRequest.isFinished() ? VIEW_TYPE_TAIL : VIEW_TYPE_LOADING;
            } else {
                return VIEW_TYPE_COMMENT;
            }
        }
    }

    /**
     * Only comment rows fill these fields. Footer holders leave them null, and bindComment never
     * reads them for footers.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        TextView nickText;
        TextView timeText;
        TextView replyText;
        TextView contentText;
        TextView floorText;
        ImageView certifiedBadge;
        public CommentViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == VIEW_TYPE_COMMENT) {
                avatarImage = (ImageView) itemView.findViewById(R.id.face);
                nickText = (TextView) itemView.findViewById(R.id.nick);
                timeText = (TextView) itemView.findViewById(R.id.time);
                replyText = (TextView) itemView.findViewById(R.id.reply);
                contentText = (TextView) itemView.findViewById(R.id.content);
                floorText = (TextView) itemView.findViewById(R.id.number);
                certifiedBadge = (ImageView) itemView.findViewById(R.id.certificated);
            }
        }

    }


    /**
     * Holds a single comment in a final field.
     */
    public static class CommentItem{
        public final RequestComments.StructBean.CommentBean comment;

        public CommentItem(RequestComments.StructBean.CommentBean comment) {
            this.comment = comment;
        }
    }
}

/*
 * Lists a course's videos in a RecyclerView, reading them from the RequestCourseNew held in
 * ContextScopedCache for the activity. The list model uses that request as its loader, and
 * VideoListAdapter shows one row per video followed by a row that clears downloads, or a single
 * loading row while there is no data yet. Tapping a video posts a PlayRequestEvent on EventBus.
 * Between onResume and onPause the fragment handles refresh, download-id, item-changed and
 * selection events, and it repaints the selected row in grey. The host activity must implement
 * ScrollableList, because it is cast to that type for the scroll listener and the top padding.
 */
package master.ui.impl.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import master.R;
import master.data.db.download.CacheUtil;
import master.data.db.download.DownloadInfoLoader;
import master.inject.ContextScopedCache;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestCourseNew;
import master.player.MediaController2;
import master.ui.base.BaseListFragment;
import master.ui.base.ScrollableList;
import master.util.ImageLoader;

public class CourseDirectoryFragment extends BaseListFragment {
	private VideoListAdapter adapter;
	RequestCourseNew course;
	/**
	 * The selected row, with -1 meaning none; it is first set from the "index" argument.
	 */
	private int selectedPosition = -1;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		course =ContextScopedCache.getInstance(getActivity(), RequestCourseNew.class);
		// Casts the activity to ScrollableList, so any other host throws ClassCastException here.
		listModel.getRecyclerView().addOnScrollListener(((ScrollableList) getActivity()).getScrollListener());

		// getInt returns 0 when "index" is missing, so the first video starts highlighted;
		// getArguments() must be non-null.
		selectedPosition =  getArguments().getInt("index");
	}

	@Override
	public ListModel createListModel() {
		return new NetworkListImpl() {
			@Override
			public BaseRequest createLoader() {
				// Hands back the course field as it is when the loader is created, the same object
				// the adapter reads.
				return course;
			}

			@Override
			public RecyclerView.Adapter createAdapter() {
				// the list model's own adapter field; the fragment keeps the same adapter for its events
				adapter = CourseDirectoryFragment.this.adapter = new VideoListAdapter();
				return  adapter;

			}

			@Override
			public void onRequestResult(NetworkRequest loader, NetworkRequest.RequestStatus status, String error) {
				super.onRequestResult(loader, status, error);
				// Only a result from the course request rebinds the rows; a result from another
				// loader is left to the base handling.
				if (loader == course) adapter.notifyDataSetChanged();
			}

			@Override
			public RecyclerView.ItemDecoration createItemDecoration() {
				return new RecyclerView.ItemDecoration() {
					@Override
					public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
						// Example with 5 videos: the count is 6, row 0 gets a top inset of the
						// activity's page size, and row 5 (the delete row) makes ++pos equal 6, so
						// it gets bottom_menu space. While loading, the single row gets both
						// insets.
						int pos = parent.getChildAdapterPosition(view);
						outRect.set(0, pos == 0 ?     //room above the first item
								((ScrollableList)getActivity()).getPageSize(): 0, 0, ++pos == adapter.getItemCount() ?
										getResources().getDimensionPixelSize(R.dimen.bottom_menu)      //room for the bottom menu below the last item
										: 0);
					}
				};
			}
		};
	}

	class VideoListAdapter extends RecyclerView.Adapter {
		VideoListAdapter() {
			// Ids are just positions, so an id stays tied to a row index and not to a particular
			// video.
			setHasStableIds(true);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public VideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			TypedValue outValue = new TypedValue();
			// Resolves the theme's selectable background for every row type; bindItem later paints
			// course rows with a plain colour instead.
			getActivity().getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
			View itemView = null;
			// getItemViewType yields only these three types, so one branch always picks a layout.
			if (viewType == VideoViewHolder.TYPE_COURSE) {
				itemView = inflater.inflate(R.layout.item_course_directory, parent, false);
			} else if (viewType == VideoViewHolder.TYPE_LOADING) {
				itemView = inflater.inflate(R.layout.item_loading, parent, false);
			} else if (viewType == VideoViewHolder.TYPE_DELETE) {
				itemView = inflater.inflate(R.layout.item_course_clear_download, parent, false);
			}
			itemView.setBackgroundResource(outValue.resourceId);
			return new VideoViewHolder(itemView, viewType);
		}

		public void bindItem(VideoViewHolder holder, int position) {
			if (getItemViewType(position) == VideoViewHolder.TYPE_COURSE) {
				// Course rows come before the trailing delete row, so the adapter position indexes
				// video_list directly.
				RequestCourseNew.StructBean.DataBean.VideoBean itemData = course.getData().datas.video_list.get(position);
				// The badge shows only for free episodes of an unpaid course; INVISIBLE keeps its
				// space so the row layout does not shift.
				holder.freeBadge.setVisibility(itemData.is_free && !course.getData().datas.course_info.has_pay ? View.VISIBLE : View.INVISIBLE);
				holder.titleView.setText(itemData.curr_episode + ". " + itemData.name);
				holder.durationView.setText(itemData.duration);
				holder.itemView.setBackgroundColor(position == selectedPosition ? getResources().getColor(R.color.colorGray2) : Color.WHITE);
				ImageLoader.with(getActivity()).load(itemData.is_free_icon).into(holder.iconView);

			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((VideoViewHolder) holder, position);
		}

		@Override
		public int getItemCount() {
			// Example: 4 videos give 5 rows (4 videos plus the delete row); with no data there is
			// just the loading row.
			return course.getData() == null ? 1 : course.getData().datas.video_list.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// With data, the last position (count minus one) is the delete row and every earlier
			// one is a video.
			return course.getData() == null ? VideoViewHolder.TYPE_LOADING : position + 1 == getItemCount() ? VideoViewHolder.TYPE_DELETE : VideoViewHolder.TYPE_COURSE;
		}
	}

	class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private final static int TYPE_COURSE = 0;
		private final static int TYPE_LOADING = 1;
		private final static int TYPE_DELETE = 3;
		ImageView iconView;
		TextView titleView, durationView, watchTimesView;
		ImageView freeBadge;

		public VideoViewHolder(View itemView, int viewType) {
			super(itemView);

			if (viewType == TYPE_COURSE) {
				freeBadge = (ImageView) itemView.findViewById(R.id.isfree);
				titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
				durationView = (TextView) itemView.findViewById(R.id.duration);
				iconView = (ImageView) itemView.findViewById(R.id.icon);
				watchTimesView = (TextView) itemView.findViewById(R.id.watch_times);
				// Only course and delete rows get a click listener, so the loading row ignores
				// taps.
				itemView.setOnClickListener(this);
			} else if (viewType == TYPE_DELETE) {
				itemView.setOnClickListener(this);
			}
		}

		@Override
		public void onClick(View v) {
			// The delete row asks for confirmation, then removes the cached downloads for this
			// course's id and shows a toast.
			if (getItemViewType() == TYPE_DELETE) {
				new AlertDialog.Builder(getActivity()).setMessage(R.string.course_delete_confirm).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CacheUtil.instance().delete(course.courseId);
						Toast.makeText(getActivity(), R.string.course_download_deleted, Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
			} else if (getAdapterPosition() != selectedPosition) {
				EventBus.getDefault().post(new MediaController2.PlayRequestEvent(getAdapterPosition(), null));
			}

		}
	}

	private void reloadCourse() {
		// Fetches the request from the cache again, so the fragment picks up whichever instance it
		// holds now.
		course = ContextScopedCache.getInstance(getActivity(), RequestCourseNew.class);
		listModel.notifyDataChanged();
	}

	public void onEventMainThread(RefreshEvent event) {
		reloadCourse();
	}

	public void onEventMainThread(DownloadInfoLoader.TvidChangedEvent event) {
		// Refreshes only when the changed id is this course's id.
		if (event.tvid.equals(course.courseId)) {
			listModel.notifyDataChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Receives events only while resumed; anything posted while paused is not delivered to
		// this fragment.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	public static class RefreshEvent {
	}

	public static class ItemChangedEvent {
		final int position;

		public ItemChangedEvent(int position) {
			this.position = position;
		}
	}

	public void onEventMainThread(ItemChangedEvent event) {
		if (adapter != null) {
			// Event positions equal adapter rows: position 3 refreshes row 3.
			adapter.notifyItemChanged(event.position);
		}
	}

	public static class SelectPositionEvent {
		final int position;

		public SelectPositionEvent(int position) {
			this.position = position;
		}
	}

	public void onEventMainThread(SelectPositionEvent event) {
		setSelectedPosition(event.position);
	}

	public void setSelectedPosition(int position) {
		// Example: moving from 2 to 5 rebinds row 2 to clear its grey and row 5 to paint it. If
		// the adapter does not exist yet, the new position is dropped and not stored.
		if (position == selectedPosition) return;
		int oldPosition = selectedPosition;
		if (adapter != null) {
			selectedPosition = position;
			if (oldPosition != -1) adapter.notifyItemChanged(oldPosition);
			adapter.notifyItemChanged(selectedPosition);
		}
	}
}

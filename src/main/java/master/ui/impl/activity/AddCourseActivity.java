/*
 * Shows a list of course titles loaded by a RequestCourse and lets the user pick one or add a new
 * one. Picking a course writes its cid and title to preferences, returns them as the activity
 * result and closes the screen. Adding appends an input row whose typed text enables the confirm
 * button and is sent by a RequestAddSuitCourse. The result of that request reloads the list. The
 * adapter's courses list, its extraCount of input rows and the canConfirm flag are shared by the
 * click handler, the text watcher and the binder. The list is drawn newest-first: position p shows
 * course size-p-1.
 */
package master.ui.impl.activity;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import master.R;
import master.inject.ContextScopedCache;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestAddSuitCourse;
import master.network.impl.RequestCourse;
import master.ui.base.BaseListActivity;
import master.ui.widget.LoadingProgress;

public class AddCourseActivity extends BaseListActivity implements NetworkRequest.RequestListener {

	@BindView(R.id.btn_add_new_course) RelativeLayout btnAddNewCourse;
	@BindView(android.R.id.empty) TextView empty;
	@BindView(android.R.id.list) RecyclerView list;
	@BindView(com.master.teach.me.R.id.wait) LoadingProgress wait;
	@BindView(R.id.root) RelativeLayout root;
	@BindView(R.id.btn_confirm) RelativeLayout btnConfirm;

	private SharedPreferences preferences;
	private static final int RESULT_CODE_SELECTED = 0x66;
	/**
	 * At first this is the same list object as the adapter's. After a load replaces this field,
	 * the adapter keeps its own list and only copies the new contents.
	 */
	List<RequestCourse.StructBean.DataBean> courses = new ArrayList<>();

	addCourseAdapter adapter = new addCourseAdapter(courses);
	RequestCourse requestCourse;
	/**
	 * This is true only while the newest input row holds non-blank text. The text watcher sets it,
	 * and it gates the confirm click.
	 */
	boolean canConfirm = false;
	RequestAddSuitCourse requestAddCourse = new RequestAddSuitCourse();
	private ProgressDialog progressDialog;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_course;
	}

	@Override
	public ListModel createListModel() {
		return new NetworkListImpl() {

			@Override
			public BaseRequest createLoader() {
				// The loader is kept in requestCourse so that both result handlers and the add
				// path read and re-run the same request.
				requestCourse = ContextScopedCache.getInstance(AddCourseActivity.this, RequestCourse.class);
				return requestCourse;
			}

			@Override
			public RecyclerView.Adapter createAdapter() {
				return AddCourseActivity.this.adapter;
			}


			@Override
			public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String error) {
				super.onRequestResult(request, status, error);
				// If the result has no data, for example after a failure, the rows on screen are
				// left unchanged.
				if (requestCourse.getData() != null) {
					courses = requestCourse.getData().datas;
					AddCourseActivity.this.adapter.courses.clear();
					AddCourseActivity.this.adapter.courses.addAll(courses);
					AddCourseActivity.this.adapter.notifyDataSetChanged();
				}

			}
		};
	}


	@Override
	public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String error) {
		// This dismisses the dialog shown when confirm sends the add request.
		progressDialog.dismiss();
		if (request == requestAddCourse && status == NetworkRequest.RequestStatus.Success) {
			// The list model rebuilds the list when this reload finishes; until then any data
			// already loaded is shown.
			requestCourse.execute();
			if (requestCourse.getData() != null) {
				List<RequestCourse.StructBean.DataBean> courses = requestCourse.getData().datas;
				adapter.courses.clear();
				adapter.courses.addAll(courses);
			}
			// Dropping extraCount to 0 removes the input row. The new course shows up as a normal
			// row once the reload brings it in.
			adapter.extraCount = 0;
			adapter.notifyDataSetChanged();
			list.smoothScrollToPosition(adapter.getItemCount() + 1);
			Log.d("tag", "scroll" + adapter.getItemCount() + "1");
			Snackbar.make(btnAddNewCourse, getString(R.string.str_add_success), Snackbar.LENGTH_SHORT).show();
		} else {

			Snackbar.make(btnAddNewCourse, error, Snackbar.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Refresh is turned off. The list reloads only after an add request succeeds.
		listModel.setRefreshEnabled(false);
		listModel.createAdapter();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.add_new_course));
		// This registration must happen before any confirm click, or add results would never reach
		// onRequestResult.
		requestAddCourse.addListener(this);
		setActionBarTitle("套名");
		preferences = getSharedPreferences("use_guide", MODE_PRIVATE);
	}


	@OnClick({R.id.btn_add_new_course, R.id.btn_confirm})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_add_new_course:

				// This appends one input row after the loaded courses. Hiding the add button
				// leaves only confirm visible until a confirm goes through.
				adapter.extraCount++;
				adapter.notifyDataSetChanged();
				list.smoothScrollToPosition(adapter.getItemCount() + 1);
				// Confirm stays disabled until text is typed into the new row.
				canConfirm = false;
				Log.d("tag", "scroll" + adapter.getItemCount() + "1");
				btnAddNewCourse.setVisibility(View.GONE);
				btnConfirm.setVisibility(View.VISIBLE);

				break;


			case R.id.btn_confirm:
				if (canConfirm) {
					// The newest input row is the last adapter position. Example: with 3 courses
					// and one input row it is position 3.
					RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
					if (holder == null) {
						// The row is not laid out; bring it back so it can be filled in again.
						canConfirm = false;
						list.smoothScrollToPosition(adapter.getItemCount() - 1);
						break;
					}
					btnAddNewCourse.setVisibility(View.VISIBLE);
					btnConfirm.setVisibility(View.GONE);

					Log.d("tag", "sizexxxxholderadapter:" + adapter.courses.size() + " count:" + adapter.extraCount + "  " + ((addCourseAdapter.ItemViewHolder) holder).etAddCourseName.getText().toString().trim());
					// The title is read from etAddCourseName, which the text watcher fills with a
					// copy of the typed input.
					requestAddCourse.setTitle(((addCourseAdapter.ItemViewHolder) holder).etAddCourseName.getText().toString().trim());
					requestAddCourse.execute();
					progressDialog.show();
				}

				break;
		}
	}

	/**
	 * 动画：展开/关闭新增套餐区
	 *
	 * @param holder
	 * @param collapse true:关闭 false:展开
	 */
	private void animateInputRow(final RecyclerView.ViewHolder holder, boolean collapse) {

		// The expanded height of the input area is 110 dp converted to pixels. For example, on a
		// screen with density 2.0 it is 220 px.
		final int END_VALUE = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getApplicationContext().getResources()
				.getDisplayMetrics()));
		final addCourseAdapter.ItemViewHolder itemHolder = (addCourseAdapter.ItemViewHolder) holder;

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		ValueAnimator va = new ValueAnimator();
		// Collapsing also clears focus and hides the soft keyboard, so no keyboard is left open
		// for a row that is closing.
		if (collapse) {
			va.setIntValues(END_VALUE, 0);
			itemHolder.etInputCourseName.clearFocus();
			imm.hideSoftInputFromWindow(itemHolder.etInputCourseName.getWindowToken(), 0);
		} else {
			va.setIntValues(0, END_VALUE);
		}
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int animatedValue = (int) valueAnimator.getAnimatedValue();
				// Each frame replaces the layout params, keeping the width at -1 (match parent)
				// and setting the height to the current animated value. This runs from 0 up to
				// END_VALUE or back down over 400 ms.
				itemHolder.rl.setLayoutParams(new LinearLayout.LayoutParams(-1, animatedValue));
			}
		});

		va.setDuration(400);
		va.start();
	}

	class addCourseAdapter extends NetworkListImpl.NetworkListAdapter {
		/**
		 * The adapter position of the chosen row, or -1 when no row is chosen.
		 */
		int selectedPosition = -1;
		/**
		 * The number of input rows added after the loaded courses. getItemCount adds it to
		 * courses.size().
		 */
		int extraCount = 0;
		List<RequestCourse.StructBean.DataBean> courses;

		addCourseAdapter(List<RequestCourse.StructBean.DataBean> courses) {
			this.courses = courses;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
			// inflate the item Layout
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_add_course, parent, false);
			// create a new view holder
			RecyclerView.ViewHolder vh = new ItemViewHolder(v);
			return vh;
		}


		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			final ItemViewHolder itemHolder = (ItemViewHolder) holder;
			// This keeps the holder out of the recycled pool, so the text watcher added below
			// stays with the row it was added for.
			itemHolder.setIsRecyclable(false);

			// Each bind repaints the confirm button from canConfirm, so a list refresh keeps its
			// enabled or disabled look.
			if (canConfirm) {
				btnConfirm.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			} else {
				btnConfirm.setBackgroundColor(getResources().getColor(R.color.colorGray2));
			}

			// Positions at or past courses.size() are input rows. For example, with 3 courses,
			// position 3 is the first input row.
			if (position >= courses.size()) {

				itemHolder.etInputCourseName.requestFocus();
				animateInputRow(holder, false);

				itemHolder.etInputCourseName.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {


					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// The typed text is mirrored into etAddCourseName, which is what confirm
						// sends.
						itemHolder.etAddCourseName.setText(s);
						Log.d("asdfasdf", s + "   dd");
						// Input that is only spaces trims to empty and keeps confirm disabled.
						if (!itemHolder.etInputCourseName.getText().toString().trim().isEmpty()) {
							btnConfirm.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
							btnConfirm.setClickable(true);
							canConfirm = true;
						} else {

							itemHolder.etAddCourseName.setHint(getString(R.string.str_ip_course_name));
							btnConfirm.setBackgroundColor(getResources().getColor(R.color.colorGray2));
							btnConfirm.setClickable(false);
							canConfirm = false;
						}
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
			} else if (position < courses.size()) {
				// This is the newest-first mapping. With 3 courses, position 0 shows courses[2]
				// and position 2 shows courses[0].
				RequestCourse.StructBean.DataBean course = courses.get(courses.size() - position - 1);
				itemHolder.etAddCourseName.setText(course.title);
				// Only a row whose input area is still open, such as a former input row after a
				// reload, is animated closed.
				if (itemHolder.rl.getHeight() > 0) {
					animateInputRow(holder, true);
				}
			}

			ItemViewHolder vh = (ItemViewHolder) holder;
			vh.rl.setTag(position);
			vh.btnSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Input rows can't be selected.
					if (position >= courses.size()) {
						Log.d("tag", "position  " + position + "  " + courses.size());
						return;
					}

					selectedPosition = position;
					SharedPreferences.Editor editor = preferences.edit();
					// The same reversed index picks the course. With 4 courses, a selected
					// position of 1 stores courses[2].
					editor.putString("cid", courses.get(courses.size() - selectedPosition - 1).cid);
					Log.d("tag", "cid0" + courses.get(courses.size() - selectedPosition - 1).cid);
					editor.putString("title", courses.get(courses.size() - selectedPosition - 1).title);
					editor.apply();
					//back to LiveSettingActivity
					Intent intent = new Intent(AddCourseActivity.this, LiveSettingActivity.class);

					intent.putExtra("cid", courses.get(courses.size() - selectedPosition - 1).cid);
					intent.putExtra("title", courses.get(courses.size() - selectedPosition - 1).title);

					setResult(RESULT_CODE_SELECTED, intent);


					supportFinishAfterTransition();


				}
			});
			// Preferences are re-read on every bind. The row whose course cid matches the stored
			// cid becomes selected again, so an earlier choice shows when the screen is reopened.
			SharedPreferences prefs = getSharedPreferences("use_guide", MODE_PRIVATE);
			String title = prefs.getString("title", ""); //讀取内容
			String cid = prefs.getString("cid", "");//讀取内容
			// The size check keeps input rows from indexing past the end of courses.
			if (courses.size() > position && TextUtils.equals(courses.get(courses.size() - position - 1).cid, cid)) {
				selectedPosition = position;
			}
			// The chosen row gets the on icon and every other row gets the off icon.
			if (position == selectedPosition) {
				itemHolder.btnSelect.setImageResource(R.drawable.ic_on_2);
			} else {
				itemHolder.btnSelect.setImageResource(R.drawable.ic_off_2);
			}
		}

		@Override
		public int getItemCount() {
			return courses.size() + extraCount;
		}

		/**
		 * Holds one row's views, bound by ButterKnife when the holder is created.
		 */
		class ItemViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.et_add_course_name) TextView etAddCourseName;
			@BindView(R.id.btn_select) ImageButton btnSelect;
			@BindView(R.id.btn_edit) ImageView btnEdit;
			@BindView(R.id.et_input_course_name) EditText etInputCourseName;
			@BindView(R.id.rl_edit_input_course_name) RelativeLayout rl;

			ItemViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}
		}
	}
}

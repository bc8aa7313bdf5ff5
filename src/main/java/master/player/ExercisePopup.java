/*
 * Shows a full-height panel on the right half of the screen that lists an exercise's questions,
 * marks those whose stored answer status is 0, and reports the position of the tapped question.
 * show keeps the RequestExercise, loads the answer statuses for its tvid and vid from ExerciseDao,
 * refreshes the adapter and anchors the window to the activity's decor view. The adapter numbers
 * the questions from exercise.getData().list and looks each one up in the status map by its item
 * id. The context passed in must be an Activity, since show casts it to reach the window.
 */
package master.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Map;

import master.R;
import master.data.db.exercise.ExerciseDao;
import master.network.impl.RequestExercise;
import master.ui.widget.ListDividerDecoration;

public class ExercisePopup extends PopupWindow {
    Context context;
    RecyclerView recyclerView;
    LayoutInflater inflater;
    ExerciseAdapter adapter;
    RequestExercise exercise;
    private ExerciseSelectListener listener;
    private Map<String, Integer> statusMap;

    public ExercisePopup(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setWidth(wm.getDefaultDisplay().getWidth() / 2);
        // Full display height, half its width, matching the side-panel layout.
        setHeight(wm.getDefaultDisplay().getHeight() + 0);

        inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.player_dialog_list, null);
        setContentView(root);

        recyclerView = (RecyclerView) root.findViewById(R.id.list);
        adapter = new ExerciseAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(context.getResources().getDrawable(R.drawable.line_horizontal), 1, 1));

        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.deephalfblack)));

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.PlayerPopAnimation);
    }

    public void show(RequestExercise exercise) {
        this.exercise = exercise;
        // The statuses are reloaded on every show, so answers given since the last opening show
        // up; keys are question item ids.
        statusMap = ExerciseDao.getInstance(context).getAnswers(this.exercise.tvid, this.exercise.vid);
        adapter.notifyDataSetChanged();
        // The decor view anchors the window to the whole activity, and RIGHT with CENTER_VERTICAL
        // docks it on the right edge.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public void setListener(ExerciseSelectListener listener) {
        this.listener = listener;
    }

    public interface ExerciseSelectListener {
        public void onExerciseSelected(int index);
    }

    class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        ImageView indicator;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(scrollviewpager.R.id.title);
            indicator = (ImageView) itemView.findViewById(R.id.indicator);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dismisses first and then reports the adapter position, a zero-based row index rather
            // than the question id.
            dismiss();
            if (listener != null) {
                listener.onExerciseSelected(getAdapterPosition());
            }
        }
    }

    class ExerciseAdapter extends RecyclerView.Adapter<ExerciseViewHolder> {
        public ExerciseAdapter() {
            setHasStableIds(true);
        }

        @Override
        public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ExerciseViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ExerciseViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_player_exercise, parent, false);
            return new ExerciseViewHolder(view);
        }

        public void bindHolder(ExerciseViewHolder holder, int position) {
            RequestExercise.StructBean.ItemBean itemBean = exercise.getData().list.get(position);
            // The label is one-based: row 0 shows as "1. " followed by the question text.
            holder.titleView.setText(String.valueOf(position + 1) + ". " + itemBean.question);
            Integer status = statusMap.get(itemBean.id);
            // A missing status (no stored answer) and any status other than 0 both hide the
            // indicator; INVISIBLE keeps its space so titles stay aligned.
            holder.indicator.setVisibility(status != null && status == 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            // No rows before show or when the request did not succeed, so bindHolder only reads
            // the list of a successful response.
            return exercise == null || !exercise.isSuccess() ? 0 : exercise.getData().list.size();
        }
    }
}

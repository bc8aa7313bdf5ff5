/*
 * Shows a popup on the right edge that lists video clarities in a horizontal RecyclerView, with
 * two exercise on/off toggles. Callers pass the list and current choice with setClarities and
 * register a ClarityListener. They then call show, which re-reads the exercise setting and rebinds
 * the list before displaying. Tapping an unselected clarity reports it to the listener, marks it
 * selected and redraws the list, while the toggles write 1 or 0 to AppSettings.
 */
package master.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import master.R;
import master.network.impl.RequestConfig;
import master.network.impl.RequestVideoUrl;
import master.util.AppSettings;

public class PlayerClarityDialog extends PopupWindow implements View.OnClickListener {
    Context context;
    RecyclerView recyclerView;
    ClarityAdapter adapter;
    private List<String> clarityNames;
    private String selectedClarity;
    LayoutInflater inflater;
    private ClarityListener listener;
    RequestConfig requestConfig = RequestConfig.getInstance();
    TextView exerciseOnView, exerciseOffView;

    public PlayerClarityDialog(Context context) {
        this.context = context;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The popup is half the display wide and the full display high, e.g. a 1920x1080 display
        // gives a 960x1080 popup.
        setWidth(wm.getDefaultDisplay().getWidth() / 2);
        setHeight(wm.getDefaultDisplay().getHeight());

        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.player_dialog_set, null);
        setContentView(view);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        exerciseOnView = (TextView) view.findViewById(R.id.exercise_on);
        exerciseOffView = (TextView) view.findViewById(R.id.exercise_off);

        exerciseOnView.setOnClickListener(this);
        exerciseOffView.setOnClickListener(this);

        adapter = new ClarityAdapter();
        recyclerView.setHasFixedSize(true);
        // The third argument reverses the layout, so the first clarity is placed at the end of the
        // row rather than the start.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        recyclerView.setAdapter(adapter);

        // PopupWindow needs a background drawable for setOutsideTouchable(true) to dismiss it on a
        // tap outside on older platform versions.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.deephalfblack)));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.PlayerPopAnimation);
    }

    @Override
    public void onClick(View v) {
        // The two views' selected states are kept exclusive, and the values written, 1 or 0, are
        // never the negative value that makes updateExerciseState fall back to the server.
        if (v == exerciseOnView) {
            exerciseOnView.setSelected(true);
            exerciseOffView.setSelected(false);
            AppSettings.setExercise(1);
        } else if (v == exerciseOffView) {
            exerciseOnView.setSelected(false);
            exerciseOffView.setSelected(true);
            AppSettings.setExercise(0);
        }
    }

    /**
     * 0 means off and any positive value means on. With a negative value, a failed config request
     * counts as off, e.g. setting -1 with open_exercise 2 gives on.
     */
    private void updateExerciseState() {
        int openExercise = AppSettings.getExercise();
        boolean isOpen = false;
        // a negative local setting falls back to the server configuration
        if (openExercise < 0) {
            if (requestConfig.isSuccess()) {
                isOpen = requestConfig.getData().info.andriod.open_exercise > 0;
            }
        } else if (openExercise > 0) {
            isOpen = true;
        }
        exerciseOnView.setSelected(isOpen);
        exerciseOffView.setSelected(!isOpen);
    }

    /**
     * Only stores the references; nothing redraws until show() calls notifyDataSetChanged. A null
     * list shows no rows.
     */
    public void setClarities(List<String> clarities, String selectedClarity) {
        this.clarityNames = clarities;
        this.selectedClarity = selectedClarity;
    }

    /**
     * recyclerView serves only as the anchor whose window the popup attaches to.
     */
    public void show() {
        updateExerciseState();
        adapter.notifyDataSetChanged();
        showAtLocation(recyclerView, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
    }

    class ClarityAdapter extends RecyclerView.Adapter<ClarityViewHolder> {
        /**
         * Built once with the adapter in the dialog's constructor; a clarity key missing from the
         * map gets a null label.
         */
        private HashMap<String, String> clarityLabels = RequestVideoUrl.loadClarityMap(context);

        public ClarityAdapter() {
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public ClarityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ClarityViewHolder holder, int position) {
            bindItemHolder(holder, position);
        }

        public ClarityViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_player_clarity_landscape, parent, false);
            return new ClarityViewHolder(view);
        }

        public void bindItemHolder(ClarityViewHolder holder, int position) {
            // The row shows the mapped label, not the raw key, and is selected only when its key
            // equals selectedClarity, so a null selectedClarity selects nothing.
            holder.textView.setText(clarityLabels.get(PlayerClarityDialog.this.clarityNames.get(position)));
            holder.textView.setSelected(PlayerClarityDialog.this.clarityNames.get(position).equals(selectedClarity));
        }

        @Override
        public int getItemCount() {
            return PlayerClarityDialog.this.clarityNames == null ? 0 : PlayerClarityDialog.this.clarityNames.size();
        }
    }

    class ClarityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        public ClarityViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes up while a holder is being removed or the data awaits relayout;
            // returning avoids get(-1).
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            String clarity = clarityNames.get(position);
            // Re-tapping the current clarity does nothing, and without a listener the selection
            // never changes. The listener runs before selectedClarity is updated, so the old value
            // is still stored during the call.
            if (!clarity.equals(selectedClarity) && listener != null) {
                listener.onSelected(clarity);
                selectedClarity = clarity;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setListener(ClarityListener listener) {
        this.listener = listener;
    }

    public interface ClarityListener {
        void onSelected(String clarity);

        void onToggled(boolean on);
    }
}

/*
 * Shows a small popup above an anchor view that lists the video clarities other than the one
 * stored in AppSettings, and reports the tapped clarity to a listener. showAt copies the offered
 * list, drops the current setting, sizes the window to one 30dp row per remaining entry and
 * centers it over the anchor. The inner adapter reads that same list and turns each clarity key
 * into a display title from a map loaded once through RequestVideoUrl.loadClarityMap. A tap
 * dismisses the popup, then passes the key at that row to the listener.
 */
package master.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.R;
import master.network.impl.RequestVideoUrl;
import master.util.AppSettings;

public class ClarityPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    Context context;

    ClarityAdapter adapter;
    ListView listView;
    LayoutInflater inflater;
    private ClarityListener listener;
    private List<String> clarities;
    private String selectedClarity;

    public ClarityPopup(Context context) {
        this.context = context;
        // Width is fixed here, but height depends on the row count and is set in each showAt call.
        setWidth(context.getResources().getDimensionPixelOffset(R.dimen.space_60dp));

        inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.player_dialog_clarity, null);
        setContentView(root);

        listView = (ListView) root.findViewById(R.id.list);
        adapter = new ClarityAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    public void showAt(View anchor, List<String> clarities) {
        // The caller's list is copied so that removing the current clarity below leaves it
        // unchanged.
        this.clarities = new ArrayList<>();
        this.clarities.addAll(clarities);
        String selected = AppSettings.getClarity();
        // List.remove(Object) drops only the first equal entry; if the stored clarity is not
        // offered, the list keeps every entry.
        this.clarities.remove(selected);
        selectedClarity = selected;
        adapter.notifyDataSetChanged();

        // Worked example: four clarities offered with one of them current leaves three rows, so
        // the height is 3 × 30dp. An empty list gives a height of zero.
        setHeight(context.getResources().getDimensionPixelOffset(R.dimen.space_30dp) * this.clarities.size());

        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        // x centers the popup on the anchor and y puts its bottom edge on the anchor's top; with
        // the anchor at x=100, 80px wide, and a 120px popup, x = 100 + 40 − 60 = 80.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - getWidth() / 2, location[1] - getHeight());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) {
            // The position indexes the same filtered list the adapter draws from, so the reported
            // key matches the tapped row.
            listener.onClaritySelected(clarities.get(position));
        }
    }

    public void setListener(ClarityListener listener) {
        this.listener = listener;
    }

    public interface ClarityListener {
        public void onClaritySelected(String clarity);
    }

    class ClarityAdapter extends BaseAdapter {
        /**
         * Maps clarity keys to the titles shown; a key missing from the map gives null text.
         */
        private final HashMap<String, String> titles;

        public ClarityAdapter() {
            titles = RequestVideoUrl.loadClarityMap(context);
        }

        @Override
        public int getCount() {
            // Stays at zero until the first showAt fills the list.
            return clarities == null ? 0 : clarities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_player_clarity_portrait, parent, false);
            }
            // The cast requires the row layout's root view to be a TextView.
            TextView tv = (TextView) convertView;
            tv.setText(titles.get(clarities.get(position)));
            return convertView;
        }
    }
}

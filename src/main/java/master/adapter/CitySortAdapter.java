/*
 * Shows SortModel cities in a ListView and uses the first character of each item's sort letters as
 * its section. The letter is shown above a row only when that row is the first in its section.
 */
package master.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import master.R;
import master.network.bean.SortModel;

/**
 * 按首字母分组的城市列表：每组第一项上面显示字母。
 */
public class CitySortAdapter extends BaseListAdapter<SortModel, ListView> implements SectionIndexer {

    public CitySortAdapter(Context context, List<SortModel> list) {
        super(context, list);
    }

    /** 换成新的（筛选后的）列表。 */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_sort, parent, false);
        }
        SortModel model = getItem(position);
        TextView letterView = (TextView) convertView.findViewById(R.id.catalog);
        // Rows are recycled, so the letter is shown or hidden every time. Example: for sort
        // letters A, A, B, position 1 is in section 'A', whose first position is 0, so its letter
        // is hidden; position 2 starts section 'B', so its letter is shown.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            letterView.setVisibility(View.VISIBLE);
            letterView.setText(model.getSortLetters());
        } else {
            letterView.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(model.getName());
        return convertView;
    }

    /** 首字母为 section 的第一项的位置；没有时为 -1。 */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and stops at the first match, so each letter's items must sit
        // together for the section to start at that position.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return getItem(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}

/*
 * A list fragment whose newInstance stores the given id in its arguments under ARG_ID.
 * createListModel returns null, so it gives the base class no list model.
 */
package master.ui.impl.fragment;

import android.os.Bundle;

import master.listmodel.ListModel;
import master.ui.base.BaseListFragment;

public class ItemIdFragment extends BaseListFragment {
    public static final String ARG_ID = "id";
    private String courseId;


    public static ItemIdFragment newInstance(String id) {
        ItemIdFragment fragment = new ItemIdFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ListModel createListModel() {
        return null;
    }


}

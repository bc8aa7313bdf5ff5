package master.ui.impl.fragment;

import android.os.Bundle;

import butterknife.BindView;

import master.R;
import master.listmodel.ListModel;
import master.network.impl.RequestBuyedLive;
import master.ui.base.BaseListFragment;
import master.ui.widget.EmptyView2;

/**
 * List of purchased live courses, reloaded each time the fragment resumes.
 */
public class BuyedLiveFragment extends BaseListFragment {

    static final int TYPE_FIRST = 0;
    static final int TYPE_SECOND = 1;

    @BindView(R.id.emptyView)
    EmptyView2 empty;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstArg;
    private String secondArg;

    private String tagName = BuyedLiveFragment.class.getSimpleName();

    RequestBuyedLive buyedLiveRequest = new RequestBuyedLive();

    public BuyedLiveFragment() {
        // Required empty public constructor
    }


    /**
     * Keys stored here must match those read in onCreate. Without arguments, both fields stay
     * null.
     */
    public static BuyedLiveFragment newInstance(String param1, String param2) {
        BuyedLiveFragment fragment = new BuyedLiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so returning to the screen always fetches
        // fresh data.
        listModel.refresh();
    }

    @Override
    public ListModel createListModel() {
        return new ListModel(buyedLiveRequest, getContext(), ClassAdapters.getBuyedLiveAdapter()) {

            @Override
            public String getEmptyContent() {
                // Message shown when the list has no items.
                return "没有买课哦";
            }

            @Override
            protected boolean enableLoadMore() {
                // Load-more is off, so only the first page the request returns is shown.
                return false;
            }

        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buyed_live;
    }
}

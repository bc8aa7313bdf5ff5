/*
 * Loads VIP packages, showing a progress view until the request succeeds, then shows the banner,
 * the package grid with its first item checked, and an enabled pay button. The grid adapter reads
 * the request's data directly, so notifyDataSetChanged after success is what fills it. Pay opens
 * PayInfoActivity for a result with the chosen package ID. On RESULT_OK it refreshes user info,
 * records the purchase, passes the result back to its caller and finishes.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestUserInfo;
import master.network.impl.RequestVipPackage;
import master.statistics.PageStatistics;
import master.ui.base.BaseActivity;
import master.ui.widget.InnerGridView;
import master.ui.widget.LoadingProgress;
import master.util.ImageLoader;
import master.util.LoginUtil;

public class OpenVipActivity extends BaseActivity implements AdapterView.OnItemClickListener, NetworkRequest.RequestListener {
    private static final int REQUEST_PAY_CODE = 1;

    RequestVipPackage vipPackageRequest = new RequestVipPackage();
    RequestUserInfo userInfoRequest = RequestUserInfo.getInstance();

    private int payAmount;

    VipPackageAdapter packageAdapter;
    @BindView(com.master.teach.me.R.id.wait)
    LoadingProgress mWait;
    @BindView(R.id.pay)
    TextView mPay;
    @BindView(R.id.banner)
    ImageView mBanner;
    @BindView(R.id.grid)
    InnerGridView mGrid;
    @BindView(R.id.activation_code)
    View mActivationCode;
    @BindView(R.id.content)
    View mContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "isvip" extra selects one of two titles and defaults to false when it is absent.
        setActionBarTitleRes(getIntent().getBooleanExtra("isvip", false) ? R.string.open_vip_title_2 : R.string.open_vip_title);
        // Content stays hidden and pay stays disabled until onRequestResult reports success.
        mContent.setVisibility(View.GONE);

        mPay.setEnabled(false);

        packageAdapter = new VipPackageAdapter();
        mGrid.setAdapter(packageAdapter);
        mGrid.setOnItemClickListener(this);
        // The listener is added before execute() so an early result is not missed. onDestroy()
        // removes it.
        vipPackageRequest.addListener(this);
        vipPackageRequest.execute();
        mWait.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vipPackageRequest.removeListener(this);
    }

    @OnClick(R.id.agreement)
    public void onClickAgreement() {
        Intent intent = new Intent(this, DeclareActivity.class);
        intent.putExtra("vip", true);
        startActivity(intent);
    }

    @OnClick(R.id.pay)
    public void onClickPay() {
        // Proceeds only if packages loaded, LoginUtil.checkLogin returns true, and the checked
        // position is valid and inside the list; otherwise the tap does nothing.
        if (vipPackageRequest.isSuccess()) {
            if (LoginUtil.checkLogin(this)) {
                int checkedPosition = mGrid.getCheckedItemPosition();
                // INVALID_POSITION (-1) is rejected; with three packages, positions 0 to 2 pass
                // and 3 would not.
                if (checkedPosition != AdapterView.INVALID_POSITION && checkedPosition < vipPackageRequest.getData().list.size()) {
                    RequestVipPackage.StructBean.ItemBean itemBean = vipPackageRequest.getData().list.get(checkedPosition);
                    if (itemBean.num != null) {
                        // Integer.parseInt throws NumberFormatException if num is not plain
                        // integer text; a null num leaves the previous payAmount.
                        payAmount = Integer.parseInt(itemBean.num);
                    }
                    Intent intent = new Intent(this, PayInfoActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("vip", String.valueOf(itemBean.ID));
                    // The purchase source is sent as the enum's ordinal, an int.
                    intent.putExtra("buy_from", PageStatistics.BuyFrom.FromVip.ordinal());
                    startActivityForResult(intent, REQUEST_PAY_CODE);
                }
            }
        }
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String error) {
        // Only the package request is handled, and only on success; on failure the progress view
        // and hidden content stay as they are.
        if (request == vipPackageRequest) {
            if (status == NetworkRequest.RequestStatus.Success) {
                mWait.hide();
                mContent.setVisibility(View.VISIBLE);
                // The activation code row is shown only when the response sets is_activation.
                mActivationCode.setVisibility(vipPackageRequest.getData().is_activation ? View.VISIBLE : View.GONE);
                packageAdapter.notifyDataSetChanged();
                ImageLoader.with(this).load(vipPackageRequest.getData().pic).into(mBanner);
                // The first package is checked by default only if the list is non-empty; with an
                // empty or null list pay remains disabled.
                if (vipPackageRequest.getData().list != null && vipPackageRequest.getData().list.size() > 0) {
                    mGrid.setItemChecked(0, true);
                    mPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * Caches one row's views in the row's tag so recycled rows skip findViewById.
     */
    class VipItemHolder {
        TextView titleView;
        TextView infoView;
        ImageView recommendView;

        View itemView;
    }

    class VipPackageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is 0 until the request succeeds or while the list is null, which keeps
            // getView from reading the list before data exists.
            return vipPackageRequest.isSuccess() && vipPackageRequest.getData().list != null ? vipPackageRequest.getData().list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            VipItemHolder holder;
            if (view == null) {
                holder = new VipItemHolder();
                view = LayoutInflater.from(OpenVipActivity.this).inflate(R.layout.item_open_vip, viewGroup, false);
                view.setTag(holder);
                holder.titleView = (TextView) view.findViewById(scrollviewpager.R.id.title);
                holder.infoView = (TextView) view.findViewById(R.id.info);
                holder.recommendView = (ImageView) view.findViewById(R.id.recommend);
                holder.itemView = view;
            } else {
                holder = (VipItemHolder) view.getTag();
            }
            RequestVipPackage.StructBean.ItemBean itemInfo = vipPackageRequest.getData().list.get(i);
            holder.titleView.setText(itemInfo.title);
            // The info line is hidden when desc is null or empty and shown otherwise.
            holder.infoView.setVisibility(itemInfo.desc == null || itemInfo.desc.length() <= 0 ? View.GONE : View.VISIBLE);
            holder.infoView.setText(itemInfo.desc);
            holder.recommendView.setVisibility(itemInfo.is_recommend ? View.VISIBLE : View.GONE);
            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pay request is handled; a non-OK result leaves this screen open.
        switch (requestCode) {
            case REQUEST_PAY_CODE:
                if (resultCode == RESULT_OK) {
                    userInfoRequest.execute();
                    PageStatistics.onVipPurchased(this);
                    // The pay screen's result Intent, when present, is forwarded unchanged to this
                    // activity's caller.
                    if (data != null) {
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_OK);
                    }
                    supportFinishAfterTransition();
                }
                break;
        }
    }

    /**
     * Any tap enables pay; the chosen package is read later from the grid's checked position in
     * onClickPay.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        mPay.setEnabled(true);
    }
}

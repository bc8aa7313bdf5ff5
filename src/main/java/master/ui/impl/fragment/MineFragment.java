/*
 * Shows the signed-in user's profile tab: name, phone, avatar, role label, VIP status, an optional
 * live-stream entry and buttons that open other screens. When no login is present, the header
 * shows a placeholder and most buttons send the user to LoginActivity instead. Otherwise, view
 * creation, resume, a login event and a return from the VIP screen each run the shared RequestMine
 * request, and its success callback fills the role, live, VIP, seller and admin views. View fields
 * are injected by the matching view binding, and the EventBus registration made in onViewCreated
 * is released in onDestroyView.
 */
package master.ui.impl.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.RoundedImageView;

import de.greenrobot.event.EventBus;
import master.R;
import master.live.manager.LiveManager;
import master.network.base.NetworkRequest;
import master.network.impl.RequestMine;
import master.ui.base.BaseFragment;
import master.ui.impl.activity.AdminActivity;
import master.ui.impl.activity.BuyedVideoActivity;
import master.ui.impl.activity.ContractActivity;
import master.ui.impl.activity.FranchiseeActivity;
import master.ui.impl.activity.LiveSettingActivity;
import master.ui.impl.activity.LoginActivity;
import master.ui.impl.activity.MineDownloadActivity;
import master.ui.impl.activity.MineOrderNewActivity;
import master.ui.impl.activity.MinePhotoActivity;
import master.ui.impl.activity.OpenVipActivity;
import master.ui.impl.activity.PersonlnfoActivity;
import master.ui.impl.activity.SettingActivity;
import master.ui.impl.activity.ShowQRActivity;
import master.ui.impl.activity.StudentAuthActivity;
import master.util.AppSettings;
import master.util.ImageLoader;
import master.util.LoginUtil;
import master.zxing.activity.CaptureActivity;

public class MineFragment extends BaseFragment implements NetworkRequest.RequestListener {

    /**
     * One request object is reused for every refresh; onRequestResult compares against this
     * instance to ignore other requests, and clickBtn_vip reads its last result.
     */
    RequestMine requestMine = new RequestMine();

	/**
	 * Request code for OpenVipActivity; onActivityResult re-runs requestMine when that screen
	 * returns, so the VIP text and badge show any change made there.
	 */
	public static final int VIP_REQUEST_CODE = 111;
	@BindView(R.id.btn_order)
	TextView btn_order;
	@BindView(R.id.btn_video)
	TextView btn_video;
	@BindView(R.id.btn_info)
	TextView btn_info;
	@BindView(R.id.btn_setting)
	TextView btn_setting;
	@BindView(R.id.mine_phone)
	TextView mine_phone;
	@BindView(R.id.username)
	TextView username;
	@BindView(R.id.iv_head)
	RoundedImageView user_img;
	@BindView(R.id.btn_payed)
	TextView btn_payed;
	@BindView(R.id.live_layout)
	View liveItem;
	@BindView(R.id.live_title)
	TextView liveTitle;
	@BindView(R.id.btn_vip)
	TextView mVipTv;
	@BindView(R.id.identity)
	TextView mIdentity;
	@BindView(R.id.btn_im_business)
	TextView mBusiness;
	@BindView(R.id.btn_im_admin)
	TextView mAdmin;
	@BindView(R.id.vip_iv)
	ImageView mVipLogo;
	@BindView(R.id.line_admin)
	View lineAdmin;

	@Override
	protected int getLayoutId() {
		return R.layout.tab_mine;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and unregistered in onDestroyView, so login events are handled only
		// while this fragment has a view.
		EventBus.getDefault().register(this);

		// Logged out: show the placeholder name at 15sp and hide the phone line; no request is
		// sent, so the role and VIP views are left untouched.
		if (LoginUtil.needLogin()) {
			if (null != username) {
				username.setTextSize(15);
				username.setText(getString(R.string.str_dont_login));
				mine_phone.setVisibility(View.GONE);
			}
		} else {
            // Attaching the listener before execute lets onRequestResult receive this request's
            // outcome.
            requestMine.addListener(this);
            requestMine.execute();

			if (null != username) {
				username.setText(LiveManager.getInstance().getUserName());
                mine_phone.setVisibility(View.VISIBLE);
				mine_phone.setText(LiveManager.getInstance().getPhone());
			}
			// Name, phone and avatar come from LiveManager's cached values, not from the request,
			// so they show before the server answers.
			ImageLoader.with(getActivity()).load(LiveManager.getInstance().getAvatarUrl())
					.into(user_img);
		}
	}

	@OnClick({R.id.enter_live_btn})
    public void clickLive(View v){
        // Users who have accepted the live agreement go straight to live settings; others are sent
        // to ContractActivity first.
        if (AppSettings.isAgreeLive()){
            startActivity(new Intent(getActivity(), LiveSettingActivity.class));
        } else {
            startActivity(new Intent(getActivity(), ContractActivity.class));
        }
    }

	/**
	 * EventBus calls this on the main thread whenever a LoginEvent is posted, so the header
	 * follows logins and logouts made on other screens. On logout it also hides the live entry and
	 * clears the role label, which onResume does not do.
	 */
	public void onEventMainThread(LoginUtil.LoginEvent event) {
		if (LoginUtil.needLogin()) {
			if (null != username) {
				username.setTextSize(15);
				username.setText(R.string.str_dont_login);
                mine_phone.setVisibility(View.GONE);
				liveItem.setVisibility(View.GONE);
				mIdentity.setText("");
				mIdentity.setVisibility(View.GONE);
			}
		} else {
            requestMine.execute();
            if (null != username) {
                username.setText(LiveManager.getInstance().getUserName());
                mine_phone.setVisibility(View.VISIBLE);
                mine_phone.setText(LiveManager.getInstance().getPhone());
            }
            ImageLoader.with(getActivity()).load(LiveManager.getInstance().getAvatarUrl())
					.into(user_img);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the tab, so coming back from the login or profile screens
		// refreshes the header and asks the server for fresh data.
		if (LoginUtil.needLogin()) {
			username.setTextSize(15);
			username.setText(getString(R.string.str_dont_login));
            mine_phone.setVisibility(View.GONE);
		} else {
            requestMine.addListener(this);
            requestMine.execute();
			username.setText(LiveManager.getInstance().getUserName());
            mine_phone.setVisibility(View.VISIBLE);
			mine_phone.setText(LiveManager.getInstance().getPhone());
			ImageLoader.with(getActivity()).load(LiveManager.getInstance().getAvatarUrl())
					.into(user_img);
		}
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	boolean hidden;
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden=hidden;
	}

	/**
	 * Only a successful requestMine result changes the views; failures and results from other
	 * requests leave the last shown values in place.
	 */
	@Override
	public void onRequestResult(NetworkRequest request,
			NetworkRequest.RequestStatus status, String errorMessage) {

		if (request == requestMine
				&& status == NetworkRequest.RequestStatus.Success) {
			RequestMine.StructBean structBean = requestMine.getData();
			mIdentity.setVisibility(View.VISIBLE);
			// The role label comes straight from user_identify and is made visible on every
			// success.
			mIdentity.setText(structBean.user_identify);

            // the live entry is shown for values 1 and 2
            if (structBean.is_show_live_csid == 1 || structBean.is_show_live_csid == 2){
                liveItem.setVisibility(View.VISIBLE);
                // The start time and title are joined with one space, e.g. start "20:00" and title
                // "Yoga" give "20:00 Yoga".
                liveTitle.setText(structBean.startime + " " + structBean.title);
            } else {
                liveItem.setVisibility(View.GONE);
                liveTitle.setText("");
            }


			// The padded prefix fixes where the red part starts: with a vip string of 3
			// characters, textblue is 2+3+8 = 13 characters long, so an expiry description of 10
			// characters is colored from index 13 to 23.
			String textblue = "  " + getString(R.string.vip) + "        ";
			String text = textblue + structBean.vip_expire_desc;
			Spannable spanText = new SpannableString(text);

			// SPAN_EXCLUSIVE_INCLUSIVE keeps the color off text inserted at the span's start but
			// extends it to text appended at its end.
			spanText.setSpan(new ForegroundColorSpan(Color.RED), textblue
					.length(), text.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            mVipTv.setText(spanText);
			// INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
			// when the VIP status changes.
			if (requestMine.getData().is_vip == 1){
				mVipLogo.setVisibility(View.VISIBLE);
			} else {
				mVipLogo.setVisibility(View.INVISIBLE);
			}

			//是否为商家管理端
			if (requestMine.getData().is_seller) {
				mBusiness.setVisibility(View.VISIBLE);
			} else {
				mBusiness.setVisibility(View.GONE);
			}

			//是否是订单管理员
			if (requestMine.getData().is_allgoods_qrcode_admin) {
				mAdmin.setVisibility(View.VISIBLE);
			} else {
				mAdmin.setVisibility(View.GONE);
			}
		}

	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 comes from clickBtn_setting. The header resets only
		// when settings returned action "logout" and the user is now logged out.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.getStringExtra("action").equals("logout") && LoginUtil.needLogin()) {
					// Resets the avatar to the launcher icon and hides the VIP badge; the
					// logged-out branch of onResume resets neither.
					user_img.setImageResource(R.drawable.ic_launcher);
					username.setTextSize(15f);
					username.setText(getString(R.string.str_dont_login));
					mine_phone.setVisibility(View.GONE);
					mVipLogo.setVisibility(View.INVISIBLE);
				}

			}
		} else if (VIP_REQUEST_CODE == requestCode){
            // Any result code triggers the refresh, including a cancelled VIP screen.
            requestMine.execute();
        }
	}

	/**
	 * Tapping the avatar does nothing while logged in; when logged out it opens login with
	 * "frommain" set.
	 */
	@OnClick(R.id.iv_head)
    public void clickHead() {
        if (LoginUtil.needLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("frommain", true);
            startActivity(intent);
        }
    }

    @OnClick(R.id.username)
    public void clickName(){
        if (LoginUtil.needLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("frommain", true);
            startActivity(intent);
        }
    }

	/**
	 * Unlike the video, QR, photo and auth buttons, this login redirect sends no "frommain" extra;
	 * click_payed and clickBtn_info do the same.
	 */
	@OnClick(R.id.btn_order)
    public void clickBtn_order(){
        if (LoginUtil.needLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            startActivity(new Intent(getActivity(), MineOrderNewActivity.class));
        }
    }

	@OnClick(R.id.btn_video)
    public void clickBtn_video(){
        if (LoginUtil.needLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("frommain", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), MineDownloadActivity.class));
        }
    }

	@OnClick(R.id.btn_payed)
    public void click_payed(){
        if (LoginUtil.needLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            startActivity(new Intent(getActivity(), BuyedVideoActivity.class));
        }
    }
	
	/**
	 * Settings can be opened even when logged out; request code 1 is the value onActivityResult
	 * checks for the logout result.
	 */
	@OnClick(R.id.btn_setting)
    public void clickBtn_setting(){
        startActivityForResult(new Intent(getActivity(), SettingActivity.class),
                1);
    }
	
	@OnClick(R.id.btn_info)
    public void clickBtn_info(){
        if (LoginUtil.needLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            // Above Lollipop (API 22 and up), the avatar is shared with PersonlnfoActivity under
            // the transition name "transitionImg1". On API 21 and below, the screen opens without
            // that animation.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(getActivity(), PersonlnfoActivity.class);
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), user_img, "transitionImg1");
                startActivity(intent, options.toBundle());
            } else {
                Intent intent = new Intent(getActivity(), PersonlnfoActivity.class);
                startActivity(intent);
            }
        }
    }

	@OnClick(R.id.btn_vip)
	public void clickBtn_vip() {

		// isvip is true only when a request has succeeded and reported is_vip 1; before any result
		// arrives, the screen opens as non-VIP. Both branches use VIP_REQUEST_CODE so that
		// returning refreshes the data.
		if (requestMine.isSuccess() && requestMine.getData().is_vip == 1){
			Intent intent = new Intent(getActivity(), OpenVipActivity.class);
			intent.putExtra("isvip", true);
			startActivityForResult(intent, VIP_REQUEST_CODE);
		} else {
			Intent intent = new Intent(getActivity(), OpenVipActivity.class);
			intent.putExtra("isvip", false);
			startActivityForResult(intent, VIP_REQUEST_CODE);
		}
	}

	//扫码
	  @OnClick(R.id.btn_qr)
	  public void clickBtn_qr(){
			  if (LoginUtil.needLogin()) {
				  Intent intent = new Intent(getActivity(), LoginActivity.class);
				  intent.putExtra("frommain", true);
				  startActivity(intent);
			  } else {
                  startActivity(new Intent(getActivity(), CaptureActivity.class));
			  }
	  }
	  //显示二维码
	@OnClick(R.id.btn_my_qr)
	public void onClickQR(View v){
      if (LoginUtil.needLogin()) {
		  Intent intent = new Intent(getActivity(), LoginActivity.class);
		  intent.putExtra("frommain", true);
		  startActivity(intent);
	  } else {
		  startActivity(new Intent(getActivity(), ShowQRActivity.class));
	  }
	}
	@OnClick(R.id.btn_photo)
	public void clickBtn_photo() {
		if (LoginUtil.needLogin()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("frommain", true);
			startActivity(intent);
		} else {
			startActivity(new Intent(getActivity(), MinePhotoActivity.class));
		}
	}

	@OnClick(R.id.btn_stuauth)
	public void clickBtn_auth() {
		if (LoginUtil.needLogin()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("frommain", true);
			startActivity(intent);
		} else {
			startActivity(new Intent(getActivity(), StudentAuthActivity.class));
		}
	}

	@OnClick({R.id.btn_im_business, R.id.btn_im_admin})
	public void click_view(View v) {
		// The merchant and admin buttons both bind here; the switch picks the screen by the
		// clicked view's id, and any other id does nothing.
		switch (v.getId()) {
			case R.id.btn_im_business:
				startActivity(new Intent(getActivity(), FranchiseeActivity.class));
				break;
			case R.id.btn_im_admin:
				startActivity(new Intent(getActivity(), AdminActivity.class));
				break;
			default:
				break;
		}
	}
}

/*
 * Fetches share data for an id as soon as it is built and, on success, shows it in a dialog over
 * the activity. The activity is held weakly, so a result arriving after the activity is gone shows
 * nothing.
 */
package master.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

import master.network.base.NetworkRequest;
import master.network.impl.RequestShareActivity;
import master.ui.dialog.ShareActivityDialog;

public class ShareActivityHelper implements NetworkRequest.RequestListener {
	private RequestShareActivity request = new RequestShareActivity();
	private WeakReference<FragmentActivity> activityRef;

	public ShareActivityHelper(FragmentActivity context, String id) {
		activityRef = new WeakReference<FragmentActivity>(context);
		request.setId(id);
		request.addListener(this);
		request.execute();
	}

	@Override
	public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String msg) {
		// Ignores results from other requests and any failure status. The payload is passed to the
		// dialog under the key "data".
		if (request == this.request && status == NetworkRequest.RequestStatus.Success
				&& activityRef != null && activityRef.get() != null) {
			ShareActivityDialog dialog = new ShareActivityDialog();
			Bundle args = new Bundle();
			args.putSerializable("data", this.request.getData().data);
			dialog.setArguments(args);
			dialog.show(activityRef.get().getSupportFragmentManager(),
					"share_activity_dialog");
		}
	}
}

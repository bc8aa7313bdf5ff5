/*
 * Opens the inherited web view on the about page under the about title, with its address resolved
 * through BaseRequest.
 */
package master.ui.impl.activity;

import android.os.Bundle;

import master.R;
import master.network.base.BaseRequest;

/**
 * 关于我们
 */
public class AboutActivity extends Html5Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitleRes(R.string.set_about);
		mWebView.loadUrl(BaseRequest.resolveUrl("http://203.0.113.10/?urlparam=mobile3/about/us"));
	}

}

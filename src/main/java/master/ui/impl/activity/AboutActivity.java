package master.ui.impl.activity;

import android.os.Bundle;

import master.R;

/**
 * 关于我们
 */
public class AboutActivity extends Html5Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.set_about);
		// Loads the about page into the inherited web view.
		mWebView.loadUrl("http://203.0.113.10/?urlparam=mobile3/about/us");
	}

}

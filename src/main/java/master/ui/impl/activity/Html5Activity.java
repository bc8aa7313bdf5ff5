/*
 * Shows a web page in a WebView. The URL comes from the "url" extra, or else from the "url" query
 * parameter of the intent data, and is decoded before it loads. When a page finishes, the page's
 * getInfo() script is called, and an app-scheme link it returns becomes shareUrl, which brings up
 * the share menu item. An optional H5ShareBean extra opens a share dialog, and a successful share
 * sends a request to the bean's callback link. Login state events reload the last URL, and on
 * flagged pages the home button asks before leaving.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import java.net.URLDecoder;

import master.R;
import master.inject.ContextScopedCache;
import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.H5ShareBean;
import master.statistics.PageStatistics;
import master.ui.base.BaseActivity;
import master.util.ActivityUrlRouter;
import master.util.JumpUriParser;
import master.util.LoginUtil;
import master.util.Logger;
import master.util.ShareHelper;
import master.util.WebViewConfigurer;

import de.greenrobot.event.EventBus;

public class Html5Activity extends BaseActivity {

    private static final String TAG = Html5Activity.class.getSimpleName();
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.webView)
    WebView mWebView;
    ShareHelper shareHelper;
    WebViewConfigurer urlListener;
    /**
     * Set only from a getInfo() result that parses as an app scheme and cleared on every loadUrl;
     * whether it is null decides if onCreateOptionsMenu inflates the share menu.
     */
    String shareUrl;
    boolean shareReady;
    /**
     * Decoded URL from the last intent that carried one; reloaded when a login state event
     * arrives.
     */
    private String currentUrl;
    /**
     * Set from an accepted share bean and requested on each later share success until another
     * accepted bean replaces it.
     */
    String callbackLink;
    /**
     * Recomputed for every URL the WebView reports loading, so it describes only the most recent
     * page.
     */
    boolean certifyPage=false;
    /**
     * Kept in a field so the button listeners built in onOptionsItemSelected can cancel it.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_clear_material);
        }
        // Paired with unregister in onDestroy; this registration is what lets onEventMainThread
        // receive login state events.
        EventBus.getDefault().register(this);
        shareHelper = ContextScopedCache.getInstance(this, ShareHelper.class);
        shareHelper.setCallback(new ShareHelper.ShareCallback() {
            @Override
            public void onSuccess() {
                // When no accepted share bean has set callbackLink, a share success sends nothing.
                if (callbackLink != null) {
                    new BaseRequest() {
                        @Override
                        protected String getUrl() {
                            return callbackLink;
                        }
                    }.execute();
                }
            }
        });

        urlListener = new WebViewConfigurer();
        urlListener.setListener(new WebViewConfigurer.UrlListener() {
            @Override
            public void onUrlLoading(String url) {
                Logger.debug("H5URL+++", url);
                // getQueryParameter returns null when the parameter is absent, so the null check
                // must come before equalsIgnoreCase. Any other value clears the flag.
                if (Uri.parse(url).getQueryParameter("certify_static_type") != null && Uri.parse(url).getQueryParameter("certify_static_type").equalsIgnoreCase("20170111")) {
                    Logger.debug("dadadada", "111111");
                    certifyPage = true;
                } else {
                    certifyPage = false;

                }
            }
        });
        // setupWebView runs before handleIntent so the first load already reports progress and
        // title to the chrome client set there.
        setupWebView();
        handleIntent(getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html5;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Wrapped so that a failure while destroying the WebView still lets super.onDestroy run.
        try {
            mWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers stops JavaScript timers for every WebView in the process, not only this one;
        // onResume resumes them.
        mWebView.pauseTimers();
        invokeWebViewMethod("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.resumeTimers();
        invokeWebViewMethod("onResume");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Until a finished page supplies an app-scheme link, the share item is absent. loadUrl and
        // handleResult call supportInvalidateOptionsMenu to rebuild this menu.
        if (shareUrl != null) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.item_share) {
            ActivityUrlRouter.openUrl(this, shareUrl);
            result = true;
        } else if (item.getItemId() == android.R.id.home&&certifyPage) {
            Logger.debug("UPloadPic", "back3");
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_renzheng_tip, null);
            dialog = new AlertDialog.Builder(this,R.style.processDialog)
                    .create();

            TextView give_up = (TextView) view.findViewById(R.id.give_up);
            TextView agin_qualification = (TextView) view.findViewById(R.id.agin_qualification);

            dialog.setView(view);
            dialog.show();
            give_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Giving up records a statistics event and closes the activity; the other
                    // button only dismisses the dialog and keeps the page.
                    PageStatistics.recordCertifyGiveUp(getApplicationContext());
                    supportFinishAfterTransition();
                }
            });
            agin_qualification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    // calls WebView lifecycle methods by reflection
    private void invokeWebViewMethod(String methodName) {
        // Does nothing when mWebView is null; any reflection failure is printed and ignored.
        if (mWebView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(mWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // The extra takes precedence. Only URLs taken from the intent data go through the
        // server-prefix check below.
        String url = intent.getStringExtra("url");
        if (url == null) {
            Uri data = intent.getData();
            if (data != null) {
                Logger.log(TAG, data.toString());
                try {
                    url = data.getQueryParameter("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // a link from outside the app opens only the app's own server pages
                if (url != null && !URLDecoder.decode(url.trim()).startsWith(BaseRequest.SERVER)) {
                    url = null;
                }
            }
        }
        if (url != null) {
            // Trimmed and decoded once; for example "a%3Fb%3D1" loads as "a?b=1".
            currentUrl = URLDecoder.decode(url.trim());
            loadUrl(currentUrl);
        }
        // The share bean is handled apart from the URL, so one intent may load a page, open a
        // share dialog, or both.
        H5ShareBean shareBean = intent.getParcelableExtra("h5share");
        if (shareBean != null) {
            handleShareBean(shareBean);
        }
    }

    private void handleShareBean(H5ShareBean shareBean) {
        // Only a return code equal to this literal is acted on; any other code is ignored without
        // a message.
        if ("0000".equals(shareBean.returnCode)) {
            callbackLink = shareBean.datas.callBackLink;
            // A missing content falls back to the title, so the share still carries text.
            if (shareBean.datas.content == null) {
                shareBean.datas.content = shareBean.datas.title;
            }
            shareHelper.shareLink(this, shareBean.datas.title, shareBean.datas.content, shareBean.datas.picture, shareBean.datas.url);
            shareHelper.showDefaultShareDialog();
        }
    }


    private void loadUrl(String url) {
        String params = BaseRequest.getCommonParams().toString();
        String localUrl;
        // own server pages get the common request parameters appended
        if (url.startsWith("http://203.0.113.10/")) {
            // Example: a prefixed page ending in "?a=1" gets "&" plus the params, and one with no
            // '?' gets "?" plus them.
            if (url.indexOf('?') != -1) {
                localUrl = BaseRequest.resolveUrl(url) + "&" + params;
            } else {
                localUrl = BaseRequest.resolveUrl(url) + "?" + params;
            }
        } else {
            localUrl = url;
        }
        try {
            if (Uri.parse(localUrl).getScheme() == null) {
                localUrl = "http://" + localUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Share state is cleared before each load so the menu never offers the previous page's
        // link; handleResult may set it again after the new page finishes.
        shareUrl = null;
        shareReady = false;
        supportInvalidateOptionsMenu();
        mWebView.loadUrl(localUrl);
    }

    private void setupWebView() {
        WebViewConfigurer.configureWebView(mWebView);

        mWebView.requestFocus();
        // Page scripts see JsBridge under this name, and only its @JavascriptInterface methods are
        // callable.
        mWebView.addJavascriptInterface(new JsBridge(), "demo");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setActionBarTitle(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides and getInfo() is queried. evaluateJavascript exists only
                // from KitKat, so on older devices shareUrl is never set.
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWebView.evaluateJavascript("javascript:getInfo();", new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                handleResult((String) value);
                            }

                            public void handleResult(String url) {
                                // The callback value is JSON encoded, so a string arrives in
                                // double quotes; for example "\"abc\"" becomes abc. Values of
                                // length 1 or less are ignored.
                                if (url != null && url.length() > 1) {
                                    if (url.startsWith("\"") && url.endsWith("\"")) {
                                        url = url.substring(1, url.length() - 1);
                                    }
                                    try {
                                        Uri uri = Uri.parse(url);
                                        // Values JumpUriParser does not accept as an app scheme,
                                        // and values that fail to parse, leave shareUrl unchanged.
                                        if (!JumpUriParser.isAppScheme(uri)) {
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    shareUrl = url;
                                    supportInvalidateOptionsMenu();
                                }
                            }
                        });
                    }
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                    mProgress.setProgress(newProgress);
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                // A page calling window.close() finishes the activity.
                supportFinishAfterTransition();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back walks WebView history first and leaves only when there is none; unlike the home
        // button it shows no certification prompt.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * WebView calls these methods from page scripts on a background thread, not the main thread.
     */
    public class JsBridge {
        JsBridge() {
        }

        @JavascriptInterface
        public RequestParams getParams() {
            return new RequestParams();
        }

        @JavascriptInterface
        public void choosePic() {
        }
    }

    /**
     * EventBus delivers this on the main thread. Reloading through loadUrl rebuilds the URL with
     * freshly fetched common parameters.
     */
    public void onEventMainThread(LoginUtil.LoginStateEvent event) {
        if (currentUrl != null) {
            loadUrl(currentUrl);
        }
    }

}

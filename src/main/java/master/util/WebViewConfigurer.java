/*
 * Sets up a WebView the same way as ActivityUrlRouter.setupWebView, except for the WebViewClient.
 * ListenerWebViewClient first reports every requested URL to a single static UrlListener. It then
 * routes app-scheme URLs through ActivityUrlRouter and loads all other URLs in the same view.
 */
package master.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewConfigurer {
    private static final String TAG = "Html5ToAppUtil";


    @SuppressLint("SetJavaScriptEnabled")
    public static void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setAppCacheEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setWebViewClient(new ListenerWebViewClient());

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }

        });
    }

    /**
     * Static, so one listener serves every WebView configured here; each new setting replaces the
     * previous one for all of them.
     */
    private static UrlListener listener;

    /**
     * An instance method that writes static state, so calling it on any instance changes what
     * every ListenerWebViewClient reports to.
     */
    public void setListener(UrlListener listener) {
        WebViewConfigurer.listener = listener;
    }

    public interface UrlListener {
        void onUrlLoading(String url);
    }

    public static class ListenerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("BaseWebViewClient", "shouldOverrideUrlLoading: " + url);

            // The listener hears about every URL before routing, whether it is an app scheme or
            // not, and cannot stop the navigation.
            if (listener != null) {
                listener.onUrlLoading(url);
            }
            // Unlike OpenUrlWebViewClient, app URLs are detected with isAppScheme on the parsed
            // URI. From a non-Activity context they are dropped, and true is still returned.
            if (JumpUriParser.isAppScheme(Uri.parse(url))) {
                Context context = view.getContext();
                if (context instanceof Activity) {
                    ActivityUrlRouter.openUrl(context, url);
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }
}

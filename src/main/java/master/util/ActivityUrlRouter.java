/*
 * Routes in-app jump URLs to Android screens and sets up WebViews so that their page navigation
 * feeds back into the same routing. openUrl and openUrlWithExtras take a URL. From an Activity it
 * is parsed in handleUrl into a JumpType by JumpUriParser; from any other context the raw URI is
 * handed to MainActivity in a new task. handleUrl either unwraps a Global jump (jump_type plus
 * JSON in jump_parameter) into dispatchJump, opens web addresses in Html5Activity, or re-sends the
 * URI as a VIEW intent. dispatchJump maps each JumpType to a target intent, using the string map
 * that parseJumpParameters decodes. The only shared state is the static Gson instance.
 */
package master.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.util.Map;

import master.live.manager.LiveManager;
import master.network.bean.ExperienceCardResultBean;
import master.network.bean.H5ShareBean;
import master.statistics.PageStatistics;
import master.ui.impl.activity.AddExamineeActivity;
import master.ui.impl.activity.AllCourseActivity;
import master.ui.impl.activity.BindPhotoActivity;
import master.ui.impl.activity.ChargeActivity;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.impl.activity.ExtendActivity;
import master.ui.impl.activity.GoodDetailsActivity;
import master.ui.impl.activity.GoodsList;
import master.ui.impl.activity.Html5Activity;
import master.ui.impl.activity.LiveDetailsActivity;
import master.ui.impl.activity.LiveIntroduceActivity;
import master.ui.impl.activity.LiveSettingActivity;
import master.ui.impl.activity.LoginActivity;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.MineBaseInfoActivity;
import master.ui.impl.activity.MineOrderNewActivity;
import master.ui.impl.activity.MinePhotoActivity;
import master.ui.impl.activity.MineTicketActivity;
import master.ui.impl.activity.MissionActivity;
import master.ui.impl.activity.MyCourseActivity;
import master.ui.impl.activity.OmnipotentGoodActivity;
import master.ui.impl.activity.OpenVipActivity;
import master.ui.impl.activity.PayInfoActivity;
import master.ui.impl.activity.PersonalInfoActivity;
import master.ui.impl.activity.SearchResultActivity;
import master.ui.impl.activity.StartActivity;
import master.ui.impl.activity.StudentAuthActivity;
import master.ui.impl.activity.TeacherCourseActivity;
import master.ui.impl.activity.UploadPictureActivity;
import master.update.UpdateManager;
import master.util.JumpUriParser.JumpType;
import master.zxing.activity.CaptureActivity;

public class ActivityUrlRouter {
    /**
     * Log tag shared with WebViewConfigurer, so output from both classes groups under the same
     * tag.
     */
    private static final String TAG = "Html5ToAppUtil";

    /**
     * Built once and reused by parseJumpParameters and by the bean parsing in dispatchJump; it
     * keeps no per-call state.
     */
    private static Gson gson = new GsonBuilder().create();

    /**
     * Entry point that never throws: any exception from routing is printed and reported as false.
     * A true result does not prove a screen opened, because handleUrl also returns true for
     * Undefined destinations, excluded types and jumps stopped by the login check.
     */
    public static boolean openUrl(Context activity, String url) {
        boolean ret = false;

        try {
            ret = openUrlWithExtras(activity, url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * With an Activity the URL is routed at once. Other contexts cannot start an activity outside
     * a task, so the raw URI is sent to MainActivity with FLAG_ACTIVITY_NEW_TASK and CLEAR_TOP.
     * Here extras are nested as one Bundle under the "extras" key instead of being merged. Unlike
     * openUrl, exceptions from this path reach the caller.
     */
    public static boolean openUrlWithExtras(Context activity, String url, Bundle extras) {
        boolean ret = false;

        if (activity instanceof Activity) {
            ret = handleUrl((Activity) activity, url, extras);
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setData(uri);
            if (extras != null) {
                intent.putExtra("extras", extras);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            ret = true;
        }
        return ret;
    }

    /**
     * With no URI there is no parameter map. Only destinations that need no parameters open a
     * screen; the cases that check for a null map return true without starting anything, and any
     * exception is printed and turned into false.
     */
    public static boolean openDestination(Context activity, JumpType jumpType) {
        boolean ret = false;
        try {
            ret = dispatchJump(activity, jumpType, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Reads jump_parameter as a flat JSON object of string pairs. Returns null when the parameter
     * is absent or when both parse attempts fail, so every caller must allow for a null map.
     */
    private static Map<String, String> parseJumpParameters(Uri uri) {

        String parameter = uri.getQueryParameter("jump_parameter");
        Map<String, String> parameters = null;
        try {
            Logger.debug(TAG, "json: " + parameter);
            // First attempt uses the value as Uri already decoded it once.
            parameters = gson.fromJson(parameter, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Second attempt for values that were percent-encoded twice. Example:
                // jump_parameter=%257B%2522a%2522... comes out of getQueryParameter as
                // %7B%22a%22..., which is not JSON; decoding once more gives {"a"..., which
                // parses. URLDecoder.decode(String) uses the platform default charset.
                parameter = URLDecoder.decode(parameter);
                Logger.debug(TAG, "json: " + parameter);
                parameters = gson.fromJson(parameter, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return parameters;
    }

    /**
     * Handles a URL from an Activity. ret starts true and turns false only when an exception
     * escapes the steps below, so destinations that open nothing still report true.
     */
    private static boolean handleUrl(Activity activity, String url, Bundle extras) {

        boolean ret;

        try {
            ret = true;
            Logger.debug(TAG, "jump url: " + url);

            // Example: "x?a=1#123456&close=1" becomes "x?a=1&close=1". With fewer than six
            // characters after '#', substring throws, the outer catch runs and the method returns
            // false.
            int n = url.indexOf('#');
            if (n != -1) {
                // cut out the '#' and the six characters that follow it
                url = url.substring(0, n) + url.substring(n + 7);
            }

            Uri uri = Uri.parse(url);
            JumpType destination = JumpUriParser.parseJumpType(uri);

            // The close flag asks that an Html5Activity caller be finished after the jump
            // succeeds; it is passed on to dispatchJump for Global jumps.
            boolean autoClose = ColorUtil.parseBoolean(uri.getQueryParameter("close"));

            //全局jum跳转
            if (destination == JumpType.Global) {
                // For a Global URL the real target is in jump_type. An unknown type falls back to
                // opening the url query value in Html5Activity, with no login check and no page
                // statistics.
                JumpType subdestination = JumpType.fromString(uri.getQueryParameter("jump_type"));
                if (subdestination == JumpType.Undefined) {
                    String jumpUrl = uri.getQueryParameter("url");
                    Intent intent = new Intent(activity, Html5Activity.class);
                    intent.putExtra("url", jumpUrl);
                    activity.startActivity(intent);
                    return true;
                }
                // When the target needs login and LoginUtil.checkLogin returns false, the method
                // returns true without jumping. If dispatchJump returns false because the type has
                // no case, control falls through to the generic handling below, which then uses
                // the outer Global destination.
                if (!JumpUriParser.isLoginRequired(subdestination) || LoginUtil.checkLogin(activity)) {
                    if (dispatchJump(activity, subdestination, uri, autoClose)) {
                        return true;
                    }
                } else {
                    return true;
                }
            }

            // 页面统计
            PageStatistics.onJump(activity, activity.getClass().getSimpleName(), destination.toString());

            // Shmusic and UploadWorks are left out of every branch, so they return true with no
            // action. An Undefined destination also does nothing but still counts as handled.
            if ((!JumpUriParser.isLoginRequired(destination) || LoginUtil.checkLogin(activity)) && destination != JumpType.Shmusic && destination != JumpType.UploadWorks) {
                if (destination == JumpType.Update) {
                    UpdateManager.start(activity, false);
                } else if (destination == JumpType.HttpAddress) {
                    Intent intent = new Intent(activity, Html5Activity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                } else if (destination != JumpType.Undefined) {
                    // Any other known type is sent out again as a browsable VIEW intent, so
                    // whichever activity declares a matching intent filter for this URI handles
                    // it. Here extras are merged into the intent's own extras, unlike the nested
                    // Bundle in openUrlWithExtras.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }

                    // A failed start, such as no handler for the URI, is caught here so ret stays
                    // true. The caller is closed only after startActivity succeeds.
                    try {
                        activity.startActivity(intent);
                        if (autoClose) {
                            if (activity instanceof Html5Activity) {
                                ((Html5Activity) activity).supportFinishAfterTransition();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Turns one JumpType into an intent and starts it. uri is null when called from
     * openDestination; a URI whose text is empty returns false. jump_variable is read into from
     * but only logged. The method returns false only for types without a case. Every other path
     * returns true, including the early exits taken when required data is missing.
     */
    private static boolean dispatchJump(Context activity, JumpType subDestinaton, Uri uri, boolean autoClose) {

        if (uri != null && TextUtils.isEmpty(uri.toString())) {
            return false;
        }
        Log.d(TAG, String.valueOf(uri));

        Map<String, String> parameters = null;
        String from = null;
        if (uri != null) {
            from = uri.getQueryParameter("jump_variable");
            parameters = parseJumpParameters(uri);
        }
        Logger.debug(TAG, "subdestination:" + subDestinaton.toString());
        if (parameters != null) {
            Log.v(TAG, "jump_parameter:" + parameters.toString());
        }
        if (from != null) {
            Log.v(TAG, "jump_variable:" + from);
        }

        // intent is the screen to open. intentResult is set instead when the current activity
        // should hand a result back and close.
        Intent intent = null;
        Intent intentResult = null;

        switch (subDestinaton) {
            case Promotion:  
                intent = new Intent(activity, ExtendActivity.class);
                break;
            case PersonalPage:  {
               // The uid parameter is passed under the extra key "id".
               String id = parameters.get("uid");
                intent = new Intent(activity, PersonalInfoActivity.class);
               intent.putExtra("id", id);
                break;
            }
            case LiveIntro:     {
                intent = new Intent(activity, LiveIntroduceActivity.class);
                break;
            }
            case Launch:
                intent = new Intent(activity, StartActivity.class);
                break;
            case TeacherCourse: {
                intent = new Intent(activity, TeacherCourseActivity.class);
                String id = parameters.get("tid");
                intent.putExtra("tid", id);
                break;
            }
            case UserLogin: 
                intent = new Intent(activity, LoginActivity.class);
                break;
            case UserCourse:
                intent = new Intent(activity, MyCourseActivity.class);
                break;

            // Both types open the same detail screen, with course_id passed as "id". Without a
            // parameter map nothing opens, but the jump still counts as handled.
            case CoursePlay:
            case CourseDetail:  {
                if (null == parameters) {
                    return true;
                }
                String id = parameters.get("course_id");
                intent = new Intent(activity, CourseDetailsActivity.class);
                intent.putExtra("id", id);
                break;
            }

            case UserPayVip:
                intent = new Intent(activity, OpenVipActivity.class);
                break;

            // OpenLivingCourse, CourseFilter and CourseCalendar build the same AllCourseActivity
            // intent with three String extras; a missing key gives a null extra.
            case OpenLivingCourse: {
                intent = new Intent(activity, AllCourseActivity.class);

                String index = parameters.get("index");
                String position = parameters.get("position");
                String major = parameters.get("major");
                intent.putExtra("index",index);
                intent.putExtra("position",position);
                intent.putExtra("major",major);

                Logger.info("xxxxxxx", "11  "+index+"  "+position+"  "+major);
                break;
            }

            case CourseFilter: {
                intent = new Intent(activity, AllCourseActivity.class);

                String index = parameters.get("index");
                String position = parameters.get("position");
                String major = parameters.get("major");
                Logger.info("xxxxxxx", "11  "+index+"  "+position+"  "+major);

                intent.putExtra("index",index);
                intent.putExtra("position",position);
                intent.putExtra("major",major);

                break;
            }

            case CourseCalendar:
            {
                intent = new Intent(activity, AllCourseActivity.class);

                String index = parameters.get("index");
                String position = parameters.get("position");
                String major = parameters.get("major");
                Logger.info("xxxxxxx", "11  "+index+"  "+position+"  "+major);
                intent.putExtra("index",index);
                intent.putExtra("position",position);
                intent.putExtra("major",major);
                break;
            }

            // Reached when jump_type itself is Global. jump_url is preferred and url is the
            // fallback; a null result is still passed to Html5Activity.
            case Global: {
                if (null == parameters) {
                    return true;
                }
                String url = parameters.get("jump_url");
                if (url == null) {
                    url = parameters.get("url");
                }
                intent = new Intent(activity, Html5Activity.class);
                intent.putExtra("url", url);
                break;
            }

            // If imid equals LiveManager's Tencent id, LiveSettingActivity opens. Otherwise a user
            // who needs no login gets LiveDetailsActivity with crid as a string, where "" + crid
            // turns a missing value into the text "null". A user who still needs login is sent to
            // LoginActivity with frommain set.
            case LivingDetail: {
                String crid = parameters.get("crid");
                String roomid = parameters.get("roomid");
                String csid = parameters.get("csid");
                String imid = parameters.get("imid");
                if (TextUtils.equals(LiveManager.getInstance().getTencentId(), imid)) {
                    intent = new Intent(activity, LiveSettingActivity.class);
                } else {
                    if (!LoginUtil.needLogin()) {
                        intent = new Intent(activity, LiveDetailsActivity.class);
                        intent.putExtra("crid", "" + crid);
                    } else {
                        intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("frommain", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                break;
            }

            // The key value is passed under the extra "search"; with no parameter map nothing
            // opens.
            case SearchResult: {
                if (null == parameters) {
                    return true;
                }
                String key = parameters.get("key");
                intent = new Intent(activity, SearchResultActivity.class);
                intent.putExtra("search", key);
                break;
            }

            case UserCoupon: {
                String index = parameters.get("title");
                intent = new Intent(activity, MineTicketActivity.class);
                intent.putExtra("title", index);
                break;
            }

            // Each filter value that is present is converted with ColorUtil.parseInt and added as
            // an extra for MainActivity. Absent keys leave their extra unset rather than writing a
            // default value.
            case CourseLibrary: {
                if (null == parameters) {
                    return true;
                }
                String category_id = parameters.get("category_id");
                String level_id = parameters.get("level_id");
                String price_type = parameters.get("price_type");
                String order_type = parameters.get("order_type");
                String square_index = parameters.get("square_index");
                intent = new Intent(activity, MainActivity.class);
                if (category_id != null) {
                    intent.putExtra("category_id", ColorUtil.parseInt(category_id));
                }
                if (level_id != null) {
                    intent.putExtra("level_id", ColorUtil.parseInt(level_id));
                }
                if (price_type != null) {
                    intent.putExtra("price_type", ColorUtil.parseInt(price_type));
                }
                if (order_type != null) {
                    intent.putExtra("order_type", ColorUtil.parseInt(order_type));
                }
                if (square_index != null) {
                    intent.putExtra("square_index", ColorUtil.parseInt(square_index));
                }
                break;
            }

            case Charge:    {
                intent = new Intent(activity, ChargeActivity.class);
                break;
            }

            case Mission: {
                intent = new Intent(activity, MissionActivity.class);
                break;
            }

            case UserMessage:
                intent = new Intent(activity, master.ui.impl.activity.MessageTypeActivity.class);
                break;

            // index is put as an int here, while the course cases put it as a String.
            case MasterLectureChatList: {
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra("index", 2);
                break;
            }

            // Parses jump_parameter again as an H5ShareBean after stripping every backslash from
            // the raw text (the regex "\\\\" matches one backslash). Only an Html5Activity caller
            // opens a new instance of its own class carrying the bean; other callers and parse
            // failures return true without starting anything.
            case EShowH5ShareInfo:

                if (uri == null) {
                    return true;
                }
                try {
                    String jsonH5Share = uri.getQueryParameter("jump_parameter").replaceAll("\\\\", "");
                    H5ShareBean parse = gson.fromJson(jsonH5Share, H5ShareBean.class);
                    if (activity instanceof Html5Activity) {
                        intent = new Intent(activity, activity.getClass());
                        intent.putExtra("h5share", parse);
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }

                break;

            // A non-empty android_schema wins, and the intent carries only that URI as data.
            // Otherwise the installed package's launch intent is used, and if the package has no
            // launch intent the method returns true without starting anything. Any exception while
            // building the intent is printed and also returns true.
            case OpenApp:
                if (parameters == null) {
                    return true;
                }
                try {
                    String packageName = parameters.get("package_name");
                    String androidSchema = parameters.get("android_schema");
                    if (androidSchema != null && !androidSchema.isEmpty()) {
                        Intent i = new Intent();
                        i.setData(Uri.parse(androidSchema));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent = i;
                    } else {
                        if (activity.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
                            return true;
                        }
                        intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                break;

            case UserOrder: {

                intent = new Intent(activity, MineOrderNewActivity.class);

                break;
            }
            // The caller is finished before the upload screen starts. A context that is not an
            // Activity throws ClassCastException here, which openUrl and openDestination turn into
            // false.
            case UploadPicture:
                intent = new Intent(activity, UploadPictureActivity.class);
                ((Activity) activity).finish();
                break;
            // CLEAR_TASK with NEW_TASK removes the current task's activities, so MainActivity
            // becomes the new root of the task.
            case submitComplete:
                intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ((Activity) activity).finish();
                break;
            case updateInfo: {
                intent = new Intent(activity, MineBaseInfoActivity.class);
                break;
            }
            case indexCharge:{
                intent = new Intent(activity, ChargeActivity.class);
                break;
            }
            case PayCourse:{
                intent = new Intent(activity, AllCourseActivity.class);
                String index = parameters.get("index");
                intent.putExtra("index",index);
                break;
            }
            case AddExaminee: {
                intent = new Intent(activity, AddExamineeActivity.class);
                // The int 1 is passed under the key "action".
                intent.putExtra("action", 1);
                break;
            }
            case Ticket: {
                intent = new Intent(activity,MineTicketActivity.class);
                break;
            }
            // The type extra is the int 7. goods_id is passed as a string, so a missing value
            // becomes the text "null".
            case OrderDetails: {
                intent = new Intent(activity,PayInfoActivity.class);
                intent.putExtra("type" , 7);
                String orderNum = parameters.get("goods_id");
                intent.putExtra("goods_id", ""+orderNum);
                break;
            }
            // Starts no screen. The decoded bean is put on a result intent; further down, an
            // Activity caller sets it as its RESULT_OK result and finishes.
            case ExperienceCardResult:

                if (uri == null) {
                    return true;
                }
                try {
                    String jsonH5Share = uri.getQueryParameter("jump_parameter").replaceAll("\\\\","");
                    ExperienceCardResultBean parse = gson.fromJson(jsonH5Share, ExperienceCardResultBean.class);
                    intentResult = new Intent();
                    intentResult.putExtra ("experience",parse);
                    intent = null;
                    autoClose = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                break;
            case MineQrCode:
                intent = new Intent(activity, CaptureActivity.class);
                break;
            case MinePhoto:
                intent = new Intent(activity,MinePhotoActivity.class);
                break;
            case OpenQRCode:
                // pid is read with no check for a null map, unlike SearchResult or CourseLibrary.
                String pid = parameters.get("pid");
                intent = new Intent(activity, BindPhotoActivity.class);
                intent.putExtra("pid",pid);
                break;

            case StudentAuth: 
                intent = new Intent(activity, StudentAuthActivity.class);
                break;

            case Goods: 
                intent = new Intent(activity,GoodsList.class);
                break;

            case GoodListNew:
                intent = new Intent(activity,OmnipotentGoodActivity.class);
                break;

            case GoodOnlyPayDetail: 
                // goods_id is passed on under the extra key "gid".
                String id = parameters.get("goods_id");
                intent = new Intent(activity,GoodDetailsActivity.class);
                intent.putExtra("gid",id);
                break;
            // Returning false for unmapped types lets handleUrl fall back to its generic handling
            // of the outer URI.
            default:
                return false;
        }

        // The result path finishes the Activity and returns before the autoClose step. A
        // non-Activity caller with only intentResult set skips both branches.
        if (intent != null) {
            activity.startActivity(intent);
        } else if (activity instanceof Activity && intentResult != null) {
            ((Activity) activity).setResult(Activity.RESULT_OK, intentResult);
            ((Activity) activity).finish();
            return true;
        }

        // supportFinishAfterTransition closes the Html5Activity so that any exit transition can
        // finish playing first.
        if (autoClose) {
            if (activity instanceof Html5Activity) {
                ((Html5Activity) activity).supportFinishAfterTransition();
            }
        }
        return true;
    }



  
    /**
     * Turns on JavaScript and DOM storage and fits pages to the screen width. Pinch zoom stays
     * available while the on-screen zoom buttons are hidden, and the app cache is off. Long
     * presses are consumed, so no text selection or context menu appears. Download requests are
     * accepted and ignored. Navigation goes through OpenUrlWebViewClient.
     */
    public static void setupWebView(WebView webView) {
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
            // Remote debugging is on only for debuggable builds. The setting is static, so it
            // applies to every WebView in the process, not just this one.
            WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // 设置页面跳转
        webView.setWebViewClient(new OpenUrlWebViewClient());

        // 设置下载
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }

        });
    }

    /**
     * Jump URIs go to the router only when the view's context is an Activity; from any other
     * context they are dropped. All other URLs load in the same WebView. It always returns true,
     * so the WebView never navigates on its own.
     */
    public static class OpenUrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("BaseWebViewClient", "shouldOverrideUrlLoading: " + url);
            if (JumpUriParser.isJumpUri(url)) {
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

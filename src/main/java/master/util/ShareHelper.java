package master.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.lang.ref.WeakReference;

import master.inject.ContextScopedCache.Releasable;
import master.statistics.PageStatistics;
import master.ui.dialog.ShareDialog;

public class ShareHelper implements Releasable {

    public static final int TYPE_LIVE = 0;
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_NEWS = 2;
    public static final int TYPE_CIRCLE = 3;
    public static final int TYPE_CARD = 4;
    public static final int TYPE_EPISODE = 5;
    public static final int TYPE_MATCH = 6;
    public static final int TYPE_PROMOTION = 7;
    public static final int TYPE_COMMENT = 8;
    public static final int TYPE_IMAGE = 9;
    public static final int TYPE_DEPARTMENT = 10;

    private static final String TAG = ShareHelper.class.toString();
    private WeakReference<Activity> activityRef;
    private int shareType;
    private String shareUrl;
    private String shareTitle;
    private ShareDialog shareDialog;
    private ShareDialog listenerDialog;

    private ShareCallback callback;
    UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    private SnsPostListener postListener = new SnsPostListener() {

        @Override
        public void onStart() {
            Logger.log(TAG, "share start");
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
            Logger.log(TAG, "share complete " + status);
            // Statistics and the callback run only when the SDK reports status 200. Any other
            // status skips both but still reaches the listener cleanup below.
            if (status == 200) {
                if (shareType == TYPE_LIVE) {
                    PageStatistics.onLiveShared(activityRef.get(), media.toString(), shareTitle, shareUrl);
                } else if (shareType == TYPE_EVENT) {
                    PageStatistics.onEventShared(activityRef.get(), media.toString(), shareTitle, shareUrl);
                } else if (shareType == TYPE_NEWS) {
                    PageStatistics.onNewsShared(activityRef.get(), media.toString(), shareTitle, shareUrl);
                } else if (shareType == TYPE_CIRCLE) {
                    PageStatistics.onCircleShared(activityRef.get(), media.toString(), shareTitle);
                } else if (shareType == TYPE_CARD) {
                    PageStatistics.onCardShared(activityRef.get(), media.toString());
                } else if (shareType == TYPE_EPISODE) {
                    PageStatistics.onEpisodeShared(activityRef.get(), media.toString(), shareUrl);
                } else if (shareType == TYPE_MATCH) {
                    PageStatistics.onMatchShared(activityRef.get(), media.toString(), shareUrl);
                } else if (shareType == TYPE_COMMENT) {
                    // TYPE_COMMENT records no page statistic here. It builds a ShareEvent from the
                    // media, type and title instead. TYPE_PROMOTION and TYPE_DEPARTMENT have no
                    // branch, so only the callback runs for them.
                    e.a.a.c_2.a().e(new ShareEvent(media, shareType, shareTitle));
                } else if (shareType == TYPE_IMAGE) {
                    PageStatistics.onImageShared(activityRef.get(), media.toString());
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
            // Runs on every completion, successful or not, so listeners registered with the share
            // config do not pile up across shares.
            shareService.getConfig().cleanListeners();
        }
    };

    @Override
    public void release() {
        // Dismisses and clears both dialogs, so calling release twice is harmless.
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        if (listenerDialog != null) {
            listenerDialog.dismiss();
            listenerDialog = null;
        }
    }

    public void setCallback(final ShareCallback callback) {
        this.callback = callback;
    }

    private void bindActivity(final Activity activity) {
        // A weak reference, so this helper does not keep the activity alive. get() may return null
        // once the activity is gone.
        this.activityRef = new WeakReference<>(activity);
        // Runs on every bind, so the WeChat handlers are created and added again for each share.
        initSdk();
    }

    private void initSdk() {
        registerWeChat();
    }

    private void registerWeChat() {
        // One handler for WeChat chats. The second handler, with setToCircle(true), covers
        // Moments. Both use the same app id and secret.
        UMWXHandler wxHandler = new UMWXHandler(activityRef.get(), "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler circleHandler = new UMWXHandler(activityRef.get(), "YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        circleHandler.setToCircle(true);
        circleHandler.addToSocialSDK();
    }

    private void registerQq() {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activityRef.get(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activityRef.get(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
    }

    private void registerWeibo() {
        //新浪微博单点登录
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        shareService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        shareService.getConfig().setSinaCallbackUrl("sns.whalecloud.com");
    }

    public void shareVideo(final Activity activity, final String title, final String content, final String imgUrl,
            final String url) {
        bindActivity(activity);

        UMImage image = new UMImage(activityRef.get(), imgUrl);
        UMVideo video = new UMVideo(url);
        // The video uses the image from imgUrl as its thumbnail, and every platform's content
        // below shares this one video.
        video.setThumb(image);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(url);
        weixinContent.setTitle(title);
        weixinContent.setShareMedia(video);
        // Each platform gets its own content object and is registered separately, so every target
        // receives its own title, text and url.
        shareService.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTargetUrl(url);
        circleMedia.setTitle(title);
        circleMedia.setShareMedia(video);
        shareService.setShareMedia(circleMedia);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(url);
        qqShareContent.setTitle(title);
        qqShareContent.setShareMedia(video);
        shareService.setShareMedia(qqShareContent);

        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareContent(content);
        sinaContent.setTargetUrl(url);
        sinaContent.setAppWebSite(url);
        sinaContent.setTitle(title);
        sinaContent.setShareMedia(video);
        shareService.setShareMedia(sinaContent);

        QZoneShareContent qzoneMedia = new QZoneShareContent();
        qzoneMedia.setShareContent(content);
        qzoneMedia.setTargetUrl(url);
        qzoneMedia.setTitle(title);
        qzoneMedia.setShareMedia(video);
        shareService.setShareMedia(qzoneMedia);

        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setShareContent(content);
        tencent.setTargetUrl(url);
        tencent.setTitle(title);
        tencent.setShareMedia(video);
        shareService.setShareMedia(tencent);

    }

    public void shareImage(final Activity activity, final Bitmap bitmap) {
        bindActivity(activity);
        UMImage image = new UMImage(activityRef.get(), bitmap);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareImage(image);
        shareService.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(image);
        shareService.setShareMedia(circleMedia);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareImage(image);
        shareService.setShareMedia(qqShareContent);

        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareImage(image);
        shareService.setShareMedia(sinaContent);

        QZoneShareContent qzoneMedia = new QZoneShareContent();
        qzoneMedia.setShareImage(image);
        shareService.setShareMedia(qzoneMedia);

        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setShareImage(image);
        shareService.setShareMedia(tencent);
    }

    public void shareLink(final Activity activity, final String title, final String content, final String imgUrl,
            final String url) {
        bindActivity(activity);
        UMImage image = new UMImage(activityRef.get(), imgUrl);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(image);
        weixinContent.setTitle(title);
        shareService.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTargetUrl(url);
        circleMedia.setShareImage(image);
        circleMedia.setTitle(title);
        shareService.setShareMedia(circleMedia);

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(url);
        qqShareContent.setShareImage(image);
        qqShareContent.setTitle(title);
        shareService.setShareMedia(qqShareContent);

        SinaShareContent sinaContent = new SinaShareContent();
        // Sina's text is the content with the url appended and no separator. For example, content
        // "Hi" and url "u" give "Hiu".
        sinaContent.setShareContent(content + url);
        sinaContent.setTargetUrl(url);
        sinaContent.setShareImage(image);
        sinaContent.setAppWebSite(url);
        sinaContent.setTitle(title);
        shareService.setShareMedia(sinaContent);

        QZoneShareContent qzoneMedia = new QZoneShareContent();
        qzoneMedia.setShareContent(content);
        qzoneMedia.setTargetUrl(url);
        qzoneMedia.setShareImage(image);
        qzoneMedia.setTitle(title);
        shareService.setShareMedia(qzoneMedia);

        TencentWbShareContent tencent = new TencentWbShareContent();
        tencent.setShareContent(content);
        tencent.setTargetUrl(url);
        tencent.setShareImage(image);
        tencent.setTitle(title);
        shareService.setShareMedia(tencent);
    }

    public void showShareDialog(final int type, final String title, final String url) {
        shareType = type;
        shareTitle = title;
        shareUrl = url;

        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        // Needs a prior bindActivity from one of the share methods, since activityRef is only set
        // there. Any open dialog is dismissed first so that only one is shown at a time.
        shareDialog = new ShareDialog(activityRef.get(), shareService, postListener);
        shareDialog.show();
    }

    public void showDefaultShareDialog() {
        // Title and url are not reset and keep whatever the last showShareDialog stored. The
        // promotion type has no statistics branch, so they go unused.
        shareType = TYPE_PROMOTION;
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        shareDialog = new ShareDialog(activityRef.get(), shareService, postListener);
        shareDialog.show();
    }

    public interface ShareCallback {
        void onSuccess();
    }

    //分享微信朋友圈事件
    public static class ShareEvent {
        public SHARE_MEDIA shareMedia;
        public final int shareType;
        public final String shareText;

        /**
         * Carries the platform, share type and text of a successful share.
         */
        public ShareEvent(final SHARE_MEDIA shareMedia, final int shareType, final String shareText) {
            this.shareMedia = shareMedia;
            this.shareType = shareType;
            this.shareText = shareText;
        }
    }

    //分享图片到微信
    public void shareBitmapToWeixin(final Activity activity, final Bitmap bitmap) {
        shareImage(activity, bitmap);
        // shareImage leaves shareType unchanged, so it is set here, before postShare, so that
        // onComplete files the result under TYPE_IMAGE.
        shareType = TYPE_IMAGE;
        // Posts straight to WeChat with no dialog, using the bitmap content that shareImage has
        // just set.
        shareService.postShare(activity, SHARE_MEDIA.WEIXIN, postListener);
    }

    //设置视频分享内容后弹出分享框
    private void shareWithDialog(final Activity activity, final int type, final String name, final String title,
            final String content, final String imgUrl, final String url) {
        shareVideo(activity, title, content, imgUrl, url);
        // The dialog gets name as its title and the video title as its url value.
        showShareDialog(type, name, title);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // SSO handlers are looked up by request code. Results with no matching handler are
        // ignored.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    //直接分享到微信朋友圈
    public void shareToCircle(final Activity activity, final String title, final String imgUrl, final String url,
            final String content) {
        bindActivity(activity);
        // Set before posting so that postListener's success branch takes the TYPE_COMMENT path.
        shareType = TYPE_COMMENT;
        UMImage image = new UMImage(activityRef.get(), imgUrl);

        CircleShareContent circleContents = new CircleShareContent();
        circleContents.setShareContent(content);
        circleContents.setTargetUrl(url);
        circleContents.setShareImage(image);
        circleContents.setTitle(title);
        shareService.setShareMedia(circleContents);

        SHARE_MEDIA circle = SHARE_MEDIA.WEIXIN_CIRCLE;
        shareService.postShare(activityRef.get(), circle, postListener);
    }

    public void showCircleShareDialog(final Activity activity, final String title, final String imgUrl,
            final String url, final String content, final SnsPostListener listener) {
        bindActivity(activity);
        shareType = TYPE_COMMENT;
        UMImage image = new UMImage(activityRef.get(), imgUrl);

        CircleShareContent circleContents = new CircleShareContent();
        circleContents.setShareContent(content);
        circleContents.setTargetUrl(url);
        circleContents.setShareImage(image);
        circleContents.setTitle(title);
        shareService.setShareMedia(circleContents);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(image);
        weixinContent.setTitle(title);
        shareService.setShareMedia(weixinContent);

        // Kept apart from shareDialog because it carries the caller's listener. release dismisses
        // both fields.
        listenerDialog = new ShareDialog(activity, shareService, listener);
        listenerDialog.show();
    }

    //直接发布到微信朋友圈，结果交给传入的监听
    public void postToCircle(final Activity activity, final String title, final String imgUrl, final String url,
            final String content, final SnsPostListener listener) {
        shareType = TYPE_COMMENT;
        bindActivity(activity);
        UMImage image = new UMImage(activityRef.get(), imgUrl);

        CircleShareContent circleContents = new CircleShareContent();
        circleContents.setShareContent(content);
        circleContents.setTargetUrl(url);
        circleContents.setShareImage(image);
        circleContents.setTitle(title);
        shareService.setShareMedia(circleContents);

        SHARE_MEDIA circle = SHARE_MEDIA.WEIXIN_CIRCLE;

        // The result goes to the caller's listener, not postListener. No statistics, callback or
        // listener cleanup from this class run for this post. shareType is still left at
        // TYPE_COMMENT for later shares.
        shareService.postShare(activity, circle, listener);
    }
}

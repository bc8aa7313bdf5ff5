/*
 * with creates a fresh loader on each call, and load creates a fresh ImageRequest, so nothing is
 * shared between calls. The request gathers placeholder, size and listener, then hands everything
 * to the Universal Image Loader singleton in into. PagingScrollListener drives that same
 * singleton's pause and resume from a RecyclerView's scroll states.
 */
package master.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import master.app.AppApplication;

/**
 * 图片加载：with(context).load(地址或图片资源).into(ImageView)，由 Universal Image Loader 完成
 * （AppApplication 里初始化）。
 */
public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * The loader holds only the given Context, which is used for resources when resizing.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /** 网络或本地地址；null 显示占位图。 */
    public ImageRequest load(String url) {
        return new ImageRequest(context, url);
    }

    /** 应用内的图片资源。 */
    public ImageRequest load(int resId) {
        return new ImageRequest(context, "drawable://" + resId);
    }

    /**
     * Read from the application's resources, so no Context is needed.
     */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return AppApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static class ImageRequest {
        private final Context context;
        private final String uri;
        /**
         * A value of 0 means no placeholder was set.
         */
        private int placeholderRes;
        private int widthRes;
        private int heightRes;
        private ImageLoadingListener listener;

        ImageRequest(Context context, String uri) {
            this.context = context;
            this.uri = uri;
        }

        /** 加载中、地址为空和失败时显示的图片。 */
        public ImageRequest placeholder(int resId) {
            placeholderRes = resId;
            return this;
        }

        public ImageRequest listener(ImageLoadingListener listener) {
            this.listener = listener;
            return this;
        }

        /** 按两个尺寸资源解码图片。 */
        public ImageRequest resize(int widthDimenRes, int heightDimenRes) {
            widthRes = widthDimenRes;
            heightRes = heightDimenRes;
            return this;
        }

        public void into(ImageView view) {
            DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true);
            // Without a placeholder, the loading, empty and failure cases keep the options'
            // defaults.
            if (placeholderRes != 0) {
                options.showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
                        .showImageOnFail(placeholderRes);
            }
            ImageSize size = null;
            // Both dimensions must be given; if either is missing, size stays null and the library
            // picks the target size itself.
            if (widthRes != 0 && heightRes != 0) {
                // getDimensionPixelSize converts each dimension to whole pixels for the current
                // screen.
                size = new ImageSize(context.getResources().getDimensionPixelSize(widthRes),
                        context.getResources().getDimensionPixelSize(heightRes));
            }
            // ImageViewAware wraps the view for the library; the trailing null is the progress
            // listener.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri,
                    new ImageViewAware(view), options.build(), size, listener, null);
        }
    }

    /** 列表滚动（和/或快速滑动）时暂停加载图片，停下后继续。 */
    public static class PagingScrollListener extends RecyclerView.OnScrollListener {
        private final boolean pauseOnScroll;
        private final boolean pauseOnFling;

        public PagingScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
            this.pauseOnScroll = pauseOnScroll;
            this.pauseOnFling = pauseOnFling;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            com.nostra13.universalimageloader.core.ImageLoader loader =
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            // Any stop resumes loading, whatever paused it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                loader.resume();
            } else if ((newState == RecyclerView.SCROLL_STATE_DRAGGING && pauseOnScroll)
                    || (newState == RecyclerView.SCROLL_STATE_SETTLING && pauseOnFling)) {
                loader.pause();
            }
        }
    }
}

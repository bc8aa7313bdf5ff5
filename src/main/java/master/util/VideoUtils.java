/*
 * Small helpers that read media data from a video file path. Both return a fallback value instead
 * of throwing when the file cannot be read: null for the thumbnail and 0 for the duration.
 */
package master.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;

/**
 * 视频帮助类
 */
public class VideoUtils {
    /**
     * 获取视频缩略图
     *
     * @param videoPath 视频的路径
     * @param width     指定输出视频缩略图的宽度
     * @param height    指定输出视频缩略图的高度
     * @param kind      参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。其中，MINI_KIND: 512 x 384，MICRO_KIND: 96 x 96
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width,
                                           int height, int kind) {
        Bitmap bitmap = null;
        try {
            // If no thumbnail can be made, bitmap is null, so the size logging below throws, and
            // the catch then returns null.
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
            System.out.println("w" + bitmap.getWidth());
            System.out.println("h" + bitmap.getHeight());
            // Center-crops the frame to exactly width by height. OPTIONS_RECYCLE_INPUT recycles
            // the full-size frame, so only the cropped bitmap stays usable.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取视频时长（毫秒），失败时返回 0
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static long getVideoDuration(String videoPath) {
        long duration = 0;
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            // The duration metadata arrives as a string of milliseconds; a missing value makes
            // parseLong throw, and the method then returns 0.
            duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the retriever on every path, including failures.
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }
}

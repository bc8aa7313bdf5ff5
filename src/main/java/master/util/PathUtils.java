/*
 * Turns a Uri into a file path: a file Uri gives its own path, any other scheme is looked up
 * through the content resolver's DATA column, and a null Uri, null cursor or empty result gives
 * null.
 */
package master.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把图片等文件的 Uri 换成文件路径。
 */
public class PathUtils {

    /** file:// 直接给路径；content:// 向内容提供者查文件路径；查不到时为 null。 */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null, and the finally closes the cursor even when reading the
            // column throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}

/*
 * Gives a folder under the app's files root, falling back to internal storage when
 * getExternalFilesDir returns null because external storage is unavailable.
 */
package master.util;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件目录：有外部存储时在外部存储的应用目录下，否则在内部存储里。
 */
public class StorageUtil {

    /** 目录 name（"" 为根目录）；create 为真时建好缺少的目录。 */
    public static File getStorageDir(Context context, String name, boolean create) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = name == null || name.isEmpty() ? root : new File(root, name);
        // With create false, the File is returned whether or not the folder exists.
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

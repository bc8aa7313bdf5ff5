/*
 * Stores and queries ad rows through the content resolver at AdInfo.CONTENT_URI, using the picture
 * column as the key. saveAd calls hasAd first and then either inserts or updates, and hasShown
 * rebuilds an AdInfo from the first matching row to read its flag. One instance, created on the
 * first getInstance call, holds the resolver for all later calls.
 */
package master.data.db.ad;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class AdInfoDao {

    private static final String TAG = AdInfoDao.class.getName();
    private static AdInfoDao instance = null;

    private ContentResolver resolver;

    private AdInfoDao(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Only the first call's context is used; later arguments are ignored.
     */
    public static AdInfoDao getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new AdInfoDao(applicationContext);
        }
        return instance;
    }

    /**
     * Picture goes into the values only for an insert; an update matches on it and leaves it
     * unchanged. The shown flag is never written here, so an updated row keeps its earlier value.
     */
    public void saveAd(String stringPath, String actionUrl, String startTime, String endTime, int lastTime) {
        Uri uri = AdInfo.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(AdInfo.AdInfoColumns.URL, actionUrl);
        values.put(AdInfo.AdInfoColumns.START_TIME, startTime);
        values.put(AdInfo.AdInfoColumns.END_TIME, endTime);
        values.put(AdInfo.AdInfoColumns.LAST_TIME, lastTime);

        if (!hasAd(stringPath)) {
            values.put(AdInfo.AdInfoColumns.PICTURE, stringPath);
            resolver.insert(uri, values);
        } else {
            String selection = AdInfo.AdInfoColumns.PICTURE + " = ?";
            String[] selectionArgs = new String[]{stringPath};
            resolver.update(uri, values, selection, selectionArgs);
        }
    }

    public boolean hasAd(String picture){
        Uri uri = AdInfo.CONTENT_URI;
        String selection = AdInfo.AdInfoColumns.PICTURE + " = ?";
        String[] selectionArgs = new String[]{picture};
        // A null cursor counts as no match, giving false.
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count > 0;
    }

    public boolean hasShown(String picture){
        boolean shown = false;
        Uri uri = AdInfo.CONTENT_URI;
        String selection = AdInfo.AdInfoColumns.PICTURE + " = ?";
        String[] selectionArgs = new String[]{picture};
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            // Only the first matching row is read; with no row the result stays false.
            if(cursor.moveToFirst()){
                AdInfo info = new AdInfo(cursor);
                shown = info.hasShow;
            }
            cursor.close();
        }
        return shown;
    }

    public void clearAds(){
        Uri uri = AdInfo.CONTENT_URI;
        // A null selection removes every ad row.
        resolver.delete(uri, null, null);
    }

}

/*
 * Reads provinces, cities and districts from the bundled region table, by level or by parent, into
 * RegionInfo objects ordered by id.
 */
package master.data.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import master.app.AppApplication;
import master.data.db.city.CityDatabase;
import master.network.bean.RegionInfo;

/**
 * 城市库 citys.db（随应用带在 assets 里，CityDatabase 第一次用时拷出来）：
 * 表 region(id, parent_id, name, level)，级别 1 省、2 市、3 区县。
 */
public class RegionDao {

    public static List<RegionInfo> queryByLevel(int level) {
        return query("level = ?", level);
    }

    public static List<RegionInfo> queryByParentId(int parentId) {
        return query("parent_id = ?", parentId);
    }

    private static List<RegionInfo> query(String selection, int value) {
        Context context = AppApplication.getInstance();
        // Makes sure the database file has been copied out of assets before it is opened; opening
        // read-only without the create flag fails when the file is missing.
        new CityDatabase(context).copyIfMissing();
        List<RegionInfo> regions = new ArrayList<>();
        // Opened read-only on every call and closed in finally, so no handle stays open between
        // queries.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(CityDatabase.databasePath + "/" + CityDatabase.DB_NAME,
                null, SQLiteDatabase.OPEN_READONLY);
        try {
            // The value is bound as a string argument, and the level column is not read. A value
            // that matches no row gives an empty list.
            Cursor cursor = db.query("region", new String[]{"id", "parent_id", "name"}, selection,
                    new String[]{String.valueOf(value)}, null, null, "id");
            while (cursor.moveToNext()) {
                regions.add(new RegionInfo(cursor.getInt(0), cursor.getInt(1), cursor.getString(2)));
            }
            cursor.close();
        } finally {
            db.close();
        }
        return regions;
    }
}

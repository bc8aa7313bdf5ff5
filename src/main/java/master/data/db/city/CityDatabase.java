package master.data.db.city;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the city database bundled in the assets into the app's data directory.
 */
public class CityDatabase {
    private final int bufferSize = 400000;
    private Context context;
    public static String packageName;
    public static String databasePath;
    public final static String DB_NAME = "citys.db";

    public CityDatabase(Context context){
        this.context = context;
        CityDatabase.packageName = this.context.getPackageName();
        // The app's data directory ("/data/data/<package>" for the first user). The file ends up
        // beside the app's own folders, not in its databases folder.
        databasePath = this.context.getApplicationInfo().dataDir;
    }

    public void copyIfMissing(){

        String abs = databasePath + "/"+ DB_NAME;
        this.copyFromAssets(abs);
    }

    // copies the bundled database out of the assets when it is missing or empty
    private void copyFromAssets(String abs){
        InputStream is;
        FileOutputStream os;
        byte[] buffer = new byte[bufferSize];

        try {

            int size;
            File f = new File(abs);
            // A file that exists and is not empty is never overwritten, so a newer bundled copy
            // only lands after the old file is removed.
            if (!f.exists() || f.length() <= 0) {
                is = context.getAssets().open(DB_NAME);
                os = new FileOutputStream(abs);
                // Reads in 400000-byte chunks until read() returns -1.
                while ((size = is.read(buffer)) > 0) {
                    os.write(buffer, 0, size);
                }

                os.close();
                is.close();
            }
        } catch (FileNotFoundException e) {
            Log.e("Database","File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database","IO exception");
            e.printStackTrace();
            // remove a partly written copy so the next call copies it again
            new File(abs).delete();
        }
    }

    public void release(){
    }
}

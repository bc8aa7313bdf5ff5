/*
 * Holds one exercise_info row keyed by tvid, vid and exercise id, with its column names and
 * content URI; ExerciseDao uses these names for every query and write.
 */
package master.data.db.exercise;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class Exercise {
    public static final String AUTHORITY = "com.master.teach.me";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/exercise_info");

    public static final class ExerciseColumns implements BaseColumns {
        public static final String TVID = "tvid";
        public static final String VID = "vid";
        public static final String EXERCISE_ID = "exercise_id";
        public static final String LAST_ANSWER_RIGHT = "if_last_answer_right";

        private ExerciseColumns() {}
    }

    public String tvid;
    public String vid;
    public String exerciseId;
    /**
     * Set to 1 for a right last answer and 0 for a wrong one when built from a boolean; a cursor
     * row may hold any integer.
     */
    public int lastAnswerRight;

    public Exercise(String tvid, String vid, String exerciseId, boolean isLastAnswerRight) {
        this.tvid = tvid;
        this.vid = vid;
        this.exerciseId = exerciseId;
        this.lastAnswerRight = isLastAnswerRight ? 1 : 0;
    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on one.
     */
    public Exercise(Cursor cursor) {
        this.tvid = cursor.getString(cursor.getColumnIndex(ExerciseColumns.TVID));
        this.vid = cursor.getString(cursor.getColumnIndex(ExerciseColumns.VID));
        this.exerciseId = cursor.getString(cursor.getColumnIndex(ExerciseColumns.EXERCISE_ID));
        this.lastAnswerRight = cursor.getInt(cursor.getColumnIndex(ExerciseColumns.LAST_ANSWER_RIGHT));
    }
}

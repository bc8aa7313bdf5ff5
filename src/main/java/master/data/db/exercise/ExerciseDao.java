/*
 * Records, per tvid, vid and exercise id, whether the last answer was right, through the content
 * resolver at Exercise.CONTENT_URI. Saves work as an upsert: exists queries for the three-part
 * key, then update changes only the answer column, or else a new row is inserted. getAnswers and
 * saveAnswers move a whole tvid and vid pair at once as a map from exercise id to the stored
 * integer. Every operation goes through a weakly held application context and does nothing, or
 * returns its default, once that context is gone.
 */
package master.data.db.exercise;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ExerciseDao {
    private static ExerciseDao instance = null;

    /**
     * Weak so this instance does not keep the context alive; each method checks it for null before
     * use.
     */
    private WeakReference<Context> contextRef;
    private ExerciseDao(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Stores the application context rather than the caller's, so an activity passed here is not
     * the one held; only the first call creates the instance.
     */
    public static ExerciseDao getInstance(Context context) {
        if (instance == null) {
            instance = new ExerciseDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Synchronized, so the exists check and the following insert or update cannot interleave with
     * another synchronized call on this instance; the nested calls re-enter the same monitor.
     */
    public synchronized void saveExercise(Exercise exercise) {
        if(exists(exercise.tvid, exercise.vid, exercise.exerciseId)){
            updateExercise(exercise);
        }else {
            Uri uri = Exercise.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put(Exercise.ExerciseColumns.TVID, exercise.tvid);
            values.put(Exercise.ExerciseColumns.VID, exercise.vid);
            values.put(Exercise.ExerciseColumns.EXERCISE_ID, exercise.exerciseId);
            values.put(Exercise.ExerciseColumns.LAST_ANSWER_RIGHT, exercise.lastAnswerRight);
            if (contextRef.get() != null) {
                contextRef.get().getContentResolver().insert(uri, values);
            }
        }
    }

    /**
     * Same upsert as the Exercise overload, but takes the stored integer directly, as saveAnswers
     * supplies it.
     */
    public synchronized void saveExercise(String tvid, String vid, String exerciseId, int lastAnswerRight) {
        if(exists(tvid, vid, exerciseId)){
            updateExercise(tvid, vid, exerciseId, lastAnswerRight);
        }else {
            Uri uri = Exercise.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put(Exercise.ExerciseColumns.TVID, tvid);
            values.put(Exercise.ExerciseColumns.VID, vid);
            values.put(Exercise.ExerciseColumns.EXERCISE_ID, exerciseId);
            values.put(Exercise.ExerciseColumns.LAST_ANSWER_RIGHT, lastAnswerRight);
            if (contextRef.get() != null) {
                contextRef.get().getContentResolver().insert(uri, values);
            }
        }
    }

    /**
     * Only the answer column changes; if no row matches the key, nothing is written.
     */
    public synchronized void updateExercise(Exercise exercise) {
        Uri uri = Exercise.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(Exercise.ExerciseColumns.LAST_ANSWER_RIGHT, exercise.lastAnswerRight);

        String selection = Exercise.ExerciseColumns.TVID + " = ? and "
                + Exercise.ExerciseColumns.VID + " = ? and "
                + Exercise.ExerciseColumns.EXERCISE_ID + " = ?";
        String[] selectionArgs = new String[]{exercise.tvid, exercise.vid, exercise.exerciseId};
        if (contextRef.get() != null) {
            contextRef.get().getContentResolver().update(uri, values, selection, selectionArgs);
        }
    }

    public synchronized void updateExercise(String tvid, String vid, String exerciseId, int lastAnswerRight) {
        Uri uri = Exercise.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(Exercise.ExerciseColumns.LAST_ANSWER_RIGHT, lastAnswerRight);

        String selection = Exercise.ExerciseColumns.TVID + " = ? and "
                + Exercise.ExerciseColumns.VID + " = ? and "
                + Exercise.ExerciseColumns.EXERCISE_ID + " = ?";
        String[] selectionArgs = new String[]{tvid, vid, exerciseId};
        if (contextRef.get() != null) {
            contextRef.get().getContentResolver().update(uri, values, selection, selectionArgs);
        }
    }

    public synchronized boolean exists(String tvid, String vid, String exerciseId) {
        boolean exists = false;
        Uri uri = Exercise.CONTENT_URI;
        String selection = Exercise.ExerciseColumns.TVID + " = ? and "
                + Exercise.ExerciseColumns.VID + " = ? and "
                + Exercise.ExerciseColumns.EXERCISE_ID + " = ?";
        String[] selectionArgs = new String[]{tvid, vid, exerciseId};
        if (contextRef.get() != null) {
            Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection, selectionArgs, null);

            // Any matching row, even one of several duplicates, makes the key count as existing.
            if (cursor != null && cursor.moveToFirst()) {
                exists = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * Builds a map from exercise id to the stored answer value for one tvid and vid; it is empty
     * when there are no rows or the context is gone. If two rows share an exercise id, the later
     * row's value replaces the earlier one.
     */
    public synchronized Map<String, Integer> getAnswers(String tvid, String vid) {
        Uri uri = Exercise.CONTENT_URI;
        String selection = Exercise.ExerciseColumns.TVID + " = ? and "
                + Exercise.ExerciseColumns.VID + " = ? ";
        String[] selectionArgs = new String[]{tvid, vid};
        Map<String, Integer> answers = new HashMap<>();
        if(contextRef.get() != null) {
            Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    answers.put(cursor.getString(cursor.getColumnIndex(Exercise.ExerciseColumns.EXERCISE_ID)),
                            cursor.getInt(cursor.getColumnIndex(Exercise.ExerciseColumns.LAST_ANSWER_RIGHT)));
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return answers;
    }

    /**
     * Not synchronized itself: each entry is saved under its own lock, so other calls can run
     * between entries. A null map value fails with a NullPointerException when unboxed to int.
     */
    public void saveAnswers(String tvid, String vid, Map<String, Integer> answers){
        for(Map.Entry<String, Integer> entry : answers.entrySet()) {
            saveExercise(tvid, vid, entry.getKey(), entry.getValue());
        }
    }

    /**
     * True only when a row exists and its value is 0. With no row, both this and isLastAnswerRight
     * return false, so an unanswered exercise is neither wrong nor right.
     */
    public boolean isLastAnswerWrong(String tvid, String vid, String exerciseId){
        boolean wrong = false;
        Uri uri = Exercise.CONTENT_URI;
        String selection = Exercise.ExerciseColumns.TVID + " = ? and "
                + Exercise.ExerciseColumns.VID + " = ? and "
                + Exercise.ExerciseColumns.EXERCISE_ID + " = ?";
        String[] selectionArgs = new String[]{tvid, vid, exerciseId};
        if(contextRef.get() != null) {
            Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection, selectionArgs, null);

            if (cursor != null) {
                if(cursor.moveToFirst()) {
                    int isRight = cursor.getInt(cursor.getColumnIndex(Exercise.ExerciseColumns.LAST_ANSWER_RIGHT));
                    wrong = isRight == 0;
                }
                cursor.close();
            }
        }
        return wrong;
    }

    /**
     * Any positive value counts as right, e.g. 1 gives true while 0 or a missing row gives false.
     */
    public boolean isLastAnswerRight(String tvid, String vid, String exerciseId){
        boolean right = false;
        Uri uri = Exercise.CONTENT_URI;
        String selection = Exercise.ExerciseColumns.TVID + " = ? and "
                + Exercise.ExerciseColumns.VID + " = ? and "
                + Exercise.ExerciseColumns.EXERCISE_ID + " = ?";
        String[] selectionArgs = new String[]{tvid, vid, exerciseId};
        if(contextRef.get() != null) {
            Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection, selectionArgs, null);

            if (cursor != null) {
                if(cursor.moveToFirst()) {
                    int isRight = cursor.getInt(cursor.getColumnIndex(Exercise.ExerciseColumns.LAST_ANSWER_RIGHT));
                    right = isRight > 0;
                }
                cursor.close();
            }
        }
        return right;
    }
}

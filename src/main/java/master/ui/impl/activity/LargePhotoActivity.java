/*
 * Shows one photo at full size, loaded by URL from the intent's extras, and saves it on request.
 * Saving reads the bitmap currently in the ImageView, writes it as a JPEG under the app's photo
 * folder and reports the result in one toast. The save click is routed back to the static
 * onSaveClick with this activity.
 */
package master.ui.impl.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import master.R;
import master.ui.base.BaseActivity;
import master.util.ImageLoader;
import master.util.StorageUtil;

/**
 * One of the user's photos at full size (extra "url"); the save button writes it to the app's
 * storage, folder "photo".
 */
public class LargePhotoActivity extends BaseActivity {

    ImageView photoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_large_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoView = (ImageView) findViewById(R.id.iv);
        // Loading is asynchronous, so the view may still be empty or hold another drawable when
        // save is tapped.
        ImageLoader.with(this).load(getIntent().getStringExtra("url")).into(photoView);
        findViewById(R.id.btn_save).setOnClickListener(LargePhotoClickListener.create(this));
    }

    /** Saves the picture as shown; a picture that has not loaded yet can't be saved. */
    static void onSaveClick(LargePhotoActivity activity, View view) {
        Drawable drawable = activity.photoView.getDrawable();
        File file = null;
        // Only a BitmapDrawable with a bitmap can be written; any other drawable, or none, leaves
        // file null and ends in the failure toast.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Files are named by the current time in milliseconds, for example
            // photo_1234567890123.jpg.
            file = new File(StorageUtil.getStorageDir(activity, "photo", true), "photo_" + System.currentTimeMillis() + ".jpg");
            // The stream is closed by try-with-resources whether or not compress succeeds.
            try (OutputStream out = new FileOutputStream(file)) {
                ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written file is deleted, and clearing file turns the toast into the
                // failure message.
                file.delete();
                file = null;
            }
        }
        // One toast covers both outcomes and shows the saved file's full path on success.
        Toast.makeText(activity, file != null ? activity.getString(R.string.photo_saved, file.getAbsolutePath())
                : activity.getString(R.string.photo_save_failed), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Centered overlay that shows an icon chosen by the caller next to a progress bar whose fill is
 * set as a fraction. It is neither focusable nor touchable, so touches reach the views beneath it
 * while it is shown.
 */
package master.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import master.R;

public class ProgressPopup extends PopupWindow {
    ProgressBar progressBar;

    public ProgressPopup(Context context, int iconRes) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width and height come from fixed dimension resources, so the overlay size does not
        // depend on its content.
        setWidth(context.getResources().getDimensionPixelOffset(R.dimen.player_dialog_progress_width));
        setHeight(context.getResources().getDimensionPixelOffset(R.dimen.player_dialog_progress_height));

        View root = LayoutInflater.from(context).inflate(R.layout.player_dialog_progress, null);
        setContentView(root);

        ImageView imageView = (ImageView) root.findViewById(R.id.image);
        imageView.setImageResource(iconRes);

        progressBar = (ProgressBar) root.findViewById(R.id.progress);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(true);
    }

    public void show() {
        showAtLocation(progressBar, Gravity.CENTER, 0, 0);
    }

    public void setProgress(float rate) {
        // rate is scaled to the bar's maximum and truncated: with a max of 100, a rate of 0.375
        // gives 37.
        progressBar.setProgress((int) (progressBar.getMax() * rate));
    }
}

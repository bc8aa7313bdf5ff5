/*
 * Sets a TextView's height from an estimate of how many lines its text fills across a fixed
 * available width, instead of from the laid-out text. screenWidth comes from the display at
 * construction or from setScreenWidth. onMeasure first lets TextView measure, then replaces the
 * height with the estimate once a Layout exists and keeps the measured width.
 */
package master.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomTextView extends TextView {

    private float screenWidth = 0;

    public CustomTextView(Context context) {
        this(context, null, 0);
    }

    /**
     * This constructor does not chain to the three-argument one; screenWidth is taken from the
     * display metrics here until setScreenWidth is called.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Needs an Activity context, because the context is cast to reach its window manager.
        WindowManager manager = ((Activity) context).getWindowManager();
        Display display = manager.getDefaultDisplay();
        screenWidth = display.getWidth();
    }

    public void setScreenWidth(float width) {
        screenWidth = width;
    }

    private float measureTextHeight(String aString) {
        // The parent must be a LinearLayout; its left and right padding, and this view's own, are
        // subtracted from screenWidth.
        LinearLayout ll = (LinearLayout) this.getParent();
        float layoutPaddingLeft = ll.getPaddingLeft();
        float layoutPaddingRight = ll.getPaddingRight();
        float width = screenWidth - layoutPaddingLeft - layoutPaddingRight - this.getPaddingLeft() - this.getPaddingRight();
        float height = 0;
        float textWidth = this.getPaint().measureText(aString);
        // E.g. text 500 px wide in 300 px available gives ceil(1.67) = 2 lines, and a 20 px
        // ascent-to-descent span gives a height of 40. Empty text gives 0 lines and zero height.
        int textLines = (int) Math.ceil(textWidth / width);
        height = (this.getPaint().getFontMetrics().descent - this.getPaint().getFontMetrics().ascent) * textLines;
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = this.getLayout();
        if (layout != null) {
            // Top and bottom compound padding are added back, so padding and vertical drawables
            // still fit around the estimated text.
            int height = (int) Math.ceil(measureTextHeight(this.getText().toString())) + this.getCompoundPaddingTop() + this.getCompoundPaddingBottom();
            int width = this.getMeasuredWidth();
            this.setMeasuredDimension(width, height);
        }
    }
}

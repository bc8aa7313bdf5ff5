/*
 * Draws a two-state switch from a track bitmap and a thumb bitmap: checkedIndex 0 puts the thumb
 * at the left and 1 at the right. onDraw decodes both bitmaps, stores their sizes in fields and
 * places the thumb from checkedIndex. It then writes the unselected label in white on the track
 * and the selected label in blue on the thumb. onTouchEvent uses the stored sizes to decide which
 * half was tapped, so it relies on an earlier draw, and it reports changes to the listener.
 */
package master.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.R;

/**
 * 自定义选择开关
 */
public class RadioSwitchView extends View {

    public RadioSwitchView(Context context) {
        super(context);
    }

    public RadioSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    int checkWidth;
    int checkHeight;
    /**
     * Left x of the thumb. It is recomputed from checkedIndex on every draw, so checkedIndex alone
     * decides where the thumb appears.
     */
    int thumbX = 0;
    int checkedIndex = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Both bitmaps are decoded on every draw, and their sizes fix the layout of the track, the
        // thumb and both labels.
        Bitmap bgBack = BitmapFactory.decodeResource(getResources(), R.drawable.radio_bg);
        Bitmap btnBack = BitmapFactory.decodeResource(getResources(), R.drawable.radio_check);
        bgWidth = bgBack.getWidth();
        bgHeight = bgBack.getHeight();
        checkWidth = btnBack.getWidth();
        checkHeight = btnBack.getHeight();
        thumbX = checkedIndex == 1 ? bgWidth - checkWidth : 0;
        canvas.drawBitmap(bgBack, 0, 0, mPaint);
        //绘制未选中一侧的标签
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_14);
        int margin = getResources().getDimensionPixelSize(R.dimen.space_5dp);
        if (checkedIndex == 0) {
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(10);
            mPaint.setTextSize(textSize);
            // Text width is estimated as character count times text size. Example: bgWidth 200,
            // size 28 and a 2-character label give 144, then 144 - (144 - 100) / 2 = 122.
            int txtX = bgWidth - rightLabel.length() * textSize;
            txtX = txtX - (txtX - (bgWidth / 2)) / 2;
            canvas.drawText(rightLabel, txtX, bgHeight / 2 + margin, mPaint);
        } else if (checkedIndex == 1) {
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(10);
            mPaint.setTextSize(textSize);
            int txtX = bgWidth / 2 - leftLabel.length() * textSize;
            txtX = txtX - (bgWidth / 2 - txtX) / 2;
            canvas.drawText(leftLabel, txtX, bgHeight / 2 + margin, mPaint);
        }
        canvas.drawBitmap(btnBack, thumbX, 0, mPaint);
        //绘制滑块上的标签
        if (checkedIndex == 0) {
            mPaint.setColor(Color.parseColor("#008bc3"));
            mPaint.setStrokeWidth(10);
            mPaint.setTextSize(textSize);
            // x becomes the midpoint between the thumb's left edge and the x where the label would
            // end flush with the thumb's right edge. Example: thumb at 0, width 100, size 28, 2
            // characters give 44, then 22.
            int txtX = (thumbX + checkWidth) - (textSize * (leftLabel.length()));
            txtX = txtX - (txtX - thumbX) / 2;
            canvas.drawText(leftLabel, txtX, margin + bgHeight / 2, mPaint);
        } else {
            mPaint.setColor(Color.parseColor("#008bc3"));
            mPaint.setStrokeWidth(10);
            mPaint.setTextSize(textSize);
            int txtX = (thumbX + checkWidth) - (textSize * (rightLabel.length()));
            txtX = txtX - (txtX - thumbX) / 2;
            canvas.drawText(rightLabel, txtX, margin + bgHeight / 2, mPaint);
        }
    }

    /**
     * 设置切换左右的标签
     *
     * @param left 往左切换时的标签，即选择值为0时的标签
     * @param right 往右切换时的标签，即选择值为1时的标签
     */
    public void setLabels(String left, String right) {
        // Both labels must be set before the first draw, because onDraw reads their lengths.
        // postInvalidate lets this be called from a non-UI thread.
        this.rightLabel = right;
        this.leftLabel = left;
        postInvalidate();
    }

    String leftLabel;
    String rightLabel;

    int bgWidth;
    int bgHeight;
    boolean touchDown = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press within the track's height arms the tap. Returning true for DOWN is
                // what makes the view receive the matching UP.
                if (y <= bgHeight) {
                    touchDown = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchDown) {
                    // The release x, not the press x, picks the side: the left half selects 0 and
                    // the right half 1. The listener fires only when the index changes, and it
                    // must be set before that happens.
                    if (x < bgWidth / 2) {
                        thumbX = 0;
                        if (checkedIndex != 0) {
                            checkedIndex = 0;
                            listener.onCheckChanged(0);
                        }
                    }
                    if (x >= bgWidth / 2) {
                        thumbX = bgWidth - checkWidth;
                        if (checkedIndex != 1) {
                            checkedIndex = 1;
                            listener.onCheckChanged(1);
                        }
                    }
                    postInvalidate();
                    touchDown = false;
                }
                break;
        }
        return false;
    }

    /**
     * 设置选中的值
     *
     * @param checked 索引值，为0或1
     *
     */
    public void setCheck(int checked) {
        // Only the index changes here. thumbX is placed from it on the next draw and the listener
        // is not called.
        this.checkedIndex = checked;
        postInvalidate();
    }

    /**
     * 设置切换监听事件，当选中值变化时回调 onCheckChanged
     *
     */
    public void setOnRadioCheckListener(OnRadioCheckListener listener) {
        this.listener = listener;
    }

    OnRadioCheckListener listener;

    /**
     * Receives the new index, 0 or 1, after a tap changes it.
     */
    public interface OnRadioCheckListener {
        void onCheckChanged(int check);
    }
}

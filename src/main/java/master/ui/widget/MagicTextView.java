/*
 * Each showNumber call first runs reset, so only one count animator exists at a time. Its update
 * listener writes each step's value as "x" plus the number, and its end listener settles the final
 * text and calls AnimEndListener unless the run was cancelled.
 */
package master.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Gift count that counts up: showNumber(n) shows "x1", "x2" ... "xn", then tells the listener that
 * the animation has ended.
 */
public class MagicTextView extends AppCompatTextView {

    /** Time each step of the count stays on screen, in ms. */
    private static final int STEP_DURATION = 120;

    private ValueAnimator animator;
    private AnimEndListener animEndListener;

    public interface AnimEndListener {
        void onAnimEnd();
    }

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimEndInterface(AnimEndListener listener) {
        this.animEndListener = listener;
    }

    public void showNumber(int number) {
        reset();
        // Counts below 1 still show "x1": showNumber(0) and showNumber(-3) both run from 1 to 1.
        final int end = Math.max(1, number);
        animator = ValueAnimator.ofInt(1, end);
        // The duration grows with the count: showNumber(5) lasts 5 × 120 = 600 ms for the values 1
        // to 5.
        animator.setDuration((long) STEP_DURATION * end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText("x" + animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator.cancel calls onAnimationCancel before onAnimationEnd, so this flag
                // is already set when onAnimationEnd checks it.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setText("x" + end);
                if (!cancelled && animEndListener != null) {
                    animEndListener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    /** Stops a running count (its listener is not called) and clears the text. */
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // This runs after cancel's end callback has written "x" plus the old count, so the view
        // ends up blank.
        setText("");
    }
}

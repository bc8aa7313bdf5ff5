/*
 * Animates a view's layout width from its current width down to zero, then restores its original
 * width and height. It posts a CollapseDoneEvent on the default EventBus only when the run ends
 * without cancel(). The animator is kept in a field so cancel() can stop the most recent run.
 */
package master.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class WidthCollapseAnimator {
    private static final String TAG = WidthCollapseAnimator.class.getSimpleName();

    private ValueAnimator animator;
    private boolean cancelling = false;

    public void cancel() {
        if (animator != null) {
            // Set before animator.cancel() because ValueAnimator.cancel() calls onAnimationCancel
            // and then onAnimationEnd synchronously; onAnimationEnd sees the flag and skips the
            // event. The flag is reset afterwards.
            cancelling = true;
            animator.cancel();
        }
        cancelling = false;
    }

    public ValueAnimator animateWidthCollapse(final View view, long duration) {
        // Target-less int animator over [width, 0]; the update listener applies each value to the
        // layout width, so a 300 px view shrinks 300 → 0.
        animator = ObjectAnimator.ofInt(new int[]{view.getWidth(), 0});
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = value.intValue();
                view.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        });

        // The size is captured before start, so both the end and cancel paths snap the view back
        // to its full size; for example, width 300 returns to 300 after collapsing to 0.
        final int originWidth = view.getWidth();
        final int originHeight = view.getHeight();

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                Logger.debug(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.debug(TAG, "onAnimationEnd");
                restoreSize(view, originWidth, originHeight);
                if (!cancelling) {
                    de.greenrobot.event.EventBus.getDefault().post(new CollapseDoneEvent());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger.debug(TAG, "onAnimationCancel");
                restoreSize(view, originWidth, originHeight);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Logger.debug(TAG, "onAnimationRepeat");
            }
        });
        animator.start();
        return animator;
    }

    /**
     * Writes measured pixel sizes into the layout params, replacing any match_parent or
     * wrap_content values with fixed numbers.
     */
    public static void restoreSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        view.requestLayout();
    }

    public static class CollapseDoneEvent {

    }
}

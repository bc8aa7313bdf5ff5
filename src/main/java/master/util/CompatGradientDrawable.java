/*
 * Keeps the ColorStateLists itself and pushes the colour for the current state into
 * GradientDrawable's single-colour setters, again on each state change.
 */
package master.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

/**
 * GradientDrawable 在 API 21 以前只收单一颜色：这里按状态从 ColorStateList 取填充和描边的颜色。
 */
public class CompatGradientDrawable extends GradientDrawable {

    private ColorStateList solidColors;
    private ColorStateList strokeColors;
    private int strokeWidth;
    private float dashWidth;
    private float dashGap;

    @Override
    public void setColor(ColorStateList colors) {
        solidColors = colors;
        // Applied at once for the present state; later state changes come through onStateChange.
        updateColors(getState());
    }

    @Override
    public void setStroke(int width, ColorStateList colors, float dashWidth, float dashGap) {
        strokeWidth = width;
        strokeColors = colors;
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
        updateColors(getState());
    }

    @Override
    public boolean isStateful() {
        // Reports itself stateful when either list is, so the view passes its pressed and focused
        // states down to onStateChange.
        return (solidColors != null && solidColors.isStateful())
                || (strokeColors != null && strokeColors.isStateful()) || super.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        super.onStateChange(state);
        // Returns true whenever a list is set, even if the colour stayed the same, which asks for
        // a redraw.
        return updateColors(state);
    }

    private boolean updateColors(int[] state) {
        boolean changed = false;
        if (solidColors != null) {
            super.setColor(solidColors.getColorForState(state, solidColors.getDefaultColor()));
            changed = true;
        }
        if (strokeColors != null) {
            // The stored width and dashes are reapplied with each new colour, because setStroke
            // takes them all together.
            super.setStroke(strokeWidth, strokeColors.getColorForState(state, strokeColors.getDefaultColor()),
                    dashWidth, dashGap);
            changed = true;
        }
        return changed;
    }
}

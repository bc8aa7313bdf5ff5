/*
 * Builds state-dependent rounded backgrounds for views. Each entry point turns a set of colors,
 * corner radii and stroke settings into three shapes through createBackground, then combines them
 * in a StateListDrawable. When the view is pressed and enabled it shows the pressed shape drawn
 * over the normal shape. When it is only enabled it shows the normal shape, and in any other
 * state, such as disabled, it shows the default shape. applyMaskAttributes reads these values from
 * the MaskView styleable, the setState* methods take colors or resource ids with one radius and
 * stroke width 0, and Builder collects them through chained setters until applyTo. Every path sets
 * the background first and the padding after it.
 */
package master.util;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import master.R;

public class MaskViewHelper {


    /**
     * Reads the MaskView attributes from a layout's AttributeSet and installs the resulting state
     * background on the view. Attributes that are left out fall back to fixed colors or to 0.
     */
    public static void applyMaskAttributes(View view, AttributeSet attrs) {
        // The padding is captured before the background changes, because setting a background
        // drawable may replace the view's padding with the drawable's own padding.
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();

        TypedArray ta = view.getContext().obtainStyledAttributes(attrs, R.styleable.MaskView);
        ColorStateList solidColor = ta.getColorStateList(R.styleable.MaskView_mask_solidColor);
        if (solidColor == null)
            solidColor = ColorStateList.valueOf(Color.TRANSPARENT);
        // If no pressed color is given, a fixed translucent fallback is used. The pressed shape is
        // layered over the normal one, so a translucent color tints the normal fill rather than
        // hiding it.
        ColorStateList pressedSolidColor = ta.getColorStateList(R.styleable.MaskView_mask_pressedSolidColor);
        if (pressedSolidColor == null)
            pressedSolidColor = ColorStateList.valueOf(0x30000000);
        // Each corner falls back to mask_radius, which itself falls back to 0. For example, with
        // mask_radius 8px and only mask_radiusTopLeft set to 2px, the corners are 2, 8, 8 and 8.
        int radius = ta.getDimensionPixelSize(R.styleable.MaskView_mask_radius, 0);
        int topLeftRadius = ta.getDimensionPixelSize(R.styleable.MaskView_mask_radiusTopLeft, radius);
        int topRightRadius = ta.getDimensionPixelSize(R.styleable.MaskView_mask_radiusTopRight, radius);
        int bottomLeftRadius = ta.getDimensionPixelSize(R.styleable.MaskView_mask_radiusBottomLeft, radius);
        int bottomRightRadius = ta.getDimensionPixelSize(R.styleable.MaskView_mask_radiusBottomRight, radius);
        int strokeWidth = ta.getDimensionPixelSize(R.styleable.MaskView_mask_strokeWidth, 0);
        ColorStateList strokeColor = ta.getColorStateList(R.styleable.MaskView_mask_strokeColor);
        if (strokeColor == null)
            strokeColor = ColorStateList.valueOf(Color.BLACK);
        int dashWidth = ta.getDimensionPixelSize(R.styleable.MaskView_mask_dashWidth, 0);
        int dashGap = ta.getDimensionPixelSize(R.styleable.MaskView_mask_dashGap, 0);
        // The default color is used only for the catch-all state, so it is what a disabled view
        // shows.
        ColorStateList defaultColor = ta.getColorStateList(R.styleable.MaskView_mask_defaultColor);
        if (defaultColor == null)
            defaultColor = ColorStateList.valueOf(Color.TRANSPARENT);
        // When no pressed stroke color is given, the border keeps its color while the view is
        // pressed.
        ColorStateList pressedStrokeColor = ta.getColorStateList(R.styleable.MaskView_mask_pressedStrokeColor);
        if (pressedStrokeColor == null)
            pressedStrokeColor = strokeColor;

        // All attribute reads must finish before this point, because a TypedArray must not be used
        // after it is recycled.
        ta.recycle();

        // The three shapes share corners, stroke width and dashes, so switching state changes only
        // the fill and stroke colors, never the outline.
        Drawable solidDrawable = createBackground(solidColor,
                topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius,
                strokeWidth, strokeColor, dashWidth, dashGap);
        Drawable defaultDrawable = createBackground(defaultColor,
                topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius,
                strokeWidth, strokeColor, dashWidth, dashGap);
        Drawable pressedDrawable = createBackground(pressedSolidColor,
                topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius,
                strokeWidth, pressedStrokeColor, dashWidth, dashGap);
        // The pressed shape is the top layer, drawn over the normal shape.
        LayerDrawable ld = new LayerDrawable(new Drawable[]{solidDrawable, pressedDrawable});
        // StateListDrawable uses the first entry whose states all match. The most specific set
        // therefore comes first, and the empty set, which matches anything, must be added last.
        StateListDrawable drawables = new StateListDrawable();
        drawables.addState(
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                ld);
        drawables.addState(
                new int[]{android.R.attr.state_enabled},
                solidDrawable);
        drawables.addState(
                new int[]{},
                defaultDrawable);
        view.setBackgroundDrawable(drawables);
        // Restores the padding captured before the background was set.
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Builds one shape with the given fill, per-corner radii and stroke. Both branches apply the
     * same settings; on Lollipop and later, GradientDrawable accepts ColorStateList values for
     * both the fill and the stroke.
     */
    private static Drawable createBackground(ColorStateList solidColor,
                                             float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius,
                                             int strokeWidth, ColorStateList strokeColor, float dashWidth, float dashGap) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GradientDrawable gd = new GradientDrawable();
            // GradientDrawable takes eight values, an x and y radius for each corner, going
            // clockwise from top-left. Each corner repeats its radius to keep it circular.
            gd.setCornerRadii(new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius});
            // A dash width of 0 gives a solid line; a positive width and gap give a dashed one.
            gd.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
            gd.setColor(solidColor);
            drawable = gd;
        } else {
            CompatGradientDrawable d = new CompatGradientDrawable();
            d.setCornerRadii(new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius});
            d.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
            d.setColor(solidColor);
            drawable = d;
        }
        return drawable;
    }

    /**
     * Same as setStateColorsWithRadius with square corners (radius 0).
     */
    public static void setStateColors(View view, ColorStateList solid,
                                      ColorStateList defaultColor,
                                      ColorStateList pressedColor) {
        setStateColorsWithRadius(view, solid, defaultColor, pressedColor, 0);
    }

    /**
     * Resolves three color resource ids into ColorStateLists and applies them with square corners.
     */
    public static void setStateResColors(View view, int solid_res, int defaultColor_res, int pressedColor_res) {
        setStateColors(view, view.getResources().getColorStateList(solid_res),
                view.getResources().getColorStateList(defaultColor_res),
                view.getResources().getColorStateList(pressedColor_res));
    }

    /**
     * Builds the same three-state background from the given colors with one radius for all four
     * corners and stroke width 0.
     */
    public static void setStateColorsWithRadius(View view, ColorStateList solid,
                                                ColorStateList defaultColor,
                                                ColorStateList pressedColor, int radius) {

        Drawable solidDrawable = createBackground(solid,
                radius, radius, radius, radius,
                0, null, 0, 0);
        Drawable defaultDrawable = createBackground(defaultColor,
                radius, radius, radius, radius,
                0, null, 0, 0);
        Drawable pressedDrawable = createBackground(pressedColor,
                radius, radius, radius, radius,
                0, null, 0, 0);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{solidDrawable, pressedDrawable});
        StateListDrawable drawables = new StateListDrawable();
        drawables.addState(
                new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                ld);
        drawables.addState(
                new int[]{android.R.attr.state_enabled},
                solidDrawable);
        drawables.addState(
                new int[]{},
                defaultDrawable);
        view.setBackgroundDrawable(drawables);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * The radius is a dimension resource id, resolved to whole pixels before it is applied.
     */
    public static void setStateResColorsWithRadius(View view, int solid_res, int defaultColor_res, int pressedColor_res, int radius_res) {
        setStateColorsWithRadius(view, view.getResources().getColorStateList(solid_res),
                view.getResources().getColorStateList(defaultColor_res),
                view.getResources().getColorStateList(pressedColor_res),
                view.getResources().getDimensionPixelSize(radius_res)
        );
    }

    /**
     * Collects background settings through chained setters and applies them to a view in one step.
     * Padding, radii, stroke width and dash sizes start at 0 until they are set.
     */
    public static class Builder {
        int paddingLeft, paddingTop, paddingRight, paddingBottom;
        int topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius;
        int strokeWidth;
        int dashWidth, dashGap;
        ColorStateList solidColor = ColorStateList.valueOf(Color.TRANSPARENT);
        /**
         * A fixed opaque color for the catch-all state, which is what a disabled view shows unless
         * setDefaultColor replaces it.
         */
        ColorStateList defaultColor = ColorStateList.valueOf(0xFFAAAAAA);
        ColorStateList strokeColor = ColorStateList.valueOf(Color.BLACK);
        /**
         * Stays null until it is set; applyTo then fills it from strokeColor.
         */
        ColorStateList pressedStrokeColor;
        ColorStateList pressedSolidColor = ColorStateList.valueOf(Color.TRANSPARENT);

        public Builder setPadding(int padding) {
            paddingLeft = paddingTop = paddingRight = paddingBottom = padding;
            return this;
        }

        public Builder setPaddings(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder setRadius(int radius) {
            topLeftRadius = topRightRadius = bottomRightRadius = bottomLeftRadius = radius;
            return this;
        }

        public Builder setRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
            this.topLeftRadius = topLeft;
            this.topRightRadius = topRight;
            this.bottomRightRadius = bottomRight;
            this.bottomLeftRadius = bottomLeft;
            return this;
        }

        public Builder setSolidColor(ColorStateList bgColor) {
            this.solidColor = bgColor;
            return this;
        }

        public Builder setPressedSolidColor(ColorStateList pressedSolidColor) {
            this.pressedSolidColor = pressedSolidColor;
            return this;
        }

        public Builder setDefaultColor(ColorStateList colorStateList) {
            defaultColor = colorStateList;
            return this;
        }

        public Builder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setStrokeColor(ColorStateList strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setPressedStrokeColor(ColorStateList pressedStrokeColor) {
            this.pressedStrokeColor = pressedStrokeColor;
            return this;
        }

        public Builder setDashWidth(int dashWidth) {
            this.dashWidth = dashWidth;
            return this;
        }

        public Builder setDashGap(int dashGap) {
            this.dashGap = dashGap;
            return this;
        }

        /**
         * Creates the three shapes from the current settings and installs them as a state list
         * background on the view.
         */
        public void applyTo(View view) {
            // This writes the stroke color into the builder. If applyTo is called again after
            // setStrokeColor, the pressed stroke keeps the earlier color.
            if (pressedStrokeColor == null) {
                pressedStrokeColor = strokeColor;
            }
            Drawable solidDrawable = createBackground(solidColor,
                    topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius,
                    strokeWidth, strokeColor, dashWidth, dashGap);
            Drawable pressedDrawable = createBackground(pressedSolidColor,
                    topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius,
                    strokeWidth, pressedStrokeColor, dashWidth, dashGap);
            Drawable defaultDrawable = createBackground(defaultColor,
                    topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius,
                    strokeWidth, strokeColor, dashWidth, dashGap);
            LayerDrawable ld = new LayerDrawable(new Drawable[]{solidDrawable, pressedDrawable});
            StateListDrawable drawables = new StateListDrawable();
            drawables.addState(
                    new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                    ld);
            drawables.addState(
                    new int[]{android.R.attr.state_enabled},
                    solidDrawable);
            drawables.addState(
                    new int[]{},
                    defaultDrawable);
            view.setBackgroundDrawable(drawables);
            // Uses the builder's padding, not the view's existing padding, so a view keeps its
            // padding only if that padding is also set on the builder.
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
}

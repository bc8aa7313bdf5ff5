package master.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import master.R;

/**
 * A square view that draws a full background ring, then a progress arc starting at startAngle
 * (-90, the top) and running clockwise through a sweep gradient, with optional center and bottom
 * text.
 */
public class ColorArcProgressBar extends View {

    /**
     * the diameter of the arc (unit:px), set to a third of the screen width
     * 圆弧的直径（px）
     */
    private int arcSize = 500;

    /**
     * the start angle of the arc
     * 圆弧的起始角度
     */
    private float startAngle = -90F;
    /**
     * the sweep angle of the arc
     * 圆弧的跨过的角度
     */
    private float sweepAngle = 0F;
    /**
     * the colors of the arc
     * 圆弧的颜色
     */
    private int[] gradientColors = {Color.GREEN, Color.YELLOW, Color.RED, Color.RED};

    /**
     * The maximum value of the progress
     * 最大值
     */
    private float maxValue = 100f;

    /**
     * the stroke width of the background arc (unit:px)
     * 圆弧背景的宽度（px）
     */
    private float bgStrokeWidth = dpToPx(2f);

    /**
     * the stroke width of the progress arc (unit:px)
     * 进度圆弧的宽度（px）
     */
    private float progressStrokeWidth = dpToPx(5f);


    /**
     * the font size of the center text (unit:px)
     * 中间文字的大小
     */
    private float valueTextSize = dpToPx(30f);

    /**
     * the font size of the bottom text (unit:px)
     * 底部辅助文字的大小
     */
    private float bottomTextSize = dpToPx(12f);

    /**
     * the font size of the sub center text (unit:px)
     * 中间辅助文字的大小
     */
    private float subTextSize = dpToPx(13f);

    /**
     * the padding distance from the edge of the control to the edge of the arc(unit:px)
     * 控件的padding值（px）
     */
    private float padding = dpToPx(13f);

    /**
     * extra space added around the arc inside the view (unit:px)
     * 控件的margin值（px）
     */
    private final int margin = dpToPx(8f);


    /**
     * The middle area of the color of the sub-text in the middle
     * 中心区域中辅助文字的颜色
     */
    private String subTextColor = "#999999";

    /**
     * The color of the inner paint
     * 内部画笔的颜色
     */
    private String darkColor = "#111111";


    /**
     * The background color of the arc
     * 圆弧背景的颜色
     */
    private String bgColor = "#f7f7f7";


    private Paint innerPaint, bgArcPaint, valuePaint, bottomTextPaint, subTextPaint,progressArcPaint;
    private RectF arcRect;
    private PaintFlagsDrawFilter antiAliasFilter;
    private SweepGradient sweepGradient;
    private float centerX,centerY;
    private String bottomText,centerText;
    private boolean showCenterText;
    private boolean showBottomText;
    private Matrix rotateMatrix;


    public ColorArcProgressBar(Context context) {
        super(context, null);
        initialize();
    }


    public void setCenterString(String centerString) {
        centerText = centerString;
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
        initialize();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initialize();
    }

    /**
     * Attributes are read by index. color2 and color3 fall back to color1, so a single color gives
     * a solid arc. With no attribute, maxValue becomes 60 here instead of the field's 100.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        int color1 = typedArray.getColor(R.styleable.ColorArcProgressBar_arc_color1, Color.GREEN);
        int color2 = typedArray.getColor(R.styleable.ColorArcProgressBar_arc_color2, color1);
        int color3 = typedArray.getColor(R.styleable.ColorArcProgressBar_arc_color3, color1);
        // Gradient colors with null positions are spaced evenly at 0, 1/3, 2/3 and 1. Repeating
        // color3 makes it fill the whole last third of the gradient.
        gradientColors = new int[]{color1, color2, color3, color3};
        bgStrokeWidth = typedArray.getDimension(R.styleable.ColorArcProgressBar_arc_bgStrokeWidth, dpToPx(2f));
        progressStrokeWidth = typedArray.getDimension(R.styleable.ColorArcProgressBar_arc_progressStrokeWidth, dpToPx(5f));
        showCenterText = typedArray.getBoolean(R.styleable.ColorArcProgressBar_arc_showCenterText,false);
        showBottomText = typedArray.getBoolean(R.styleable.ColorArcProgressBar_arc_showBottomText,false);
        bottomText = typedArray.getString(R.styleable.ColorArcProgressBar_arc_bottomText);
        maxValue = typedArray.getFloat(R.styleable.ColorArcProgressBar_arc_maxValue, 60f);
        centerText = typedArray.getString(R.styleable.ColorArcProgressBar_arc_centerText);
        setMaxValues(maxValue);
        typedArray.recycle();
    }

    /**
     * get the view size，measure
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always measures to the same square and ignores both measure specs. For example,
        // at density 2 on a 1080px screen: 26*2 + 10 + 360 + 16*2 = 454px.
        int width = (int) (padding * 2 + progressStrokeWidth + arcSize + margin * 2);
        int height = (int) (padding * 2 + progressStrokeWidth + arcSize + margin * 2);

        setMeasuredDimension(width, height);
    }

    /**
     * init View's param
     * 初始化
     */
    private void initialize() {
        // This runs after readAttributes, so arcRect and the center use the stroke widths from the
        // attributes. arcSize must be set before the rectangle is built.
        arcSize= getScreenWidth()/3;
        arcRect = new RectF();
        // The ring's box is inset by half the progress stroke so that the stroke, centered on the
        // path, stays inside padding + margin.
        arcRect.top = padding + progressStrokeWidth / 2 + margin;
        arcRect.left = padding + progressStrokeWidth / 2 + margin;
        arcRect.right = arcSize + (padding + progressStrokeWidth / 2 + margin);
        arcRect.bottom = arcSize + (padding + progressStrokeWidth / 2 + margin);

        // This is half the size measured in onMeasure, so the center matches the ring's box.
        centerX = (padding * 2 + progressStrokeWidth + arcSize + margin * 2) / 2;
        centerY = (padding * 2 + progressStrokeWidth + arcSize + margin * 2) / 2;
        innerPaint = new Paint();
        innerPaint.setColor(Color.parseColor(darkColor));


        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgStrokeWidth);
        bgArcPaint.setColor(Color.parseColor(bgColor));
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);

        progressArcPaint = new Paint();
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        progressArcPaint.setStrokeWidth(progressStrokeWidth);
        progressArcPaint.setColor(Color.GREEN);

        valuePaint = new Paint();
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(Color.parseColor("#47d9bf"));
        valuePaint.setTextAlign(Paint.Align.CENTER);

        bottomTextPaint = new Paint();
        bottomTextPaint.setTextSize(bottomTextSize);
        bottomTextPaint.setColor(Color.parseColor(subTextColor));
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);

        subTextPaint = new Paint();
        subTextPaint.setTextSize(subTextSize);
        subTextPaint.setColor(Color.parseColor(subTextColor));
        subTextPaint.setTextAlign(Paint.Align.CENTER);

        antiAliasFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // gradientColors and the center are read only here, so later changes to them do not reach
        // the shader.
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);

        rotateMatrix=new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(antiAliasFilter);
        // The background ring is always the full 360 degrees, whatever the progress is.
        canvas.drawArc(arcRect, 0, 360, false, bgArcPaint);
        //rotate the gradient around the center
        rotateMatrix.setRotate(startAngle,centerX,centerY);
        sweepGradient.setLocalMatrix(rotateMatrix);

        progressArcPaint.setShader(sweepGradient);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, progressArcPaint);
        // centerText and bottomText must be non-null whenever their flags are set, because
        // drawText is given them directly.
        if (showCenterText)canvas.drawText(centerText, centerX, centerY + valueTextSize / 3, valuePaint);
        if (showBottomText)canvas.drawText(bottomText, centerX, centerY + valueTextSize, bottomTextPaint);
    }

    /**
     * set the total angle
     * 设置最大值
     */
    public void setMaxValues(float maxValues) {
        // This only stores the value; it does not redraw, and sweepAngle is not recomputed.
        this.maxValue = maxValues;
    }

    /**
     * set current value and the bottom text
     * 设置当前值和底部文字
     *
     * @param currValues    current value
     * @param theNumerical  the bottom text
     */
    public void setProgress(float currValues,  String theNumerical) {
        this.bottomText = theNumerical;
        currValues = currValues > this.maxValue ? this.maxValue : currValues;
        currValues = currValues < 0 ? 0 : currValues;
        // The value is clamped to 0..maxValue and then mapped with maxValue as the full circle. For
        // example, with a maximum of 100, 25 gives 90 degrees and 60 gives 216.
        float RunAngle = (currValues) * 360 / this.maxValue;
        this.sweepAngle = RunAngle;
        invalidate();
    }

    /**
     * set value mainText  size
     */
    public void setTextSize(int sp) {
        // The value is taken as pixels. onDraw uses it for the baseline offsets of both texts.
        valueTextSize = sp;
        valuePaint.setTextSize(valueTextSize);
    }

    /**
     * dp convert to px
     */
    private int dpToPx(float dp) {
        // Rounds half away from zero. For example, 13dp at density 2.625 is 34.125, plus 0.5 gives
        // 34. Field initializers call this after super(), so getContext() is already set.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }
    /**
     * get screen width
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

}

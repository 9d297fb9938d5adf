/*
 * Draws a rounded progress bar in layers: a tinted background, an outline, a fill clipped to the
 * rounded shape, and a label. The label keeps the progress colour where it lies on the background
 * and turns white where the fill covers it. The paints, rectangles and an offscreen bitmap are
 * built once, after the first measurement, because they need the measured size. setProgress and
 * setText only store values and invalidate, and every onDraw recomputes the fill width and label
 * from them. The label shows the set text, or the progress followed by "%" when no text is set.
 */
package com.ch999.home.View.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ch999.home.R;
import com.gardevex.mylib.Tools.Tools;

public class ChameleonProgressBar extends View {
    private Paint bgPaint, strokePaint, textPaint;
    private Paint pgPaint;
    private BitmapShader bitmapShader;
    private Bitmap pgBitmap;
    private RectF bgRectf;
    private Rect textRect;
    private Canvas pgCanvas;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
    private int DEFAULT_HEIGHT_DP = 16;//如果没有设定布局参数就使用此高度参数，单位dp
    private int bgColor, progressColor;//背景颜色和进度条颜色
    private int borderWidth = 1;
    private int textSize;
    private int radius;
    private String progressText;//进度文本
    private String textString;
    /**
     * The fill fraction is progress / maxProgress, and setProgress clamps progress to this value.
     */
    private float maxProgress = 100.0f;//进度最大值
    private float progress = 0.0f;//进度值

    public ChameleonProgressBar(Context context) {
        this(context, null);
    }

    public ChameleonProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChameleonProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * 初始化属性
     *
     * @param attrs AttributeSet
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ChameleonProgressBar);
        try {

            // getDimension returns pixels, and the defaults apply when the attribute is absent
            // from the layout.
            textSize = (int) typedArray.getDimension(R.styleable.ChameleonProgressBar_cp_textSize, 11);
            radius = (int) typedArray.getDimension(R.styleable.ChameleonProgressBar_cp_radius, 8);
            radius = dp2px(radius);
            progressColor = typedArray.getColor(R.styleable.ChameleonProgressBar_cp_loadingColor, Color.parseColor("#fa6571"));
            bgColor = typedArray.getColor(R.styleable.ChameleonProgressBar_cp_backgroundColor, Color.parseColor("#19c80f1e"));
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int heightValue = 0;
        // AT_MOST (wrap_content) gets the fixed 16 dp height, while EXACTLY and UNSPECIFIED take
        // the spec's size as given. Width comes from the spec in every mode.
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                heightValue = dp2px(DEFAULT_HEIGHT_DP);
                break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                heightValue = heightSize;
                break;
        }

        setMeasuredDimension(widthSize, heightValue);

        // 设置后才能使用getMeasureHeight()等相关方法
        if (pgBitmap == null) {
            init();
        }
    }

    /**
     * 初始化绘制的类
     */
    private void init() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp2px(borderWidth));
        strokePaint.setColor(progressColor);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setColor(bgColor);

        pgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        pgPaint.setStyle(Paint.Style.FILL);
        pgPaint.setColor(progressColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setTextSize(textSize);

        textRect = new Rect();
        // The rectangle is inset by the border width on every side, so the stroke, which is
        // centred on the edge, stays inside the view.
        bgRectf = new RectF(dp2px(borderWidth)
                , dp2px(borderWidth)
                , getMeasuredWidth() - dp2px(borderWidth)
                , getMeasuredHeight() - dp2px(borderWidth));
        initPgBitMap();
    }

    private void initPgBitMap() {
        pgBitmap = Bitmap.createBitmap(getMeasuredWidth() - borderWidth,
                getMeasuredHeight() - borderWidth, Bitmap.Config.ARGB_8888);
        pgCanvas = new Canvas(pgBitmap);
    }

    /**
     * Takes pixels and does not invalidate, so the new radius shows on the next redraw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackGround(canvas);
        drawStroke(canvas);
        drawProgress(canvas);
        drawProgressText(canvas);
        drawColorProgressText(canvas);
    }

    /**
     * 绘制背景
     *
     * @param canvas Canvas
     */
    private void drawBackGround(Canvas canvas) {
        canvas.drawRoundRect(bgRectf, radius, radius, bgPaint);
    }

    /**
     * 绘制描边
     *
     * @param canvas Canvas
     */
    private void drawStroke(Canvas canvas) {
        canvas.drawRoundRect(bgRectf, radius, radius, strokePaint);
    }

    /**
     * 绘制进度条
     *
     * @param canvas Canvas
     */
    private void drawProgress(Canvas canvas) {
        // Fill width in pixels: progress 40 of 100 in a 500 px view gives 200.
        float left = progress / maxProgress * getMeasuredWidth();

        pgCanvas.save();

        //生成圆角裁剪区域
        Path myPath = new Path();
        myPath.addRoundRect(new RectF(0, 0, left, getMeasuredHeight()), radius, radius, Path.Direction.CCW);
        // The clip limits drawColor to the rounded area from 0 to left of the offscreen bitmap;
        // pixels outside it keep whatever earlier draws left there.
        pgCanvas.clipPath(myPath);

        pgCanvas.drawColor(progressColor);

        pgCanvas.restore();

        pgPaint.setXfermode(xfermode);
        pgPaint.setXfermode(null);
        // Drawing the inset rounded rect with the bitmap as a shader shows the fill only inside
        // the bar's shape, which rounds both ends.
        bitmapShader = new BitmapShader(pgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        pgPaint.setShader(bitmapShader);
        canvas.drawRoundRect(bgRectf, radius, radius, pgPaint);
    }

    /**
     * 绘制进度文本
     *
     * @param canvas Canvas
     */
    private void drawProgressText(Canvas canvas) {
        textPaint.setColor(Color.parseColor("#fa6571"));
        progressText = getTextContent();
        textPaint.getTextBounds(progressText, 0, progressText.length(), textRect);
        // textRect and progressText are set here and reused by drawColorProgressText, so this must
        // run first in onDraw.
        int textBottom = textRect.height();

        float x = dp2px(9);
        // Integer division, then minus 2: a height of 48 and a text height of 20 give 34 - 2 = 32
        // as the baseline.
        float y = (getMeasuredHeight() + textBottom) / 2 - 2;

        canvas.drawText(progressText, x, y, textPaint);
    }

    /**
     * 绘制红底白字进度条文本
     *
     * @param canvas Canvas
     */
    private void drawColorProgressText(Canvas canvas) {
        textPaint.setColor(Color.WHITE);
        int textBottom = textRect.height();
        int textWidth = textRect.width();

        float x = dp2px(9);
        float y = (getMeasuredHeight() + textBottom) / 2 - 2;

        float right = progress / maxProgress * getMeasuredWidth();

        // The white copy is drawn only once the fill passes the text start. Its clip runs from x
        // to the fill edge, capped at 1.1 text widths past x. For example, x 24, text 60 px and
        // fill 50 give a clip from 24 to 50.
        if (right > x) {
            canvas.save();//保存Canvas状态
            canvas.clipRect(x, 0, Math.min(right, x + 1.1f * textWidth), getMeasuredHeight());//裁剪区域
            canvas.drawText(progressText, x, y, textPaint);//绘制白色
            canvas.restore();//恢复Canvas状态
        }
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    public void setProgress(float progress) {
        // Values at or above maxProgress become maxProgress, and lower values, negatives included,
        // are stored unchanged.
        if (progress < maxProgress) {
            this.progress = progress;
        } else {
            this.progress = maxProgress;
        }
        invalidate();
    }

    /**
     * 设置进度文本
     *
     * @param textString String
     */
    public void setText(String textString) {
        this.textString = textString;
        invalidate();
    }

    /**
     * 重置进度和文本
     */
    public void reset() {
        progress = 0;
        progressText = "";
        // Recreating the bitmap clears fill painted at a higher progress, which drawProgress never
        // erases. textString is left as is, so text set earlier is still shown after a reset.
        initPgBitMap();
        invalidate();
    }

    /**
     * dp转px
     *
     * @param dp dp值
     * @return px值
     */
    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // The result is truncated: 9 dp at density 2.75 is 24.75, returned as 24.
        return (int) (dp * density);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 未设置文本时显示进度百分比，否则显示设置的文本
     *
     * @return String
     */
    private String getTextContent() {
        String content;
        if (Tools.isEmpty(textString)) {
            // This is float concatenation, so a progress of 42 shows as "42.0%".
            content = progress + "%";
        } else {
            content = textString;
        }
        return content;
    }
}

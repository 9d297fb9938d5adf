/*
 * Draws a price trend chart. setData stores a list of dated prices and invalidates the view.
 * onDraw then derives a seven-line price scale, sizes a square plot from the view width, and calls
 * drawGrid, drawData and drawCoordination. Those three share one Paint and read layout fields that
 * onDraw sets first (startX, startY, canvasHeight, mYSize, mXSize, priceList), so they cannot run
 * on their own. Before setData is called, init's seven sample entries are drawn.
 */
package com.ch999.product.Customize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ch999.commonUI.UITools;
import com.ch999.jiujibase.util.JiujiTools;
import com.ch999.product.Data.ProductPriceTrendEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTrendView extends View {
    /**
     * 最大值
     */
    private float maxPrice;
    /**
     * 边距
     */
    private int margin;
    private int mYSize;
    private int mXSize;
    private Paint paint;
    /**
     * Side of the square plot. Despite the name, it comes from the view width minus margin and
     * startX.
     */
    private int canvasHeight;
    private SimpleDateFormat simpleDateFormat;

    /**
     * 坐标线数量
     */
    private int mYCount = 7;
    /**
     * 折线与左边轴的顶点
     */
    private int startX;
    private int startY;

    /**
     * The scale starts MIN_COUNT / 2 = 3 steps below the average price.
     */
    private static final int MIN_COUNT = 6;

    public MyTrendView(Context context) {
        this(context,null);
    }

    public MyTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        init();
    }

    /*价格的集合*/
    private List<Integer> priceList = new ArrayList<>();
    private List<ProductPriceTrendEntity.PriceTrendsBean> list;

    private void init() {
        paint = new Paint();
        paint.setColor(Color.DKGRAY);
        margin = UITools.dip2px(getContext(), 16);

        list = new ArrayList<>();
        list.add(new ProductPriceTrendEntity.PriceTrendsBean("12/30",7800));
        list.add(new ProductPriceTrendEntity.PriceTrendsBean("12/31",7800));
        list.add(new ProductPriceTrendEntity.PriceTrendsBean("01/01",7900));
        list.add(new ProductPriceTrendEntity.PriceTrendsBean("01/02",7900));
        list.add(new ProductPriceTrendEntity.PriceTrendsBean("01/03",8000));
        list.add(new ProductPriceTrendEntity.PriceTrendsBean("01/04",7900));
        list.add(new ProductPriceTrendEntity.PriceTrendsBean("01/05",7800));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        paint.setTextSize(UITools.dip2px(getContext(), 10));

        if (list==null||list.size()<=0)return;
        priceList.clear();
        /*最小值*/
        float minPrice = list.get(list.size() - 1).getPrice();
        /*最大值*/
        maxPrice = list.get(0).getPrice();
        /*总值，每次累加后取整*/
        int sum = 0;
        /*算出最大值和最小值和总数*/
        for (int i = 0; i < list.size(); i++) {
            // The int compound assignment truncates the sum after every addition.
            float price = list.get(i).getPrice();
            sum += price;
            if (minPrice > price) {
                minPrice = price;
            }

            if (maxPrice < price) {
                maxPrice = price;
            }
        }
        int size = 0;
        // Step between grid lines. A spread under 100 uses 10 (when the lowest price is under 60)
        // or 40; otherwise the step is the spread rounded down to a multiple of 10, so it is never
        // below 10.
        if (maxPrice - minPrice < 100) {//对<100特殊处理
            if (minPrice < 60) {
                size = 10;
            } else {
                size = 40;
            }
        } else size = (int) (Math.floor((maxPrice - minPrice) / 10.0F) * 10);
        /*算出刻度线的数据*/
        int min = (int) (Math.floor(((sum / list.size()) - size * MIN_COUNT / 2) / 10) * 10);
        // Bottom label is the integer average minus three steps, cut to a multiple of 10 and
        // clamped at 0. With the sample data: sum 55100, average 7871, spread 200 gives step 200,
        // 7271 becomes 7270, and the labels run 7270 to 8470. The empty placeholder gives step 10,
        // -30 clamped to 0, and labels 0 to 60.
        min = min > 0 ? min : 0;
        for (int j = 0; j < mYCount; j++) {
            priceList.add(min + size * j);
        }

        // Left edge of the plot is the width of the top label text with its ¥ sign plus 20dp,
        // leaving room for the Y labels drawn at x = 10dp.
        startX = (int) (paint.measureText("¥" + String.valueOf(priceList.get(mYCount - 1))) + UITools.dip2px(getContext(), 20));
        canvasHeight = width - margin - startX;
        mYSize = canvasHeight / mYCount;
        // A single point would divide by zero, so it is drawn on the vertical axis instead.
        if (list.size()>1){
            mXSize = canvasHeight / (list.size()-1);
        }else {
            mXSize = canvasHeight;
        }

        // Centers the square vertically, then moves up one row, because the first horizontal line
        // sits at startY + mYSize.
        startY = (getMeasuredHeight() - canvasHeight) / 2 - mYSize;
        drawGrid(canvas);
        drawData(canvas);
        drawCoordination(canvas);
    }

    /**
     * Set when setData inserted its placeholder; it hides the dots, connecting lines and date
     * labels.
     */
    private boolean isEmptyData = false;
    /*画坐标*/
    private void drawCoordination(Canvas canvas) {
        paint.setColor(Color.DKGRAY);
        int textSpacing = UITools.dip2px(getContext(), 10);
        int textHeight = UITools.dip2px(getContext(), 1);
        int textPadding = UITools.dip2px(getContext(), 4);

        paint.setStrokeWidth(textHeight);
        //绘制X轴标注
        for (int i = 0; i < list.size() && !isEmptyData; i++) {
            ProductPriceTrendEntity.PriceTrendsBean bean = list.get(i);
            float measureText = paint.measureText(bean.getTime());
            float xStart = startX + mXSize * i - measureText / 2;
            int yStart = startY + mYSize * priceList.size() + margin;
            canvas.drawText(bean.getTime(), xStart, yStart, paint);
        }
        //绘制Y轴标注，最大值在最上面一格
        for (int i = priceList.size() - 1; i >= 0; i--) {
            // Label i goes on grid line mYCount - i, so priceList[6] is on the top line and
            // priceList[0] on the bottom one.
            int yStartTemp = startY + mYSize * (priceList.size() - i) + textPadding;
            canvas.drawText("¥" + String.valueOf(priceList.get(i)), textSpacing, yStartTemp, paint);
        }
    }
    /*画内容*/
    private void drawData(Canvas canvas) {
        paint.setColor(Color.parseColor("#6679B3"));
        paint.setStyle(Paint.Style.FILL);

        float drawHeight = canvasHeight - mYSize;
        //刻度的总范围
        float per_element = priceList.get(priceList.size() - 1) - priceList.get(0);

        // Pixels per price unit over the six-step range between the top and bottom labels; that
        // range is at least 60, never zero.
        float per_pix = drawHeight / per_element;
        // From here maxPrice holds the top label, so a price equal to it maps onto the first grid
        // line.
        maxPrice = priceList.get(priceList.size() - 1);

        for (int i = 0; i < list.size() && !isEmptyData; i++) {
            ProductPriceTrendEntity.PriceTrendsBean bean = list.get(i);
            float point_x = startX + mXSize * i;
            float point_y = startY + mYSize + per_pix * (maxPrice - bean.getPrice());
            canvas.drawCircle(point_x, point_y, 15, paint);
            float textWidth = paint.measureText(String.valueOf(bean.getPrice()));
            canvas.drawText(JiujiTools.formatPrice(bean.getPrice()+""), point_x - textWidth / 2, point_y - 30, paint);
        }
        paint.setStrokeWidth(UITools.dip2px(getContext(), 2));
        float startPointX, startPointY;
        // Joins each point to the one before it, so one point alone gets no line.
        for (int i = 1; i < list.size() && !isEmptyData; i++) {
            float point_x = startX + mXSize * i;
            float point_y = startY + mYSize + per_pix * (maxPrice - list.get(i).getPrice());

            startPointX = startX + mXSize * (i - 1);

            if (i > 0) {
                startPointY = startY + mYSize + per_pix * (maxPrice - list.get(i - 1).getPrice());
            } else {
                startPointY = point_y;
            }
            canvas.drawLine(startPointX, startPointY, point_x, point_y, paint);
        }
    }
    private void drawGrid(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(UITools.dip2px(getContext(), 1));
        //横线
        for (int i = 1; i <= priceList.size(); i++) {
            canvas.drawLine(startX, startY + mYSize * i, startX + canvasHeight, startY + mYSize * i, paint);
        }
        //纵轴
        canvas.drawLine(startX, startY, startX, startY + canvasHeight, paint);
    }

    /**
     * Keeps the caller's list itself and edits it in place. It must not be null, as size() is
     * called on it.
     */
    public void setData(List<ProductPriceTrendEntity.PriceTrendsBean> list) {
        this.list = list;
        isEmptyData = false;
        if (list.size() == 0) {
            list.add(new ProductPriceTrendEntity.PriceTrendsBean(simpleDateFormat.format(new Date()),0));
            isEmptyData = true;
        }
        for (ProductPriceTrendEntity.PriceTrendsBean bean:list) {
            // Drops everything through the first slash from times over six characters, e.g.
            // yyyy/MM/dd becomes MM/dd. Shorter times are left as they are, so calling again does
            // not trim twice.
            if (bean.getTime().length() > 6) {
                String time = bean.getTime();
                bean.setTime(time.substring(time.indexOf("/")+1));
            }
        }
        invalidate();
    }
}

/*
 * Draws a square compass whose ring of ticks, labels and red triangle turns opposite to the
 * heading stored in degree, under a fixed marker bar at the top. onMeasure keeps the view square,
 * and onDraw rebuilds the picture each time from degree, the paints made by initPaints and the
 * labels from initDirections. setmDegree stores a heading and requests a redraw. While mLock is
 * set, setmDegree drops new headings; a tap in the top-right corner or a setLock call toggles it.
 */
package com.solralia.wifichaoyang.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wfmineassistant.wifilifeassistantww.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图类，绘制罗盘
 */

public class CompassView extends View {
    public Path pointerPath = new Path();// 指针路径
    /**
     * onDraw rotates the ring by the negative of this value, so 90 turns the 东 label up under the
     * fixed top bar.
     */
    public float degree = 0;// 度数
    public Paint needlePaint;//指南针
    public Paint northPaint;// 指南针
    public Paint linePaint;// 刻度细线
    public Paint tagLinePaint;// 刻度粗线
    public Paint textPaint;// 刻度文本
    public Paint lockTextPaint;// 锁定文本
    public Paint degreePaint;
    public Paint dialPaint;//转盘
    public Paint gridPaint;//网格
    public Paint centerPaint;
    public List<String> directions = new ArrayList<>();// 方向
    public String lock = "锁定";// 锁定
    public boolean mLock = false;// 是否加锁

    /**
     * initPaints calls getResources, so it runs only after super has attached the context.
     */
    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        initDirections();
    }

    public float getmDegree() {
        return degree;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取View中心点的坐标
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        // Leaves a 100-pixel margin inside the smaller half-side; an 800×800 view gives centre
        // 400, radius 300 and dialRadius (int)(300*0.4)=120.
        int radius = Math.min(centerX, centerY) - 100;
        int dialRadius = (int) (radius * 0.4);
        // 画转盘
        canvas.drawCircle(centerX, centerY, dialRadius,dialPaint);
        canvas.save();
        // Everything up to the matching restore turns with the heading, in the direction opposite
        // to degree.
        canvas.rotate(-degree, centerX, centerY);

        pointerPath.reset();
        // The triangle's base is 37 pixels above the ring radius: with radius 300 and centerY 400,
        // the 42-pixel base lies at y=63 and the tip at y=42.
        pointerPath.moveTo(centerX -21, centerY  - radius -  32 -5);
        pointerPath.lineTo(centerX +21, centerY  - radius -  32 -5);
        pointerPath.lineTo(centerX, centerY - 21  - radius -  32 -5);
        pointerPath.close(); // 形成封闭的三角形
        canvas.drawPath(pointerPath, needlePaint); // 绘制指示三角形

        // 每个刻度旋转2度，每15个刻度标注一个方向
        int index = 0;
        // 180 ticks 2° apart cover 360°, and every 15th tick (30°) gets a heavy line and a label,
        // so i=0,15,…,165 use exactly the 12 directions entries; changing either count
        // independently breaks directions.get.
        for (int i = 0; i < 180; i++) {
            int endY = 100;
            int startY = 68;
            // Ticks use fixed y values 68 to 100 from the top, and only the accumulated rotation
            // moves each one around the centre.
            canvas.drawLine(centerX, startY,
                    centerX, endY,
                    linePaint);
            canvas.save();
            if(i % 15 == 0) {
                // 绘制最上方的粗线
                canvas.drawLine(centerX, startY,
                        centerX, endY,
                        tagLinePaint);

                drawDirection(canvas, directions.get(index++), centerX, endY, 25);
            }

            canvas.restore();
            // This sits outside the save/restore pair, so it accumulates; after tick i the canvas
            // is turned a further 2·(i+1)°.
            canvas.rotate(2, centerX, centerY);
        }

        radius -=25;
        // textPaint still has size 38 from the last label drawn (330°), so that width is measured
        // at the small label size.
        float halfBorder = radius - measureTextWidth(textPaint, directions.get(directions.size()-1));
        canvas.drawLine(centerX - halfBorder, centerY, centerX + halfBorder,
                centerY,gridPaint);
        canvas.drawLine(centerX, centerY - dialRadius - 5, centerX, centerY + dialRadius + 5,gridPaint);

        // The centre cross reaches 23% of dialRadius each way, e.g. (int)(120*0.23)=27 pixels.
        int centerLine = (int) (dialRadius * 0.23);
        canvas.drawLine(centerX - centerLine, centerY,
                centerX + centerLine, centerY, centerPaint);
        canvas.drawLine(centerX, centerY-centerLine, centerX, centerY + centerLine,centerPaint);

        canvas.restore();

        // 绘制粗线
        canvas.save();
        // This runs after the heading rotation is popped, so the 10-pixel bar from the top edge to
        // y=100 stays fixed across the tick band as the reading mark.
        canvas.drawLine(centerX, 100, centerX, 0,
                degreePaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = getMeasureSize(widthMeasureSpec);
        int heightSize = getMeasureSize(heightMeasureSpec);
        // The smaller size wins: an exact width of 1080 with an at-most height of 900 gives
        // 900×900.
        int size = Math.min(widthSize, heightSize);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN is consumed only inside the lock hotspot, ACTION_UP is always claimed, and
        // anything else falls to View's handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // 点击的X轴位置距离右边边界比文字长
                float x = event.getX();
                float y = event.getY();
                // 如果锁定文字的坐标
                if (x >= getMeasuredWidth() - measureTextWidth(lockTextPaint, lock)
                        && y <= getTextHeight(lockTextPaint)) {
                    setLock(!mLock);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置是否锁定指南针,当锁定时，指南针将不会转动
     */
    public void setLock(boolean lock) {
        this.mLock = lock;
        invalidate();
    }

    /**
     * 设置指南针显示的角度,如果是锁定状态，那么将不会绘制
     */
    public void setmDegree(float degree) {
        // Headings arriving while locked are discarded, so after unlocking the old degree shows
        // until the next call.
        if (mLock) {
            return;
        }
        this.degree = degree;
        invalidate();
    }

    /**
     * 获取文本显示的高度
     */
    public final float getTextHeight(Paint textPaint) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height, rounded up to whole
        // pixels.
        return (float) (Math.ceil(metrics.descent - metrics.ascent));
    }

    /**
     * 计算文本显示的长度
     */
    public final float measureTextWidth(Paint textPaint, String text) {
        return textPaint.measureText(text, 0, text.length());
    }

    /**
     * 计算View最终显示的宽度或高度
     */
    public int getMeasureSize(int measureSpec) {// 计算view的宽或高
        // UNSPECIFIED carries no usable size, so 250 is used; EXACTLY and AT_MOST both take the
        // spec's size.
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
            return 250;// 如果是MeasureSpec.UNSPECIFIED模式，直接返回250
        }
        return MeasureSpec.getSize(measureSpec);// 否则返回MeasureSpec中包含的大小
    }

    /**
     * 初始化指南针与罗盘的显示方向
     */
    public final void initDirections() {
        // The order matters: onDraw takes entries every 30° clockwise from the top, so index 0
        // must be 北 and index 3 东.
        directions.add("北");
        directions.add("30°");
        directions.add("60°");
        directions.add("东");
        directions.add("120°");
        directions.add("150°");
        directions.add("南");
        directions.add("210°");
        directions.add("240°");
        directions.add("西");
        directions.add("300°");
        directions.add("330°");
    }

    public final void drawDirection(Canvas canvas, String text, int startX, int startY, int offset) {
        //显示的初始坐标
        if(text.equals("东") || text.equals("南") || text.equals("西") || text.equals("北")) {
            textPaint.setColor(getResources().getColor(R.color.feature_more_compass_text_color));
            textPaint.setTextSize(48);
        }else{
            textPaint.setColor(Color.parseColor("#A2A2A2"));
            textPaint.setTextSize(38);
        }

        // The text is centred on startX, with its baseline half a line height plus offset below
        // startY; with startY 100 and offset 25, that is 125 plus half the height.
        canvas.drawText(text, startX - measureTextWidth(textPaint, text) / 2,
                startY + getTextHeight(textPaint) / 2 + offset, textPaint);
    }

    public interface LockListener {

    }

    /**
     * 设置指南针与罗盘的锁定显示监听器
     */
    public void setLockListener(LockListener listener) {

    }

    /**
     * 初始化画笔信息
     */
    public void initPaints() {

        // isInEditMode is true in the layout editor preview, where a black background is set.
        if (isInEditMode())
            setBackgroundResource(R.color.black);// 当处于编辑模式时，设置可编辑的背景色

        // 初始化文本画布
        lockTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿画布
        lockTextPaint.setColor(getResources().getColor(R.color.feature_more_compass_text_color));
        lockTextPaint.setTextSize(43);
        lockTextPaint.setAntiAlias(true);
        degreePaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿画布
        degreePaint.setColor(getResources().getColor(R.color.feature_more_compass_compass_degree));
        degreePaint.setAntiAlias(true);
        degreePaint.setStrokeWidth(10);
        degreePaint.setStyle(Paint.Style.STROKE);
        // 初始化指针画布
        northPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿画布
        northPaint.setColor(getResources().getColor(R.color.feature_more_compass_compass_north));

        dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿画布
        dialPaint.setColor(Color.parseColor("#242424"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿画布
        linePaint.setStrokeWidth(2.8F);
        linePaint.setColor(getResources().getColor(R.color.feature_more_compass_compass_line));

        tagLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿画布
        tagLinePaint.setStrokeWidth(3.0F);
        tagLinePaint.setColor(getResources().getColor(R.color.feature_more_compass_compass_tag_line));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿画布
        textPaint.setColor(getResources().getColor(R.color.feature_more_compass_text_color));
        textPaint.setTextSize(50);
        textPaint.setAntiAlias(true);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿画布
        gridPaint.setStrokeWidth(1.8F);
        gridPaint.setColor(Color.parseColor("#474747"));

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿画布
        centerPaint.setStrokeWidth(2.5F);
        centerPaint.setColor(Color.parseColor("#888888"));


        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setColor(Color.RED);
        needlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        needlePaint.setAntiAlias(true);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initDirections();
    }


}

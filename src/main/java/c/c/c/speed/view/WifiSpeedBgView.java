/*
 * Draws the static dial of a speed gauge. It paints a background colour, a white centre disc,
 * three concentric arcs sharing a 210-degree span that starts at 165 degrees, and five speed
 * labels, each with a dot tick around the ring. initPaints sets radii, angles and paints once
 * during construction. onSizeChanged recomputes the horizontal centre and the arc bounds from the
 * new width, and onDraw only reads these fields. The vertical centre stays at 155dp whatever the
 * height.
 */
package c.c.c.speed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wfmineassistant.wifilifeassistantww.R;

import common.ui.theme.ThemeColors;

import app.wifi.check.util.DimenConverter;

public class WifiSpeedBgView extends View {
    /**
     * Offsets in degrees from startAngle, one per label at the same index; onDraw indexes this
     * array by the labels index, so both arrays must keep the same length.
     */
    public int[] labelAngles;
    public String[] labels;
    public Paint bgPaint, outerArcPaint, middleArcPaint, textPaint, innerArcPaint;
    public int circleRadius, outerArcRadius, middleArcRadius, ringRadius;
    public RectF outerRect, middleRect, innerRect;
    public int centerX, centerY;
    public int startAngle, sweepAngle;
    /**
     * Kept so dp conversions can run later in onDraw and onSizeChanged, not only during
     * construction.
     */
    public Context context;
    public int backgroundColor;

    public WifiSpeedBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = ThemeColors.getColor(context, R.color.main_color);
        labelAngles = new int[]{0, 130, 155, 180, 210};
        labels = new String[]{"0K/s", "1M/s", "3M/s", "5M/s", "10M/s"};

        this.context = context;
        // initPaints converts dp through the context field, so it must run after that field is
        // assigned.
        initPaints();
    }

    public WifiSpeedBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundColor = ThemeColors.getColor(context, R.color.main_color);
        labels = new String[]{"0K/s", "1M/s", "3M/s", "5M/s", "10M/s"};
        labelAngles = new int[]{0, 130, 155, 180, 210};
        this.context = context;
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);

        // Draw center circle
        canvas.drawCircle(centerX, centerY, circleRadius, bgPaint);

        // Draw arcs
        canvas.drawArc(outerRect, startAngle, sweepAngle, false, outerArcPaint);
        canvas.drawArc(middleRect, startAngle, sweepAngle, false, middleArcPaint);
        canvas.drawArc(innerRect, startAngle, sweepAngle, false, innerArcPaint);

        // Draw labels and ticks
        for (int i = 0; i < labels.length; i++) {
            // For the first label, offset 0 plus startAngle gives 165 degrees, so the point lies
            // left of and slightly below the centre, since canvas y grows downward.
            Point p = pointAt(labelAngles[i]);
            // Draw tick
            canvas.drawCircle(p.x, p.y, DimenConverter.dp(context, 2), textPaint);

            int textOffsetX, textOffsetY;
            // ascent is negative, so half its magnitude moves the baseline down and roughly
            // centres the text on the tick.
            int dy = (int) -(textPaint.ascent() / 2);

            // Offsets under 105 right-align the label 6dp left of the tick using its measured
            // width; with the current angles only 0K/s takes this branch.
            if (labelAngles[i] < 105) {
                textOffsetX = p.x - (int) textPaint.measureText(labels[i]) - DimenConverter.dp(context, 6);
                textOffsetY = p.y + dy - DimenConverter.dp(context, 0.5f);
            } else if (labelAngles[i] == 105) {
                textOffsetX = p.x + DimenConverter.dp(context, 6);
                textOffsetY = (int) (p.y - innerArcPaint.getFontMetrics().bottom);
            } else {
                // All other labels start 6dp right of the tick.
                textOffsetX = p.x + DimenConverter.dp(context, 6);
                textOffsetY = p.y + dy - DimenConverter.dp(context, 0.5f);
            }
            canvas.drawText(labels[i], textOffsetX, textOffsetY, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The horizontal centre follows the width (for example, 360px wide gives 180). The fixed
        // 155dp vertical centre keeps the dial from moving with height.
        centerX = w / 2;
        centerY = DimenConverter.dp(context, 155);

        // Each square has sides of twice its radius around the centre, so drawArc traces circles
        // of 75dp, 90dp and 112dp.
        outerRect.set(centerX - outerArcRadius, centerY - outerArcRadius,
                centerX + outerArcRadius, centerY + outerArcRadius);
        middleRect.set(centerX - middleArcRadius, centerY - middleArcRadius,
                centerX + middleArcRadius, centerY + middleArcRadius);
        innerRect.set(centerX - ringRadius, centerY - ringRadius,
                centerX + ringRadius, centerY + ringRadius);
    }

    // Label position 14dp outside the ring at the given offset from the start angle
    public final Point pointAt(int angle) {
        // Adds startAngle to the offset, converts to radians, then scales cosine and sine by
        // ringRadius plus 14dp and shifts by the centre; offsets from 15 to 195 fall above the
        // centre line and offset 210 (375, i.e. 15 degrees) falls below it.
        return new Point((int) ((ringRadius + DimenConverter.dp(context, 14)) * Math.cos((startAngle + angle) * 3.141593 / 180.0)) + centerX,
                (int) ((ringRadius + DimenConverter.dp(context, 14)) * Math.sin((startAngle + angle) * 3.141593 / 180.0)) + centerY);
    }

    public void initPaints() {
        // A start of 165 plus a 210-degree sweep ends at 375, which is 15 degrees, leaving the
        // 150-degree gap at the bottom.
        startAngle = 165;
        sweepAngle = 210;

        circleRadius = DimenConverter.dp(context, 56);
        outerArcRadius = DimenConverter.dp(context, 75);
        middleArcRadius = DimenConverter.dp(context, 90);
        // WifiSpeedProgressView uses the same 112dp radius, 165-degree start and 155dp centre
        // height.
        ringRadius = DimenConverter.dp(context, 112);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Paint.Style.FILL);

        outerArcPaint = new Paint();
        outerArcPaint.setAntiAlias(true);
        outerArcPaint.setColor(0x42FFFFFF);
        outerArcPaint.setStyle(Paint.Style.STROKE);
        outerArcPaint.setStrokeWidth(DimenConverter.dp(context, 1));

        // Copied from outerArcPaint as it stands here, so later changes to the outer paint do not
        // reach the middle arc.
        middleArcPaint = new Paint(outerArcPaint);

        innerArcPaint = new Paint();
        innerArcPaint.setAntiAlias(true);
        innerArcPaint.setColor(0x42FFFFFF);
        innerArcPaint.setStyle(Paint.Style.STROKE);
        innerArcPaint.setStrokeWidth(DimenConverter.dp(context, 9));
        // Round caps extend the 9dp stroke half its width past each end of the arc.
        innerArcPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setColor(0xCCFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DimenConverter.dp(context, 10));

        // Bounds stay zero until onSizeChanged fills them.
        outerRect = new RectF();
        middleRect = new RectF();
        innerRect = new RectF();
    }
}

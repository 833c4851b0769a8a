/*
 * Draws the moving part of a speed gauge: a gradient progress arc, a shaded filled wedge, a
 * rotated triangular pointer, a dot at the arc tip, and the speed value above its unit near the
 * centre. progress is read as degrees of sweep from a 165-degree start. setProgress stores it, and
 * setSpeed turns a float into value and unit strings through SpeedFormatter; both call invalidate
 * so onDraw repaints. onSizeChanged fixes the centre, bounds, pointer path and wedge shader. The
 * arc shader is rebuilt on every draw because its last stop depends on progress.
 */
package c.c.c.speed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.monitor.core.format.SpeedFormatter;
import app.wifi.check.util.DimenConverter;

public class WifiSpeedProgressView extends View {
    public int radius, dotRadius;
    public int startAngle;
    public RectF outerRect;
    public Paint progressPaint, speedPaint, unitPaint, dotPaint;
    public int centerX, centerY;
    public float speedTextX, speedTextY, unitTextX, unitTextY;
    /**
     * Sweep in degrees drawn from startAngle, stored as given by setProgress; 0 gives an empty
     * sweep.
     */
    public int progress = 0;
    /**
     * Shown until the first setSpeed call replaces them.
     */
    public String speedText = "1", speedUnit = "MB/s";
    public Context context;

    public RectF pointerRect;
    public Paint pointerTickPaint;
    public Path pointerPath;
    public Paint pointerPaint;

    public WifiSpeedProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private Shader getOuterShader() {
        // Stops are fractions of a full turn from the 3 o'clock axis, not from startAngle; the
        // last is (165 + progress) / 360, so progress 105 gives 0.75.
        return new SweepGradient(centerX, centerY,
                new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0x66FFFFFF, 0xFFFFFFFF},
                new float[]{0.0f, 0.2f, 0.45f, (startAngle + progress) / 360f});
    }

    private Shader getPointerArcShader() {
        return new SweepGradient(centerX, centerY,
                new int[]{0x50FFFFFF, 0x50FFFFFF, 0x00FFFFFF, 0x50FFFFFF},
                new float[]{0.0f, 0.2f, 0.45f, 1f});
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Replaced every frame because the last gradient stop follows progress.
        progressPaint.setShader(getOuterShader());
        canvas.drawArc(outerRect, startAngle, progress, false, progressPaint);

        // Tip of the arc: at progress 0 the angle is 165 degrees, about 0.97 radius left of and
        // 0.26 radius below the centre.
        int dy = (int) (Math.sin((startAngle + progress) * 3.141593 / 180.0) * radius);
        int dx = (int) (Math.cos((startAngle + progress) * 3.141593 / 180.0) * radius);

        // useCenter true fills a wedge from the centre out to the inset arc, shaded by the pointer
        // shader set in onSizeChanged.
        canvas.drawArc(pointerRect, startAngle, progress, true, pointerPaint);

        canvas.save();
        // The triangle's tip points along 180 degrees. Rotating by progress - 15 aims it at 165 +
        // progress, the dot's angle; progress 0 rotates by -15 to 165.
        canvas.rotate(progress - 15, centerX, centerY);
        canvas.drawPath(pointerPath, pointerTickPaint);
        // Restoring drops the rotation before the dot and text are drawn.
        canvas.restore();

        canvas.drawCircle(dx + centerX, dy + centerY, dotRadius, dotPaint);

        // Each string is centred on centerX by subtracting half its measured width.
        speedTextX = (int) (centerX - (speedPaint.measureText(speedText, 0, speedText.length()) / 2));
        speedTextY = centerY + DimenConverter.dp(context, 8);
        unitTextX = (int) (centerX - (unitPaint.measureText(speedUnit, 0, speedUnit.length()) / 2));
        // speedPaint's ascent is negative, so the unit baseline sits that far below the centre,
        // under the speed value.
        unitTextY = (centerY - speedPaint.getFontMetrics().ascent);
        canvas.drawText(speedText, speedTextX, speedTextY, speedPaint);
        canvas.drawText(speedUnit, unitTextX, unitTextY, unitPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = DimenConverter.dp(context, 155);

        outerRect.set(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);

        // Inset 3dp on every side, so the wedge ends inside the progress stroke.
        pointerRect.set(centerX - radius + DimenConverter.dp(context, 3), centerY - radius + DimenConverter.dp(context, 3),
                centerX + radius - DimenConverter.dp(context, 3), centerY + radius - DimenConverter.dp(context, 3));

        // The path is reset first, so each size change keeps only the triangle at the new centre.
        pointerPath.reset();
        pointerPath.moveTo(centerX, centerY - DimenConverter.dp(context, 12));
        pointerPath.lineTo(centerX, centerY + DimenConverter.dp(context, 12));
        // Gives a 24dp vertical base through the centre and a tip 22dp inside the radius on the
        // left.
        pointerPath.lineTo(centerX - radius + DimenConverter.dp(context, 22), centerY);
        pointerPath.close();
        // This shader is centred on centerX and centerY, so it is set only once they are known.
        pointerPaint.setShader(getPointerArcShader());
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSpeed(float speed) {
        // Both strings come from the formatter result and are read only in onDraw.
        SpeedFormatter formattedSpeed = SpeedFormatter.formatSpeed(speed);
        speedText = formattedSpeed.value;
        speedUnit = formattedSpeed.unit;
        invalidate();
    }

    public void initPaints() {
        startAngle = 165;
        radius = DimenConverter.dp(context, 112);
        dotRadius = DimenConverter.dp(context, 7);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DimenConverter.dp(context, 9));
        // Built while the centre is still 0; onDraw replaces it before any arc is drawn.
        progressPaint.setShader(getOuterShader());
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);

        speedPaint = new Paint();
        speedPaint.setAntiAlias(true);
        speedPaint.setColor(0xFF2195FF);
        speedPaint.setTextSize(DimenConverter.dp(context, 36));

        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setColor(0xFFC2C7CB);
        unitPaint.setTextSize(DimenConverter.dp(context, 12));

        outerRect = new RectF();

        pointerRect = new RectF();

        pointerTickPaint = new Paint();
        pointerTickPaint.setAntiAlias(true);
        pointerTickPaint.setColor(0xFFFFFFFF);
        pointerTickPaint.setStyle(Paint.Style.FILL);
        pointerTickPaint.setStrokeWidth(10);

        pointerPath = new Path();

        pointerPaint = new Paint();
        // No colour is set, so the fill comes from the shader assigned in onSizeChanged.
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setAntiAlias(true);
    }
}

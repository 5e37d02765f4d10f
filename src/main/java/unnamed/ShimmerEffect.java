/*
 * Draws a shimmer highlight for a view by putting a horizontal LinearGradient on the view's Paint
 * and sliding it with a translate matrix. The owner calls start to build the gradient, feeds
 * progress through setOffset and calls updateShader while drawing. setOffset asks for a redraw
 * only when the Throttle allows, at most once per 60 ms by default. Changing either color rebuilds
 * the gradient once start has been called.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.rendalia.batterybooster.R;

public class ShimmerEffect {

    private static final int DEFAULT_REFLECTION_COLOR = 0xFFFFFFFF;

    private int reflectionColor;

    private LinearGradient gradient;
    private Matrix matrix;

    private View view;
    private float offset;

    private ShimmerListener listener;

    private Paint paint;

    private int baseColor;
    /**
     * Limits redraw requests from setOffset to one per interval, 60 ms unless setInterval changes
     * it.
     */
    Throttle throttle = new Throttle(60);
    private boolean started;
    private boolean enabled;

    public ShimmerEffect(View view, Paint paint, AttributeSet attrs) {
        this.view = view;
        this.paint = paint;

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        reflectionColor = DEFAULT_REFLECTION_COLOR;

        if (attrs != null){

            // Reads reflectionColor from the ShimmerView styleable and keeps the default when it
            // is absent or reading fails; the TypedArray is recycled in every case.
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShimmerView, 0, 0);

            if (a != null){
                try {
                    reflectionColor = a.getColor(R.styleable.ShimmerView_reflectionColor, DEFAULT_REFLECTION_COLOR);
                } catch (Exception e) {
                    LogUtil.debug("ShimmerTextView", "Error while creating the view:" + e);
                } finally {
                    a.recycle();
                }
            }
        }

        matrix = new Matrix();
    }

    private void updateGradient() {
        // The gradient spans x from -width to 0, so at zero offset the view gets only the clamped
        // base color. The reflection color is solid from 0.35 to 0.65, with ramps over 0.15–0.35
        // and 0.65–0.85.
        gradient = new LinearGradient(
                -view.getWidth(),
                0,
                0,
                0,
                new int[] { baseColor, baseColor,
                        reflectionColor, reflectionColor, reflectionColor, baseColor, baseColor },
                new float[] { 0, 0.15f, 0.35f, 0.5f, 0.65f, 0.85f, 1 },
                Shader.TileMode.CLAMP);

        paint.setShader(gradient);
    }

    public float getOffset() {
        return offset;
    }

    public int getBaseColor() {
        return baseColor;
    }

    public long getInterval() {
        return throttle.getInterval();
    }

    public void start() {
        updateGradient();
        // Every call rebuilds the gradient, but onStarted fires only on the first.
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onStarted(view);
            }
        }
    }

    public void setOffset(float offset) {
        this.offset = offset;
        // The offset is always stored and only the redraw is throttled, so a skipped frame picks
        // up the latest offset on the next draw.
        if (throttle.shouldFire()) {
            view.postInvalidate();
        }
    }

    public void setBaseColor(int basicColor) {
        this.baseColor = basicColor;
        if (started) {
            updateGradient();
        }
    }

    public void setInterval(long interval) {
        throttle.setInterval(interval);
    }

    public void setListener(ShimmerListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getReflectionColor() {
        return reflectionColor;
    }

    public void updateShader() {

        if (enabled) {
            // Puts the gradient back if the paint's shader was cleared while disabled; start must
            // have run so that a gradient exists.
            if (paint.getShader() == null) {
                paint.setShader(gradient);
            }

            // Shifted by twice the offset: an offset of half the width moves the gradient one
            // width right, placing the band's centre at width/2, the middle of the view.
            matrix.setTranslate(2 * offset, 0);
            gradient.setLocalMatrix(matrix);

        } else {
            paint.setShader(null);
        }
    }

    public void setReflectionColor(int reflectionColor) {
        this.reflectionColor = reflectionColor;
        if (started) {
            updateGradient();
        }
    }


    public interface ShimmerListener {

        public void onStarted(View v);
    }
}

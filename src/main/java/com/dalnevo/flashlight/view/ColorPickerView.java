package com.dalnevo.flashlight.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view which displays a color wheel drawn with a sweep gradient shader.
 */
public class ColorPickerView extends View {

    /** The current width of the view. */
    private int width;

    /** The current height of the view. */
    private int height;

    /** The paint object used to draw the color picker. */
    private Paint paint;

    /** The current radius of the color wheel. */
    private float radius;

    /** The colors of the sweep gradient, ending with the first one to close the circle. */
    private final int[] colors = new int[]{
            0xFFFF0000,
            0xFFFF00FF,
            0xFF0000FF,
            0xFF00FFFF,
            0xFF00FF00,
            0xFFFFFF00,
            0xFFFF0000
    };

    /**
     * Constructor method to initialize the ColorPickerView.
     * @param context The application context.
     */
    public ColorPickerView(final Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Constructor method to initialize the ColorPickerView.
     * @param context The application context.
     * @param attrs The attributes set of the view.
     */
    public ColorPickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Constructor method to initialize the ColorPickerView.
     * @param context The application context.
     * @param attrs The attributes set of the view.
     * @param defStyle The style of the view.
     */
    public ColorPickerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Initializes the ColorPicker.
     * @param context The application context.
     */
    private void initialize(final Context context) {
        // Fixed size: onMeasure and the radius both come from these values, so changing them
        // resizes the wheel.
        this.height = 100;
        this.width = 100;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        //Build the color wheel shader, which is just a sweep gradient
        SweepGradient cSweep = new SweepGradient(0, 0, this.colors, null);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setShader(cSweep);
        this.paint.setStyle(Paint.Style.FILL);

        // Integer division, so 100 / 2 gives a radius of 50, which exactly fills the fixed 100x100
        // view.
        this.radius = this.width / 2;
    }

    /**
     * Draw method of the view - is called automatically.
     * Draws an oval with the ColorPicker Shader.
     * @param canvas The canvas to draw onto.
     */
    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(final Canvas canvas) {
        // Moves the origin to the view center (50, 50 for 100x100) so the sweep gradient's center
        // meets the oval's center.
        canvas.translate(this.width / 2, this.height / 2);
        canvas.drawOval(new RectF(-this.radius, -this.radius, this.radius, this.radius), this.paint);
        super.onDraw(canvas);
    }

    /**
     * Always measures the view with its fixed width and height.
     * @param widthSpec The width measure spec (ignored).
     * @param heightSpec The height measure spec (ignored).
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The view is always 100x100, whatever size the parent layout requests.
        setMeasuredDimension(this.width, this.height);
    }
}

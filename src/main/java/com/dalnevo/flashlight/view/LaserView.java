/*
 * Shows three LaserButtons on a SurfaceView and, while one is held, plays two sounds for it and
 * vibrates. Buttons, the vibrator and the SoundPool are created in surfaceCreated, so touches rely
 * on that having run first. A down event checks every button, redraws, then starts sounds and
 * vibration. An up or cancel stops them, clears the pressed flags and redraws. surfaceDestroyed
 * releases the pool, and a later surfaceCreated builds everything again.
 */
package com.dalnevo.flashlight.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalnevo.flashlight.R;

import java.util.Vector;

public class LaserView extends SurfaceView implements SurfaceHolder.Callback {

    private LaserButton leftButton;
    private LaserButton centerButton;
    private LaserButton rightButton;
    private SurfaceHolder holder;
    private Canvas canvas;
    private float viewWidth;
    private float viewHeight;
    private Vibrator vibrator;
    private SoundPool soundPool;
    private Paint paint;
    /**
     * Two sound IDs per button, in left, center, right order.
     */
    private int[] soundIds = new int[6];

    /**
     * Stream IDs started by the current press, kept so the release can pause each one.
     */
    private Vector<Integer> activeStreams;

    public LaserView(Context context) {
        super(context);
        activeStreams = new Vector<>();
        paint = new Paint();

        setupHolder();
    }

    /**
     * Constructor method to initialize the LaserView.
     * @param context The application context.
     * @param attrs The attributes set of the view.
     */
    public LaserView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        activeStreams = new Vector<>();
        paint = new Paint();

        setupHolder();
    }

    /**
     * Constructor method to initialize the LaserView.
     * @param context The application context.
     * @param attrs The attributes set of the view.
     * @param defStyle The style of the view.
     */
    public LaserView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        activeStreams = new Vector<>();
        paint = new Paint();

        setupHolder();
    }

    /**
     * Registers for surface callbacks, which is what triggers the setup in surfaceCreated.
     */
    void setupHolder() {
        holder = getHolder();
        holder.addCallback(this);
    }

    /**
     * Draws one complete frame; any exception from locking, drawing or posting is swallowed, so a
     * failed frame leaves the previous one on screen.
     */
    void drawFrame() {
        try {
            try {
                canvas = holder.lockCanvas();

                if (canvas == null) {
                    // Nothing to draw
                    return;
                }

                // The whole frame is repainted, since a locked canvas is not guaranteed to keep
                // the last frame's pixels.
                canvas.drawColor(Color.BLACK);

                leftButton.draw(canvas, paint);
                centerButton.draw(canvas, paint);
                rightButton.draw(canvas, paint);
            } finally {
                // Posting only a canvas that was actually locked; when lockCanvas returned null
                // there is nothing to release.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        } catch (Exception e) {
            // Drawing failures are ignored
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            // Returning true for every event keeps this view receiving the rest of the gesture,
            // including the up that stops the sounds.
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        // getAction keeps the pointer index bits, so only the first finger's down and the final up
        // or cancel match; moves and extra fingers are ignored.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every button is tested, not just until the first hit, because each call also
                // clears a button the touch missed.
                boolean leftPressed = leftButton.checkPressed(x, y);
                boolean centerPressed = centerButton.checkPressed(x, y);
                boolean rightPressed = rightButton.checkPressed(x, y);

                // Redrawn before any sound starts so the lit column appears with the press.
                drawFrame();

                if (leftPressed) {
                    // Full volume on both channels, priority 1, no looping, normal rate; the
                    // stream ID is kept for pausing on release.
                    activeStreams.add(soundPool.play(soundIds[0], 100, 100, 1, 0, 1));
                    activeStreams.add(soundPool.play(soundIds[1], 100, 100, 1, 0, 1));
                }
                if (centerPressed) {
                    activeStreams.add(soundPool.play(soundIds[2], 100, 100, 1, 0, 1));
                    activeStreams.add(soundPool.play(soundIds[3], 100, 100, 1, 0, 1));
                }
                if (rightPressed) {
                    activeStreams.add(soundPool.play(soundIds[4], 100, 100, 1, 0, 1));
                    activeStreams.add(soundPool.play(soundIds[5], 100, 100, 1, 0, 1));
                }

                // Only vibrate if a sound is played
                if ((leftPressed || centerPressed || rightPressed) && vibrator != null) {
                    // Sixty thousand milliseconds: the vibration lasts until the release cancels
                    // it or a minute has passed.
                    vibrator.vibrate(60 * 1000);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (vibrator != null) {
                    vibrator.cancel();
                }
                // Pausing every stream this press started, so sounds end with the finger.
                for (Integer id : activeStreams) {
                    soundPool.pause(id);
                }

                leftButton.pressed = false;
                centerButton.pressed = false;
                rightButton.pressed = false;

                drawFrame();

                // Cleared only after pausing, so the next press starts with an empty list.
                activeStreams.clear();
        }

        return true;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void surfaceCreated(SurfaceHolder holder) {
        viewWidth = getWidth();
        viewHeight = getHeight();

        paint.setAntiAlias(true);

        // All buttons are positioned using the width of the first button image
        Bitmap upper = BitmapFactory.decodeResource(getResources(), R.drawable.button_upper_on);
        Bitmap lower = BitmapFactory.decodeResource(getResources(), R.drawable.button_lower);
        // Buttons are centred on one sixth, one half and five sixths of the width: with 600 px and
        // a 100 px image, the left edges are 50, 250 and 450.
        leftButton = new LaserButton(upper, lower, (viewWidth/6 - upper.getWidth()/2), getResources().getDimension(R.dimen.laser_button_margin_bottom),
                false, viewHeight);

        centerButton = new LaserButton(BitmapFactory.decodeResource(getResources(), R.drawable.flash_l),
                BitmapFactory.decodeResource(getResources(), R.drawable.flash_on),
                (viewWidth/2 - upper.getWidth()/2), getResources().getDimension(R.dimen.laser_button_margin_bottom),
                false, viewHeight);

        rightButton = new LaserButton(BitmapFactory.decodeResource(getResources(), R.drawable.screen_l),
                BitmapFactory.decodeResource(getResources(), R.drawable.screen_on),
                (viewWidth/6*5 - upper.getWidth()/2), getResources().getDimension(R.dimen.laser_button_margin_bottom),
                false, viewHeight);

        vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Up to ten streams at once on the system stream; loading is asynchronous, and play
        // returns 0 for a sound not yet loaded.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 100);
        soundIds[0] = soundPool.load(getContext(), R.raw.laser1, 1);
        soundIds[1] = soundPool.load(getContext(), R.raw.laser2, 1);
        soundIds[2] = soundPool.load(getContext(), R.raw.laser3, 1);
        soundIds[3] = soundPool.load(getContext(), R.raw.laser4, 1);
        soundIds[4] = soundPool.load(getContext(), R.raw.laser5, 1);
        soundIds[5] = soundPool.load(getContext(), R.raw.laser6, 1);

        // First frame, with every button unpressed.
        drawFrame();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (soundPool != null) {
            // Releasing frees all loaded sounds; surfaceCreated loads them again.
            soundPool.release();
            soundPool = null;
            // The streams went with the pool, so a later release has none to pause.
            activeStreams.clear();
        }
    }
}

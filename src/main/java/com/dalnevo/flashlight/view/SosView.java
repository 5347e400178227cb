/*
 * Flashes the surface through red, green and blue, one colour every 100 ms, by reposting a
 * Runnable on the view's message queue. The loop is started when the view becomes visible or its
 * surface is created, and stopped through the running flag and by removing the pending task.
 */
package com.dalnevo.flashlight.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class SosView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Canvas canvas;
    private boolean running = true;
    private int colorIndex;

    private static int[] colors = new int[] {
            Color.RED,
            Color.GREEN,
            Color.BLUE,
    };

    /**
     * Draws one frame, then reposts itself while running is set, so clearing the flag ends the
     * loop after at most one more frame.
     */
    private Runnable drawTask = new Runnable() {
        @Override
        public void run() {
            drawFrame();
            if (running) {
                postDelayed(this, 100);
            }
        }
    };

    private void drawFrame() {
        try {
            try {
                canvas = holder.lockCanvas();
                // Without a surface there is nothing to paint, and the colour index stays put.
                if (canvas == null) {
                    return;
                }
                canvas.drawColor(colors[colorIndex]);
                // Steps 0, 1, 2 and back to 0, so a full cycle takes 300 ms.
                colorIndex++;
                colorIndex %= colors.length;
            } catch (Throwable t) {
                // Drawing failures are ignored
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        } catch (Exception e) {
            // Unlock failures are ignored
        }
    }

    private void setupHolder() {
        holder = getHolder();
        holder.addCallback(this);
    }

    public SosView(Context context) {
        super(context);
        setupHolder();
    }

    public SosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHolder();
    }

    public SosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupHolder();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        switch (visibility) {
            case VISIBLE:
                running = true;
                // Removing any pending run before posting keeps a single loop instead of stacking
                // one per visibility change.
                removeCallbacks(drawTask);
                post(drawTask);
                break;
            case INVISIBLE:
                // An invisible view keeps its loop running; only GONE stops it.
                break;
            case GONE:
                // Stops reposting; a task already queued still draws once.
                running = false;
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Frames need a surface, so the loop is also started, or restarted, here. Removing first keeps
        // a single pending task.
        running = true;
        removeCallbacks(drawTask);
        post(drawTask);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stop the drawing loop
        running = false;
        // Dropping the queued run as well, since there is no surface left to draw on.
        removeCallbacks(drawTask);
    }
}

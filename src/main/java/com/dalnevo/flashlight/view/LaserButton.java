/*
 * Models one bottom-anchored button: its image sits at a fixed left edge, bottomOffset above the
 * view's bottom, and while pressed a lit image is tiled in a column above it up to the top.
 */
package com.dalnevo.flashlight.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LaserButton {
    public boolean pressed;

    Bitmap image;
    Bitmap litImage;
    float left;
    float bottomOffset;
    float viewHeight;

    public LaserButton(Bitmap image, Bitmap litImage, float left, float bottomOffset, boolean pressed, float viewHeight) {
        this.image = image;
        this.litImage = litImage;

        this.left = left;
        this.bottomOffset = bottomOffset;

        this.pressed = pressed;
        this.viewHeight = viewHeight;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (canvas == null || paint == null ||
                image == null || litImage == null) {
            return;
        }

        if (pressed) {
            // Tile the lit image from the top of the view down to the button
            final int rowHeight = litImage.getHeight();
            // The cast truncates the free height above the button before the integer division:
            // with viewHeight 1000, a 200 px image, offset 50 and 100 px rows, numRows is 7.
            final int numRows = (int) (viewHeight - image.getHeight() - bottomOffset) / rowHeight;

            // One extra row fills the leftover gap; the eighth spans 700 to 800, and the button
            // drawn next hides the overlap from 750.
            for (int i = 0; i < numRows + 1; i++) {
                canvas.drawBitmap(litImage, left, rowHeight * i, paint);
            }
        }

        canvas.drawBitmap(image, left, viewHeight - bottomOffset - image.getHeight(), paint);
    }

    /**
     * The result is stored as well as returned, so a miss clears an earlier press; both edges
     * count as inside.
     */
    public boolean checkPressed(final float x, final float y) {
        pressed = true;

        // Check to make sure the pressed event was inside this button
        if (x >= left && x <= left + image.getWidth()) {
            if (y < viewHeight - bottomOffset - image.getHeight() || y > viewHeight - bottomOffset) {
                pressed = false;
            }
        } else {
            pressed = false;
        }

        return pressed;
    }
}

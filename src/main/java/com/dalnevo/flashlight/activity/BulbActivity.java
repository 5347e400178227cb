/*
 * Full-screen lamp screen whose background image and window brightness change with fling gestures.
 * onCreate sets the window flags, binds the views, applies brightness level 4 and shows a starting
 * background and hint text. Touches reach onTouchEvent, which hands them to a GestureDetector that
 * calls onFling. Horizontal flings step backgroundIndex through eight images with wrap-around, and
 * vertical flings step brightnessLevel between 0 and 4 with clamping; both go through
 * setBackgroundIndex and setBrightness. An interstitial loader is built in onCreate when an ad
 * model is available, and onDestroy shows it.
 */
package com.dalnevo.flashlight.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.ad.AdConfigHelper;
import com.dalnevo.flashlight.ad.InterstitialListener;
import com.dalnevo.flashlight.ad.InterstitialLoader;
import com.dalnevo.flashlight.ad.model.AdModel;

public class BulbActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    public Resources resources;
    public LinearLayout layout;
    public TextView label;
    /**
     * Index of the current bulb image, kept in 0..7 by onFling; setBackgroundIndex ignores other
     * values.
     */
    public int backgroundIndex=0;
    /**
     * Brightness step from 0 (dimmest) to 4 (full), clamped by onFling; it starts at full.
     */
    public int brightnessLevel=4;

    private GestureDetector gestureDetector;

    private InterstitialLoader fullAdManager;
    private ImageView swipeHint;

    private void loadFullAd() {
        // With no ad model the loader stays null, and onDestroy then skips showing an ad.
        AdModel model = AdConfigHelper.loadAdModel(this);
        if (model == null) {
            return;
        }
        fullAdManager = new InterstitialLoader(this, new InterstitialListener() {
            @Override
            public void onLoaded(InterstitialAd interstitialAd) {
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onClosed() {
            }
        }, model.admob_full_save, model.first_save);
    }

    public void setBrightness(int newLevel)
    {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Maps the step to a window brightness fraction, so level 2 gives 0.5; a value outside
        // 0..4 matches no case, and the previous screenBrightness is written back unchanged.
        switch (newLevel)
        {
            case 0: params.screenBrightness=0.1F;break;
            case 1: params.screenBrightness=0.25F;break;
            case 2: params.screenBrightness=0.5F;break;
            case 3: params.screenBrightness=0.75F;break;
            case 4: params.screenBrightness=WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL; break;
        }
        // The changed attributes must be set back on the window for the new brightness to take
        // effect.
        getWindow().setAttributes(params);
    }

    public void setBackgroundIndex(int newBackgroundIndex)
    {
        resources = getBaseContext().getResources();
        // Values outside 0..7 match no case and leave the background as it is.
        switch (newBackgroundIndex)
        {
            case 0: layout.setBackgroundDrawable(resources.getDrawable(R.drawable.bulb_00));break;
            case 1: layout.setBackgroundDrawable(resources.getDrawable(R.drawable.bulb_01));break;
            case 2: layout.setBackgroundDrawable(resources.getDrawable(R.drawable.bulb_02));break;
            case 3: layout.setBackgroundDrawable(resources.getDrawable(R.drawable.bulb_03));break;
            case 4: layout.setBackgroundDrawable(resources.getDrawable(R.drawable.bulb_04));break;
            case 5: layout.setBackgroundDrawable(resources.getDrawable(R.drawable.bulb_05));break;
            case 6: layout.setBackgroundDrawable(resources.getDrawable(R.drawable.bulb_06));break;
            case 7: layout.setBackgroundDrawable(resources.getDrawable(R.drawable.bulb_07));break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // Keeps the display awake while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_bulb);
        swipeHint = findViewById(R.id.swipe_hint);
        // The detector calls back into this activity's OnGestureListener methods; onTouchEvent
        // feeds it.
        this.gestureDetector = new GestureDetector(this);
        layout = findViewById(R.id.bulb_main);
        // The image for index 0 is replaced at once by the viet_king background below, which stays
        // until the first horizontal fling.
        setBackgroundIndex(backgroundIndex);
        setBrightness(brightnessLevel);
        label=findViewById(R.id.bulb_text);
        layout.setBackgroundResource(R.drawable.viet_king);
        label.setText(getString(R.string.bulb_hint));

        loadFullAd();
    }

    @Override
    protected void onDestroy() {
        if (fullAdManager != null) {
            fullAdManager.show();
        }
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The hint is hidden on every fling, even one that changes nothing.
        swipeHint.setVisibility(View.GONE);
        final int SWIPE_MIN_DISTANCE = 150;
        final int SWIPE_THRESHOLD_VELOCITY = 100;

        // Horizontal travel is tested first, so a diagonal fling of 200 px across and 300 px up
        // changes the image, not the brightness.
        if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
            // left to right
            backgroundIndex++;
            // Wraps around: a right swipe at index 7 shows image 0, and a left swipe at 0 shows
            // image 7.
            if(backgroundIndex>7)
            {
                backgroundIndex=0;
            }
            setBackgroundIndex(backgroundIndex);
        } else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
            // right to left
            backgroundIndex--;
            if(backgroundIndex<0)
            {
                backgroundIndex=7;
            }
            setBackgroundIndex(backgroundIndex);
        }
        else if (e1.getY() - e2.getY() > SWIPE_THRESHOLD_VELOCITY) {
            // bottom to top
            brightnessLevel++;
            // SWIPE_THRESHOLD_VELOCITY is compared with the vertical distance in pixels, not with
            // velocityY. Steps clamp instead of wrapping, so an upward fling at level 4 stays at
            // 4.
            if(brightnessLevel>4)
            {
                brightnessLevel=4;
            }
            setBrightness(brightnessLevel);
        } else if (e2.getY() - e1.getY() > SWIPE_THRESHOLD_VELOCITY) {
            // top to bottom
            brightnessLevel--;
            if(brightnessLevel<0)
            {
                brightnessLevel=0;
            }
            setBrightness(brightnessLevel);
        } else {
            // Flings shorter than both thresholds are not consumed.
            return false;
        }
        // The hint text is cleared once any fling has changed the image or the brightness.
        label.setText("");
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes through the detector, and its result decides whether
        // the event is consumed.
        return  gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}

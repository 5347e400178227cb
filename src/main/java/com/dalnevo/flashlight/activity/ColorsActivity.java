/*
 * Solid-colour light screen: a colour picked in a dialog becomes the background of screen_view,
 * and the window brightness starts at 0.7 and then rises. onCreate wires the pick button and the
 * touch listener and builds brightnessRamp, which onResume starts once. Horizontal flings,
 * delivered through onTouch to the GestureDetector, shift the same brightness field. onDestroy
 * shows the interstitial if one was set up, stops the ramp and dismisses any open picker dialog.
 */
package com.dalnevo.flashlight.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.dalnevo.flashlight.R;
import com.dalnevo.flashlight.ad.AdConfigHelper;
import com.dalnevo.flashlight.ad.InterstitialListener;
import com.dalnevo.flashlight.ad.InterstitialLoader;
import com.dalnevo.flashlight.ad.model.AdModel;

public class ColorsActivity extends BaseActivity implements GestureDetector.OnGestureListener,View.OnTouchListener, ColorPicker.OnColorChangedListener {

    /**
     * Last colour reported by the picker, passed back in when the dialog is reopened.
     */
    private int selectedColor=Color.WHITE;
	private Handler handler;
	private Runnable brightnessRamp;
	/**
	 * Shared by the ramp and onFling, and written to the window through setScreenBrightness.
	 */
	private float brightness=0.7F;
	private InterstitialLoader fullAdManager;
	private boolean firstResume=true;
	private GestureDetector gestureDetector;
	private Dialog dialog;

	public ColorsActivity() {
		gestureDetector = new GestureDetector(this);
	}
	private void showColorPicker(int color) {
        // Kept in a field so onDestroy can dismiss it; each click creates a new dialog and
        // overwrites the reference.
        dialog = new Dialog(this);
        ColorPicker picker =new ColorPicker(this);
        // White is not forwarded, so the picker keeps its own starting colour until another colour
        // has been chosen.
        if(color!=Color.WHITE)
		{
			picker.setColor(color);
		}
        picker.setOnColorChangedListener(this);
        dialog.setContentView(picker);
        dialog.show();
    }

	private void loadFullAd() {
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

	public void setScreenBrightness(float level) {
    	Window window=getWindow();
    	WindowManager.LayoutParams params=window.getAttributes();
    	params.screenBrightness=level;
    	window.setAttributes(params);
    }
 	@Override
	public void onColorChanged(int color) {
		// Called as the picker changes, so the colour is applied at once, not when the dialog
		// closes.
		this.selectedColor=color;
		RelativeLayout layout=findViewById(R.id.screen_view);
		layout.setBackgroundColor(selectedColor);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);

        findViewById(R.id.pick_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 showColorPicker(selectedColor);
            }
		});
		loadFullAd();
		RelativeLayout layout=findViewById(R.id.screen_view);
		layout.setOnTouchListener(this);
		layout.setFocusable(true);
		layout.setClickable(true);
		layout.setLongClickable(true);
		setScreenBrightness(brightness);
		handler=new Handler();
		// raises the brightness step by step up to full
		brightnessRamp=new Runnable() {
			@Override
			public void run() {
				brightness+=0.05F;
				setScreenBrightness(brightness);
				// Stops posting once brightness reaches 1; from 0.7 that takes about six 100 ms
				// steps (0.75, 0.8 and so on up to 1.0).
				if(brightness<1)
				{
					handler.postDelayed(this,100);
				}
			}
		};
		gestureDetector.setIsLongpressEnabled(true);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fullAdManager != null) {
			fullAdManager.show();
		}
		// Removes a pending ramp step so it cannot run after the activity is gone.
		handler.removeCallbacks(brightnessRamp);
		if (dialog != null) {
			dialog.dismiss();
		}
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {

	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal travel counts, in whole 100 px units. 350 px to the right gives 3 and
		// adds 0.15, 250 px to the left gives -2 and subtracts 0.10, and less than 100 px changes
		// nothing.
		int distance=(int)((e2.getX()-e1.getX())/100);
		brightness+=0.05F*distance;
		// Clamped to 0.1..1, so the screen never goes fully dark.
		if(brightness>1)brightness=1;
		if(brightness<0.1)brightness=0.1F;
		setScreenBrightness(brightness);
		// Returns false even after adjusting the brightness, so onTouch reports the event as not
		// consumed.
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The ramp runs only on the first resume of this instance. handler and brightnessRamp are set in
		// onCreate, which runs before it.
		if(firstResume) {
			firstResume=false;
			handler.postDelayed(brightnessRamp, 100);
		}
	}
}

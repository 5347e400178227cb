/*
 * Abstract base for the app's screens; its onCreate only forwards to AppCompatActivity.
 */
package com.dalnevo.flashlight.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

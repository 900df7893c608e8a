package com.elbenor.tejia;

import android.os.Bundle;
import android.os.Handler;

import com.elbenor.tejia.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tejia_activity_splash_layout);
        // Shows the splash for 1000 ms, then SplashRunnable opens the main screen.
        handler.postDelayed(new SplashRunnable(this), 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back during the splash leaves the app: the main screen is not opened after it.
        handler.removeCallbacksAndMessages(null);
    }


    final void openMainActivity() {
        openActivity(MainActivity.class);
        // Removes the splash so Back skips it.
        finish();
    }
}

/*
 * Routes a launch intent through a short-lived screen whose target depends on the "full_ads_type"
 * extra. onCreate reads that extra and the FullAdsManager singleton; if either is null, it
 * restarts at SplashActivity and stops. For the "Launch" type, openMainActivity opens
 * MainActivity, both in onCreate and when Back is pressed. Whether this screen finishes right away
 * depends on the ad-free and network checks.
 */
package com.galrifen.phoneswitch.engine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.phoneswitch.R;
import com.galrifen.phoneswitch.singlesharing.ui.activities.MainActivity;
import com.galrifen.phoneswitch.ui.activities.splash.SplashActivity;

import ads.FullAdsManager;

import xc.AppConstants;

import zc.DeviceStateChecker;

public class TransLaunchFullAdsActivity extends AppCompatActivity {
    /**
     * Holds the "full_ads_type" extra read in onCreate; it stays null when there is no intent, no
     * ad manager, or no such extra.
     */
    public String fullAdsType;
    public FullAdsManager adManager;

    public TransLaunchFullAdsActivity() {
        this.fullAdsType = null;
    }

    /**
     * Passes the click extras on only when both are non-null, adding full_ads_type "Launch";
     * otherwise MainActivity starts with no extras. Any exception is swallowed, so a failed start
     * leaves the user on this screen.
     */
    public final void openMainActivity() {
        Intent intent = getIntent();
        String clickType = intent.getStringExtra("click_type");
        String clickValue = intent.getStringExtra("click_value");
        try {

            if (clickType != null && clickValue != null) {
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.putExtra("click_type", clickType);
                intent2.putExtra("click_value", clickValue);
                FullAdsManager.getInstance();
                FullAdsManager.getInstance();
                intent2.putExtra("full_ads_type", "Launch");
                startActivity(intent2);
            } else {
                Intent intent2 = new Intent(this, MainActivity.class);
                startActivity(intent2);
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("TransLaunchFullAdsActivityOn Destroy called");

    }

    @Override
    public final void onBackPressed() {
        // Only a "Launch" type (any case) opens MainActivity before closing; every other type just
        // closes.
        if (fullAdsType != null) {
            if (fullAdsType.equalsIgnoreCase("Launch")) {
                openMainActivity();
            }
        }
        finish();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_launch_full_ads);
        adManager = FullAdsManager.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            if (adManager != null) {
                String clickType = intent.getStringExtra("click_type");
                String clickValue = intent.getStringExtra("click_value");
                fullAdsType = intent.getStringExtra("full_ads_type");
                if (fullAdsType != null) {
                    if (fullAdsType.equalsIgnoreCase("navigation")) {
                        String activityAfterFullads = intent.getStringExtra("activity_after_fullads");
                        boolean isForCeValue = intent.getBooleanExtra("is_Force", false);
                    }
                }
            }
        }
        ProgressBar bar = findViewById(R.id.progress_bar);
        // The return keeps the ad-type checks below from running with a null type or manager.
        if (fullAdsType == null || adManager == null) {
            startActivity(new Intent(TransLaunchFullAdsActivity.this, SplashActivity.class));
            finish();
            return;
        }

        // With ads on and a network, a "Launch" request opens MainActivity without finishing this
        // activity, so it stays on the back stack; other types do nothing here.
        if (!AppConstants.isAdFree(TransLaunchFullAdsActivity.this) && DeviceStateChecker.isNetworkAvailable(TransLaunchFullAdsActivity.this)) {
            if (fullAdsType.equalsIgnoreCase("Launch")) {
                openMainActivity();
            }
        } else {
            // Ad-free or offline: forward if the type is "Launch", then close this screen at once.
            if (fullAdsType != null) {
                if (fullAdsType.equalsIgnoreCase("Launch")) {
                    openMainActivity();
                }
            }
            finish();
        }
    }
}

/*
 * About screen. It shows the app label from the application info and the version name from the
 * package manager. Its two buttons open the terms and privacy links from KonfigSistem in whatever
 * app handles ACTION_VIEW. Like the other screens, it installs SendError as the default
 * uncaught-exception handler only when one is not already there, loads a banner ad, and finishes
 * on the up arrow.
 */
package com.landenia.gyarus_free;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.gyarus_free.fungsi.SendError;
import com.landenia.gyarus_free.konfigurasi.KonfigSistem;

public class TentangActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tentang);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.textNama)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // If this lookup throws NameNotFoundException, the version field keeps its layout text
            // and the rest of the setup still runs.
            String versi = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.textVersi)).setText("Versi " + versi);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.btnSyarat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KonfigSistem.LINK_SYARAT_KETENTUAN)));
            }
        });
        findViewById(R.id.btnPrivasi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KonfigSistem.LINK_KEBIJAKAN_PRIVASI)));
            }
        });
        // The instanceof check installs SendError once. Later screens find it already in place and
        // leave it alone, so an earlier handler it was placed over stays reachable.
        if (! (Thread.getDefaultUncaughtExceptionHandler() instanceof SendError) ) {
            Thread.setDefaultUncaughtExceptionHandler(new SendError(this));
        }

        //iklan
        MobileAds.initialize(this, getResources().getString(R.string.ads_app_id));
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

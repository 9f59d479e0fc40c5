/*
 * Shows and edits two settings kept in the KonfigSistem.PREF_NAME preferences: AUTOCETAKNOTA,
 * stored as "1" or "0", and the note text under NOTA. Each control writes its value with commit
 * and then calls GetData, which reads both values again and puts them back into textNota and the
 * radio buttons. The screen therefore always shows what is stored. onCreate wires the listeners
 * before the first GetData call, so the initial setChecked also goes through one of them.
 */
package com.landenia.gyarus_free;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.gyarus_free.fungsi.SendError;
import com.landenia.gyarus_free.konfigurasi.KonfigSistem;

public class PengaturanKonfigurasiActivity extends AppCompatActivity {

    /**
     * Shows the saved note and also supplies the starting text of the edit dialog.
     */
    TextView textNota;
    LinearLayout btnNota;
    RadioButton radioAutoNotaYa;
    RadioButton radioAutoNotaTidak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengaturan_konfigurasi);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        radioAutoNotaYa = findViewById(R.id.radioAutoNotaYa);
        // Acts only when this button becomes checked; being unchecked writes nothing.
        radioAutoNotaYa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SharedPreferences.Editor editor = getSharedPreferences(KonfigSistem.PREF_NAME, MODE_PRIVATE).edit();
                    editor.putString(KonfigSistem.AUTOCETAKNOTA, "1");
                    // commit writes synchronously, so the GetData call right after it reads the
                    // new value.
                    editor.commit();
                    // GetData then calls setChecked(true) on this already checked button, which
                    // raises no further change event, so the calls do not loop.
                    GetData();
                }
            }
        });
        radioAutoNotaTidak = findViewById(R.id.radioAutoNotaTidak);
        radioAutoNotaTidak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SharedPreferences.Editor editor = getSharedPreferences(KonfigSistem.PREF_NAME, MODE_PRIVATE).edit();
                    editor.putString(KonfigSistem.AUTOCETAKNOTA, "0");
                    editor.commit();
                    GetData();
                }
            }
        });

        btnNota = findViewById(R.id.btnNota);
        btnNota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PengaturanKonfigurasiActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_setting);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("");
                dialog.setCancelable(false);
                // The edit starts from the note currently shown and allows several lines.
                final EditText editText = dialog.findViewById(R.id.editText);
                editText.setHint("Catatan Nota");
                editText.setText(textNota.getText().toString());
                editText.setSingleLine(false);
                editText.requestFocus();
                TextView textPesan = dialog.findViewById(R.id.textPesan);
                textPesan.setText("Catatan nota");
                dialog.findViewById(R.id.btnBatal).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Whatever is typed is saved, including an empty string, which GetData
                        // then shows instead of the default.
                        String nota = editText.getText().toString();
                        SharedPreferences.Editor editor = getSharedPreferences(KonfigSistem.PREF_NAME, MODE_PRIVATE).edit();
                        editor.putString(KonfigSistem.NOTA, nota);
                        editor.commit();
                        GetData();
                    }
                });
                dialog.show();
            }
        });
        // textNota must be found before the GetData call below, since GetData and the listener it
        // can trigger both set its text.
        textNota = findViewById(R.id.textNota);

        // On first start nothing is stored, so this checks radioAutoNotaTidak. Its listener then
        // writes "0" and calls GetData once more, which changes nothing further.
        GetData();

        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof SendError))
            Thread.setDefaultUncaughtExceptionHandler(new SendError(PengaturanKonfigurasiActivity.this));

        MobileAds.initialize(PengaturanKonfigurasiActivity.this, getResources().getString(R.string.ads_app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void GetData(){
        // Unset values fall back to "0", shown as radioAutoNotaTidak, and to the note text
        // Terimakasih.
        String autoCetakNota = getSharedPreferences(KonfigSistem.PREF_NAME, MODE_PRIVATE).getString(KonfigSistem.AUTOCETAKNOTA, "0");
        String nota = getSharedPreferences(KonfigSistem.PREF_NAME, MODE_PRIVATE).getString(KonfigSistem.NOTA, "Terimakasih");

        textNota.setText(nota);
        // Any stored value other than "1" selects radioAutoNotaTidak.
        if(autoCetakNota.equals("1")) {
            radioAutoNotaYa.setChecked(true);
        }else {
            radioAutoNotaTidak.setChecked(true);
        }
    }
}

/*
 * Settings screen for the shop profile and the printer. Shop name and address are edited through
 * one shared dialog, ubahProfil, which writes the text to SharedPreferences under the key it is
 * given. The printer is picked from paired Bluetooth devices and kept in static Session fields.
 * GetData copies the stored values and the printer name into the labels; it runs once in onCreate
 * and again after each change made on this screen. Two further buttons open the configuration and
 * database settings screens.
 */
package com.landenia.gyarus_free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.landenia.gyarus_free.fungsi.SendError;
import com.landenia.gyarus_free.konfigurasi.KonfigSistem;
import com.landenia.gyarus_free.konfigurasi.Session;
import com.zj.btsdk.BluetoothService;

import java.util.ArrayList;

public class PengaturanActivity extends AppCompatActivity {

    TextView textNamaToko, textAlamat, textPrinter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengaturan);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        textNamaToko = findViewById(R.id.textNamaToko);
        textAlamat = findViewById(R.id.textAlamat);
        textPrinter = findViewById(R.id.textPrinter);
        findViewById(R.id.btnNamaToko).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label text pre-fills the dialog, so an unset name opens with the
                // "GYARUS" default that GetData displayed.
                ubahProfil(KonfigSistem.OUTLET_NAMA, "Nama toko", textNamaToko.getText().toString());
            }
        });
        findViewById(R.id.btnAlamat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ubahProfil(KonfigSistem.OUTLET_ALAMAT, "Alamat toko", textAlamat.getText().toString());
            }
        });
        findViewById(R.id.btnPrinter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pilihPrinter();
            }
        });
        findViewById(R.id.btnKonfigurasi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PengaturanActivity.this, PengaturanKonfigurasiActivity.class));
            }
        });
        findViewById(R.id.btnDatabase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PengaturanActivity.this, PengaturanDatabaseActivity.class));
            }
        });

        // Must run after the labels are looked up above. It runs only here and after changes made
        // on this screen, not on return from the two sub-screens.
        GetData();

        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof SendError))
            Thread.setDefaultUncaughtExceptionHandler(new SendError(PengaturanActivity.this));

        MobileAds.initialize(PengaturanActivity.this, getResources().getString(R.string.ads_app_id));
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * kunci is the preference key to write, judul serves as both the hint and the dialog message,
     * and nilai pre-fills the field. The dialog is not cancelable, so it closes only through Batal
     * or Ok.
     */
    private void ubahProfil(final String kunci, String judul, String nilai) {
        final Dialog dialog = new Dialog(PengaturanActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_setting);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        final EditText editText = dialog.findViewById(R.id.editText);
        editText.setHint(judul);
        editText.setText(nilai);
        ((TextView) dialog.findViewById(R.id.textPesan)).setText(judul);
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
                SharedPreferences.Editor editor = getSharedPreferences(KonfigSistem.PREF_NAME, MODE_PRIVATE).edit();
                // The text is saved untrimmed and may be empty. A stored empty address shows as
                // empty, and the "GYARUS" default applies only when the name key is absent.
                editor.putString(kunci, editText.getText().toString());
                // commit writes synchronously, so the GetData call that follows already reads the
                // new value.
                editor.commit();
                GetData();
            }
        });
        dialog.show();
    }

    private void pilihPrinter() {
        // getDefaultAdapter returns null on a device without Bluetooth. The device list then stays
        // empty and the toast below is shown.
        Session.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        final ArrayList<BluetoothDevice> devices = new ArrayList<>();
        if (Session.mBluetoothAdapter != null) devices.addAll(Session.mBluetoothAdapter.getBondedDevices());
        if (devices.isEmpty()) {
            Toast.makeText(this, "Tidak ada perangkat bluetooth terpasang", Toast.LENGTH_SHORT).show();
            return;
        }
        // nama[i] is the name of devices.get(i), so the index the dialog reports selects both the
        // device and its label.
        final String[] nama = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            nama[i] = devices.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pilih printer");
        builder.setItems(nama, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Session.con_dev = devices.get(which);
                // Each selection creates a new BluetoothService and connects it to the chosen
                // device. The service, device and name live in static Session fields that outlive
                // this activity.
                Session.mService = new BluetoothService(PengaturanActivity.this);
                Session.mService.connect(Session.con_dev);
                // The name is stored right after connect is called, so the label shows the chosen
                // printer, not a confirmed connection.
                Session.namaprinter = nama[which];
                GetData();
            }
        });
        builder.create().show();
    }

    private void GetData() {
        SharedPreferences pref = getSharedPreferences(KonfigSistem.PREF_NAME, MODE_PRIVATE);
        // Missing keys fall back to "GYARUS" for the name and to an empty address. A null
        // Session.namaprinter means no printer has been chosen in this process.
        textNamaToko.setText(pref.getString(KonfigSistem.OUTLET_NAMA, "GYARUS"));
        textAlamat.setText(pref.getString(KonfigSistem.OUTLET_ALAMAT, ""));
        textPrinter.setText(Session.namaprinter == null ? "Belum terhubung" : Session.namaprinter);
    }
}

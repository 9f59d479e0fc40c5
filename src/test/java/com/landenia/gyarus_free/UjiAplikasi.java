package com.landenia.gyarus_free;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landenia.gyarus_free.konfigurasi.KonfigSistem;
import com.landenia.gyarus_free.konfigurasi.Session;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Helpers that drive the app's screens as a user would, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public abstract class UjiAplikasi {

    /** Each test is a fresh start of the app, which the user has allowed what the screens ask for. */
    @Before
    public void izinkan() {
        KonfigSistem.DIR_ROOT = Environment.getExternalStorageDirectory().toString() + "/Gyarus/";
        Session.mService = null;
        Session.con_dev = null;
        Session.namaprinter = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
    static Activity mulai() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return jalankan(Robolectric.buildActivity(launcher, main));
    }

    static final Map<Activity, ActivityController<?>> layar = new HashMap<>();

    static <T extends Activity> T jalankan(ActivityController<T> controller) {
        T activity = controller.setup().get();
        layar.put(activity, controller);
        idle();
        return activity;
    }

    /** The screen comes back to the front after the one it opened has closed. */
    static void tampilLagi(Activity activity) {
        layar.get(activity).pause().stop().restart().resume();
        idle();
    }

    /** Opens the screen that the last action started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T buka(Activity dari) throws Exception {
        Intent intent = shadowOf(dari).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) jalankan(Robolectric.buildActivity(cls, intent));
    }

    /** Hands what a finished screen set as its result back to the screen that started it. */
    static void kembali(Activity dari, Activity ke) {
        shadowOf(ke).receiveResult(dari.getIntent(), shadowOf(dari).getResultCode(), shadowOf(dari).getResultIntent());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void klik(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void ketik(Activity activity, int id, String teks) {
        ((EditText) activity.findViewById(id)).setText(teks);
    }

    static String teks(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view inside a list row or another view. */
    static String teks(View induk, int id) {
        return ((TextView) induk.findViewById(id)).getText().toString();
    }

    /** The message of the dialog on top. */
    static String pesan() {
        return teks(dialog().getWindow().getDecorView(), R.id.textPesan);
    }

    static View baris(Activity activity, int posisi) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(posisi).itemView;
    }

    static int jumlahBaris(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tekanDialog(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

package com.landenia.gyarus_free.konfigurasi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.zj.btsdk.BluetoothService;

// Class Session digunakan untuk global variable dari program ini.
// Berguna jika kita berpindah activity maka ada beberapa variable atau object yang
// masih bisa digunakan dan tidak kehilangan nilainya.
public class Session {

    public static BluetoothDevice con_dev;
    public static BluetoothService mService = null;
    public static BluetoothAdapter mBluetoothAdapter =null;
    public static String namaprinter;

}

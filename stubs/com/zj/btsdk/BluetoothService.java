// Stand-in for the Bluetooth receipt printer SDK (com.zj.btsdk, not served by the registries;
// a device is not rebuilt). connect() takes the chosen paired device as the printer; every
// message sent while connected is kept as the bytes the printer would get, in the charset
// given, so that a run can read the receipt.
package com.zj.btsdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class BluetoothService {

    private BluetoothDevice device;
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    public BluetoothService(Context context) {
    }

    public void connect(BluetoothDevice device) {
        this.device = device;
    }

    public void sendMessage(String message, String charset) {
        if (device == null) return;
        try {
            byte[] data = message.getBytes(charset);
            sent.write(data, 0, data.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public byte[] getSentBytes() {
        return sent.toByteArray();
    }
}

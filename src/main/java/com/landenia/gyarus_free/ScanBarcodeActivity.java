package com.landenia.gyarus_free;

import com.journeyapps.barcodescanner.CaptureActivity;

// Layar kamera untuk scan barcode (dari zxing-android-embedded)
public class ScanBarcodeActivity extends CaptureActivity {
}

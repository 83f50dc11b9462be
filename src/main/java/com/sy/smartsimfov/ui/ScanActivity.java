package com.sy.smartsimfov.ui;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 二维码扫描界面: zxing-android-embedded 的 CaptureActivity, InputDeviceIdAddActivity 通过
 * IntentIntegrator.setCaptureActivity 使用
 */
public class ScanActivity extends CaptureActivity {
}

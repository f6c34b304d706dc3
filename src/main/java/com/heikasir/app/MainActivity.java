/*
 * Shows the web page in a JavaScript-enabled WebView and gives it a PrinterBridge under the name
 * "Android", through which the page drives Bluetooth and file work. Results go back to the page as
 * evaluateJavascript calls to page functions such as onDeviceFound. The public fields are shared
 * state: the bridge and ConnectTask read bluetoothAdapter and webView, and ConnectTask sets
 * outputStream once a printer connects.
 */
package com.heikasir.app;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.OutputStream;

import unnamed.PrinterBridge;
import unnamed.SystemBarStyle;
import unnamed.SystemBarsEdgeToEdge;

public class MainActivity extends Activity {
    public BluetoothAdapter bluetoothAdapter;
    public WebView webView;
    public OutputStream outputStream;

    private final BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Runs on the main thread for each ACTION_FOUND broadcast. JSONObject.quote turns the
            // name and address into JavaScript string literals, so a quote in a device name cannot
            // break the call.
            webView.evaluateJavascript("onDeviceFound(" + JSONObject.quote(device.getName()) + ", " + JSONObject.quote(device.getAddress()) + ")", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SystemBarsEdgeToEdge().applySystemBars(new SystemBarStyle(), new SystemBarStyle(), getWindow(), getWindow().getDecorView(), false, false);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PrinterBridge(this, this), "Android");
        setContentView(webView);
        // getAdapter gives null on a device without Bluetooth, and MainActivityTest expects status
        // 1 in that case.
        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        registerReceiver(deviceFoundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissions(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 1);
        }
        // The page is loaded last because an object added with addJavascriptInterface only appears
        // in pages loaded after it was added.
        webView.loadUrl(getString(R.string.page_url));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(deviceFoundReceiver);
        super.onDestroy();
    }
}

/*
 * Connects to the printer at address over RFCOMM, keeps the socket's output stream on the activity
 * for later printing, and tells the page the result. BluetoothSocket.connect blocks until it
 * connects or fails, so the page calls are posted to the WebView's thread rather than made from
 * run's own thread. Any exception is posted as an ErrorPoster carrying this task's code.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.heikasir.app.MainActivity;

import org.json.JSONObject;

import java.util.UUID;

public final class ConnectTask implements Runnable {
    /**
     * This is the Serial Port Profile UUID. MainActivityTest and StandInPrinter use the same value
     * to reach the same socket.
     */
    public static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final MainActivity activity;
    public final String address;
    public final PrinterBridge bridge;
    public final int code;

    public ConnectTask(MainActivity activity, String address, PrinterBridge bridge, int code) {
        this.activity = activity;
        this.address = address;
        this.bridge = bridge;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        try {
            BluetoothAdapter adapter = mainActivity.bluetoothAdapter;
            // Discovery is cancelled before connecting because a running discovery slows the
            // connection down.
            adapter.cancelDiscovery();
            BluetoothSocket socket = adapter.getRemoteDevice(this.address).createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            // This is set only after connect returns, so a failed connect leaves outputStream as
            // it was.
            mainActivity.outputStream = socket.getOutputStream();
            mainActivity.webView.post(() -> mainActivity.webView.evaluateJavascript("onPrinterConnected(" + JSONObject.quote(this.address) + ")", null));
        } catch (Exception e) {
            mainActivity.webView.post(new ErrorPoster(this.bridge, e, this.code));
        }
    }
}

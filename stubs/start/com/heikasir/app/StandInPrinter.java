// Stand-in for the Bluetooth receipt printer, as a Robolectric shadow of the adapter: one printer
// nearby, found when the app starts discovery, that reads what the app writes to it.
package com.heikasir.app;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import unnamed.ConnectTask;

@Implements(BluetoothAdapter.class)
public class StandInPrinter extends ShadowBluetoothAdapter {
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String NAME = "Receipt Printer 58mm";

    private static final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private static PipedInputStream sink;

    @RealObject
    private BluetoothAdapter adapter;

    /**
     * Android's discovery runs asynchronously and reports each nearby device in later ACTION_FOUND
     * broadcasts. This stub instead broadcasts one fixed device, NAME at ADDRESS, at once before
     * delegating.
     */
    @Implementation
    protected boolean startDiscovery() {
        BluetoothDevice printer = adapter.getRemoteDevice(ADDRESS);
        shadowOf(printer).setName(NAME);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        return super.startDiscovery();
    }

    /** Reads the app's writes to the printer's socket as they come: its pipe holds 1024 bytes. */
    public static void listen(BluetoothAdapter adapter) throws Exception {
        PipedInputStream pipe = shadowOf(adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(ConnectTask.SERIAL_PORT)).getOutputStreamSink();
        sink = pipe;
        received.reset();
        Thread reader = new Thread(() -> {
            byte[] chunk = new byte[1024];
            try {
                while (true) {
                    // A read lets go of the pipe while it waits, so takeReceived sees bytes kept.
                    synchronized (pipe) {
                        received.write(chunk, 0, pipe.read(chunk));
                    }
                }
            } catch (Exception stop) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** What the printer has received since the last call, once the socket's pipe is empty. */
    public static byte[] takeReceived() throws Exception {
        while (true) {
            synchronized (sink) {
                if (sink.available() == 0) {
                    byte[] bytes = received.toByteArray();
                    received.reset();
                    return bytes;
                }
            }
            Thread.sleep(5);
        }
    }
}

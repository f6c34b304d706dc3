/*
 * Gives a WebView page Bluetooth receipt printing and file saving through methods exposed with
 * @JavascriptInterface. WebView calls these on a background thread, so every result meant for the
 * page is posted to the activity's webView rather than touching the UI directly. The methods share
 * the activity's bluetoothAdapter, outputStream and webView. Scanning and connecting report
 * progress asynchronously. The print methods write straight to outputStream and skip writing while
 * it is null. Images and exports are base64 strings decoded here, and each file name is checked
 * against its base directory first.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.core.content.ContextCompat;

import com.heikasir.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class PrinterBridge {
    public final MainActivity activity;
    /**
     * Used for permission checks, the content resolver and the private files directory.
     */
    public final MainActivity appContext;

    public PrinterBridge(MainActivity activity, MainActivity appContext) {
        this.activity = activity;
        this.appContext = appContext;
    }

    @JavascriptInterface
    public final void inisialisasi() {
    }

    /**
     * With no adapter it posts status 1. With a disabled adapter it posts 4 if permission is
     * missing on API 31+, otherwise it enables the adapter and posts 2, then 3. With an enabled
     * adapter it starts discovery.
     */
    @JavascriptInterface
    public final void cariPerangkat() {
        MainActivity mainActivity = this.activity;
        BluetoothAdapter adapter = mainActivity.bluetoothAdapter;
        if (adapter == null) {
            View view = mainActivity.webView;
            if (view != null) {
                view.post(new PrinterStatusPoster(mainActivity, 1));
                return;
            } else {
                // A missing webView is reported by throwUninitialized, and the throw null after it
                // guarantees the branch never falls through.
                AndroidUtils.throwUninitialized("webView");
                throw null;
            }
        }
        if (!adapter.isEnabled()) {
            // The runtime check only matters from API 31. A denied permission then
            // reports status 4 instead of enabling.
            if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                View view = mainActivity.webView;
                if (view != null) {
                    view.post(new PrinterStatusPoster(mainActivity, 4));
                    return;
                } else {
                    AndroidUtils.throwUninitialized("webView");
                    throw null;
                }
            }
            // Status 2 is posted at once and status 3 after 2000 ms, without checking whether
            // enabling succeeded.
            mainActivity.bluetoothAdapter.enable();
            View view = mainActivity.webView;
            if (view == null) {
                AndroidUtils.throwUninitialized("webView");
                throw null;
            }
            view.post(new PrinterStatusPoster(mainActivity, 2));
            View delayedView = mainActivity.webView;
            if (delayedView != null) {
                delayedView.postDelayed(new PrinterStatusPoster(mainActivity, 3), 2000L);
                return;
            } else {
                AndroidUtils.throwUninitialized("webView");
                throw null;
            }
        }
        // An enabled adapter that lacks BLUETOOTH_SCAN on API 31+ returns without telling the page
        // anything.
        if (ContextCompat.checkSelfPermission(this.appContext, "android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return;
        }
        mainActivity.bluetoothAdapter.startDiscovery();
    }

    /**
     * The connection runs in ConnectTask on a new thread, so the JavaScript call returns at once.
     */
    @JavascriptInterface
    public final void hubungkan(String address) {
        // getClass() throws NullPointerException on a null argument before any work starts.
        address.getClass();
        new Thread(new ConnectTask(this.activity, address, this, 1)).start();
    }

    /**
     * Encodes the text in GBK and writes it. Write errors are only logged, never reported to the
     * page.
     */
    @JavascriptInterface
    public final void cetakTeks(String text) {
        text.getClass();
        try {
            OutputStream outputStream = this.activity.outputStream;
            if (outputStream != null) {
                outputStream.write(text.getBytes(Charset.forName("GBK")));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a base64 image, scales it to the requested width, converts it to a raster command
     * and writes and flushes it. Any failure is only logged.
     */
    @JavascriptInterface
    public final void cetakGambar(String base64, int width) {
        MainActivity mainActivity = this.activity;
        base64.getClass();
        try {
            byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // An undecodable payload gives a null bitmap, whose getWidth() then throws into the
            // catch below.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length, options);
            if (bitmap.getWidth() != width) {
                // Keeps the aspect ratio: an 800x600 image at width 384 becomes 384 x (int)(384 *
                // 0.75) = 288.
                bitmap = Bitmap.createScaledBitmap(bitmap, width, (int) (width * (((double) bitmap.getHeight()) / bitmap.getWidth())), true);
            }
            byte[] rasterBytes = toRasterBytes(bitmap);
            OutputStream outputStream = mainActivity.outputStream;
            if (outputStream != null) {
                outputStream.write(rasterBytes);
            }
            // The flush is also skipped if outputStream is null by then.
            OutputStream flushStream = mainActivity.outputStream;
            if (flushStream != null) {
                flushStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes decoded base64 into the app's private files directory and returns true on success or
     * false on any exception, including a name that escapes the directory.
     */
    @JavascriptInterface
    public final boolean saveImage(String name, String data) {
        name.getClass();
        data.getClass();
        try {
            // Strip a data-URL prefix such as "data:image/jpeg;base64,"
            if (StringUtil.indexOf(data, ",", 0, false) >= 0) {
                // Keeps only the second comma-separated piece, the base64 payload.
                data = StringUtil.split(data, new String[]{","}).get(1);
            }
            byte[] decoded = Base64.decode(data, Base64.DEFAULT);
            File file = resolveInside(this.appContext.getFilesDir(), name);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(decoded);
            } catch (Throwable th) {
                // Closes the stream with the failure attached and rethrows; the outer catch turns
                // this into false.
                IoUtil.closeFinally(fileOutputStream, th);
                throw th;
            }
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns an empty string when the file is absent or cannot be read or resolved.
     */
    @JavascriptInterface
    public final String loadImage(String name) {
        name.getClass();
        try {
            File file = resolveInside(this.appContext.getFilesDir(), name);
            if (file.exists()) {
                // NO_WRAP keeps line breaks out of the data URL. The prefix says JPEG
                // whatever was stored.
                return "data:image/jpeg;base64," + Base64.encodeToString(AndroidUtils.readBytes(file), Base64.NO_WRAP);
            }
        } catch (Exception unused) {
        }
        return "";
    }

    /**
     * On API 29+ the file goes into the shared Downloads collection through MediaStore. On older
     * versions it goes into the public Downloads directory. Each path posts a DownloadResultPoster
     * tagged 0 or 1, and any exception posts an ErrorPoster instead.
     */
    @JavascriptInterface
    public final void simpanFileKeHP(String data, String fileName) {
        MainActivity mainActivity = this.activity;
        data.getClass();
        fileName.getClass();
        try {
            byte[] decoded = Base64.decode(data, Base64.DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver contentResolver = this.appContext.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                // Names ending in .xlsx get the spreadsheet MIME type; every other name is
                // labelled PNG.
                contentValues.put("mime_type", fileName.endsWith(".xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" : "image/png");
                contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
                Uri uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                // A failed insert returns without posting any result to the page.
                if (uri == null) {
                    return;
                }
                OutputStream outputStream = contentResolver.openOutputStream(uri);
                if (outputStream != null) {
                    try {
                        outputStream.write(decoded);
                    } catch (Throwable th) {
                        IoUtil.closeFinally(outputStream, th);
                        throw th;
                    }
                }
                IoUtil.closeFinally(outputStream, null);
                View view = mainActivity.webView;
                if (view != null) {
                    view.post(new DownloadResultPoster(this, fileName, 0));
                } else {
                    AndroidUtils.throwUninitialized("webView");
                    throw null;
                }
            } else {
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File file = resolveInside(externalStoragePublicDirectory, fileName);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    fileOutputStream.write(decoded);
                } catch (Throwable th) {
                    IoUtil.closeFinally(fileOutputStream, th);
                    throw th;
                }
                fileOutputStream.close();
                View view = mainActivity.webView;
                if (view != null) {
                    view.post(new DownloadResultPoster(this, fileName, 1));
                } else {
                    AndroidUtils.throwUninitialized("webView");
                    throw null;
                }
            }
        } catch (Exception e) {
            // The error is posted back to the page as well as logged.
            e.printStackTrace();
            View errorView = mainActivity.webView;
            if (errorView != null) {
                errorView.post(new ErrorPoster(this, e, 3));
            } else {
                AndroidUtils.throwUninitialized("webView");
                throw null;
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks. For example, base /data/files with name "../x"
     * becomes /data/x, which lacks the prefix "/data/files/" and so throws IOException.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/filesX from passing the prefix
        // test.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    // Converts a bitmap to an ESC/POS "GS v 0" raster image command (1 bit per pixel, dark pixels set)
    public static byte[] toRasterBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row is padded to whole bytes: width 10 needs 2 bytes, and the last 6 bits stay 0.
        int bytesPerRow = (width + 7) / 8;
        byte[] raster = new byte[(bytesPerRow * height) + 8];
        raster[0] = 29;
        raster[1] = 118;
        raster[2] = 48;
        raster[3] = 0;
        // Sizes are stored low byte first. A row of 48 bytes gives 48, 0, and a height of 300
        // gives 44, 1.
        raster[4] = (byte) (bytesPerRow % 256);
        raster[5] = (byte) (bytesPerRow / 256);
        raster[6] = (byte) (height % 256);
        raster[7] = (byte) (height / 256);
        int offset = 8;
        for (int y = 0; y < height; y++) {
            for (int column = 0; column < bytesPerRow; column++) {
                int bits = 0;
                for (int bit = 0; bit < 8; bit++) {
                    // Bits are filled from the most significant bit, so the leftmost pixel of each
                    // byte lands in bit 7.
                    int x = (column * 8) + bit;
                    if (x < width) {
                        int pixel = bitmap.getPixel(x, y);
                        int red = Color.red(pixel);
                        int green = Color.green(pixel);
                        // Weighted luminance below 160 counts as dark: gray (128,128,128) gives
                        // 128 and is printed, while white gives 255 and is not.
                        if ((int) ((Color.blue(pixel) * 0.114d) + ((green * 0.587d) + (red * 0.299d))) < 160) {
                            bits |= 1 << (7 - bit);
                        }
                    }
                }
                raster[offset] = (byte) bits;
                offset++;
            }
        }
        return raster;
    }
}

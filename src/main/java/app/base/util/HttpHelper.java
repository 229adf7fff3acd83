/*
 * Runs each GET on a shared cached thread pool and parses a 200 answer with Gson into the
 * requested Type. It then posts onSuccess or onFailure to the main thread, so callers can update
 * views directly.
 */
package app.base.util;

import android.os.Handler;
import android.os.Looper;

import app.base.AppContext;

import com.bookshelf.popular.drive.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET on a background thread against the server address in R.string.server_url; the JSON answer is
 * turned into beans with Gson and handed back on the main thread. A failure brings the HTTP status
 * and the server's message, or -1 when the server can't be reached or its answer can't be read.
 */
public class HttpHelper {

    public static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Gson gson = new Gson();

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(int code, String message);
    }

    public static <T> void get(String path, final Type type, final Callback<T> callback) {
        final String url = AppContext.getApplication().getString(R.string.server_url) + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // -1 remains the status when no response arrives, and it is forced again on any
                // read or parse failure.
                int code = -1;
                String body;
                T result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    code = connection.getResponseCode();
                    // Statuses of 400 and up carry their body on the error stream, and that body
                    // becomes the failure message.
                    body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                    // Only 200 counts as success; any other status, such as 204 or 301, reaches
                    // onFailure with the raw body as its message, and that body is never parsed.
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = gson.fromJson(body, type);
                    }
                } catch (IOException | JsonParseException e) {
                    AppLog.d("HttpHelper", "get-->" + url + ": " + e);
                    code = -1;
                    body = "网络连接失败";
                }
                // Final copies let the main-thread runnable capture values that were assigned
                // inside the try block.
                final int status = code;
                final String message = body;
                final T data = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == HttpURLConnection.HTTP_OK) {
                            callback.onSuccess(data);
                        } else {
                            callback.onFailure(status, message);
                        }
                    }
                });
            }
        });
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until the stream reports its end with -1, then decodes the whole body as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}

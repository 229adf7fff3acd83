/*
 * Shared helpers for the Robolectric tests. They start the local weather server, wait for requests
 * and main-looper work, and seed state such as the privacy flag, a cached location, a last known
 * GPS fix and a started city weather page. settle is the synchronisation point that tests call
 * after any action that reaches the server. Seeded state goes into the same preferences and cache
 * the app reads, so it must be written before the activity under test is built.
 */
package com.yiye.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base.observer.ObserverManager;
import app.base.util.CacheManager;
import app.base.util.HttpHelper;

import com.bookshelf.popular.drive.R;
import com.yiye.weather.index.ui.activity.TodayWeatherActivity;
import com.yiye.weather.location.LocationInfo;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the server stand-in when nothing answers on the app's server port, and waits for requests. */
public class TestSupport {

    /** Also drops the pages that earlier tests left registered for broadcasts. */
    public static void startServer() throws Exception {
        ObserverManager.getInstance().deleteObservers();
        // The port comes from the app's own server_url, so the tests and the app use the same
        // address.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        // If something already listens, such as a server started by an earlier test in the same
        // JVM, it is reused rather than started twice.
        if (answers(port)) {
            return;
        }
        // Runs the server source file with the java launcher of the JVM running the tests, so no
        // separate build step is needed. Its output goes to target/weather-server.log.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process server = new ProcessBuilder(java, "stubs/WeatherServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/weather-server.log")).start();
        // The shutdown hook ends the server process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 100 ms for at most 300 tries, about 30 seconds. If the port still does not
        // answer, the method returns without an error.
        for (int i = 0; i < 300 && !answers(port); i++) {
            Thread.sleep(100);
        }
    }

    static boolean answers(int port) {
        // A completed TCP connect counts as answering. Any exception, such as a refused
        // connection, counts as not answering.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until no request is running and nothing is due on it. */
    public static void settle() throws InterruptedException {
        // The cast needs HttpHelper.executor to be a ThreadPoolExecutor, which exposes the active
        // count and queue checked below.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) HttpHelper.executor;
        // Gives up after 15 seconds and then idles the looper once more, so a hung request cannot
        // block a test forever.
        long end = System.currentTimeMillis() + 15000;
        // Keeps looping while a request runs, one is queued, or main-looper work is pending.
        do {
            // Advances the paused main looper by 20 ms, then sleeps 20 ms of real time so worker
            // threads can post their results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while ((executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()
                || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void agreePrivacy() {
        // Uses the same preferences file and key that MainActivity reads. commit writes
        // synchronously, so the flag is set before any activity is built.
        app().getSharedPreferences("app", 0).edit().putBoolean("privacy_agreed", true).commit();
    }

    public static void cacheLocation(String cityCode, String city) {
        LocationInfo info = new LocationInfo();
        info.setCityCode(cityCode);
        info.setCity(city);
        // Stored under "user_location" in the app's CacheManager, where the tests expect the city
        // page to find its located city.
        CacheManager.get(app()).put("user_location", info);
    }

    public static View row(View list, int position) {
        // Returns the row's view. It throws NullPointerException if that position has not been
        // laid out yet.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The device's last known location; the permission is granted apart. */
    public static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    public static TodayWeatherActivity openCity(String cityId, String name) throws InterruptedException {
        // Starting only records the Intent. Building the activity from that Intent runs its
        // onCreate with the cityId and area extras, and settle waits for its weather requests.
        TodayWeatherActivity.startWeatherActivity(cityId, name);
        TodayWeatherActivity activity = Robolectric.buildActivity(TodayWeatherActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        settle();
        return activity;
    }
}

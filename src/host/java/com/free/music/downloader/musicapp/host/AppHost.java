package com.free.music.downloader.musicapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.free.music.downloader.musicapp.Network.APIClient;
import com.free.music.downloader.musicapp.Services.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What Robolectric, the app's host here, gives the app as a device would: the stand-in server on
 * this machine, media info for MediaPlayer's sources, the music service's binding, and a start
 * from the launcher activity of the manifest. The start command and the tests share it.
 */
public final class AppHost {
    public static final int SONG_MILLIS = 30_000;
    private static final int FRAME_MILLIS = 16;
    private static StandInServer server;
    private static final List<ActivityController<?>> activities = new ArrayList<>();
    private static ServiceController<MusicService> service;

    private AppHost() {
    }

    public static void startServer() throws IOException {
        if (server == null) server = StandInServer.start(StandInServer.PORT);
    }

    /** The stand-in server, to hold and release the media it sends. */
    public static StandInServer server() {
        return server;
    }

    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /**
     * Frames come every FRAME_MILLIS of the app's clock, as on a screen (so that endless
     * animations do not stall the main thread); MediaPlayer's sources each last SONG_MILLIS; the
     * music service binds as on a device.
     */
    public static MusicService prepareDevice() {
        ShadowChoreographer.setPostFrameCallbackDelay(FRAME_MILLIS);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0));
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.get().onBind(new Intent()));
        return service.get();
    }

    /**
     * Starts the launcher activity as a user's tap does, lets its 3 s pass and gives the
     * activity it opened, started and resumed.
     */
    public static Activity launch() {
        prepareDevice();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idleFor(3000);
        return start(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The system re-creates the resumed activity, as after it let the app's process go: the
     * activity is stopped with its state saved, the state is written out as a parcel and read
     * back, and a new activity starts from it.
     */
    public static Activity recreate() {
        ActivityController<?> old = null;
        for (ActivityController<?> controller : activities) {
            if (controller.get() == resumed()) old = controller;
        }
        Bundle state = new Bundle();
        old.pause().saveInstanceState(state).stop().destroy();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(old.get().getClassLoader());
        parcel.recycle();
        ActivityController<?> controller = Robolectric.buildActivity(old.get().getClass(), old.get().getIntent()).setup(restored);
        activities.add(controller);
        return controller.get();
    }

    /** The newest activity that is still open, as the screen a user sees after one closes. */
    public static Activity resumed() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing()) return activity;
        }
        throw new IllegalStateException("no open activity");
    }

    /**
     * Runs the main thread's work, a frame at a time, until the condition holds, or fails after
     * the timeout.
     */
    public static void waitUntil(long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            idleFor(FRAME_MILLIS);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(10_000, condition);
    }

    /** Lets time pass for the app and for the world around it (servers, downloads) alike. */
    public static void passTime(long millis) {
        for (long passed = 0; passed < millis; passed += FRAME_MILLIS) {
            idleFor(FRAME_MILLIS);
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's clock run, as time passing on a device. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A finger put on the view's middle, moved dx px sideways over 60 ms and lifted, through the
     * window as a touch screen would: dx 0 is a tap, a negative dx a fling to the left.
     */
    public static void touch(View on, int dx) {
        int[] at = new int[2];
        on.getLocationInWindow(at);
        float x = at[0] + on.getWidth() / 2f, y = at[1] + on.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        on.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            on.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y, 0));
        }
        on.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
        idleFor(100);
    }

    /** Lets the API answers still on their way land. */
    public static void awaitAnswers() {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) APIClient.INSTANCE.getClient().callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        idleFor(FRAME_MILLIS);
    }

    /** Ends what was started, so the next start begins clean. */
    public static void close() {
        // Catalogue answers still on their way would land in the next start: they land here.
        awaitAnswers();
        Collections.reverse(activities);
        for (ActivityController<?> controller : activities) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        activities.clear();
        if (service != null) service.destroy();
        service = null;
    }
}

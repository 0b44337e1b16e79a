package com.zaldevex.literature;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zaldevex.literature.activity.GuideMainActivity;
import com.zaldevex.literature.activity.LinkReadGuideActivity;
import com.zaldevex.literature.activity.LinkViewDialogActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.util.LocalStore;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.bean.LoginWay;
import com.zaldevex.reader.view.db.LoginWayTable;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.UnaryOperator;

import server.StubServer;

/**
 * Plays the part of Android's activity manager under Robolectric: starts the activities the app
 * asks for, hands results back, resumes the screen below when the top one finishes, and lets the
 * app's timers and network answers run. Used by the start command (StartApp) and the tests.
 */
public class AppDriver {

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private File screens;
    private int shot;
    private String lastFront = "";
    private ShadowActivity.PermissionsRequest answered;

    /** Writes a PNG of each screen that comes to the front into the folder. */
    public AppDriver screensTo(File folder) {
        screens = folder;
        folder.mkdirs();
        return this;
    }

    public AppDriver start(Class<? extends Activity> launcher) {
        stack.push(new Entry(Robolectric.buildActivity(launcher, new Intent()).setup(), -1));
        return this;
    }

    /** Starts a screen with the extras its caller puts in the intent. */
    public AppDriver start(Class<? extends Activity> screen, Intent intent) {
        stack.push(new Entry(Robolectric.buildActivity(screen, intent).setup(), -1));
        return this;
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** Runs the app for the given time in steps of 100 ms, following the screens it opens. */
    public AppDriver run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            step();
        }
        return this;
    }

    /** Runs until the front screen is of the class, or fails after the time given. */
    public <A extends Activity> A runUntil(Class<A> cls, long millis) {
        if (runUntil(() -> cls.isInstance(front()), millis)) {
            return cls.cast(front());
        }
        throw new AssertionError("front is " + front() + ", not " + cls.getSimpleName());
    }

    /**
     * Runs until the condition holds (network answers arrive on other threads). A slow machine
     * gets at least ten seconds of real time before the wait gives up.
     */
    public boolean runUntil(java.util.function.BooleanSupplier done, long millis) {
        long realEnd = System.currentTimeMillis() + 10000;
        for (long t = 0; t < millis || System.currentTimeMillis() < realEnd; t += 100) {
            if (done.getAsBoolean()) {
                return true;
            }
            step();
        }
        return done.getAsBoolean();
    }

    private void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow();
    }

    /**
     * Plays the system's permission dialog: the user allows what the front screen asks for.
     */
    private void allowPermissions() {
        Activity top = front();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        System.out.println("permission dialog: allow " + String.join(", ", request.requestedPermissions));
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void follow() {
        if (!stack.isEmpty()) {
            allowPermissions();
        }
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            Activity top = front();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                open(next.intent, next.requestCode);
                changed = true;
                continue;
            }
            if (top.isFinishing() || top.isDestroyed()) {
                Entry done = stack.pop();
                ActivityController<? extends Activity> c = done.controller;
                int resultCode = shadowOf(c.get()).getResultCode();
                Intent data = shadowOf(c.get()).getResultIntent();
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
                if (!stack.isEmpty()) {
                    Entry below = stack.peek();
                    if (done.requestCode >= 0) {
                        shadowOf(below.controller.get()).receiveResult(
                                c.getIntent(), resultCode, data);
                    }
                    if (!below.controller.get().isFinishing()) {
                        if (below.stopped) {
                            below.stopped = false;
                            below.controller.restart();
                        }
                        below.controller.resume();
                    }
                }
                changed = true;
            }
        }
        Activity top = front();
        String name = top == null ? "(none)" : top.getClass().getSimpleName();
        if (!name.equals(lastFront)) {
            lastFront = name;
            System.out.println("front: " + name);
            if (screens != null && top != null) {
                screenshot(name);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Entry below = stack.peek();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause();
        }
        Entry opened = new Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode);
        stack.push(opened);
        // A translucent screen leaves the one below it started, as Android does.
        TypedArray a = opened.controller.get().getTheme()
                .obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        a.recycle();
        if (below != null && !below.controller.get().isFinishing() && !translucent) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Taps a view of the front screen, as a user would. */
    public AppDriver tap(int id) {
        Activity top = front();
        System.out.println("tap: " + top.getResources().getResourceEntryName(id));
        top.findViewById(id).performClick();
        return run(500);
    }

    /**
     * Goes through the first-run screens as a new user does: the guide pages, the channel choice
     * and the suggested books, until the home screen is in front.
     */
    public MainActivity passFirstRun(long millis) {
        for (long t = 0; t < millis && !(front() instanceof MainActivity); t += 1500) {
            run(1500);
            Activity top = front();
            if (top instanceof GuideMainActivity) {
                tap(R.id.guide_main_img);
            } else if (top instanceof LinkReadGuideActivity) {
                tap(R.id.guide_nv_RLAll).tap(R.id.link_read_guide_btn);
            } else if (top instanceof LinkViewDialogActivity) {
                tap(R.id.link_view_btn);
            }
        }
        return runUntil(MainActivity.class, 1000);
    }

    /** Lays the front screen out at a phone's size, as the display's next frame would. */
    private View layout() {
        View decor = front().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return decor;
    }

    /** The texts the front screen shows (visible TextViews), in view order. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        collect(layout(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the front screen at phone size into a PNG named after the screen. */
    public File screenshot(String label) {
        View decor = layout();
        int w = decor.getWidth(), h = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, label));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("screen: " + file);
        return file;
    }

    /** What earlier launches leave: permissions granted, the guide seen, the channel chosen and sushu's login saved. */
    public static void returningUser(Application context) {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LocalStore.setfirstload(context, "1");
        SharedPreferencesUtil.getInstance().putBoolean(AppBean.OneLinkView, true);
        LoginWay way = new LoginWay();
        way.setUsername("sushu");
        way.setPassword("654321");
        way.setLoginWay(1);
        LoginWayTable table = new LoginWayTable(context);
        table.open();
        table.insertLoginWay(way);
    }

    /** Stops the stand-in server, starts another on a copy of the seed that the change edits and points the app at it. */
    public static StubServer restartServer(StubServer server, UnaryOperator<String> change) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_SEED)), "UTF-8");
        File copy = File.createTempFile("seed", ".json");
        Files.write(copy.toPath(), change.apply(seed).getBytes("UTF-8"));
        server.stop();
        StubServer fresh = StubServer.start(0, copy.getPath());
        System.setProperty("reader.api", fresh.url());
        return fresh;
    }
}

package com.velriria.horoyoffice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import com.velriria.horoyoffice.manager.AcM;
import com.zhy.http.okhttp.OkHttpUtils;
import com.velriria.horoysdk.framework.manager.ActivityManager;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.TestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test the way the app runs: the server stand-in (stubs/server) is started once per JVM on a free
 * port of 127.0.0.1 and the app's server-address setting (system property horoyoffice.baseUrl) points at
 * it before Robolectric creates BaseApplication from the manifest. Config reads the setting once per
 * sandbox, so every test of the app runs with this runner.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /** The build's folder (target/ unless Maven is given another buildDir). */
    public static final String BUILD = System.getProperty("buildDir", "target");

    private static String baseUrl;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return NewProcess.class;
    }

    /**
     * Robolectric gives each test a new Application but keeps static state: each test starts as a new
     * process does, with nobody logged in, no screens, a new EventBus and Glide, and ButterKnife taking clicks.
     */
    public static class NewProcess extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            AcM.getInstance().logoff();
            ActivityManager.getInstance().activities.clear();
            try {
                Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
                Field glide = Glide.class.getDeclaredField("glide");
                glide.setAccessible(true);
                glide.set(null, null);
                Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
                clicks.setAccessible(true);
                clicks.set(null, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The replies still on their way belong to this test: they arrive before the next test starts. */
        @Override
        public void afterTest(Method method) {
            Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
            long end = System.currentTimeMillis() + 10_000;
            while (requests.runningCallsCount() + requests.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            super.afterTest(method);
        }
    }

    static synchronized void startServer() {
        if (baseUrl != null) {
            return;
        }
        try {
            File portFile = new File(BUILD, "stand-server.port");
            portFile.delete();
            Process server = new ProcessBuilder("sh", "stubs/server/run.sh", "0", portFile.getPath())
                    .redirectErrorStream(true).redirectOutput(new File(BUILD, "stand-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            long end = System.currentTimeMillis() + 120_000;
            while (portFile.length() == 0) {
                if (!server.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("server stand-in did not start, see " + BUILD + "/stand-server.log");
                }
                Thread.sleep(100);
            }
            String port = new String(Files.readAllBytes(portFile.toPath()), StandardCharsets.UTF_8).trim();
            baseUrl = "http://127.0.0.1:" + port + "/";
            System.setProperty("horoyoffice.baseUrl", baseUrl);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The manifest's launcher activity, started as the launcher starts it. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the app asked for last, as Android would. */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The code the stand-in "sent by SMS" to the phone: the user reads it from the message. */
    public static String smsCode(String phone) throws IOException {
        String log = new String(Files.readAllBytes(new File(BUILD, "stand-server.log").toPath()), StandardCharsets.UTF_8);
        int at = log.lastIndexOf("SMS to " + phone + ": ");
        return at < 0 ? null : log.substring(at + phone.length() + 9).split("\\s")[0];
    }

    /** Logs in from the launcher as a user does (phone, send code, code from the SMS, login) and returns the next screen. */
    public static Activity login(String phone) throws Exception {
        // a user who lets the app keep files (MainActivity asks at its start)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = launch();
        ((TextView) login.findViewById(R.id.login_phone_number)).setText(phone);
        login.findViewById(R.id.login_verification_code).performClick();
        waitFor(() -> "发送验证码成功!".equals(lastToast()));
        ((TextView) login.findViewById(R.id.login_passwords)).setText(smsCode(phone));
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        return startNext();
    }

    /** The text of the last toast the app showed (To shows its own view). */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text != null ? text : toast.getView() == null ? null : visibleText(toast.getView()).trim();
    }

    /** Runs the main looper until the condition holds (the stand-in's replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of every shown TextView (buttons and fields included), one a line. */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0) {
                shown = ((TextView) view).getHint();
            }
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    /** Measures and lays the window out at the screen's size, as a frame does. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    public static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** The shown TextView (or button) whose text is this, or null. */
    public static View byText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View byText(Activity activity, String text) {
        View found = byText(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    /** The position of the grid cell that shows this text, or -1. */
    public static int position(AdapterView<?> grid, String text) {
        if (grid.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (visibleText(grid.getAdapter().getView(i, null, grid)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The visible text of each data row of a list, trimmed. */
    public static List<String> rows(RecyclerView list) {
        layout(list.getRootView());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            list.scrollToPosition(i + adapter.getHeaderLayoutCount());
            layout(list.getRootView());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i + adapter.getHeaderLayoutCount());
            out.add(holder == null ? "" : visibleText(holder.itemView).trim());
        }
        list.scrollToPosition(0);
        layout(list.getRootView());
        return out;
    }

    /** Taps the row (or, with childId, a view inside it) as a finger does: list rows take taps by touch. */
    public static void tapRow(RecyclerView list, int position, int... childId) {
        // a moment after the last tap, so two taps are not one double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        list.scrollToPosition(position + adapter.getHeaderLayoutCount());
        layout(list.getRootView());
        View row = list.findViewHolderForAdapterPosition(position + adapter.getHeaderLayoutCount()).itemView;
        View target = childId.length > 0 ? row.findViewById(childId[0]) : row;
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        list.offsetDescendantRectToMyCoords(target, rect);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves BUILD/screens/NAME.png and NAME.txt (the visible text) and returns the text. */
    public static String screen(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        layout(decor);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(BUILD, "screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String text = visibleText(decor);
        Files.write(new File(dir, name + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        return text;
    }
}

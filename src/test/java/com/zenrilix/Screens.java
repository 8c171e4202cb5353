package com.zenrilix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dranevio.usermodule.R;
import com.dv.baselibrary.SPUtils;
import com.zenrilix.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a person does with the screens, for the job tests: start an activity as Android would, wait
 * while the app works (its main looper and its background threads), find a view by the text it
 * shows in any window (activity, dialog, popup), click it, read what the windows show.
 */
public final class Screens {

    private Screens() {
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    public static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return open(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next activity the app started (permission requests passed over), or null. */
    public static Intent started() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Waits for the app to start an activity, then opens it the way Android would. */
    public static Activity openStarted() throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        waitUntil("an activity is started", () -> (next[0] = started()) != null);
        return open(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
    }

    /** The seed's cashier signs in on the login screen (agreement accepted before) and the main screen opens. */
    public static MainActivity signIn() throws ClassNotFoundException {
        SPUtils.getInstance("dranevio").put("TERM_AGREEMENT", "true");
        launch();
        type(R.id.ed_phoneNumber, "13800000002");
        type(R.id.ed_passWork, "abc123");
        click(withText("登录"));
        return (MainActivity) openStarted();
    }

    /** The message of the last toast, shown in its own view or as plain text. */
    public static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : view.findViewById(com.dv.uilibrary.R.id.tv_msg);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    /** Lets the app run until the condition holds (20 s at most: a machine may be slow), then fails if it does not. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what + "\nscreen:\n" + texts());
            }
            step();
        }
    }

    /** Lets the app run for a short while (delayed messages, background work). */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The root views of all windows shown, bottom first. */
    public static List<View> windows() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View v : views) {
            if (v.isShown()) {
                shown.add(v);
            }
        }
        return shown;
    }

    /** Every visible text of every window, one a line. */
    public static String texts() {
        StringBuilder out = new StringBuilder();
        for (View root : windows()) {
            collect(root, out);
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown view with this text, topmost window first. */
    public static TextView withText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = find(roots.get(i), text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\"; screen:\n" + texts());
    }

    private static TextView find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with this id, topmost window first. */
    public static <T extends View> T byId(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            T found = roots.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        throw new AssertionError("no shown view with id " + id + "; screen:\n" + texts());
    }

    /** A tap on the view: it goes to the view, or to the row around it that takes taps. */
    public static void click(View v) {
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : v).performClick();
        settle();
    }

    public static void type(int id, String text) {
        Screens.<TextView>byId(id).setText(text);
    }

    /** Draws every window, each where the window manager would put it, into a PNG file. */
    public static File screenshot(String path) throws IOException {
        List<View> roots = windows();
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            int x = lp.x;
            int y = lp.y;
            if ((lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                x += (base.getWidth() - root.getWidth()) / 2;
            }
            if ((lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                y += (base.getHeight() - root.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * What Android does once activities finish: each finishing one is paused and destroyed, its
     * windows go, its result goes back to the activity then on top (if it was started for one),
     * and that activity is resumed.
     */
    public static void closeFinished() {
        java.util.function.Function<View, Activity> owner = root -> {
            android.content.Context c = root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0
                    ? ((ViewGroup) root).getChildAt(0).getContext() : root.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            return c instanceof Activity ? (Activity) c : null;
        };
        List<Activity> gone = new ArrayList<>();
        Activity top = null;
        for (View root : windows()) {
            Activity a = owner.apply(root);
            if (a != null && a.isFinishing() && !gone.contains(a)) {
                gone.add(a);
            } else if (a != null && !a.isFinishing()) {
                top = a;
            }
        }
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (Activity a : gone) {
            instrumentation.callActivityOnPause(a);
            instrumentation.callActivityOnDestroy(a);
            try {
                shadowOf(top).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            } catch (NullPointerException notStartedForResult) {
                // started without a request code: no result goes back
            }
        }
        for (View root : windows()) {
            if (gone.contains(owner.apply(root))) {
                WindowManagerGlobal.getInstance().removeView(root, true);
            }
        }
        if (top != null && !gone.isEmpty()) {
            instrumentation.callActivityOnResume(top);
        }
        settle();
    }

    /** Keys typed on a hardware keyboard (a keyboard-wedge scanner is one) into the activity. */
    public static void typeKeys(Activity activity, String text) {
        for (android.view.KeyEvent e : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD)
                .getEvents(text.toCharArray())) {
            activity.dispatchKeyEvent(e);
        }
        settle();
    }

    /** A barcode scanner (an input device of its own, not the virtual keyboard) types the text into the field; keys go to it before the input method, as on Android. */
    public static void scanKeys(View field, String text) {
        android.view.InputDevice scanner = InputDeviceBuilder.newBuilder().setName("Barcode Scanner").build();
        for (android.view.KeyEvent e : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD)
                .getEvents(text.toCharArray())) {
            ((ShadowInputEvent) Shadow.extract(e)).setDevice(scanner);
            if (!field.dispatchKeyEventPreIme(e)) {
                field.dispatchKeyEvent(e);
            }
        }
        settle();
    }

    /** A finger holds a list row (the row around the view) until it lifts, drags it onto another row, and lets go. */
    public static void drag(View row, View onto) {
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        while (onto.getParent() != row.getParent()) {
            onto = (View) onto.getParent();
        }
        View list = (View) row.getParent();
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        float dy = onto.getTop() - row.getTop() + Math.signum(onto.getTop() - row.getTop()) * row.getHeight() / 4f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        settle();
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                    android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }
}

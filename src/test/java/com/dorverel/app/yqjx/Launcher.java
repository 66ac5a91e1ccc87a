/*
 * Drives the app screen by screen and reports each one. run builds SplashActivity. showScreen then
 * keeps idling the main looper for three seconds, builds each activity whose start was recorded,
 * and records the topmost window. Each text in the tap property is found in that window and
 * clicked, and the next screen is recorded. current is the activity built last, and screens
 * numbers the screenshots from 1.
 */
package com.dorverel.app.yqjx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Starts the app as Android does, against the backend stand-in: MyApplication, then the launcher
 * SplashActivity and each activity it starts. Prints each settled screen's texts and saves its
 * screenshot under target/screens; the property "tap" names texts to tap in turn, comma-separated.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestCase {
    private Activity current;
    private int screens;

    @Test
    public void run() throws Exception {
        current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        showScreen();
        String taps = System.getProperty("tap", "");
        // An empty property gives no taps, because splitting an empty string would yield one empty
        // text.
        for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
            View view = find(top(), text);
            // Stops at the first text not found, so the taps after it never run.
            if (view == null) {
                System.out.println("nothing to tap named " + text);
                return;
            }
            System.out.println("tap: " + text);
            view.performClick();
            showScreen();
        }
    }

    private void showScreen() throws Exception {
        // The deadline is fixed before the loop, so activities started late share the same three
        // seconds, and the loop always runs the full time, letting delayed posts and network
        // answers land.
        long settled = System.nanoTime() + 3_000_000_000L;
        while (System.nanoTime() < settled) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (current.isFinishing()) {
                    // as Android removes a finished activity's windows
                    ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
                }
                // The class comes from the intent's component; setup takes the activity through
                // creation to resumed, as the system would.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            }
            Thread.sleep(20);
        }
        // The topmost showing dialog takes precedence over the activity, so its texts and picture
        // are recorded instead of the screen beneath it.
        View root = top();
        System.out.println("== " + current.getClass().getSimpleName() + (root == current.getWindow().getDecorView() ? "" : " with a dialog"));
        printTexts(root);
        // The bitmap takes the root's laid-out size, and NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The pre-increment names the files 1.png, 2.png and so on.
        File file = new File("target/screens/" + ++screens + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private View top() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog backwards and skips dismissed ones still in the
        // list.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return current.getWindow().getDecorView();
    }

    private static void printTexts(View view) {
        // Any view that is not VISIBLE is skipped along with its subtree, whether it is INVISIBLE
        // or GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static View find(View view, String text) {
        // Matches the exact text only, depth first, so the first match in child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

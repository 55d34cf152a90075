package com.pririzo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric plays the Android host. The manifest's Application starts, the launcher
 * activity opens, each activity that one starts opens in turn and the main looper runs on; the
 * app's log goes to stdout and the text of each screen is printed. -Dtaps=id,id clicks those
 * views, by id name, in order on the current screen.
 * Run: mvn -B test -Dtest=Launch [-Dtaps=privacy_button_agree]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private Application app;

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty() || open.isEmpty()) {
                continue;
            }
            int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
            View view = current().findViewById(id);
            System.out.println("[launch] tap " + tap + (view == null ? ": not on this screen" : ""));
            if (view != null) {
                view.performClick();
                settle();
            }
        }
    }

    private Activity current() {
        return open.get(open.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            // A system screen, such as a permission request: nobody answers it here.
            System.out.println("[launch] system screen " + intent.getAction() + " left unanswered");
            return;
        }
        System.out.println("[launch] open " + intent.getComponent().getClassName());
        if (!open.isEmpty()) {
            open.get(open.size() - 1).pause();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        open.add(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Runs the main looper for a while of its time, opening started activities and closing
     * finished ones, then prints the current screen.
     */
    private void settle() throws ClassNotFoundException {
        for (int second = 0; second < 15; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
            }
            for (int i = open.size() - 1; i >= 0; i--) {
                if (open.get(i).get().isFinishing()) {
                    System.out.println("[launch] close " + open.get(i).get().getLocalClassName());
                    open.remove(i).pause().stop().destroy();
                    if (i == open.size() && i > 0) {
                        open.get(i - 1).resume();
                    }
                }
            }
        }
        if (open.isEmpty()) {
            System.out.println("[launch] no screen open");
            return;
        }
        System.out.println("[launch] screen " + current().getLocalClassName() + ":");
        print(current().getWindow().getDecorView());
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String name = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "text";
            System.out.println("[launch]   " + name + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            System.out.println("[launch]   " + view.getClass().getSimpleName());
        }
    }
}

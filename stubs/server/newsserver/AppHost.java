/*
 * The start command's host (README): Robolectric stands in for Android here. Starts the stub news
 * server, points the JVM proxy setting at it, and starts the app under Robolectric from its
 * launcher as Android would, following each activity that the open one starts. It lets the app's
 * clock run until the splash has handed over to the home screen and the home screen has loaded,
 * prints what the screen shows, and stops the server. Not a test: the test command skips it.
 */
package newsserver;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private static final long STEP_MS = 100;
    private static final long LIMIT_MS = 60_000;

    public static void main(String[] args) throws Exception {
        NewsServer server = NewsServer.start(new File(args[0]));
        server.useAsProxy();
        // Retrofit then calls back on the main thread, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        Result result;
        try {
            result = new JUnitCore().run(AppHost.class);
        } finally {
            server.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(launch);
        for (long waited = 0; waited < LIMIT_MS && !homeLoaded(activity); waited += STEP_MS) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
            }
        }
        if (!homeLoaded(activity)) {
            throw new AssertionError("the home screen did not load; the open screen is " + activity);
        }
        print(activity);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("start " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean homeLoaded(Activity activity) {
        RecyclerView rows = openPageRows(activity);
        return rows != null && rows.getChildCount() > 0;
    }

    /** The article list of the tab on show, or null before there is one. */
    private static RecyclerView openPageRows(Activity activity) {
        List<ViewPager> pagers = find(activity.getWindow().getDecorView(), ViewPager.class);
        if (pagers.isEmpty()) {
            return null;
        }
        ViewPager pager = pagers.get(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page instanceof RecyclerView) {
                return (RecyclerView) page;
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("toolbar: " + texts(find(root, Toolbar.class).get(0)));
        System.out.println("tabs: " + texts(find(root, TabLayout.class).get(0)));
        RecyclerView rows = openPageRows(activity);
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("row " + (i + 1) + ": " + texts(rows.getChildAt(i)));
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView text : find(view, TextView.class)) {
            if (text.isShown() && text.getText().length() > 0) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}

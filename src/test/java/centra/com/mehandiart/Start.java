/*
 * Runs the app from the command line: main turns its arguments into system properties and runs the
 * one @Test, start, under JUnitCore with the Robolectric runner. start applies the options and
 * calls launchApp once or twice. launchApp drives Splash through launchSplash, presses the alert's
 * Ok if one shows, then builds whatever activity Splash started and prints it. SplashTest also
 * uses launchSplash and shownAlert.
 */
package centra.com.mehandiart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The start command's launcher, no test: Robolectric is this app's host here, and this does the
 * phone's part. It launches Splash, runs the main looper and the background tasks until Splash
 * finishes or shows its alert (pressing its Ok), follows the Intent that Splash started, and prints
 * each screen it reaches. Options: --offline (no active network), --twice (launch the app a second
 * time, as its next start), --data FILE (the Firebase stand-in's data instead of the sample).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        List<String> options = Arrays.asList(args);
        // indexOf gives -1 when --data is absent; otherwise the file name is the argument after
        // it.
        int data = options.indexOf("--data");
        // FirebaseDatabase.getInstance reads this only once, so it must be set before the test
        // runs.
        System.setProperty("firebase.database", data < 0 ? "stubs/sample-database.json" : args[data + 1]);
        // JUnitCore passes no arguments to tests, so the options travel through a property that
        // start reads.
        System.setProperty("start.options", String.join(" ", args));
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when start passed; the failures' traces go to stderr first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String options = System.getProperty("start.options", "");
        if (options.contains("--offline")) {
            Context context = RuntimeEnvironment.getApplication();
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        launchApp();
        // The second launch runs inside the same test, so the preferences and database rows left
        // by the first launch stay in place.
        if (options.contains("--twice")) {
            System.out.println("\n(next start of the app)");
            launchApp();
        }
    }

    private static void launchApp() throws Exception {
        Splash splash = launchSplash();
        print(splash);
        Dialog alert = shownAlert();
        if (alert != null) {
            System.out.println("(pressing Ok)");
            alert.findViewById(R.id.button).performClick();
            print(splash);
        }
        // Null when Splash started nothing, as after the offline alert.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Runs the work posted during setup before printing.
            shadowOf(Looper.getMainLooper()).idle();
            print(activity);
        }
    }

    /** Builds Splash and runs the main looper and background tasks until it finishes or shows its alert. */
    static Splash launchSplash() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Makes at most 3000 passes with a 5 ms sleep each, about 15 s plus idle time; the sleep
        // gives background threads time to post back to the main looper.
        for (int i = 0; i < 3000 && !splash.isFinishing() && shownAlert() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return splash;
    }

    /** The dialog on screen, unless it is a progress dialog. */
    static Dialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A progress dialog is skipped so that the loading dialog does not end the wait as an
        // alert would.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(activity.getWindow().getDecorView());
        // Only the latest dialog is printed, and only while it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Tested before TextView because a CompoundButton is also a TextView; it prints as [x] or
        // [ ] followed by its text.
        if (view instanceof CompoundButton) {
            System.out.println("  [" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Runs Splash under Robolectric in three starts: offline, first launch with data, and a later
 * launch once the FDI preference is set. Start.launchSplash drives the main looper and background
 * work until Splash finishes or shows its alert. The tests then read the dialog, the started
 * Intent, the preference and the table_mehandi rows.
 */
package centra.com.mehandiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.Button;

import centra.com.mehandiart.mains.BottomNavig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Splash reads src/test/resources/designs.json (set in pom.xml), which lacks bridal_mehandi.
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutNetworkShowsAlertThatOkCloses() throws Exception {
        // Removes the active network so that the connection check sees none.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Splash splash = Start.launchSplash();
        Button ok = Start.shownAlert().findViewById(R.id.button);
        assertEquals("Ok", ok.getText().toString());
        ok.performClick();
        // Pressing Ok both dismisses the alert and finishes Splash.
        assertNull(Start.shownAlert());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchImportsEachCategoryThenOpensBottomNavig() throws Exception {
        Splash splash = Start.launchSplash();
        assertTrue(splash.isFinishing());
        assertEquals(BottomNavig.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The first launch leaves FDI true, the state that laterLaunchGoesStraightToBottomNavig
        // sets up by hand.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FDI", false));

        List<String> rows = new ArrayList<>();
        Cursor cursor = new AppDatabase(context, "ApplicationNew.db", null, 1).getReadableDatabase()
                .rawQuery("SELECT * FROM table_mehandi ORDER BY uniqueIdOfContentToBookmark", null);
        while (cursor.moveToNext()) {
            // Joins columns 0 to 3 with | as id|style|link|flag.
            rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3));
        }
        cursor.close();
        // Six rows, all unliked, and none for Bridal Mehandi.
        assertEquals(Arrays.asList(
                "a1.jpg|Arabic|https://d.example/arabic/a1.jpg|no",
                "a2.jpg|Arabic|https://d.example/arabic/a2.jpg|no",
                "b1.jpg|Beautiful Mehandi|https://d.example/beautiful/b1.jpg|no",
                "d1.jpg|Designer Mehandi|https://d.example/designer/d1.jpg|no",
                "h1.jpg|Dulhan Mehandi|https://d.example/dulhan/h1.jpg|no",
                "i1.jpg|Indian Mehandi|https://d.example/indian/i1.jpg|no"), rows);
    }

    @Test
    public void laterLaunchGoesStraightToBottomNavig() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("FDI", true).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals(BottomNavig.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Not even a progress dialog was created on this path.
        assertNull(ShadowDialog.getLatestDialog());
    }
}

/*
 * Drives BottomNavig under Robolectric over a database seeded with one Arabic design and one liked
 * Dulhan design. Helpers pick a bar item by its label and render each row through the adapter. The
 * tests can then read what the list would show after the bar and the like toggle change the stored
 * flags.
 */
package centra.com.mehandiart;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import centra.com.mehandiart.mains.BottomNavig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomNavigTest {
    private BottomNavig screen;
    private ListView list;

    @Before
    public void launch() {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), "ApplicationNew.db", null, 1);
        db.getWritableDatabase();
        db.saveMehandiImage("a1.jpg", "Arabic", "x/a1.jpg", "no");
        db.saveMehandiImage("h1.jpg", "Dulhan Mehandi", "x/h1.jpg", "yes");
        // Closed so that the activity works on its own connection to the same file.
        db.close();
        screen = Robolectric.buildActivity(BottomNavig.class).setup().get();
        list = screen.findViewById(R.id.list);
    }

    private void choose(String label) {
        RadioGroup bar = screen.findViewById(R.id.bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(label)) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    private View row(int position) {
        // A null convertView makes getView inflate a fresh row, so each call binds new listeners.
        return list.getAdapter().getView(position, null, list);
    }

    // Each row as "link liked?".
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(i);
            // For example, the liked Dulhan row reads "x/h1.jpg true".
            rows.add(((TextView) row.findViewById(R.id.link)).getText() + " " + ((CheckBox) row.findViewById(R.id.like)).isChecked());
        }
        return rows;
    }

    @Test
    public void opensOnArabicAndListsTheChosenLabel() {
        assertEquals(Arrays.asList("x/a1.jpg false"), rows());
        choose("Dulhan Mehandi");
        assertEquals(Arrays.asList("x/h1.jpg true"), rows());
    }

    @Test
    public void likeToggleBookmarksTheDesign() {
        // The click toggles the box, whose listener bookmarks a1.jpg; rows() then re-reads the
        // flag as true.
        row(0).findViewById(R.id.like).performClick();
        assertEquals(Arrays.asList("x/a1.jpg true"), rows());
        choose("Favourites");
        assertEquals(Arrays.asList("x/a1.jpg true"), rows());
    }

    @Test
    public void unlikingInFavouritesDropsTheDesign() {
        row(0).findViewById(R.id.like).performClick();
        choose("Favourites");
        // Unliking on the favourites tab re-runs showTab, so the list empties, and the Arabic tab
        // shows the design as unliked again.
        row(0).findViewById(R.id.like).performClick();
        assertEquals(Collections.emptyList(), rows());
        choose("Arabic");
        assertEquals(Arrays.asList("x/a1.jpg false"), rows());
    }
}

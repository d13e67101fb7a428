/*
 * Checks AppDatabase's rules under Robolectric against an in-app SQLite file. A repeated id keeps
 * its first row, bookmarks keep the favourites table and the flag in step, and the clear methods
 * empty both tables. Each test starts from the one Arabic row that open saves. Tests compare
 * sorted links, so row order does not matter.
 */
package centra.com.mehandiart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import centra.com.mehandiart.mains.Mehandi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication(), "ApplicationNew.db", null, 1);

    @Before
    public void open() {
        // Opened first, as in BottomNavig, before any save or read.
        db.getWritableDatabase();
        db.saveMehandiImage("a.jpg", "Arabic", "x/a.jpg", "no");
    }

    private static List<String> links(List<Mehandi> designs) {
        List<String> links = new ArrayList<>();
        for (Mehandi mehandi : designs) {
            links.add(mehandi.getLink());
        }
        Collections.sort(links);
        return links;
    }

    @Test
    public void secondSaveKeepsFirstRowAndImagesHoldOneStyle() {
        // This uses the same id as the row from open, so the save is ignored: a.jpg stays Arabic
        // with flag no, as the last assert shows.
        db.saveMehandiImage("a.jpg", "Indian Mehandi", "y/a.jpg", "yes");
        db.saveMehandiImage("b.jpg", "Indian Mehandi", "y/b.jpg", "no");
        db.saveMehandiImage("c.jpg", "Arabic", "x/c.jpg", "no");
        assertEquals(Arrays.asList("x/a.jpg", "x/c.jpg"), links(db.getAllImages("Arabic")));
        assertEquals(Arrays.asList("y/b.jpg"), links(db.getAllImages("Indian Mehandi")));
        assertFalse(db.isBookmarked("a.jpg"));
    }

    @Test
    public void bookmarkKeepsBothTablesInStep() {
        db.bookmark(true, "a.jpg", "x/a.jpg");
        // A second like of the same design still leaves a single favourites row.
        db.bookmark(true, "a.jpg", "x/a.jpg");
        assertTrue(db.isBookmarked("a.jpg"));
        assertEquals(Arrays.asList("x/a.jpg"), links(db.getAllFavs()));

        db.bookmark(false, "a.jpg", "x/a.jpg");
        assertFalse(db.isBookmarked("a.jpg"));
        assertEquals(Collections.emptyList(), links(db.getAllFavs()));
    }

    @Test
    public void favImageStoresItsStatus() {
        db.addFavImage("d.jpg", "Arabic", "x/d.jpg", "no");
        db.bookmarkFavImage(true, "d.jpg");
        // Queried with raw SQL to see the status column that bookmarkFavImage wrote.
        Cursor status = db.getReadableDatabase().rawQuery(
                "SELECT status_of_bookmark FROM table_sankat_mochan_hindi WHERE uniqueIdOfContentToBookmark=?",
                new String[]{"d.jpg"});
        assertTrue(status.moveToFirst());
        assertEquals("bookmark", status.getString(0));
        status.close();
    }

    @Test
    public void isBookmarkedOnlyOnYes() {
        // Only the stored flag yes counts as bookmarked; a flag of no or an unknown id gives
        // false.
        db.saveMehandiImage("b.jpg", "Arabic", "x/b.jpg", "yes");
        assertTrue(db.isBookmarked("b.jpg"));
        assertFalse(db.isBookmarked("a.jpg"));
        assertFalse(db.isBookmarked("missing.jpg"));
    }

    @Test
    public void clearTablesEmptyThem() {
        db.bookmark(true, "a.jpg", "x/a.jpg");
        // Clearing both tables removes the liked a.jpg from both the style list and the favourites
        // list.
        db.clearMehandiTable();
        db.clearFavTable();
        assertEquals(Collections.emptyList(), db.getAllImages("Arabic"));
        assertEquals(Collections.emptyList(), db.getAllFavs());
    }
}

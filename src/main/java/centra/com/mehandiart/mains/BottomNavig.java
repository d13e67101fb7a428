/*
 * Builds the bar's radio items at start, one per STYLES entry plus a last favourites item, and
 * shows the chosen item's designs from AppDatabase in the list. Each item's id is its tab index
 * plus one, and the bar's listener turns the id back into that index for showTab. Rows read their
 * like state from the database and write changes back through bookmark, so the checkbox always
 * mirrors the stored flag. The favourites list is rebuilt after each toggle on that tab.
 */
package centra.com.mehandiart.mains;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import centra.com.mehandiart.AppDatabase;
import centra.com.mehandiart.R;

import java.util.ArrayList;

/**
 * The main screen. The bar at the bottom has one item for each style that Splash stores and a
 * last one for favourites; the list above it shows the chosen item's designs with a like toggle.
 */
public class BottomNavig extends AppCompatActivity {

    // Written exactly as Splash stores them, since getAllImages matches them exactly.
    static final String[] STYLES = {"Arabic", "Beautiful Mehandi", "Bridal Mehandi", "Designer Mehandi",
            "Dulhan Mehandi", "Indian Mehandi"};
    AppDatabase myDataBase;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_navig);
        myDataBase = new AppDatabase(this, "ApplicationNew.db", null, 1);
        // Opening here runs onOpen, which sets the handle the reads rely on.
        myDataBase.getWritableDatabase();
        listView = findViewById(R.id.list);

        RadioGroup bar = findViewById(R.id.bar);
        // Runs STYLES.length + 1 times: indices 0 to 5 get the style names and index 6 gets the
        // favourites label.
        for (int i = 0; i <= STYLES.length; i++) {
            RadioButton item = new RadioButton(this);
            // Ids start at 1, so checkedId - 1 in the listener gives the index back; Favourites
            // gets id 7 and so tab 6.
            item.setId(i + 1);
            item.setText(i < STYLES.length ? STYLES[i] : getString(R.string.favourites));
            bar.addView(item);
        }
        bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId - 1);
            }
        });
        // Checking id 1 fires the listener, so the screen opens on tab 0, the Arabic designs.
        bar.check(1);
    }

    // Lists the designs of STYLES[tab], or the favourites for the last tab.
    private void showTab(final int tab) {
        ArrayList<Mehandi> designs = tab < STYLES.length ? myDataBase.getAllImages(STYLES[tab]) : myDataBase.getAllFavs();
        listView.setAdapter(new ArrayAdapter<Mehandi>(this, R.layout.row_mehandi, designs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.row_mehandi, parent, false);
                final Mehandi mehandi = getItem(position);
                ((TextView) row.findViewById(R.id.link)).setText(mehandi.getLink());
                CheckBox like = row.findViewById(R.id.like);
                // A reused row still holds the listener of the design it showed before; dropping
                // it first keeps setChecked from bookmarking that design.
                like.setOnCheckedChangeListener(null);
                like.setChecked(myDataBase.isBookmarked(mehandi.getId()));
                like.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        myDataBase.bookmark(isChecked, mehandi.getId(), mehandi.getLink());
                        if (tab == STYLES.length) {
                            // An unliked design leaves the favourites.
                            showTab(tab);
                        }
                    }
                });
                return row;
            }
        });
    }
}

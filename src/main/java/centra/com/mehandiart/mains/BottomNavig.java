package centra.com.mehandiart.mains;

import android.support.v7.app.AppCompatActivity;

public class BottomNavig extends AppCompatActivity {
}

/*
 * Runs at launch and, on first run, downloads six categories of designs from Firebase Realtime
 * Database into the local AppDatabase before opening BottomNavig. Without a connection it shows a
 * dialog whose button closes the activity. Each round fetches one node, parses its children into
 * MehandiClass objects in mehnadiClassList, and hands them to InsertionTask, whose onPostExecute
 * advances index, sets styleName and starts the next fetch. After the sixth round the FDI
 * preference is set, so later launches skip straight to BottomNavig.
 */
package centra.com.mehandiart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import centra.com.mehandiart.mains.BottomNavig;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class Splash extends AppCompatActivity {

    private static final String TAG = "SPLASH";
    DatabaseReference mDatabase;
    FirebaseDatabase firebaseDatabase;
    AppDatabase myDataBase;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ProgressDialog dialog;
    ProgressDialog progressDialog;
    /**
     * Counts finished insertion rounds; onPostExecute maps values 1 to 5 to the next category and
     * 6 to completion.
     */
    int index = 0;
    /**
     * Style stored with every row of the current round; it must be set before the matching fetch
     * because doInBackground reads it.
     */
    String styleName = "Arabic";

    /**
     * Shared between the Firebase callback, which appends to it, and the background task, which
     * reads it.
     */
    ArrayList<MehandiClass> mehnadiClassList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (!new Constants().checkConnection(this)) {
            notNetAlert();
        } else {
            dialog = new ProgressDialog(this);
            dialog.setTitle("Getting designs...");
            dialog.setMessage("\nIt will take less than a minute.\nPlease wait...\uD83E\uDD16");
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            myDataBase = new AppDatabase(this, "ApplicationNew.db", null, 1);
            // Forcing an open here runs onCreate for the tables and onOpen, which sets the handle
            // the AppDatabase methods rely on.
            myDataBase.getWritableDatabase();
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            editor = sharedPreferences.edit();

            // FDI is written only after the last round, so a launch interrupted mid-download
            // starts again from the first category; rows already saved are then rejected by the
            // primary key and kept.
            if (!sharedPreferences.getBoolean("FDI", false)) {
                mehnadiClassList = new ArrayList<>();
                firebaseDatabase = FirebaseDatabase.getInstance();
                fetchDesigns("MehandiApp", "arabic_mehandi");
            } else {
                startActivity(new Intent(Splash.this, BottomNavig.class));
                finish();
            }
        }
    }

    public void fetchDesigns(String upperChild, String lowerChild) {
        try {
            firebaseDatabase = FirebaseDatabase.getInstance();
            mDatabase = firebaseDatabase.getReference().child(upperChild).child(lowerChild);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Getting Designs...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // addValueEventListener delivers the node's current data and stays registered, so any
            // later change to the node runs doYourWorkSnapshot again.
            mDatabase.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    doYourWorkSnapshot(dataSnapshot);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        } catch (Exception e) {

        }
    }

    //collects the fetched designs and stores them in the background
    private void doYourWorkSnapshot(DataSnapshot dataSnapshot) {
        try {
            for (DataSnapshot dataS : dataSnapshot.getChildren()) {
                MehandiClass simpleClass = dataS.getValue(MehandiClass.class);
                mehnadiClassList.add(simpleClass);
                Log.e(TAG, "onDataChange: saved to db:" + simpleClass.getLink());
            }
            // The short fetch dialog closes here and the longer one from onCreate is shown by
            // onPreExecute while rows are written.
            progressDialog.dismiss();
            new InsertionTask().execute();
        } catch (Exception ex) {
            Log.e(TAG, "doYourWorkSnapshot: exception : " + ex.toString());
        }
    }


    private class InsertionTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Reopens the helper after the close at the end of the previous round; onOpen then
                // points AppDatabase at the new connection before saveMehandiImage runs.
                myDataBase.getReadableDatabase();
                for (int i = 0; i < mehnadiClassList.size(); i++) {
                    MehandiClass temp = mehnadiClassList.get(i);
                    Log.e(TAG, "onDataChange: now radio no: " + i + " title: " + temp.getLink());
                    try {
                        // Each design is saved with its flag set to no; a failure on one item is
                        // logged and the loop moves on.
                        myDataBase.saveMehandiImage(returnMeId(temp.getLink()), styleName, temp.getLink(), "no");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "onDataChange: exception by localdb:" + e.toString());
                    }
                }
                myDataBase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Trace: the first round used Arabic, so index becomes 1 and Beautiful Mehandi is
                // fetched; after the Indian round index reaches 6 and the app moves on.
                index++;
                if (index == 1) {
                    styleName = "Beautiful Mehandi";
                    fetchDesigns("MehandiApp", "beautiful_mehandi");
                } else if (index == 2) {
                    styleName = "Bridal Mehandi";
                    fetchDesigns("MehandiApp", "bridal_mehandi");
                } else if (index == 3) {
                    styleName = "Designer Mehandi";
                    fetchDesigns("MehandiApp", "designer_mehandi");
                } else if (index == 4) {
                    styleName = "Dulhan Mehandi";
                    fetchDesigns("MehandiApp", "dulhan_mehandi");
                } else if (index == 5) {
                    styleName = "Indian Mehandi";
                    fetchDesigns("MehandiApp", "indian_mehandi");
                } else if (index == 6) {
                    // commit writes the flag synchronously, so it is stored before the activity
                    // finishes.
                    editor.putBoolean("FDI", true).commit();
                    dialog.dismiss();
                    startActivity(new Intent(Splash.this, BottomNavig.class));
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the last path segment as the row id, e.g. a/b/c.jpg gives c.jpg. String.split drops
     * trailing empty parts, so a/b/ gives b; a link with no slash is returned whole.
     */
    private String returnMeId(String link) {
        String[] splits = link.split("/");
        return splits[splits.length - 1];
    }

    //Net Connection alert dialog window
    private void notNetAlert() {
        // The dialog cannot be dismissed by back or outside taps, so the only way out is the
        // button, which also finishes the activity.
        View convertView = getLayoutInflater().inflate(R.layout.pop_custom_head_text, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(convertView);
        alertDialog.setCancelable(false);
        final Dialog customDialogMainBig = alertDialog.create();
        customDialogMainBig.show();

        Button okButton = convertView.findViewById(R.id.button);
        okButton.setText("Ok");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogMainBig.cancel();
                finish();
            }
        });
        customDialogMainBig.show();
    }

}

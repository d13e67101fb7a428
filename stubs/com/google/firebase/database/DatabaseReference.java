// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the JSON
// tree, held as the value found there.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {
    private final Object value;

    DatabaseReference(Object value) {
        this.value = value;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(new DataSnapshot(value).childValue(name));
    }

    // Firebase calls back later on the main thread, with the value at this path (null if absent).
    public void addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }
}

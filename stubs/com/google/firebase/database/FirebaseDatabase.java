// Stand-in for the Firebase Realtime Database client, which no registry here serves (see README).
// It reads the whole database as one JSON export from the file named by the system property
// firebase.database; with no such property or file the database is empty.
package com.google.firebase.database;

import org.json.JSONTokener;

import java.io.File;
import java.nio.file.Files;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Object root;

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        // No FirebaseApp is needed here, whereas the Firebase client's getInstance fails unless a
        // default app has been initialised.
        if (instance == null) {
            String path = System.getProperty("firebase.database");
            Object root = null;
            try {
                if (path != null && new File(path).isFile()) {
                    root = new JSONTokener(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8")).nextValue();
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + path, e);
            }
            instance = new FirebaseDatabase(root);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(root);
    }
}

// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase). Reading a local file
// is never cancelled, so nothing creates one.
package com.google.firebase.database;

/**
 * Empty here; the Firebase class carries an error code, a message and details.
 */
public class DatabaseError {
}

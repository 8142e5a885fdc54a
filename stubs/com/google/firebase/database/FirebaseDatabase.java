/* Stand-in for Firebase Realtime Database: one in-memory tree of nodes, kept while the app runs. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new HashMap<String, Object>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // Unlike Firebase, slashes in path are not split here.
        return new DatabaseReference(root, new ArrayList<String>()).child(path);
    }
}

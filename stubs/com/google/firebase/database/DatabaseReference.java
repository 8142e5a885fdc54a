/* Stand-in for Firebase Realtime Database's reference: a path in the stand-in's in-memory tree. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Firebase, names are not split on "/" or checked for illegal characters, setValue returns
 * no Task, and a single-value listener runs at once on the caller's thread.
 */
public class DatabaseReference {
    private final Map<String, Object> root;
    private final List<String> path;

    DatabaseReference(Map<String, Object> root, List<String> path) {
        this.root = root;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<String>(path);
        childPath.add(name);
        return new DatabaseReference(root, childPath);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (root) {
            Map<String, Object> node = root;
            for (String name : path.subList(0, path.size() - 1)) {
                Object next = node.get(name);
                if (!(next instanceof Map)) {
                    next = new HashMap<String, Object>();
                    node.put(name, next);
                }
                node = (Map<String, Object>) next;
            }
            node.put(path.get(path.size() - 1), value);
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot;
        synchronized (root) {
            snapshot = new DataSnapshot(root);
            for (String name : path) {
                snapshot = snapshot.child(name);
            }
        }
        listener.onDataChange(snapshot);
    }
}

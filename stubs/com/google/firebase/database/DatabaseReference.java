// Stand-in for the Firebase Realtime Database client: a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, this.path + "/" + path);
    }

    /** Stores value at this path, making the parents on the way; null removes the node. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (db) {
            String[] names = DataSnapshot.names(path);
            Map<String, Object> node = db.root;
            for (int i = 0; i < names.length - 1; i++) {
                Object next = node.get(names[i]);
                if (!(next instanceof Map)) {
                    if (value == null) {
                        return;
                    }
                    next = new TreeMap<String, Object>();
                    node.put(names[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(names[names.length - 1]);
            } else {
                // Stores the object itself without converting it, unlike Firebase, which
                // serializes it; later changes to a stored map therefore reach the tree here.
                node.put(names[names.length - 1], value);
            }
        }
    }
}

// Stand-in for the Firebase Realtime Database client: reads FirebaseDatabase's in-memory tree, optionally
// keeping only the children whose given child equals a value.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class Query {

    final FirebaseDatabase db;
    final String path;
    private final String orderKey;
    private final Object equalValue;

    Query(FirebaseDatabase db, String path, String orderKey, Object equalValue) {
        this.db = db;
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String key) {
        return new Query(db, path, key, null);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderKey, value);
    }

    /** Hands the listener what is stored now, later on the main thread, as the real client does. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (db) {
            DataSnapshot node = new DataSnapshot(null, db.root).child(path);
            snapshot = new DataSnapshot(node.getKey(), DataSnapshot.copy(node.value));
        }
        if (orderKey != null && snapshot.value instanceof Map) {
            ((Map<?, ?>) snapshot.value).values().removeIf(child -> !equalValue.equals(DataSnapshot.find(child, orderKey)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}

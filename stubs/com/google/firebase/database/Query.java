// Stand-in for the Firebase Realtime Database client: reads FirebaseDatabase's in-memory tree, optionally
// keeping only the children whose given child equals a value.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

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
    @SuppressWarnings("unchecked")
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object value;
        synchronized (db) {
            value = DataSnapshot.copy(DataSnapshot.find(db.root, path));
        }
        if (orderKey != null && value instanceof Map) {
            Map<String, Object> kept = new TreeMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                if (equalValue.equals(DataSnapshot.find(e.getValue(), orderKey))) {
                    kept.put(e.getKey(), e.getValue());
                }
            }
            value = kept;
        }
        String[] names = DataSnapshot.names(path);
        final DataSnapshot snapshot = new DataSnapshot(names.length == 0 ? null : names[names.length - 1], value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}

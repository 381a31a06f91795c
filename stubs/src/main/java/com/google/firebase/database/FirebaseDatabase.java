// Stand-in for Firebase Realtime Database's FirebaseDatabase: the database is one in-memory tree in this
// process (nodes are Maps; leaves String, Long, Double or Boolean) shared by every reference; value
// listeners hear of changes through the main looper. After goOffline() writes still change the tree at once,
// but, as the real database's queued writes, their tasks wait for a connection (until reset()).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object UNSEEN = new Object();
    private static Map<String, Object> root = new HashMap<>();
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private static final List<Object[]> onDisconnect = new ArrayList<>(); // {path, tree value}
    private static boolean offline;

    /** A listener at a path and the value it was last told. */
    private static class Listener {
        final String path;
        final ValueEventListener listener;
        Object seen = UNSEEN;

        Listener(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The connection drops: the onDisconnect operations are applied, once; later writes are not confirmed. */
    public void goOffline() {
        synchronized (FirebaseDatabase.class) {
            for (Object[] op : onDisconnect) put((String) op[0], op[1]);
            onDisconnect.clear();
            offline = true;
        }
        changed();
    }

    /** Hook for tests: empties the tree, drops every listener and onDisconnect operation, and is online again. */
    public static synchronized void reset() {
        root = new HashMap<>();
        listeners.clear();
        onDisconnect.clear();
        offline = false;
    }

    /** The task of a write just made: complete, or while offline one still pending. */
    static synchronized Task<Void> written() {
        return offline ? new TaskCompletionSource<Void>().getTask() : Tasks.forResult(null);
    }

    static List<String> segments(String path) {
        List<String> keys = new ArrayList<>();
        for (String k : path.split("/")) if (!k.isEmpty()) keys.add(k);
        return keys;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> m = new HashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) m.put(e.getKey(), copy(e.getValue()));
        return m;
    }

    /** A copy of the value at path, or null. */
    static synchronized Object get(String path) {
        Object node = root;
        for (String k : segments(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return copy(node);
    }

    /** Writes a tree value at path (null deletes); nodes left empty are removed. */
    @SuppressWarnings("unchecked")
    static synchronized void put(String path, Object value) {
        List<String> keys = segments(path);
        if (keys.isEmpty()) {
            root = value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
            return;
        }
        List<Map<String, Object>> trail = new ArrayList<>();
        Map<String, Object> node = root;
        for (String k : keys.subList(0, keys.size() - 1)) {
            Object next = node.get(k);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new HashMap<String, Object>();
                node.put(k, next);
            }
            trail.add(node);
            node = (Map<String, Object>) next;
        }
        String last = keys.get(keys.size() - 1);
        if (value == null) node.remove(last);
        else node.put(last, value);
        for (int i = trail.size() - 1; i >= 0 && node.isEmpty(); i--) {
            trail.get(i).remove(keys.get(i));
            node = trail.get(i);
        }
    }

    static synchronized void addOnDisconnect(String path, Object value) {
        onDisconnect.add(new Object[]{path, value});
    }

    static void listen(String path, ValueEventListener listener) {
        Listener l = new Listener(path, listener);
        listeners.add(l);
        fire(l);
    }

    static void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(l -> l.listener == listener && l.path.equals(path));
    }

    /** Tells every listener whose value differs from what it was last told. */
    static void changed() {
        for (Listener l : listeners) fire(l);
    }

    private static void fire(Listener l) {
        Object now = get(l.path);
        synchronized (l) {
            if (Objects.equals(now, l.seen)) return;
            l.seen = now;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(l)) l.listener.onDataChange(new DataSnapshot(l.path, now));
        });
    }
}

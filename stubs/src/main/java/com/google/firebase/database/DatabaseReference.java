// Stand-in for Firebase Realtime Database's DatabaseReference: a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = String.join("/", FirebaseDatabase.segments(path));
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }

    /** Replaces the value here (null deletes it). */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.put(path, toTree(value));
        FirebaseDatabase.changed();
        return FirebaseDatabase.written();
    }

    /** Sets each child named by a key (a relative path) and leaves the others. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> e : update.entrySet()) FirebaseDatabase.put(path + "/" + e.getKey(), toTree(e.getValue()));
        FirebaseDatabase.changed();
        return FirebaseDatabase.written();
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(path, listener);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(path);
    }

    /**
     * A value as the tree keeps it: integral numbers as Long, others as Double; Maps and beans (by their
     * getters) as Map nodes without null or empty children; an empty node is null.
     */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            boolean fraction = (value instanceof Double || value instanceof Float) && d != Math.rint(d);
            return fraction ? (Object) d : (Object) ((Number) value).longValue();
        }
        Map<String, Object> raw = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) raw.put(String.valueOf(e.getKey()), e.getValue());
        } else {
            for (Method g : value.getClass().getMethods()) {
                String n = g.getName();
                boolean is = n.startsWith("is") && (g.getReturnType() == boolean.class || g.getReturnType() == Boolean.class);
                int p = n.startsWith("get") ? 3 : is ? 2 : 0;
                if (p == 0 || n.length() == p || g.getParameterCount() > 0 || Modifier.isStatic(g.getModifiers())
                        || g.getDeclaringClass() == Object.class) continue;
                try {
                    raw.put(DataSnapshot.property(n.substring(p)), g.invoke(value));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        Map<String, Object> node = new HashMap<>();
        for (Map.Entry<String, Object> e : raw.entrySet()) {
            Object v = toTree(e.getValue());
            if (v != null) node.put(e.getKey(), v);
        }
        return node.isEmpty() ? null : node;
    }
}

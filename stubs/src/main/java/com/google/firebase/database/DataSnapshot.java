// Stand-in for Firebase Realtime Database's DataSnapshot: a key and a copy of the value there when it was taken.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    /** String, Long, Double, Boolean or Map<String, Object>; null when nothing is here. */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    /** The value as a type: numbers are converted, a node is mapped onto a bean's setters or fields. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) children.add(new DataSnapshot(e.getKey(), e.getValue()));
        return children;
    }

    /** Bean property name from an accessor name without its get/set/is prefix. */
    static String property(String s) {
        return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null || type.isInstance(v)) return FirebaseDatabase.copy(v);
        if (type == String.class && !(v instanceof Map)) return v.toString();
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if (type == boolean.class && v instanceof Boolean) return v;
        if (!(v instanceof Map)) throw new IllegalArgumentException("Can't convert " + v.getClass().getName() + " to " + type.getName());
        try {
            Object bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) set(bean, (String) e.getKey(), e.getValue());
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sets a bean property by setter, else by field; unknown keys are skipped. */
    private static void set(Object bean, String key, Object v) throws ReflectiveOperationException {
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().startsWith("set") && m.getParameterCount() == 1 && property(m.getName().substring(3)).equals(key)) {
                m.invoke(bean, convert(v, m.getParameterTypes()[0]));
                return;
            }
        }
        try {
            Field f = bean.getClass().getDeclaredField(key);
            f.setAccessible(true);
            f.set(bean, convert(v, f.getType()));
        } catch (NoSuchFieldException ignored) {
        }
    }
}

// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, which
// cannot be had here): an unchanging copy of a node. getValue(Class) maps a node onto a class
// through its setX setters, else its fields, converting numbers and ignoring unknown keys.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    final Object value; // null, a leaf, or a Map in query order

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object raw, Class<?> type) {
        if (raw == null) {
            return null;
        }
        if (!(raw instanceof Map) && type.isInstance(raw)) {
            return raw;
        }
        if (raw instanceof Map && type.isAssignableFrom(HashMap.class)) {
            return plain(raw);
        }
        if (raw instanceof Number) {
            Number n = (Number) raw;
            if (type == int.class || type == Integer.class) {
                // An out-of-range number wraps silently here, while Firebase throws for a value
                // outside the int range.
                return n.intValue();
            }
            if (type == long.class || type == Long.class) {
                return n.longValue();
            }
            if (type == double.class || type == Double.class) {
                return n.doubleValue();
            }
            if (type == float.class || type == Float.class) {
                return n.floatValue();
            }
        }
        if (raw instanceof Boolean && type == boolean.class) {
            return raw;
        }
        if (raw instanceof Map && !type.isPrimitive() && !type.isInterface()) {
            return toObject((Map<?, ?>) raw, type);
        }
        // Failures throw IllegalStateException here, where Firebase throws DatabaseException.
        throw new IllegalStateException("Failed to convert a " + raw.getClass().getName() + " to " + type.getName());
    }

    private static Object plain(Object raw) {
        if (!(raw instanceof Map)) {
            return raw;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) raw).entrySet()) {
            map.put((String) e.getKey(), plain(e.getValue()));
        }
        return map;
    }

    private static Object toObject(Map<?, ?> raw, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Map.Entry<?, ?> e : raw.entrySet()) {
                String name = (String) e.getKey();
                // Keys with no setter or field are skipped silently, while Firebase logs a warning
                // for each.
                Method setter = findSetter(type, name);
                if (setter != null) {
                    Object v = convert(e.getValue(), setter.getParameterTypes()[0]);
                    if (v != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(object, v);
                    }
                    continue;
                }
                Field field = findField(type, name);
                if (field != null) {
                    Object v = convert(e.getValue(), field.getType());
                    if (v != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(object, v);
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't map a node onto " + type.getName(), e);
        }
    }

    private static Method findSetter(Class<?> type, String name) {
        if (name.isEmpty()) {
            return null;
        }
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(setterName) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (field.getName().equals(name) && !Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    return field;
                }
            }
        }
        return null;
    }
}

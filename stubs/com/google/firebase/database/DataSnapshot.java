// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the JSON value at a
// path. Arrays stand for children keyed 0, 1, ..., as in Firebase's export format.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    Object childValue(String name) {
        if (value instanceof JSONObject) {
            return ((JSONObject) value).opt(name);
        }
        if (value instanceof JSONArray && name.matches("\\d+")) {
            return ((JSONArray) value).opt(Integer.parseInt(name));
        }
        return null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(childValue(keys.next())));
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                if (!((JSONArray) value).isNull(i)) {
                    children.add(new DataSnapshot(childValue(String.valueOf(i))));
                }
            }
        }
        return children;
    }

    // Fills a new instance through its setters, key by key; keys without a setter are skipped.
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof JSONObject)) {
            return valueType.cast(value);
        }
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                // Only setters are used here; the Firebase client's mapper also fills public
                // fields.
                for (Method method : valueType.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        Object field = json.get(key);
                        // A non-string value for a String setter becomes its text here, whereas
                        // Firebase throws a DatabaseException for such a conversion.
                        method.invoke(object, method.getParameterTypes()[0] == String.class ? String.valueOf(field) : field);
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            // Firebase reports mapping failures as DatabaseException rather than
            // IllegalArgumentException.
            throw new IllegalArgumentException("Cannot map to " + valueType.getName(), e);
        }
    }
}

/*
 * Stand-in for io.objectbox.query.Query of objectbox-java 2.8.0 (native side of ObjectBox).
 * Why: the real query runs in the JNI library of io.objectbox:objectbox-linux, which holds only an x86-64
 * build, and no Arm build is served. Written from the caller (DBHelper): reads the entity's objects in a
 * read transaction, keeps those whose string property equals the value (ignoring case, the 2.8.0
 * default), and sorts them by the order properties (ascending, nulls first; otherwise by id).
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Cursor;
import io.objectbox.Property;
import io.objectbox.Transaction;
import io.objectbox.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Query<T> {
    private final Box<T> box;
    private final Class<T> entityClass;
    private final List<Property<T>> equalProperties;
    private final List<String> equalValues;
    private final List<Property<T>> orderProperties;

    Query(Box<T> box, Class<T> entityClass, List<Property<T>> equalProperties, List<String> equalValues,
          List<Property<T>> orderProperties) {
        this.box = box;
        this.entityClass = entityClass;
        this.equalProperties = new ArrayList<>(equalProperties);
        this.equalValues = new ArrayList<>(equalValues);
        this.orderProperties = new ArrayList<>(orderProperties);
    }

    /** Gives the condition on this property a new value. */
    public Query<T> setParameter(Property<?> property, String value) {
        int index = equalProperties.indexOf(property);
        if (index < 0) {
            throw new IllegalArgumentException("No condition on property " + property.name);
        }
        equalValues.set(index, value);
        return this;
    }

    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public List<T> find() {
        List<T> found = new ArrayList<>();
        try (Transaction tx = box.getStore().beginReadTx(); Cursor<T> cursor = tx.createCursor(entityClass)) {
            for (T entity : cursor.getAll()) {
                if (matches(entity)) {
                    found.add(entity);
                }
            }
        }
        found.sort((a, b) -> {
            for (Property<T> property : orderProperties) {
                int result = compare(value(a, property), value(b, property));
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        });
        return found;
    }

    private boolean matches(T entity) {
        for (int i = 0; i < equalProperties.size(); i++) {
            Object value = value(entity, equalProperties.get(i));
            if (!(value instanceof String) || !((String) value).equalsIgnoreCase(equalValues.get(i))) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof String) {
            return String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
        }
        return ((Comparable) a).compareTo(b);
    }

    private static Object value(Object entity, Property<?> property) {
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(property.name);
                field.setAccessible(true);
                return field.get(entity);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new DbException("Could not read " + property.name, e);
            }
        }
        throw new DbException("No field " + property.name + " in " + entity.getClass().getName());
    }
}

/*
 * Stand-in for io.objectbox.Cursor of objectbox-java 2.8.0 (native side of ObjectBox).
 * Why: the real cursor writes and reads through the JNI library of io.objectbox:objectbox-linux, which
 * holds only an x86-64 build, and no Arm build is served. Generated cursors (DBEntityCursor) extend this
 * class and pass an object's values, by property id, to collect313311 with the 27 arguments of 2.8.0;
 * here those values go to the BoxStore. Objects are built back with the entity's no-arg constructor,
 * setting its fields by the names of the EntityInfo's properties.
 */
package io.objectbox;

import io.objectbox.exception.DbException;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Cursor<T> implements Closeable {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    /** Open cursors by handle: collect313311 is given only the handle. */
    private static final Map<Long, Cursor<?>> openCursors = new ConcurrentHashMap<>();

    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    protected final boolean readOnly;
    /** Values collected since the call with PUT_FLAG_FIRST, by property id. */
    private HashMap<Integer, Object> collected;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        this.readOnly = tx.readOnly;
        openCursors.put(cursor, this);
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    /**
     * Takes the non-zero property ids with their values; with PUT_FLAG_COMPLETE stores the object under
     * keyIfComplete (a new id when 0) and returns its id.
     */
    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBA, byte[] valueBA,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idInt1, int valueInt1,
                                        int idInt2, int valueInt2, int idInt3, int valueInt3,
                                        int idFloat, float valueFloat, int idDouble, double valueDouble) {
        Cursor<?> c = openCursors.get(cursor);
        if (c == null) {
            throw new IllegalStateException("Cursor is closed");
        }
        if (c.readOnly) {
            throw new IllegalStateException("Cannot put in a read transaction");
        }
        if ((flags & PUT_FLAG_FIRST) != 0 || c.collected == null) {
            c.collected = new HashMap<>();
        }
        Object[] idsAndValues = {idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idBA, valueBA,
                idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3, idInt1, valueInt1,
                idInt2, valueInt2, idInt3, valueInt3, idFloat, valueFloat, idDouble, valueDouble};
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int propertyId = (Integer) idsAndValues[i];
            if (propertyId != 0 && idsAndValues[i + 1] != null) {
                c.collected.put(propertyId, idsAndValues[i + 1]);
            }
        }
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        HashMap<Integer, Object> values = c.collected;
        c.collected = null;
        return c.boxStoreForEntities.putObject(c.entityInfo.getEntityId(), keyIfComplete, values);
    }

    /** All objects of this entity, ascending by id. */
    public List<T> getAll() {
        List<T> entities = new ArrayList<>();
        for (Map.Entry<Long, HashMap<Integer, Object>> object
                : boxStoreForEntities.getObjects(entityInfo.getEntityId()).entrySet()) {
            entities.add(build(object.getKey(), object.getValue()));
        }
        return entities;
    }

    public boolean deleteEntity(long key) {
        if (readOnly) {
            throw new IllegalStateException("Cannot remove in a read transaction");
        }
        return boxStoreForEntities.removeObject(entityInfo.getEntityId(), key);
    }

    public synchronized void close() {
        openCursors.remove(cursor);
    }

    private T build(long id, Map<Integer, Object> values) {
        try {
            Constructor<T> constructor = entityInfo.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property<T> property : entityInfo.getAllProperties()) {
                Object value = property.isId ? Long.valueOf(id) : values.get(property.id);
                if (value != null && !property.isVirtual) {
                    Field field = field(entity.getClass(), property.name);
                    field.set(entity, convert(value, field.getType()));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException("Could not build " + entityInfo.getEntityName() + " " + id, e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /** Numbers are passed in long/int slots (booleans as 1 or 0); gives them the field's type. */
    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == boolean.class || type == Boolean.class) {
            return number.longValue() != 0;
        } else if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        return value;
    }
}

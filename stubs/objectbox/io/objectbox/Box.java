/*
 * Stand-in for io.objectbox.Box of objectbox-java 2.8.0 (native side of ObjectBox).
 * Why: the real box works through the JNI library of io.objectbox:objectbox-linux, which holds only an
 * x86-64 build, and no Arm build is served. Written from the callers (DBEntity, DBHelper): put and
 * remove each run in a write transaction that is committed (written to the store's file).
 */
package io.objectbox;

import io.objectbox.internal.IdGetter;
import io.objectbox.query.QueryBuilder;

public class Box<T> {
    private final BoxStore store;
    private final Class<T> entityClass;
    private final IdGetter<T> idGetter;

    Box(BoxStore store, Class<T> entityClass) {
        this.store = store;
        this.entityClass = entityClass;
        this.idGetter = store.getEntityInfo(entityClass).getIdGetter();
    }

    /** Inserts the object when its id is 0 (and sets the new id on it), otherwise overwrites that id. */
    public long put(T entity) {
        try (Transaction tx = store.beginTx(); Cursor<T> cursor = tx.createCursor(entityClass)) {
            long id = cursor.put(entity);
            tx.commit();
            return id;
        }
    }

    public boolean remove(T entity) {
        try (Transaction tx = store.beginTx(); Cursor<T> cursor = tx.createCursor(entityClass)) {
            boolean removed = cursor.deleteEntity(idGetter.getId(entity));
            tx.commit();
            return removed;
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this, entityClass);
    }

    public BoxStore getStore() {
        return store;
    }
}

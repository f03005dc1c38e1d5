/*
 * Cursor that writes DBEntity objects into an ObjectBox store. The nested Factory, which DBEntity_
 * exposes as the cursor factory, creates one cursor per transaction handle. put flattens the
 * entity's fields into a single collect call keyed by the property ids from DBEntity_, then writes
 * the assigned id back.
 */
package com.base.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class DBEntityCursor extends Cursor<DBEntity> {
    @Internal
    static final class Factory implements CursorFactory<DBEntity> {

        @Override
        public Cursor<DBEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DBEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private final static DBEntity_.DBEntityIdGetter ID_GETTER = DBEntity_.__ID_GETTER;


    /**
     * The property ids are read from DBEntity_, so these ids and the model metadata stay in step.
     */
    private final static int __ID_key = DBEntity_.key.id;
    private final static int __ID_dataString = DBEntity_.dataString.id;
    private final static int __ID_dataInt = DBEntity_.dataInt.id;
    private final static int __ID_dataBoolean = DBEntity_.dataBoolean.id;

    public DBEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DBEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DBEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The entity ID (same as {@link #getId(DBEntity)}).
     */
    @Override
    public final long put(DBEntity entity) {
        String key = entity.getKey();
        // A null string gets property id 0 instead of its real id, so that slot carries no value.
        int __id2 = key != null ? __ID_key : 0;
        String dataString = entity.getDataString();
        int __id3 = dataString != null ? __ID_dataString : 0;

        // Unused string and number slots are filled with 0 or null. The boolean is written as 1 or
        // 0.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, key, __id3, dataString, 0, null, 0, null, __ID_dataInt, entity.getDataInt(), __ID_dataBoolean, entity.isDataBoolean() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back means a second put of the same object targets the same record.
        entity.setId(__assignedId);
        return __assignedId;
    }

}

/*
 * Static metadata that describes DBEntity to ObjectBox: its names, entity id, five properties, id
 * getter and cursor factory. The single __INSTANCE is passed to DBEntityCursor's constructor and
 * registered by MyObjectBox.builder. DBEntityCursor reads the property ids from the Property
 * constants here.
 */
package com.base.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DBEntity_ implements EntityInfo<DBEntity> {
    // Leading underscores for static constants to avoid clashes with property names
    public static final String __ENTITY_NAME = "DBEntity";
    public static final String __DB_NAME = "DBEntity";

    public static final int __ENTITY_ID = 1;
    public static final Class<DBEntity> __ENTITY_CLASS = DBEntity.class;
    /**
     * The cursor factory is handed out through getCursorFactory and builds DBEntityCursor objects.
     */
    public static final CursorFactory<DBEntity> __CURSOR_FACTORY = new DBEntityCursor.Factory();
    @Internal
    static final DBEntityIdGetter __ID_GETTER = new DBEntityIdGetter();

    /**
     * __INSTANCE must be declared before the Property constants. Static fields initialise in order
     * of declaration, and each Property takes __INSTANCE as its owner, so moving this line lower
     * would give them null.
     */
    public final static DBEntity_ __INSTANCE = new DBEntity_();

    /**
     * The third argument (1 to 5) is the property id that DBEntityCursor reads as .id. These
     * values match the property ids set in MyObjectBox.getModel; the true flag marks id as the id
     * property.
     */
    public final static io.objectbox.Property<DBEntity> id = new io.objectbox.Property<DBEntity>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<DBEntity> key = new io.objectbox.Property<DBEntity>(__INSTANCE, 1, 2, String.class, "key");

    public final static io.objectbox.Property<DBEntity> dataString = new io.objectbox.Property<DBEntity>(__INSTANCE, 2, 3, String.class, "dataString");

    public final static io.objectbox.Property<DBEntity> dataInt = new io.objectbox.Property<DBEntity>(__INSTANCE, 3, 4, int.class, "dataInt");

    public final static io.objectbox.Property<DBEntity> dataBoolean = new io.objectbox.Property<DBEntity>(__INSTANCE, 4, 5, boolean.class, "dataBoolean");

    /**
     * The order of this array follows the second constructor argument, 0 through 4.
     */
    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<DBEntity>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            key,
            dataString,
            dataInt,
            dataBoolean
    };

    public final static io.objectbox.Property<DBEntity> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DBEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<DBEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DBEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DBEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DBEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class DBEntityIdGetter implements IdGetter<DBEntity> {
        @Override
        public long getId(DBEntity object) {
            return object.getId();
        }
    }

}

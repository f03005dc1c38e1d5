/*
 * ObjectBox entity holding one keyed record with a string, an int and a boolean slot. The save,
 * update and delete methods act through a Box that the caller supplies. DBEntityCursor writes its
 * fields, and DBEntity_ describes them to the store.
 */
package com.base.model;

import android.support.annotation.NonNull;

import io.objectbox.Box;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DBEntity {
    /**
     * The id field is 0 until the entity is first stored; put then writes the assigned id back
     * through setId.
     */
    @Id
    private long id;
    private String key;
    private String dataString;
    private int dataInt;
    private boolean dataBoolean;

    public DBEntity() {
    }

    public DBEntity(long id, String key, String dataString, int dataInt, boolean dataBoolean) {
        this.id = id;
        this.key = key;
        this.dataString = dataString;
        this.dataInt = dataInt;
        this.dataBoolean = dataBoolean;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public int getDataInt() {
        return dataInt;
    }

    public void setDataInt(int dataInt) {
        this.dataInt = dataInt;
    }

    public boolean isDataBoolean() {
        return dataBoolean;
    }

    public void setDataBoolean(boolean dataBoolean) {
        this.dataBoolean = dataBoolean;
    }

    @NonNull
    @Override
    public String toString() {
        return "DBEntity{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", dataString='" + dataString + '\'' +
                ", dataInt=" + dataInt +
                ", dataBoolean=" + dataBoolean +
                '}';
    }

    /**
     * Box.put inserts the entity when its id is 0 and overwrites the stored record with the same
     * id otherwise.
     */
    public void save(Box<DBEntity> entityBox) {
        entityBox.put(this);
    }

    public void delete(Box<DBEntity> entityBox) {
        // Box.remove deletes by this entity's id; the object itself keeps its field values.
        entityBox.remove(this);
    }

    /**
     * Same call as save; both forms go through put.
     */
    public void update(Box<DBEntity> entityBox) {
        entityBox.put(this);
    }
}

/*
 * Keeps simple app settings as key/value rows in an ObjectBox store, each key mapping to one
 * DBEntity that can hold a string, an int and a boolean. init opens the store and must run before
 * any other call, since every read and write goes through entityBox. Reads return the caller's
 * default when no row has the key; writes update the row if one is found and insert a new one
 * otherwise.
 */
package com.base.utils;

import com.base.BaseData;
import com.base.application.BaseFrameApplication;
import com.base.model.DBEntity;
import com.base.model.DBEntity_;
import com.base.model.MyObjectBox;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.List;

/**
 * 基于ObjectBox数据库的使用工具类
 */
@SuppressWarnings("unused")
public class DBHelper implements BaseData {
    public static final String KEY_SECRET = "key_secret";
    public static final String KEY_TOKEN = "key_token";
    public static final String KEY_USER = "key_user";
    /**
     * 用户第一次打开访问
     */
    public static final String KEY_IS_FIRST_START = "key_is_first_start";
    private Box<DBEntity> entityBox;
    /**
     * Built on the first lookup and then reused, with only its key parameter changed on later
     * lookups.
     */
    private Query<DBEntity> entityQuery;

    private DBHelper() {
    }

    private static class InstanceHolder {
        private static final DBHelper instance = new DBHelper();
    }

    /**
     * 数据采用数据库存储的形式
     */
    public static DBHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void init() {
        BoxStore boxStore = MyObjectBox.builder().androidContext(BaseFrameApplication.getInstance()).build();
        entityBox = boxStore.boxFor(DBEntity.class);
        // Clearing the cached query makes the next lookup build one against the newly opened box.
        entityQuery = null;
    }

    public List<DBEntity> getEntityList() {
        // Returns every stored row in ascending id order.
        return entityBox.query().order(DBEntity_.id).build().find();
    }

    public void delete(String key) {
        DBEntity entity = getEntity(key);
        if (entity != null) {
            entity.delete(entityBox);
        }
    }

    /**
     * Matches on the key field, and findFirst gives the first match or null, so the setters keep
     * at most one row per key.
     */
    private DBEntity getEntity(String key) {
        if (entityQuery == null) {
            entityQuery = entityBox.query().equal(DBEntity_.key, key).build();
        } else {
            entityQuery = entityQuery.setParameter(DBEntity_.key, key);
        }

        return entityQuery.findFirst();
    }

    public String getData(String key, String defaultValue) {
        DBEntity entity = getEntity(key);
        return entity == null ? defaultValue : entity.getDataString();
    }

    /**
     * Only the string field is written; an int or boolean stored under the same key stays in the
     * same row untouched.
     */
    public void setData(String key, String value) {
        DBEntity entity = getEntity(key);
        if (entity == null) {
            entity = new DBEntity();
            entity.setKey(key);
            entity.setDataString(value);
            entity.save(entityBox);
        } else {
            entity.setDataString(value);
            entity.update(entityBox);
        }
    }

    public int getData(String key, int defaultValue) {
        DBEntity entity = getEntity(key);
        return entity == null ? defaultValue : entity.getDataInt();
    }

    public void setData(String key, int value) {
        DBEntity entity = getEntity(key);
        if (entity == null) {
            entity = new DBEntity();
            entity.setKey(key);
            entity.setDataInt(value);
            entity.save(entityBox);
        } else {
            entity.setDataInt(value);
            entity.update(entityBox);
        }
    }

    public boolean getData(String key, boolean defaultValue) {
        DBEntity entity = getEntity(key);
        return entity == null ? defaultValue : entity.isDataBoolean();
    }

    public void setData(String key, boolean value) {
        DBEntity entity = getEntity(key);
        if (entity == null) {
            entity = new DBEntity();
            entity.setKey(key);
            entity.setDataBoolean(value);
            entity.save(entityBox);
        } else {
            entity.setDataBoolean(value);
            entity.update(entityBox);
        }
    }
}

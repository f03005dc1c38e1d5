/*
 * Writes a token, a user and the first-start flag through BaseInfo and DBHelper. It then closes
 * DBHelper's ObjectBox store by reflection and reopens it with init. Finally it checks that the
 * values read back and that the token key is held by a single entity.
 */
package com.base.utils;

import com.alibaba.fastjson.JSON;
import com.base.BaseInfo;
import com.base.model.DBEntity;
import com.base.model.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import io.objectbox.Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * 数据库：登录信息与首次启动标记写入后，关闭数据库再重新打开仍能读回
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void valuesSurviveReopeningTheStore() throws Exception {
        DBHelper db = DBHelper.getInstance();
        // Application.onCreate 已打开数据库
        BaseInfo.setToken("token-1");
        // The asserts below expect nickName and headUrl in this JSON to come back as User's name
        // and avatar.
        BaseInfo.setUser(new JSONObject("{\"id\":\"7\",\"nickName\":\"张三\",\"headUrl\":\"http://h/a.png\",\"phone\":\"13800000000\"}"));
        db.setData(DBHelper.KEY_IS_FIRST_START, false);
        // The token is written twice, first through BaseInfo and then directly, so the reread must
        // return the later value.
        db.setData(DBHelper.KEY_TOKEN, "token-2");

        // entityBox is private, so reflection is used to reach its store and close it.
        Field field = DBHelper.class.getDeclaredField("entityBox");
        field.setAccessible(true);
        ((Box<DBEntity>) field.get(db)).getStore().close();
        db.init();

        assertEquals("token-2", db.getData(DBHelper.KEY_TOKEN, null));
        assertFalse(db.getData(DBHelper.KEY_IS_FIRST_START, true));
        User user = JSON.parseObject(db.getData(DBHelper.KEY_USER, null), User.class);
        assertEquals("7", user.getId());
        assertEquals("张三", user.getName());
        assertEquals("http://h/a.png", user.getAvatar());
        // Writing the same key twice must update one entity, not add a second one.
        assertEquals(1, db.getEntityList().stream().filter(e -> DBHelper.KEY_TOKEN.equals(e.getKey())).count());
    }
}

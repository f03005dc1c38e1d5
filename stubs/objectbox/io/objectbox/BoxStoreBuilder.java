/*
 * Stand-in for io.objectbox.BoxStoreBuilder of objectbox-java 2.8.0 (native side of ObjectBox).
 * Why: the real build() opens the store through the JNI library of io.objectbox:objectbox-linux, which
 * holds only an x86-64 build, and no Arm build is served. The Maven profile `objectbox-standin` compiles
 * this folder into target/classes, where it shadows the real class; the pure-Java parts of objectbox-java
 * (annotations, ModelBuilder, EntityInfo, Property ...) still come from the real jar.
 * Written from the callers (MyObjectBox.builder, DBHelper.init): androidContext puts the store, as the
 * real one does, in <files dir>/objectbox/objectbox.
 */
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    public static final String DEFAULT_NAME = "objectbox";

    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();
    File directory;

    /**
     * The model bytes (from ModelBuilder) are not read: entity and property ids come from the
     * EntityInfo classes given to entity().
     */
    public BoxStoreBuilder(byte[] model) {
    }

    public BoxStoreBuilder androidContext(Object context) {
        File baseDirectory = new File(((Context) context).getFilesDir(), "objectbox");
        directory = new File(baseDirectory, DEFAULT_NAME);
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    public BoxStore build() {
        if (directory == null) {
            directory = new File(DEFAULT_NAME);
        }
        return new BoxStore(this);
    }
}

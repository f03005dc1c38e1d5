/*
 * Stand-in for io.objectbox.BoxStore of objectbox-java 2.8.0 (native side of ObjectBox).
 * Why: the real store is the JNI library of io.objectbox:objectbox-linux, which holds only an x86-64
 * build, and no Arm build is served. This one keeps every object as its property values by property id
 * (what Cursor.collect313311 receives) and writes them, on each commit, to one file in the store's
 * directory, read back when a store is opened there again.
 */
package io.objectbox;

import io.objectbox.exception.DbException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BoxStore implements Closeable {
    static final String FILE_NAME = "objectbox-standin.dat";
    private static final AtomicLong lastCursorHandle = new AtomicLong();

    private final File file;
    private final Map<Class<?>, EntityInfo<?>> entityInfos = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new ConcurrentHashMap<>();
    /** entity id -> object id -> property id -> value */
    private HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> objects = new HashMap<>();
    /** entity id -> last id given to a new object (ids are not used again) */
    private HashMap<Integer, Long> lastIds = new HashMap<>();
    private volatile boolean closed;

    @SuppressWarnings("unchecked")
    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> entityInfo : builder.entityInfoList) {
            entityInfos.put(entityInfo.getEntityClass(), entityInfo);
        }
        if (!builder.directory.isDirectory() && !builder.directory.mkdirs()) {
            throw new DbException("Could not create directory: " + builder.directory);
        }
        file = new File(builder.directory, FILE_NAME);
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                objects = (HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>>) in.readObject();
                lastIds = (HashMap<Integer, Long>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new DbException("Could not read " + file, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        return (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, entityClass));
    }

    public void close() {
        closed = true;
    }

    public Transaction beginTx() {
        checkOpen();
        return new Transaction(this, false);
    }

    public Transaction beginReadTx() {
        checkOpen();
        return new Transaction(this, true);
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
    }

    @SuppressWarnings("unchecked")
    <T> EntityInfo<T> getEntityInfo(Class<T> entityClass) {
        EntityInfo<T> entityInfo = (EntityInfo<T>) entityInfos.get(entityClass);
        if (entityInfo == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return entityInfo;
    }

    long nextCursorHandle() {
        return lastCursorHandle.incrementAndGet();
    }

    /** Stores the values under the id, or under a new id when id is 0; returns the id. */
    synchronized long putObject(int entityId, long id, HashMap<Integer, Object> values) {
        long lastId = lastIds.getOrDefault(entityId, 0L);
        if (id == 0) {
            id = lastId + 1;
        }
        lastIds.put(entityId, Math.max(lastId, id));
        objects.computeIfAbsent(entityId, e -> new TreeMap<>()).put(id, values);
        return id;
    }

    /** A copy of the entity's objects, ascending by id. */
    synchronized TreeMap<Long, HashMap<Integer, Object>> getObjects(int entityId) {
        TreeMap<Long, HashMap<Integer, Object>> stored = objects.get(entityId);
        return stored == null ? new TreeMap<>() : new TreeMap<>(stored);
    }

    synchronized boolean removeObject(int entityId, long id) {
        TreeMap<Long, HashMap<Integer, Object>> stored = objects.get(entityId);
        return stored != null && stored.remove(id) != null;
    }

    /** Writes all objects to the file (through a temporary file, so a crash leaves the old one). */
    synchronized void save() {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
                out.writeObject(objects);
                out.writeObject(lastIds);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new DbException("Could not write " + file, e);
        }
    }
}

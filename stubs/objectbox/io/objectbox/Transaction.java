/*
 * Stand-in for io.objectbox.Transaction of objectbox-java 2.8.0 (native side of ObjectBox).
 * Why: the real transaction is a handle into the JNI library of io.objectbox:objectbox-linux, which holds
 * only an x86-64 build, and no Arm build is served. Here a write transaction changes the store's objects
 * directly and commit writes them to the store's file; a read transaction cannot write.
 */
package io.objectbox;

import java.io.Closeable;

public class Transaction implements Closeable {
    private final BoxStore store;
    final boolean readOnly;
    private boolean closed;

    Transaction(BoxStore store, boolean readOnly) {
        this.store = store;
        this.readOnly = readOnly;
    }

    public <T> Cursor<T> createCursor(Class<T> entityClass) {
        checkOpen();
        EntityInfo<T> entityInfo = store.getEntityInfo(entityClass);
        return entityInfo.getCursorFactory().createCursor(this, store.nextCursorHandle(), store);
    }

    public void commit() {
        checkOpen();
        if (readOnly) {
            throw new IllegalStateException("Read transactions may not be committed");
        }
        store.save();
    }

    public synchronized void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Transaction was already closed");
        }
    }
}

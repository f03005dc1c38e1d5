/*
 * Stand-in for io.objectbox.query.QueryBuilder of objectbox-java 2.8.0 (native side of ObjectBox).
 * Why: the real builder makes its conditions in the JNI library of io.objectbox:objectbox-linux, which
 * holds only an x86-64 build, and no Arm build is served. Written from the caller (DBHelper): string
 * equality conditions and ascending order, kept as a list for Query.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final Class<T> entityClass;
    private final List<Property<T>> equalProperties = new ArrayList<>();
    private final List<String> equalValues = new ArrayList<>();
    private final List<Property<T>> orderProperties = new ArrayList<>();

    public QueryBuilder(Box<T> box, Class<T> entityClass) {
        this.box = box;
        this.entityClass = entityClass;
    }

    /** As in 2.8.0, strings compare case-insensitively by default. */
    public QueryBuilder<T> equal(Property<T> property, String value) {
        equalProperties.add(property);
        equalValues.add(value);
        return this;
    }

    public QueryBuilder<T> order(Property<T> property) {
        orderProperties.add(property);
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, entityClass, equalProperties, equalValues, orderProperties);
    }
}

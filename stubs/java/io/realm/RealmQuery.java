/*
 * Stand-in for Realm Java's RealmQuery over the in-memory store: equality on a field or a dotted
 * field path, sorting, findAll (live results) and findFirst.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        // Realm checks the field name when equalTo is called; here a bad name throws only when
        // rows are first read.
        conditions.add(row -> {
            Object actual = value(row, fieldName);
            if (actual instanceof Number && value instanceof Number) {
                return ((Number) actual).longValue() == ((Number) value).longValue();
            }
            return Objects.equals(actual, value);
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<Object> comparator = Comparator.comparing(row -> (Comparable) value(row, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
        return this;
    }

    public RealmResults<E> findAll() {
        realm.store.touch(clazz);
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        realm.store.touch(clazz);
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> rows() {
        List<E> rows = new ArrayList<>();
        synchronized (realm.store) {
            for (Object row : realm.store.table(clazz)) {
                if (conditions.stream().allMatch(c -> c.test(row))) rows.add((E) row);
            }
        }
        if (order != null) rows.sort(order);
        return rows;
    }

    private static Object value(Object row, String path) {
        Object value = row;
        // Realm link queries through a RealmList match if any element matches. Here, reaching a
        // list makes the next name lookup run against the list class's fields and throw "Invalid
        // field name".
        for (String name : path.split("\\.")) {
            if (value == null) return null;
            Field field = null;
            for (Field f : Realm.fields(value.getClass())) {
                if (f.getName().equals(name)) field = f;
            }
            if (field == null) {
                throw new IllegalArgumentException("Invalid field name: '" + path + "'");
            }
            value = Realm.read(value, field);
        }
        return value;
    }
}

/*
 * Stand-in for Realm Java's RealmChangeListener, called by the in-memory Realm stand-in after a
 * transaction has changed the class a RealmResults is over.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}

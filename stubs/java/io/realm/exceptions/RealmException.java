/*
 * Stand-in for Realm Java's RealmException, thrown by the in-memory Realm stand-in when a write
 * breaks a rule of the store (a duplicate primary key, a write outside a transaction).
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}

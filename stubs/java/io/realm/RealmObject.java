/*
 * Stand-in for Realm Java's RealmObject: the base class of the stored models. It holds no state, so
 * Gson reads and writes the models' own fields only.
 */
package io.realm;

public abstract class RealmObject {
}

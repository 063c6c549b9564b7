/*
 * Stand-in for Realm Java's @PrimaryKey (the native Realm core does not load on the JVM): marks the
 * field that copyToRealmOrUpdate matches rows on in the in-memory Realm stand-in.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}

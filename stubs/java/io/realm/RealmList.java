/*
 * Stand-in for Realm Java's RealmList: the list type of the models' to-many fields, a plain list in
 * the in-memory Realm stand-in (Gson fills it through its no-argument constructor).
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }
}

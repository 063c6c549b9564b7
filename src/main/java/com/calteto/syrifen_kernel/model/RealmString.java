/*
 * Wraps one String in a RealmObject so that it can sit in a RealmList. The value has no setter and
 * is fixed by the constructor.
 */
package com.calteto.syrifen_kernel.model;

import io.realm.RealmObject;

/**
 * A string in a Realm list, such as a reminder's trigger day.
 */
public class RealmString extends RealmObject {
    private String value;

    public RealmString() {
    }

    public RealmString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

/*
 * A Realm record holding the chosen language. Every instance built with a value shares the primary
 * key "language", so only one such record can exist at a time.
 */
package com.calteto.syrifen_kernel.rest.requests;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The language chosen for the app; one record, id "language".
 */
public class LanguageValueData extends RealmObject {
    @PrimaryKey
    private String id;
    private String value;

    /**
     * Realm requires a public no-argument constructor; records made with it leave id unset.
     */
    public LanguageValueData() {
    }

    public LanguageValueData(String value) {
        this.id = "language";
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

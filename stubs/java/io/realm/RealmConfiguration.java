/*
 * Stand-in for Realm Java's RealmConfiguration: names the store of the in-memory Realm stand-in,
 * kept per file path under the app's files folder as Realm keeps its file there.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";

        public Builder() {
            directory = Realm.filesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * The in-memory store has no schema versions, so there is never a migration to drop.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, name).getAbsolutePath());
        }
    }
}

// Stand-in for Realm, whose native library can't load here: only the file path is used, as the
// key of an in-memory store. The other builder settings are accepted and ignored.
package io.realm;

public class RealmConfiguration {
    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    String getPath() {
        return path;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        /** Like the real library, this needs Realm.init(Context) to have been called first. */
        public RealmConfiguration build() {
            String dir = Realm.getFilesDir();
            if (dir == null) {
                throw new IllegalStateException("Realm.init(Context) must be called before building a RealmConfiguration");
            }
            return new RealmConfiguration(dir + "/" + name);
        }
    }
}

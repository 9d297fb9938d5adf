// Stand-in for Realm Java (not served here): names the in-memory store a Realm opens; nothing outlives the process.
package io.realm;

public class RealmConfiguration {
    private final String realmFileName;

    private RealmConfiguration(String realmFileName) {
        this.realmFileName = realmFileName;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        // Nothing is kept across launches, so there is never a migration to skip.
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /**
         * The version is ignored here, even a negative one, which Realm rejects with
         * IllegalArgumentException.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        // Any class extending RealmObject can be stored, so the modules only document the schema.
        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}

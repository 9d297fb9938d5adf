// Stand-in for Realm Java (not served here): sort order of query results.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

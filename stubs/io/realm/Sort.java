// Stand-in for Realm, whose native library can't load here: sort order for RealmQuery.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

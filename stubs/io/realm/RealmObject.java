// Stand-in for Realm, whose native library can't load here: the base class of stored models.
// Stored objects are plain instances kept in memory by Realm.
package io.realm;

public abstract class RealmObject {
}

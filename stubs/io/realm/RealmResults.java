// Stand-in for Realm, whose native library can't load here: a snapshot list of query matches
// (the stored instances themselves) that can delete exactly those objects from their store.
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.Set;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Removes these objects from the store and empties this list; false if it was empty. */
    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        Set<RealmObject> doomed = Realm.identitySet(items);
        synchronized (realm.store) {
            for (List<RealmObject> list : realm.store.values()) {
                list.removeIf(doomed::contains);
            }
        }
        items.clear();
        return true;
    }
}

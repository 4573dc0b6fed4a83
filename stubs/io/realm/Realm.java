// Stand-in for Realm, whose native library can't load here: an in-memory, process-wide store with
// one set of lists per realm path. It keeps the very objects it is given, so queries return those
// instances and setters on them change the stored data. Nothing is written to disk, and a failed
// transaction is not rolled back. All access to one store is synchronized on its map.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm {
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static String filesDir;

    final Map<Class<?>, List<RealmObject>> store;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir().getAbsolutePath();
    }

    static synchronized String getFilesDir() {
        return filesDir;
    }

    /** Every store is found by its path, so there is no default to keep. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Map<Class<?>, List<RealmObject>> store = STORES.get(configuration.getPath());
        if (store == null) {
            store = new HashMap<>();
            STORES.put(configuration.getPath(), store);
        }
        return new Realm(store);
    }

    /** The store lives in memory for the whole process, so an instance holds nothing to release. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Runs the transaction while holding this store's lock, so queries see it all or nothing. */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
        }
    }

    /** Adds each object that is not already stored (by identity) to its class's list. */
    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        synchronized (store) {
            Map<Class<?>, Set<RealmObject>> present = new HashMap<>();
            for (RealmObject object : objects) {
                List<RealmObject> list = listFor(object.getClass());
                Set<RealmObject> stored = present.get(object.getClass());
                if (stored == null) {
                    stored = identitySet(list);
                    present.put(object.getClass(), stored);
                }
                if (stored.add(object)) {
                    list.add(object);
                }
            }
        }
    }

    /** Must be called while holding the store lock. */
    List<RealmObject> listFor(Class<?> clazz) {
        List<RealmObject> list = store.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            store.put(clazz, list);
        }
        return list;
    }

    static Set<RealmObject> identitySet(Collection<? extends RealmObject> objects) {
        Set<RealmObject> set = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        set.addAll(objects);
        return set;
    }
}

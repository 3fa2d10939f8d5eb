// Stand-in for Realm's Realm (0.8x API; not served by any registry): one in-memory object store
// that lives as long as the process. Writes are visible at once, so the transaction calls do nothing.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Realm INSTANCE = new Realm();

    private final Map<Class<?>, List<RealmObject>> store = new HashMap<>();

    public static Realm getInstance(Context context) {
        return INSTANCE;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public void refresh() {
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            objects(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void clear(Class<? extends RealmObject> clazz) {
        objects(clazz).clear();
    }

    List<RealmObject> objects(Class<?> clazz) {
        List<RealmObject> objects = store.get(clazz);
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(clazz, objects);
        }
        return objects;
    }
}

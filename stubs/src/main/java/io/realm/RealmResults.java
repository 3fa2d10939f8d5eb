// Stand-in for Realm's RealmResults (0.8x API; not served by any registry): a live view of a query,
// re-evaluated on each read, so objects created later show up in it.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.find().get(location);
    }

    @Override
    public int size() {
        return query.find().size();
    }

    // Removes these objects from the store.
    @Override
    public void clear() {
        Set<Object> removed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        removed.addAll(query.find());
        Iterator<RealmObject> it = query.realm.objects(query.clazz).iterator();
        while (it.hasNext()) {
            if (removed.contains(it.next())) {
                it.remove();
            }
        }
    }
}

// Stand-in for Realm's RealmQuery (0.8x API; not served by any registry): filters the stored objects
// of one class by the values of their named Java fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    final Realm realm;
    final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            fields.add(field);
            values.add(value);
            return this;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    // Evaluated on every call, so results follow later writes. With no condition this is the
    // store's own list.
    @SuppressWarnings("unchecked")
    List<E> find() {
        List<E> all = (List<E>) realm.objects(clazz);
        if (fields.isEmpty()) {
            return all;
        }
        List<E> found = new ArrayList<>();
        for (E object : all) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return found;
    }

    private boolean matches(E object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(object);
                if (value == null ? values.get(i) != null : !value.equals(values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

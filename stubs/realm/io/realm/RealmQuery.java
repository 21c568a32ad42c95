/*
 * Stand-in for Realm Java's io.realm API, written for this project because Realm's native core
 * loads on no JVM here; an in-memory object store.
 */
package io.realm;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A query over one model class: the conjunction of its equalTo conditions. */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    /** Each condition is {Field, value}. */
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    /** Live results of this query. */
    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, clazz, conditions, Collections.<Object[]>emptyList());
    }

    /** The first match, or null when there is none. */
    public E findFirst() {
        List<E> all = findAll().evaluate();
        return all.isEmpty() ? null : all.get(0);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        // Realm also takes a dotted path through linked objects; this stub finds only a field of
        // the class itself and throws for anything else.
        Field field = Realm.field(clazz, fieldName);
        Class<?> type = box(field.getType());
        if (value != null && !type.isInstance(value) && !(Number.class.isAssignableFrom(type) && value instanceof Number)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + value.getClass().getSimpleName() + ", expected " + type.getSimpleName() + ".");
        }
        conditions.add(new Object[] {field, value});
        return this;
    }

    static Class<?> box(Class<?> type) {
        return MethodType.methodType(type).wrap().returnType();
    }

    /** Numbers compare by value across Integer/Long/..., as Realm's integer columns do. */
    static boolean matches(Object object, List<Object[]> conditions) {
        for (Object[] c : conditions) {
            Object actual = Realm.get((Field) c[0], object);
            Object expected = c[1];
            boolean equal = actual instanceof Number && expected instanceof Number
                    ? ((Number) actual).doubleValue() == ((Number) expected).doubleValue()
                            && ((Number) actual).longValue() == ((Number) expected).longValue()
                    : Objects.equals(actual, expected);
            if (!equal) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Stand-in for Realm Java (the served realm-android-library cannot load its native core on the
 * JVM): an in-memory object store with the members the app calls. Each configuration path has one
 * store shared by every Realm instance on it; copyToRealm keeps a deep copy of what it is given
 * (the "managed" object, updated in place on a primary-key match), queries return those stored
 * objects, and change listeners of live results run on their thread's Looper after each
 * transaction that touched their class.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unlike Realm, which confines each instance to the thread that opened it, this stub never checks
 * the calling thread. Its close() also just sets a flag instead of dropping a per-thread reference
 * count.
 */
public class Realm implements Closeable {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();

    final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    static synchronized File filesDir() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        // Realm.init in Realm itself also installs a ready "default.realm" configuration, so
        // getDefaultInstance works right after init; this stub throws until
        // setDefaultConfiguration has been called.
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and set a default configuration first.");
        }
        Store store = STORES.get(defaultConfiguration.getPath());
        if (store == null) {
            store = new Store();
            STORES.put(defaultConfiguration.getPath(), store);
        }
        return new Realm(store);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        // A nested executeTransaction is not rejected here, unlike Realm, which throws
        // IllegalStateException; the inner call's finally clears inTransaction, so later writes in
        // the outer transaction throw.
        synchronized (store) {
            store.inTransaction = true;
            try {
                transaction.execute(this);
            } finally {
                store.inTransaction = false;
                // Realm cancels a transaction whose body throws, discarding its writes; this stub
                // keeps every write made before the exception and still notifies listeners.
                store.commit();
            }
        }
    }

    /**
     * Runs the transaction at once and hands the outcome to the calling thread's Looper, the way
     * Realm delivers its async callbacks; a thread without a Looper gets them directly.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Throwable failure = null;
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            failure = e;
        }
        final Throwable error = failure;
        Runnable callback = () -> {
            if (error == null) {
                if (onSuccess != null) onSuccess.onSuccess();
            } else if (onError != null) {
                onError.onError(error);
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(callback);
        } else {
            callback.run();
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return store.put(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Realm throws IllegalArgumentException for a class without a @PrimaryKey field; this stub
        // simply inserts another copy.
        return store.put(object, true);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store.remove(clazz, null);
    }

    /**
     * Realm accepts only valid managed objects here; this stub deep-copies any object it is given,
     * and returns null for null.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return object == null ? null : copy(object, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /**
     * The rows of one configuration: each model class keeps its stored objects in insertion order.
     */
    static final class Store {
        final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final Set<Class<?>> touched = new HashSet<>();
        final List<RealmResults<?>> observed = new ArrayList<>();
        boolean inTransaction;
        long version;

        synchronized List<Object> table(Class<?> clazz) {
            return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
        }

        /**
         * Reads inside a transaction mark their class as touched, so a transaction that only
         * queries a class still fires that class's listeners, which Realm does not do.
         */
        synchronized void touch(Class<?> clazz) {
            if (inTransaction) touched.add(clazz);
        }

        @SuppressWarnings("unchecked")
        synchronized <E> E put(E object, boolean update) {
            if (!inTransaction) {
                throw new RealmException("Changing Realm data can only be done from inside a transaction.");
            }
            List<Object> rows = table(object.getClass());
            touched.add(object.getClass());
            for (Object row : rows) {
                if (row == object) return object;
            }
            E copy = copy(object, new IdentityHashMap<>());
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object value = read(copy, key);
                for (Object row : rows) {
                    // A null key never matches here, so any number of rows may hold a null primary
                    // key, whereas Realm rejects a second one.
                    if (value != null && value.equals(read(row, key))) {
                        if (!update) {
                            throw new RealmException("Primary key value already exists: " + value);
                        }
                        for (Field field : fields(object.getClass())) {
                            write(row, field, read(copy, field));
                        }
                        return (E) row;
                    }
                }
            }
            rows.add(copy);
            return copy;
        }

        synchronized void remove(Class<?> clazz, Collection<?> rows) {
            if (!inTransaction) {
                throw new RealmException("Changing Realm data can only be done from inside a transaction.");
            }
            touched.add(clazz);
            List<Object> table = table(clazz);
            if (rows == null) {
                table.clear();
            } else {
                table.removeIf(row -> rows.stream().anyMatch(r -> r == row));
            }
        }

        synchronized void commit() {
            version++;
            for (RealmResults<?> results : new ArrayList<>(observed)) {
                // Notification goes by class only. Every observed result over a touched class is
                // notified even if its rows did not change. Setting a field directly on a stored
                // row does not touch its class, so that alone fires no listener, unlike Realm.
                if (touched.contains(results.clazz)) results.notifyListeners();
            }
            touched.clear();
        }
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    private static void write(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    /**
     * A deep copy of a model: nested models and lists are copied, other values are shared.
     */
    @SuppressWarnings("unchecked")
    static <E> E copy(E object, IdentityHashMap<Object, Object> copies) {
        if (object == null) return null;
        if (copies.containsKey(object)) return (E) copies.get(object);
        try {
            if (object instanceof RealmObject) {
                java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                Object copy = constructor.newInstance();
                copies.put(object, copy);
                for (Field field : fields(object.getClass())) {
                    write(copy, field, copy(read(object, field), copies));
                }
                return (E) copy;
            }
            if (object instanceof List) {
                List<Object> copy = object instanceof RealmList ? new RealmList<>() : new ArrayList<>();
                copies.put(object, copy);
                for (Object item : (List<?>) object) {
                    copy.add(copy(item, copies));
                }
                return (E) copy;
            }
            if (object instanceof Date) {
                return (E) new Date(((Date) object).getTime());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RealmException(e.toString());
        }
    }
}

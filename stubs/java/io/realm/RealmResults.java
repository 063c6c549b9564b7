/*
 * Stand-in for Realm Java's RealmResults: a live list over a query of the in-memory store. It reads
 * the store again after each transaction, and its change listeners are posted to the Looper of the
 * thread that added them when a transaction touched its class.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    final Class<E> clazz;
    private final Map<RealmChangeListener<RealmResults<E>>, Looper> listeners = new LinkedHashMap<>();
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
        this.clazz = query.clazz;
    }

    private List<E> rows() {
        synchronized (realm.store) {
            if (version != realm.store.version) {
                rows = query.rows();
                version = realm.store.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (realm.store) {
            listeners.put(listener, Looper.myLooper());
            if (realm.store.observed.stream().noneMatch(r -> r == this)) realm.store.observed.add(this);
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        synchronized (realm.store) {
            listeners.remove(listener);
            if (listeners.isEmpty()) realm.store.observed.removeIf(r -> r == this);
        }
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        realm.store.remove(clazz, all);
        return !all.isEmpty();
    }

    void notifyListeners() {
        for (Map.Entry<RealmChangeListener<RealmResults<E>>, Looper> entry : new ArrayList<>(listeners.entrySet())) {
            Runnable call = () -> {
                if (listeners.containsKey(entry.getKey())) entry.getKey().onChange(this);
            };
            // Realm refuses to add a change listener on a thread without a Looper; this stub
            // records a null Looper and runs that listener synchronously on the committing thread.
            if (entry.getValue() != null) {
                new Handler(entry.getValue()).post(call);
            } else {
                call.run();
            }
        }
    }
}

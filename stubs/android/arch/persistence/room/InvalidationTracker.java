// Stands in for Room's android.arch.persistence.room.InvalidationTracker: tells observers of a
// table that a write transaction has ended. It does not log which table a write touched: every
// tracked table counts as written.
package android.arch.persistence.room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class InvalidationTracker {
    private final Set<String> tables;
    // Weak, like Room's LiveData observers: an observer goes when its LiveData is collected.
    private final Map<Observer, Boolean> observers = new WeakHashMap<>();

    /** The database calls refresh() after each of its write transactions. */
    public InvalidationTracker(RoomDatabase database, String... tables) {
        this.tables = new HashSet<>(Arrays.asList(tables));
    }

    /**
     * Room's addObserver throws for a table the database lacks; this one takes it, and the
     * observer is then never told.
     */
    public void addObserver(Observer observer) {
        synchronized (observers) {
            observers.put(observer, Boolean.TRUE);
        }
    }

    /** Called after a write transaction ends, on the writing thread. */
    public void refresh() {
        List<Observer> current;
        synchronized (observers) {
            current = new ArrayList<>(observers.keySet());
        }
        for (Observer observer : current) {
            Set<String> written = new HashSet<>(observer.tables);
            written.retainAll(tables);
            if (!written.isEmpty()) {
                observer.onInvalidated(written);
            }
        }
    }

    public abstract static class Observer {
        final Set<String> tables;

        public Observer(String table, String... moreTables) {
            tables = new HashSet<>(Arrays.asList(moreTables));
            tables.add(table);
        }

        /** Called with the observed tables that were written. */
        public abstract void onInvalidated(Set<String> tables);
    }
}

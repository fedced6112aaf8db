// Stands in for Room's InvalidationTracker (obfuscated android.arch.b.b.d, observer d.b): tells
// observers of a table that a write transaction has ended. It does not log which table a write
// touched: every tracked table counts as written.
package android.arch.b.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class d {
    private final Set<String> tables;
    // Weak, like Room's LiveData observers: an observer goes when its LiveData is collected.
    private final Map<b, Boolean> observers = new WeakHashMap<>();

    public d(String... tables) {
        this.tables = new HashSet<>(Arrays.asList(tables));
    }

    /** Adds an observer. */
    public void b(b observer) {
        synchronized (observers) {
            observers.put(observer, Boolean.TRUE);
        }
    }

    /** Called after a write transaction ends, on the writing thread. */
    public void refresh() {
        List<b> current;
        synchronized (observers) {
            current = new ArrayList<>(observers.keySet());
        }
        for (b observer : current) {
            Set<String> written = new HashSet<>(observer.tables);
            written.retainAll(tables);
            if (!written.isEmpty()) {
                observer.a(written);
            }
        }
    }

    public abstract static class b {
        final Set<String> tables;

        public b(String table, String... moreTables) {
            tables = new HashSet<>(Arrays.asList(moreTables));
            tables.add(table);
        }

        /** Called with the observed tables that were written. */
        public abstract void a(Set<String> tables);
    }
}

// Stands in for Room's InvalidationTracker: the tracker of a database's tables (the work is in
// android.arch.b.b.d).
package android.arch.persistence.room;

public class InvalidationTracker extends android.arch.b.b.d {

    /** The database calls refresh() after each of its write transactions. */
    public InvalidationTracker(RoomDatabase database, String... tables) {
        super(tables);
    }
}

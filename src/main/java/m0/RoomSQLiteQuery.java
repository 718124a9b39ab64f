/*
 * Keeps reusable query objects that hold SQL text plus bound values per parameter index, pooled by
 * capacity. acquire takes the smallest pooled object whose capacity fits the argument count, or
 * makes a new one. Callers bind values by 1-based index, bindTo replays them onto a real program,
 * and release returns the object to the pool, which is trimmed when it grows past its limit. The
 * pool map is shared, and every access to it synchronizes on the map itself.
 */
package m0;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;

public class RoomSQLiteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    private static final int DESIRED_POOL_SIZE = 10;
    /**
     * Keyed by capacity, so a second released query of the same capacity replaces the first, since
     * put overwrites the key.
     */
    static final TreeMap<Integer, RoomSQLiteQuery> QUERY_POOL = new TreeMap<>();

    private static final int POOL_LIMIT = 15;
    private final int[] bindingTypes;
    final long[] longBindings;
    final double[] doubleBindings;
    final String[] stringBindings;
    final byte[][] blobBindings;
    private volatile String query;
    final int capacity;
    int argCount;

    private RoomSQLiteQuery(int count) {
        this.capacity = count;
        // Arrays get one extra slot so indices 1 to capacity can be used directly, matching
        // SQLite's 1-based parameters; slot 0 is never read by bindTo.
        count++;
        this.bindingTypes = new int[count];
        this.longBindings = new long[count];
        this.doubleBindings = new double[count];
        this.stringBindings = new String[count];
        this.blobBindings = new byte[count][];
    }

    public static RoomSQLiteQuery acquire(String query, int argCount) {
        TreeMap<Integer, RoomSQLiteQuery> treeMap = QUERY_POOL;
        synchronized (treeMap) {
            // ceilingEntry picks the smallest capacity not below argCount: with pooled capacities
            // 3 and 8, a request for 5 gets the 8, which is removed from the pool.
            Map.Entry<Integer, RoomSQLiteQuery> ceilingEntry = treeMap.ceilingEntry(argCount);
            if (ceilingEntry != null) {
                treeMap.remove(ceilingEntry.getKey());
                RoomSQLiteQuery pooled = ceilingEntry.getValue();
                pooled.init(query, argCount);
                return pooled;
            }
        }
        // Built outside the lock when nothing fits; its capacity is exactly argCount.
        RoomSQLiteQuery sqliteQuery = new RoomSQLiteQuery(argCount);
        sqliteQuery.init(query, argCount);
        return sqliteQuery;
    }

    private static void prunePool() {
        TreeMap<Integer, RoomSQLiteQuery> treeMap = QUERY_POOL;
        if (treeMap.size() > POOL_LIMIT) {
            // Trims to DESIRED_POOL_SIZE by dropping the largest capacities first, so 16 entries
            // lose 6 and leave 10. Callers must already hold the QUERY_POOL lock.
            int size = treeMap.size() - DESIRED_POOL_SIZE;
            Iterator<Integer> descendingIterator = treeMap.descendingKeySet().iterator();
            while (size > 0) {
                descendingIterator.next();
                descendingIterator.remove();
                size--;
            }
        }
    }

    @Override
    public void bindNull(int index) {
        this.bindingTypes[index] = 1;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        // A type of 0, meaning never bound, binds nothing; codes 1 to 5 stand for null, long,
        // double, string and blob.
        for (int index = 1; index <= this.argCount; index++) {
            int type = this.bindingTypes[index];
            if (type == 1) {
                program.bindNull(index);
            } else if (type == 2) {
                program.bindLong(index, this.longBindings[index]);
            } else if (type == 3) {
                program.bindDouble(index, this.doubleBindings[index]);
            } else if (type == 4) {
                program.bindString(index, this.stringBindings[index]);
            } else if (type == 5) {
                program.bindBlob(index, this.blobBindings[index]);
            }
        }
    }

    @Override
    public void close() {
    }

    @Override
    public String getSql() {
        return this.query;
    }

    @Override
    public int getArgCount() {
        return this.argCount;
    }

    /**
     * Every index goes back to null; the query stays as it is.
     */
    @Override
    public void clearBindings() {
        Arrays.fill(this.bindingTypes, 1);
        Arrays.fill(this.stringBindings, null);
        Arrays.fill(this.blobBindings, null);
    }

    @Override
    public void bindString(int index, String value) {
        this.bindingTypes[index] = 4;
        this.stringBindings[index] = value;
    }

    /**
     * Only the SQL and count change; values bound during an earlier use remain until overwritten
     * or cleared.
     */
    void init(String query, int argCount) {
        this.query = query;
        this.argCount = argCount;
    }

    @Override
    public void bindDouble(int index, double value) {
        this.bindingTypes[index] = 3;
        this.doubleBindings[index] = value;
    }

    @Override
    public void bindLong(int index, long value) {
        this.bindingTypes[index] = 2;
        this.longBindings[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        this.bindingTypes[index] = 5;
        this.blobBindings[index] = value;
    }

    public void release() {
        TreeMap<Integer, RoomSQLiteQuery> treeMap = QUERY_POOL;
        synchronized (treeMap) {
            treeMap.put(this.capacity, this);
            prunePool();
        }
    }
}

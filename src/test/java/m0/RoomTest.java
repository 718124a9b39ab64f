/*
 * Checks the Room query pool, how it binds values, and the insert adapter against an in-memory
 * SQLite database wrapped as a support database. RoomSQLiteQuery.QUERY_POOL is static and shared,
 * so each pool test clears it first. The adapter's statements go through a stub RoomDatabase whose
 * compileStatement routes to the same database, so the rows can be read back with plain SQL.
 */
package m0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    /**
     * create(null) gives a fresh in-memory database for each test instance, so the tag table from
     * one test never leaks into another.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);
    private final FrameworkSQLiteDatabase support = new FrameworkSQLiteDatabase(db);

    @Test
    public void pooledQueryIsReusedAndBindsEachKind() {
        RoomSQLiteQuery.QUERY_POOL.clear();
        // Releasing a query of capacity 5 puts it in the pool, so the next acquire of capacity 5
        // returns that same object.
        RoomSQLiteQuery pooled = RoomSQLiteQuery.acquire("unused", 5);
        pooled.release();
        // quote() turns each bound value into its SQL literal, so one string shows the type of
        // each bound value.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT quote(?)||','||quote(?)||','||quote(?)||','||quote(?)||','||quote(?)", 5);
        assertSame(pooled, query);
        query.bindNull(1);
        query.bindLong(2, 7);
        query.bindDouble(3, 1.5);
        query.bindString(4, "s");
        query.bindBlob(5, new byte[] {9});
        SupportSQLiteStatement program = support.compileStatement(query.getSql());
        query.bindTo(program);
        assertEquals("NULL,7,1.5,'s',X'09'", program.simpleQueryForString());
    }

    @Test
    public void poolIsPrunedToTenPastFifteen() {
        RoomSQLiteQuery.QUERY_POOL.clear();
        List<RoomSQLiteQuery> queries = new ArrayList<>();
        // Releases 16 queries with capacities 1 to 16. The pool then holds 10 entries and its
        // largest key is 10.
        for (int capacity = 1; capacity <= 16; capacity++) {
            queries.add(RoomSQLiteQuery.acquire("SELECT 1", capacity));
        }
        queries.forEach(RoomSQLiteQuery::release);
        assertEquals(10, RoomSQLiteQuery.QUERY_POOL.size());
        assertEquals(10, (int) RoomSQLiteQuery.QUERY_POOL.lastKey());
    }

    @Test
    public void insertAdapterBindsAndExecutes() {
        db.execSQL("CREATE TABLE tag (name TEXT, value INTEGER)");
        // Only compileStatement is used by the adapter. It goes to the wrapped database, so
        // inserts land in db.
        RoomDatabase room = new RoomDatabase() {
            @Override
            protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
                return null;
            }

            @Override
            protected InvalidationTracker createInvalidationTracker() {
                return null;
            }

            @Override
            public void clearAllTables() {
            }

            @Override
            public void assertNotMainThread() {
            }

            @Override
            public SupportSQLiteStatement compileStatement(String sql) {
                return support.compileStatement(sql);
            }
        };
        // Each Integer becomes a row with the name "I" followed by the value, and the value
        // itself.
        EntityInsertionAdapter<Integer> adapter = new EntityInsertionAdapter<Integer>(room) {
            @Override
            protected String createQuery() {
                return "INSERT INTO tag VALUES (?, ?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Integer value) {
                statement.bindString(1, "I" + value);
                statement.bindLong(2, value);
            }
        };
        adapter.insert(3);
        adapter.insert(4);
        // Two inserts give the rows (I3, 3) and (I4, 4), which group_concat joins with a space.
        assertEquals("I3=3 I4=4", DatabaseUtils.stringForQuery(db, "SELECT group_concat(name || '=' || value, ' ') FROM tag", null));
    }
}

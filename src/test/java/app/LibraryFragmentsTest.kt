/*
 * Checks PingAdapter through its several constructors, each of which gives it a different job. The
 * jobs are binding query arguments by type into a SQLite statement, buffering an offline ping into
 * a table and handing the context to a scheduler, resolving the volley cache folder, reporting a
 * JavascriptEngine failure, and assembling a kd0 from an owner and a delegate. Two further checks
 * cover oo0 and ll1. The tests run under Robolectric on in-memory SQLite databases, and the
 * asserts read the lists that the stubs record. The scheduler in l1_2 is a static that some tests
 * replace, so it is saved when the test instance is built and restored after every test.
 */
package app

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.RemoteException
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.pings.PingAdapter
import com.google.android.gms.internal.ads.bk
import com.google.android.gms.internal.ads.ck
import com.google.android.gms.internal.ads.fb1
import com.google.android.gms.internal.ads.kd0
import com.google.android.gms.internal.ads.ll1
import com.google.android.gms.internal.ads.lq0
import com.google.android.gms.internal.ads.n00
import com.google.android.gms.internal.ads.o00
import com.google.android.gms.internal.ads.oo0
import com.google.android.gms.internal.ads.pb0
import com.google.android.gms.internal.ads.pl1
import com.google.android.gms.internal.ads.r00
import com.google.android.gms.internal.ads.sd0
import com.google.android.gms.internal.ads.ua1
import com.google.android.gms.internal.ads.v00
import com.google.android.gms.internal.ads.va1
import com.google.android.gms.internal.ads.z7
import com.google.android.gms.internal.ads.zm0
import i3.b_2
import java.io.File
import k2.l0_2
import k2.l1_2
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LibraryFragmentsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val scheduler = l1_2.scheduler

    @After
    fun restoreScheduler() {
        l1_2.scheduler = scheduler
    }

    /**
     * A null name gives an in-memory database. The callback does nothing because each test creates
     * its own tables.
     */
    private fun database(): SupportSQLiteDatabase = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(context).name(null).callback(object : SupportSQLiteOpenHelper.Callback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) {}
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }).build()
    ).writableDatabase

    @Test
    fun queryBindsEachArgumentByType() {
        val db = database()
        db.execSQL("CREATE TABLE t(a, b, c, d, e, f, g, h, i, j, k)")
        // There is one argument per type that the binder must route: null, byte array, float,
        // double, long, int, short, byte, string and both booleans. The columns have no declared
        // type, so SQLite keeps whichever storage class is bound.
        val query = PingAdapter("INSERT INTO t VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf(null, byteArrayOf(1, 2), 1.5f, 2.25, 3L, 4, 5.toShort(), 6.toByte(), "s", true, false))
        // The SQL is compiled first, and the arguments are bound into that same statement before
        // it runs. Any parameter left unbound would insert as NULL.
        db.compileStatement(query.c()).also { query.b(it) }.executeInsert()
        db.query("SELECT * FROM t").use { row ->
            row.moveToFirst()
            assertTrue(row.isNull(0))
            assertArrayEquals(byteArrayOf(1, 2), row.getBlob(1))
            // The float 1.5f comes back as a double. Both 1.5 and 2.25 are exact in binary, so
            // plain equality still holds after widening.
            assertEquals(listOf(1.5, 2.25), listOf(row.getDouble(2), row.getDouble(3)))
            // Long, int, short and byte all land as integers, so columns 4 to 7 read back 3, 4, 5
            // and 6.
            assertEquals(listOf(3L, 4L, 5L, 6L), (4..7).map { row.getLong(it) })
            assertEquals("s", row.getString(8))
            // true and false are stored as the integers 1 and 0.
            assertEquals(listOf(1L, 0L), listOf(row.getLong(9), row.getLong(10)))
        }

        val statement = db.compileStatement("SELECT ?")
        // The Char in second place has no binding, so b throws, but "kept" in first place has
        // already been bound by then.
        assertThrows(IllegalArgumentException::class.java) { PingAdapter("SELECT ?", arrayOf("kept", 'c')).b(statement) }
        // Reading "kept" back shows that arguments are bound in order and that the throw leaves
        // earlier bindings in place.
        assertEquals("kept", statement.simpleQueryForString())
        // A null argument array binds nothing, so the statement still holds the value from before.
        PingAdapter("SELECT ?", null).b(statement)
        assertEquals("kept", statement.simpleQueryForString())
    }

    @Test
    fun offlinePingIsBufferedThenItsSenderScheduled() {
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE offline_buffered_pings(timestamp, gws_query_id, url, event_state)")
        val buffer = ua1().apply { h = context }
        val ping = va1().apply { a = 42L; b = "query-id"; c = "https://example.com/ping"; d = 3 }
        // Reads every row in insertion order as timestamp, query id, url and state, and stops when
        // moveToNext returns false.
        fun rows() = db.rawQuery("SELECT * FROM offline_buffered_pings", null).use { c ->
            generateSequence { if (c.moveToNext()) listOf(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3)) else null }.toList()
        }

        PingAdapter(buffer, ping).f_6(db)
        // The ping was built with d = 3, yet the row holds 2, so the state written is not taken
        // from d.
        assertEquals(listOf(listOf(42L, "query-id", "https://example.com/ping", 2)), rows())
        // The default recording scheduler got exactly one wrapper, and that wrapper holds the very
        // context that was set as the buffer's h.
        assertSame(context, l1_2.scheduler.sent.single().a)

        // With no scheduler at all, f_6 must still insert the row and return without throwing.
        l1_2.scheduler = null
        PingAdapter(buffer, ping).f_6(db)
        assertEquals(2, rows().size)

        l1_2.scheduler = object : l0_2() {
            // This scheduler fails with RemoteException, yet the row is still written and the
            // failure is only logged.
            override fun zze(wrapper: b_2<*>?) = throw RemoteException("scheduler gone")
        }
        PingAdapter(buffer, ping).f_6(db)
        assertEquals(3, rows().size)
        // Across all three runs there is exactly one log line under "Ads", so the successful run
        // and the null-scheduler run logged nothing there.
        assertEquals("Failed to schedule offline ping sender.", ShadowLog.getLogsForTag("Ads").single().msg)
    }

    @Test
    fun volleyCacheFolderIsResolvedOnce() {
        val adapter = PingAdapter(context)
        val folder = adapter.a()
        assertEquals(File(context.cacheDir, "volley"), folder)
        // The second call returns the same instance, so the folder is worked out once and then
        // kept.
        assertSame(folder, adapter.a())
    }

    @Test
    fun javascriptEngineFailureReachesTheCallbackAndReleasesTheTaskOnce() {
        val task = o00(r00())
        val errors = mutableListOf<Throwable>()
        val adapter = PingAdapter(task, pb0 { errors.add(it) })
        // a_5 is called twice. The message check uses distinct(), so it accepts the same error
        // reported on each call, while the listener list must still hold exactly four entries.
        adapter.a_5()
        adapter.a_5()
        // Each error must be a v00, because the cast throws ClassCastException otherwise.
        assertEquals(listOf("Unable to obtain a JavascriptEngine."), errors.map { (it as v00).message }.distinct())
        val listeners = task.listeners
        // Listeners are compared by class in registration order, so this exact sequence is
        // required.
        assertEquals(listOf(lq0::class, z7::class, zm0::class, n00::class), listeners.map { it::class })
        // zm0 must carry 1 and the task itself, and n00 must carry the task.
        assertEquals(listOf(1, task, task), listOf((listeners[2] as zm0).a, (listeners[2] as zm0).b, (listeners[3] as n00).a))
    }

    @Test
    fun adComponentIsMadeFromTheOwnerAndTheDelegate() {
        val owner = sd0().apply { j = "j"; x = "x"; y = "y" }
        // An anonymous ck lets identity show that the delegate's result reaches kd0 unchanged.
        val component = object : ck {}
        val ad = PingAdapter(owner, bk { component }).a_6() as kd0
        // The expected slots are owner.j, the delegate's component, owner.x, owner.y and then the
        // owner itself.
        assertEquals(listOf("j", component, "x", "y", owner), listOf(ad.j, ad.component, ad.x, ad.y, ad.owner))
        // q is built from 0 and the same owner.
        assertEquals(0, ad.q.a)
        assertSame(owner, ad.q.b)
    }

    @Test
    fun lookupByKeyAndANewPl1EachCall() {
        val value = fb1()
        // The lookup goes by key: "key" gives the stored fb1 by identity, and "other" gives null.
        // The int arguments differ, 7 and 0.
        assertSame(value, oo0(mapOf("key" to value)).a("key", 7))
        assertNull(oo0(mapOf("key" to value)).a("other", 0))
        val first = ll1.a.call()
        assertTrue(first is pl1)
        // Each call must produce a pl1, and a different one every time.
        assertNotSame(first, ll1.a.call())
    }
}

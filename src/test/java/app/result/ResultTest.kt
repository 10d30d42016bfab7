/*
 * Pins down Pair, Result.Failure and SynchronizedLazy with plain JUnit and no Android runtime.
 * Pair and Failure are checked on equality, hashing and text. SynchronizedLazy is checked for a
 * single stored value, for a retry after its initializer throws, and for a single run of the
 * initializer when four threads ask at once.
 */
package app.result

import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class ResultTest {
    @Test
    fun pairComparesAndHashesNullTolerantly() {
        assertEquals(Pair(null, "x"), Pair(null, "x"))
        assertEquals(Pair(null, "x").hashCode(), Pair(null, "x").hashCode())
        // Null parts hash as 0, so a pair of two nulls hashes to 0.
        assertEquals(0, Pair(null, null).hashCode())
        assertNotEquals(Pair(1, "b"), Pair(1, "c"))
        assertNotEquals(Pair(1, "b"), Pair(2, "b"))
        assertNotEquals(Pair(null, "b"), Pair(1, "b"))
        assertEquals("(1, b)", Pair(1, "b").toString())
    }

    @Test
    fun failureEqualsByItsExceptionAndExceptionOrNull() {
        val error = IllegalStateException("broken")
        assertEquals(Result.Failure(error), Result.Failure(error))
        // Equality goes through the exception's own equals, which is identity: the same message on
        // a different instance is not equal.
        assertNotEquals(Result.Failure(error), Result.Failure(IllegalStateException("broken")))
        assertEquals("Failure(java.lang.IllegalStateException: broken)", Result.Failure(error).toString())
        assertSame(error, Result.exceptionOrNull(Result.Failure(error)))
        assertNull(Result.exceptionOrNull("value"))
        // Anything that is not a Failure, whether a plain value or null, gives null.
        assertNull(Result.exceptionOrNull(null))
    }

    @Test
    fun lazyInitializesOnceAndRetriesAfterAThrow() {
        var calls = 0
        val lazy = SynchronizedLazy<String> { if (++calls == 1) throw IllegalStateException("first") else "v$calls" }
        assertEquals("Lazy value not initialized yet.", lazy.toString())
        assertThrows(IllegalStateException::class.java) { lazy.getValue() }
        // A throw leaves the value unset, so the next getValue runs the initializer again and
        // calls reaches 2 with "v2".
        assertEquals("Lazy value not initialized yet.", lazy.toString())
        assertEquals("v2", lazy.getValue())
        assertEquals("v2", lazy.getValue())
        assertEquals("v2", lazy.toString())
        assertEquals(2, calls)

        val runs = AtomicInteger()
        // The 50 ms sleep keeps the initializer running while the other threads arrive, so they
        // must wait for it instead of running their own.
        val shared = SynchronizedLazy<Int> { Thread.sleep(50); runs.incrementAndGet() }
        val pool = Executors.newFixedThreadPool(4)
        val values = (1..4).map { pool.submit(Callable { shared.getValue() }) }.map { it.get() }
        pool.shutdown()
        assertEquals(listOf(1, 1, 1, 1), values)
        // Exactly one run shows that the other three threads received the value the first thread
        // stored.
        assertEquals(1, runs.get())
    }
}

/*
 * Implements several single-method callbacks over two untyped fields, source and target, whose
 * contents depend on the callback: bind arguments, a ping and its buffer, a Context and its cache
 * directory, a task and its failure callback, or a delegate and its owner. Every method casts the
 * fields to the types it expects, so an instance serves only the callbacks that match how it was
 * constructed; a mismatch throws ClassCastException.
 */
package app.pings;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.bk;
import com.google.android.gms.internal.ads.bt1;
import com.google.android.gms.internal.ads.ck;
import com.google.android.gms.internal.ads.f8;
import com.google.android.gms.internal.ads.kd0;
import com.google.android.gms.internal.ads.o00;
import com.google.android.gms.internal.ads.pb0;
import com.google.android.gms.internal.ads.qd0;
import com.google.android.gms.internal.ads.rb0;
import com.google.android.gms.internal.ads.sd0;
import com.google.android.gms.internal.ads.ua1;
import com.google.android.gms.internal.ads.v00;
import com.google.android.gms.internal.ads.va1;

import androidx.sqlite.db.SupportSQLiteProgram;

import java.io.File;

import k2.a1_2;
import k2.l0_2;
import k2.l1_2;

/**
 * Shared implementation of several callbacks; what the two held objects mean
 * depends on the constructor and the callback in use.
 */
public final class PingAdapter implements d_2, f8, rb0, bk, bt1 {
    /**
     * Set once by each constructor.
     */
    public final Object source;
    /**
     * Mutable because a() stores the cache directory here on first use.
     */
    public Object target;

    public PingAdapter(Object target, Object source) {
        this.target = target;
        this.source = source;
    }

    public PingAdapter(Context context) {
        this.source = context;
        this.target = null;
    }

    /**
     * The first argument, the task, goes to source, which reverses the order of the generic
     * constructor.
     */
    public PingAdapter(o00 task, pb0 callback) {
        this.target = callback;
        this.source = task;
    }

    @Override
    public final ck a_6() {
        sd0 owner = (sd0) this.target;
        bk delegate = (bk) this.source;
        // Passes target's j, x and y, the delegate's own a_6 result and target itself into a new
        // kd0.
        return new kd0(owner.j, delegate.a_6(), owner.x, owner.y, owner, new qd0(0, owner));
    }

    @Override
    public final void b(SupportSQLiteProgram program) {
        Object[] args = (Object[]) this.source;
        // A null array binds nothing.
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // binding positions start at 1
            int index = i + 1;
            // Float widens to double, and Integer, Short, Byte and Boolean (as 1 or 0) widen to
            // long, so {null, "a", 7} binds null at 1, "a" at 2 and long 7 at 3.
            if (arg == null) {
                program.bindNull(index);
            } else if (arg instanceof byte[]) {
                program.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Float) {
                program.bindDouble(index, ((Float) arg).floatValue());
            } else if (arg instanceof Double) {
                program.bindDouble(index, ((Double) arg).doubleValue());
            } else if (arg instanceof Long) {
                program.bindLong(index, ((Long) arg).longValue());
            } else if (arg instanceof Integer) {
                program.bindLong(index, ((Integer) arg).intValue());
            } else if (arg instanceof Short) {
                program.bindLong(index, ((Short) arg).shortValue());
            } else if (arg instanceof Byte) {
                program.bindLong(index, ((Byte) arg).byteValue());
            } else if (arg instanceof String) {
                program.bindString(index, (String) arg);
            } else if (arg instanceof Boolean) {
                program.bindLong(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
            } else {
                // Other types throw, and positions before the failing one stay bound.
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index
                        + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
    }

    @Override
    public final Object f_6(Object o) {
        ua1 buffer = (ua1) this.target;
        va1 ping = (va1) this.source;
        SQLiteDatabase database = (SQLiteDatabase) o;
        ContentValues values = new ContentValues();
        values.put("timestamp", ping.a);
        values.put("gws_query_id", ping.b);
        values.put("url", ping.c);
        // Stored one lower than the ping's d, so d = 1 is written as 0.
        values.put("event_state", ping.d - 1);
        database.insert("offline_buffered_pings", null, values);
        Context context = buffer.h;
        // If no scheduler is returned, nothing is scheduled, but the row stays buffered.
        l0_2 scheduler = l1_2.F(context);
        if (scheduler != null) {
            try {
                scheduler.zze(new i3.b_2<>(context));
            } catch (RemoteException e) {
                // The failure is only logged: the inserted row is kept and null is still returned.
                a1_2.l("Failed to schedule offline ping sender.", e);
            }
        }
        return null;
    }

    @Override
    public final File a() {
        // Builds the File once and returns that same object afterwards; constructing a File does
        // not create the directory.
        if (target == null) {
            target = new File(((Context) source).getCacheDir(), "volley");
        }
        return (File) target;
    }

    /**
     * Fails the pb0 in target with a v00 carrying the message, then calls d on the task in source.
     */
    @Override
    public final void a_5() {
        ((pb0) this.target).b(new v00("Unable to obtain a JavascriptEngine."));
        ((o00) this.source).d();
    }

    @Override
    public final String c() {
        // Throws ClassCastException when target holds anything but a String.
        return (String) target;
    }
}

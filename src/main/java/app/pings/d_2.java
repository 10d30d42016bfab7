/*
 * Keeps the SQL apart from the binding, so a statement is compiled before b fills it.
 */
package app.pings;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * A SQL query with its arguments: c() gives the SQL, b(program) binds the arguments into it.
 */
public interface d_2 {
    String c();

    void b(SupportSQLiteProgram program);
}

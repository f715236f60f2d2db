/*
 * Stands in for WCDB's com.tencent.wcdb.database.SQLiteTrace (the served wcdb-android 1.0.8 differs in
 * API and its native library can't load on the JVM): the callbacks a database reports its statements to.
 */
package com.tencent.wcdb.database;

import java.util.List;

public interface SQLiteTrace {

    void onSQLExecuted(SQLiteDatabase db, String sql, int type, long time);

    void onConnectionPoolBusy(SQLiteDatabase db, String sql, List<String> requestThreads, String message);

    void onDatabaseCorrupted(SQLiteDatabase db);
}

/*
 * Stands in for WCDB's com.tencent.wcdb.database.SQLiteDatabase (the served wcdb-android 1.0.8 differs
 * in API and its native library can't load on the JVM). Hands every call on to
 * android.database.sqlite.SQLiteDatabase, which Robolectric runs on real SQLite.
 */
package com.tencent.wcdb.database;

import android.database.CursorWrapper;
import android.util.Printer;

import com.tencent.wcdb.Cursor;

import java.io.File;

public final class SQLiteDatabase {

    /** Statement kinds passed to SQLiteTrace.onSQLExecuted. */
    private static final int TYPE_EXEC = 0;
    private static final int TYPE_QUERY = 1;

    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;
    private SQLiteTrace traceCallback;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** The factory is not used: cursors always come back as com.tencent.wcdb.Cursor. */
    public static SQLiteDatabase openOrCreateDatabase(File file, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public void setTraceCallback(SQLiteTrace callback) {
        traceCallback = callback;
    }

    public void dump(Printer printer, boolean verbose) {
        printer.println("SQLiteDatabase " + db.getPath() + " version=" + db.getVersion()
                + " open=" + db.isOpen() + " inTransaction=" + db.inTransaction());
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public boolean isReadOnly() {
        return db.isReadOnly();
    }

    public void execSQL(String sql) {
        long start = System.currentTimeMillis();
        db.execSQL(sql);
        trace(sql, TYPE_EXEC, start);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        long start = System.currentTimeMillis();
        db.execSQL(sql, bindArgs);
        trace(sql, TYPE_EXEC, start);
    }

    public Cursor rawQuery(String sql, Object[] selectionArgs) {
        String[] args = null;
        if (selectionArgs != null) {
            args = new String[selectionArgs.length];
            for (int i = 0; i < selectionArgs.length; i++) {
                args[i] = selectionArgs[i] == null ? null : String.valueOf(selectionArgs[i]);
            }
        }
        long start = System.currentTimeMillis();
        Cursor cursor = new WcdbCursor(db.rawQuery(sql, args));
        trace(sql, TYPE_QUERY, start);
        return cursor;
    }

    public void close() {
        db.close();
    }

    private void trace(String sql, int type, long start) {
        if (traceCallback != null) {
            traceCallback.onSQLExecuted(this, sql, type, System.currentTimeMillis() - start);
        }
    }

    private static final class WcdbCursor extends CursorWrapper implements Cursor {
        WcdbCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}

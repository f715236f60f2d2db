/*
 * Stands in for WCDB's com.tencent.wcdb.Cursor (the served wcdb-android 1.0.8 differs in API and its
 * native library can't load on the JVM): the cursor type that SQLiteDatabase.rawQuery hands back.
 */
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}

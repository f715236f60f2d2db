/*
 * Wraps caller work in a database transaction that is committed when the runner returns and rolled
 * back when it throws.
 */
package com.zentelix.baselib.component.yueyunsdk.utils;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.zentelix.baselib.component.datebase.DatabaseManager;
import com.zentelix.baselib.utils.YLog;

/**
 * Runs a piece of database work inside a transaction of the signed-in member's database.
 */
public class DbTxUtils {

    /**
     * Callback that receives the database to use, which may be null.
     */
    public interface TxRunner {
        void run(SQLiteDatabase txDatabase) throws Exception;
    }

    /**
     * Before login there is no member database; the runner then gets null and runs without a
     * transaction. Errors are logged, never thrown.
     */
    public static void executeInTx(TxRunner runner) {
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
        if (database == null) {
            try {
                runner.run(null);
            } catch (Exception e) {
                YLog.e(e);
            }
            return;
        }
        // beginTransaction sits outside the try, so if it fails, nothing is ended.
        database.beginTransaction();
        try {
            runner.run(database);
            // Reached only when run returned normally; otherwise endTransaction rolls back all of
            // the runner's writes.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is swallowed here, so callers cannot tell a rollback from a success.
            YLog.e(e);
        } finally {
            database.endTransaction();
        }
    }
}

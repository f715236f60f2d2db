/*
 * Keeps two WCDB SQLite handles: a login record database shared by all users, and a database for
 * the logged-in user whose file is named after that user's iid. init stores the application
 * context and opens the record database. getDatabase opens the user database lazily, using the iid
 * that SdkProtocol.getSelfId reports. Both opens follow the same version rule: a stored version
 * from 1 to 12 runs the tables' updateTable, any other version runs createTable, and the version
 * is then set to 13. In debug builds the files live under the app's external files directory and
 * the user database gets a trace callback. releaseDatabase and releaseRecordDatabase close the
 * handles, and a later getter call reopens them.
 */
package com.zentelix.baselib.component.datebase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Printer;

import com.zentelix.baselib.SdkProtocol;
import com.zentelix.baselib.component.module.auth.local.AuthTableManager;
import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.component.yueyunsdk.YueyunConfigs;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteTrace;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 此 class 管理当前登录用户的数据库
 */
public class DatabaseManager {


    /**
     * Written to both databases after each open. Raising it sends any database stored at a lower
     * nonzero version through updateTable on its next open.
     */
    private static final int CURRENT_VERSION = 13;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * Database of the current user: null until initDatabase succeeds, and null again after
     * releaseDatabase.
     */
    private volatile SQLiteDatabase database;

    /**
     * Set only at the very end of a successful initDatabase, so the user database is opened at
     * most once until it is released.
     */
    private volatile boolean inited = false;
    /**
     * Cached user iid; a value of 0 or less means unknown and makes getLastLoginIid fetch it
     * again.
     */
    private int lastLoginIid;
    /**
     * Login record database; it stays open when releaseDatabase closes the user database.
     */
    private volatile SQLiteDatabase recordDatabase;
    private final String DB_NAME_LOGIN_RECORD = "login_record.db";
    private static DatabaseManager instance = new DatabaseManager();

    private DatabaseManager() {}

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        DatabaseManager.getInstance().initRecordDatabase();
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Returns early while the handle is open. In debug builds a missing file is first created
     * empty, and SQLite opens an empty file as a new database. In release the default database
     * path is used if a file exists there, otherwise the same external files path that debug uses.
     */
    private void initRecordDatabase() {
        if (recordDatabase != null) {
            return;
        }
        YLog.d("initRecordDatabase" + YueyunConfigs.IS_DEBUG);
        if (YueyunConfigs.IS_DEBUG) {
            File dbFile = null;
            if (!YFileHelper.isFileExist(DB_NAME_LOGIN_RECORD)) {
                YLog.d("DbDebug", "文件不存在");
                dbFile = createLoginRecordDb(DB_NAME_LOGIN_RECORD);
            } else {
                YLog.d("DbDebug", "文件存在");
                dbFile = getLoginRecordDb(DB_NAME_LOGIN_RECORD);
            }
            if (dbFile == null) {
                throw new RuntimeException("recorddb file not found");
            }
            YLog.d("DbDebug", "IS_DEBUG=true" + dbFile.getPath());
            recordDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        } else {

            File logRecordDb = mContext.getDatabasePath(DB_NAME_LOGIN_RECORD);
            if (logRecordDb.exists()) {
                recordDatabase = SQLiteDatabase.openOrCreateDatabase(logRecordDb, null);
            } else {
                recordDatabase = SQLiteDatabase.openOrCreateDatabase(getLoginRecordDb(DB_NAME_LOGIN_RECORD), null);
            }
        }
        YLog.d("DbDebug", "  getDatabaseVersion " + recordDatabase.getVersion());
        // Example: a new file reports version 0 and goes to createTable; version 12 goes to
        // updateTable; version 13 reruns createTable, whose IF NOT EXISTS changes nothing.
        if (0 != recordDatabase.getVersion() && CURRENT_VERSION > recordDatabase.getVersion()) {
            AuthTableManager.getLoginRecordTable().updateTable(recordDatabase);
        } else {
            AuthTableManager.getLoginRecordTable().createTable(recordDatabase);
        }
        recordDatabase.setVersion(CURRENT_VERSION);

    }

    /**
     * Returns null while the last login iid is 0 or less. Because inited stays false in that case,
     * every later call tries to open the database again.
     */
    public synchronized SQLiteDatabase getDatabase() {
        if (!inited) {
            initRecordDatabase();
            int iid = getLastLoginIid();
            if (iid > 0) {
                initDatabase(iid);
            } else {
                YLog.e("getDatabase iid is " + iid);
            }
        }

        return database;
    }


    /**
     * The cache is refreshed only while it holds 0 or less, so a non-positive id is looked up
     * again on each call.
     */
    public synchronized int getLastLoginIid() {
        if (lastLoginIid <= 0) {
            lastLoginIid = SdkProtocol.getSelfId();
        }
        YLog.d("getLoingId:" + lastLoginIid);
        return lastLoginIid;
    }

    /**
     * Opens <iid>.db. Once inited is set, calls with any other iid do nothing until
     * releaseDatabase clears the flag.
     */
    public synchronized void initDatabase(int iid) {
        if (inited) {
            return;
        }
        YLog.d("iid:" + iid);
        YFileHelper.createDirsInCache(String.valueOf(iid));
        final String dbName = String.valueOf(iid) + ".db";
        if (YueyunConfigs.IS_DEBUG) {
            File dbFile = null;
            if (!exist(iid, dbName)) {
                dbFile = createUserDbForDebug(iid, dbName);
            } else {
                dbFile = getUserDbForDebug(iid, dbName);
            }
            if (dbFile == null) {
                throw new RuntimeException("db file is not found");
            }
            // Foreign key enforcement is a per-connection SQLite setting, so it is switched on
            // right after each open.
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            openForeignKeySupport();
        } else {
            database = SQLiteDatabase.openOrCreateDatabase(mContext.getDatabasePath(dbName), null);
            openForeignKeySupport();
        }

        if (YueyunConfigs.IS_DEBUG) {
            // Debug only: when the connection pool is busy, logs the waiting stack trace, the
            // message and a dump of the database state. The other two callbacks do nothing.
            database.setTraceCallback(new SQLiteTrace() {
                @Override
                public void onSQLExecuted(SQLiteDatabase sqLiteDatabase, String sql, int type, long time) {
                }

                @Override
                public void onDatabaseCorrupted(SQLiteDatabase sqLiteDatabase) {

                }

                @Override
                public void onConnectionPoolBusy(SQLiteDatabase db, String connectionInfo,
                                                 List<String> stackTrace, String message) {
                    // 可获取卡顿时的线程栈, 辅助排查耗时问题
                    for (String s : stackTrace) {
                        YLog.d("ykb", s);
                    }
                    YLog.d("ykb", message);
                    // 记录数据库状态，用于排查
                    db.dump(new Printer() {
                        @Override
                        public void println(String message) {
                            YLog.d("ykb", message);
                        }
                    }, true);
                }
            });
        }


        // The table work and the version stamp commit together. If a step throws before
        // setTransactionSuccessful, endTransaction rolls everything back, the exception propagates
        // and inited stays false.
        try {
            database.beginTransaction();

            if (0 != database.getVersion() && CURRENT_VERSION > database.getVersion()) {
                YLog.d("upgrade tables, db version:" + database.getVersion() + " CURRENT_VERSION:" + CURRENT_VERSION);
                // The user database also receives its own login record table, alongside the user
                // extra info table.
                AuthTableManager.getLoginRecordTable().updateTable(database);
                UserTableManage.getUserExtraInfoTable().updateTable(database);
            } else {
                YLog.d("create tables if not exist, db version" + database.getVersion() + " CURRENT_VERSION:" + CURRENT_VERSION);
                AuthTableManager.getLoginRecordTable().createTable(database);
                UserTableManage.getUserExtraInfoTable().createTable(database);
            }
            database.setVersion(CURRENT_VERSION);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        inited = true;

    }

    public synchronized SQLiteDatabase getRecordDatabase() {
        if (null == recordDatabase) {
            initRecordDatabase();
        }
        return recordDatabase;

    }

    /**
     * 打开外键约束
     */
    private void openForeignKeySupport() {
        if (!database.isReadOnly()) {
            database.execSQL("PRAGMA foreign_keys=ON;"); // 打开外键约束
        }
    }

    /**
     * Debug only: returns the record file in the external files directory, creating it if needed.
     * It returns null for an empty name or a failed creation, which initRecordDatabase turns into
     * a RuntimeException.
     */
    private static File createLoginRecordDb(String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            return null;
        }
        File dbFile = new File(mContext.getExternalFilesDir(null), dbName);
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
            } catch (IOException e) {
                YLog.e(e);
                dbFile = null;
            }
        }
        return dbFile;
    }

    /**
     * Also resets lastLoginIid and inited so that the next getDatabase reopens for whatever id
     * SdkProtocol.getSelfId reports then. When no user database is open, nothing is reset.
     */
    public synchronized void releaseDatabase() {
        YLog.d("releaseDatabase");
        if (database != null) {
            database.close();
            lastLoginIid = 0;
            database = null;
            inited = false;
        }
    }

    /**
     * Once the handle is cleared, getRecordDatabase and getDatabase reopen it through
     * initRecordDatabase.
     */
    public synchronized void releaseRecordDatabase() {
        YLog.d("releaseRecordDatabase");
        if (recordDatabase != null) {
            recordDatabase.close();
            recordDatabase = null;
        }
    }


    /**
     * Checks a column by opening a cursor on the whole table and looking up the column name:
     * getColumnIndex gives -1 when it is absent. Example: LoginRecordTable with AUTO_LOGIN gives
     * true. Exceptions from rawQuery propagate to the caller.
     */
    public static boolean fieldExist(SQLiteDatabase database, String tableName, String field) {
        String columSql = "select * from " + tableName;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(columSql, null);

            if (cursor != null && -1 != cursor.getColumnIndex(field)) {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The path is "<iid>/<dbName>". createNewFile fails when the iid directory is missing, and a
     * null here makes initDatabase throw.
     */
    private static File createUserDbForDebug(int iid, String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            return null;
        }

        File dbFile = new File(mContext.getExternalFilesDir(null), iid + File.separator + dbName);
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
            } catch (IOException e) {
                YLog.e(e);
                dbFile = null;
            }
        }
        return dbFile;
    }

    /**
     * Same path as createLoginRecordDb, but nothing is created on disk.
     */
    private static File getLoginRecordDb(String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            return null;
        }

        return new File(mContext.getExternalFilesDir(null), dbName);
    }

    /**
     * A zero-length file counts as absent, so initDatabase goes through createUserDbForDebug,
     * which leaves an existing file untouched.
     */
    private boolean exist(int iid, String dbName) {
        File dbFile = getUserDbForDebug(iid, dbName);
        return dbFile != null && dbFile.exists() && dbFile.length() > 0;
    }

    /**
     * Same path as createUserDbForDebug, but nothing is created on disk.
     */
    private static File getUserDbForDebug(int iid, String dbName) {

        if (TextUtils.isEmpty(dbName)) {
            return null;
        }
        return new File(mContext.getExternalFilesDir(null), iid + File.separator + dbName);

    }


}

/*
 * Stores login records as one row per login id, holding user id, login time and auto-login flag.
 * createTable and updateTable act on whichever database DatabaseManager passes while it opens a
 * database. insert and the two queries always fetch the record database from DatabaseManager
 * themselves. Errors in create, delete and the queries are caught and printed, so callers get
 * defaults instead: an empty LoginRecord or -1.
 */
package com.zentelix.baselib.component.module.auth.local;

import android.database.Cursor;

import com.zentelix.baselib.component.datebase.DatabaseManager;
import com.zentelix.baselib.component.module.auth.local.Interface.ILoginRecordTable;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.auth.entities.LoginRecord;
import com.zentelix.baselib.component.yueyunsdk.utils.DbTxUtils;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.YLog;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Locale;

class LoginRecordTable implements ILoginRecordTable {

    /**
     * Columns are declared in this order (LOGIN_ID, USER_ID, LOGIN_TIMESTAMP, AUTO_LOGIN), and the
     * queries read them by index 0 to 3.
     */
    private static final String LOGIN_ID = "LOGIN_ID";
    private static final String USER_ID = "USER_ID";
    private static final String TABLE_NAME = "LoginRecordTable";
    private static final String LOGIN_TIMESTAMP = "LOGIN_TIMESTAMP";
    private static final String AUTO_LOGIN = "AUTO_LOGIN";
    private static final String TAG = "LoginRecordTable";


    private static LoginRecordTable instance;

    private LoginRecordTable() {
    }

    public static synchronized LoginRecordTable getInstance() {

        if (instance == null) {
            instance = new LoginRecordTable();
        }

        return instance;
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        String createTableSQL = String
                .format(
                        Locale.getDefault(),
                        "CREATE TABLE IF NOT EXISTS %s (%s TEXT PRIMARY KEY, %s INTEGER NOT NULL, %s TEXT NOT NULL,%s int)",
                        TABLE_NAME,
                        LOGIN_ID,
                        USER_ID,
                        LOGIN_TIMESTAMP,
                        AUTO_LOGIN);
        YLog.d(createTableSQL);
        try {
            // A failure is only printed, so DatabaseManager's surrounding transaction still goes
            // on to set the version.
            database.execSQL(createTableSQL);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void updateTable(SQLiteDatabase database) {
        // Removes the row whose login id equals the text of YueyunClient.getSelfId, then makes
        // sure the table exists; the columns are left as they are.
        delete(database, String.valueOf(YueyunClient.getSelfId()));
        createTable(database);
    }

    @Override
    public void insert(final String loginId, final int userId, final boolean autoLogin) {
        YLog.d(TAG, "insert loginId = " + loginId + " userId = " + userId + " " + DateUtil.formatYMDHMA(DateUtil.currentTime()));
        final SQLiteDatabase database = DatabaseManager.getInstance().getRecordDatabase();
        DbTxUtils.executeInTx(new DbTxUtils.TxRunner() {
            @Override
            public void run(SQLiteDatabase txDatabase) throws Exception {
                // writes go to the login record database, not the transaction's database
                delete(database, loginId);
                // The delete above keeps one row per LOGIN_ID, since a plain insert of an existing
                // primary key would fail. Values go in column order: USER_ID as text, stored as an
                // integer by SQLite type affinity; the timestamp as the text of
                // DateUtil.currentTime; autoLogin as 1 or 0.
                String insertSQL = String.format(Locale.getDefault(),
                        "insert into %s values (?, ?, ?,?)",
                        TABLE_NAME
                );
                database.execSQL(insertSQL,
                        new Object[]{loginId, String.valueOf(userId), String.valueOf(DateUtil.currentTime()), autoLogin ? 1 : 0});
            }
        });
    }

    /**
     * Deleting a login id that has no row changes nothing. Errors such as a missing table are
     * printed and ignored.
     */
    private void delete(SQLiteDatabase database, String loginId) {
        String deleteSQL = String.format(Locale.getDefault(),
                "delete from  %s where %s = ?",
                TABLE_NAME,
                LOGIN_ID
        );
        try {
            database.execSQL(deleteSQL, new String[]{loginId});

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public LoginRecord queryLastLoginUser() {
        LoginRecord loginRecord = new LoginRecord();
        // Takes the first row in descending LOGIN_TIMESTAMP order. Index 0 becomes the account,
        // index 1 the iid, and index 3 equal to 1 means auto-login. With no rows the record comes
        // back unset.
        final String querySQL = String.format(Locale.getDefault(), "select * from %s order by %s desc", TABLE_NAME, LOGIN_TIMESTAMP);
        YLog.d(querySQL);
        SQLiteDatabase database = DatabaseManager.getInstance().getRecordDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(querySQL, null);

            if (null != cursor
                    && cursor.moveToFirst()) {
                loginRecord.setIid(cursor.getInt(1));
                loginRecord.setAccount(cursor.getString(0));
                loginRecord.setAutoLogin(cursor.getInt(3) == 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return loginRecord;

    }

    @Override
    public int queryLastUserId(String loginId) {
        final String selectSQL = String.format(Locale.getDefault(), "select * from %s where %s = ?", TABLE_NAME, LOGIN_ID);
        SQLiteDatabase database = DatabaseManager.getInstance().getRecordDatabase();
        Cursor cursor = null;
        // Stays -1 when no row matches loginId or the query throws.
        int userId = -1;
        try {
            cursor = database.rawQuery(selectSQL, new String[]{loginId});
            if (cursor != null
                    && cursor.moveToFirst()) {
                userId = cursor.getInt(1);

            }
        }catch(Exception e){
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userId;

    }


}

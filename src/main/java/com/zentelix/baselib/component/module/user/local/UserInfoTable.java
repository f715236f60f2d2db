/*
 * Stores user profiles in one SQLite table through WCDB, one row per user id, and reads back
 * counters for the signed-in user. createTable builds the table, and updateTable adds any later
 * columns an older table lacks, so one of them must run before the read and write methods.
 * insertOrUpdateOne checks isUserExist, then picks insertOne or updateUserBasicInfo.
 * queryUserDetail fills a User through setData. The counter reads and resets all target the row
 * whose id is YueyunClient.getSelfId(), and they fetch the database from DatabaseManager on each
 * call and catch SQL errors rather than throw them.
 */
package com.zentelix.baselib.component.module.user.local;

import com.zentelix.baselib.component.datebase.DatabaseManager;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.utils.YLog;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.Locale;

/**
 * Singleton holding the table schema. The column name constants below are shared by the DDL, the
 * insert and update statements, and setData.
 */
public class UserInfoTable implements IUserInforTable {
    private final static String TABLE_NAME = "UserInfoTable";

    private static final String ID = "IID";  //用户ID
    private static final String SEX = "SEX";   //性别
    private static final String BIRTHDAY = "BIRTHDAY";  //生日
    private static final String NICKNAME = "NICKNAME"; //昵称
    private static final String MOBILE = "MOBILE";   //手机号
    private static final String HEADURL = "HEADURL";   //用户头像地址
    private static final String PROVINCE = "PROVINCE";   //所在省
    private static final String CITY = "CITY";   //所在市
    private static final String WXID = "WXID";   //微信号
    private static final String CODE = "CODE";   //邀请码
    /**
     * ISSIGN through INVITATIONMEMBERNUM are the columns updateTable adds when missing, so in an
     * upgraded table they sit after CODE in the order updateTable adds them, not the order
     * createTable uses.
     */
    private static final String ISSIGN = "ISSIGN";   //是否签到
    private static final String INTEGRAL = "INTEGRAL";   //用户的积分
    private static final String MEMBERTYPE = "MEMBERTYPE";   //vip类型
    private static final String PRISENUM = "PRISENUM";    //点赞数
    private static final String COMMENTNUM = "COMMENTNUM";   //评论数
    private static final String INVITATIONMEMBERNUM = "INVITATIONMEMBERNUM";   //邀请数


    private static UserInfoTable instance;

    /**
     * Returns the one shared instance, creating it on the first call and reusing it afterwards.
     */
    public static UserInfoTable getInstance() {
        if (instance == null) {
            instance = new UserInfoTable();
        }
        return instance;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // Column order here fixes the order that select * returns, which setData reads by
        // position up to CODE.
        String CREATE_TABLE = String.format(Locale.getDefault(), "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY NOT NULL, " +
                        " %s TEXT, %s TEXT,%s TEXT,%s TEXT ,%s TEXT ,%s TEXT, %s TEXT ,%s TEXT,%s TEXT,%s TEXT,%s INTEGER,%s TEXT,%s INTEGER,%s INTEGER,%s INTEGER)",
                TABLE_NAME, ID, SEX, BIRTHDAY, NICKNAME, MOBILE,
                HEADURL, PROVINCE, CITY, WXID, CODE, ISSIGN, INTEGRAL, MEMBERTYPE, PRISENUM, COMMENTNUM, INVITATIONMEMBERNUM);
        YLog.d(CREATE_TABLE);
        // IF NOT EXISTS makes this a no-op when the table is already there, which is what lets
        // updateTable call it unconditionally.
        db.execSQL(CREATE_TABLE);
        YLog.d("TAOTAO", "createTable execSQL");

    }

    @Override
    public void updateTable(SQLiteDatabase db) {
        // Running createTable first means the column checks below always query a real table. On a
        // freshly created table every check finds its column, so nothing is altered.
        createTable(db);
        // Each check adds a column only if it is absent, so running updateTable again leaves the
        // schema unchanged. Added columns carry no default, so rows that already exist hold NULL
        // in them.
        if (!DatabaseManager.fieldExist(db, TABLE_NAME, ISSIGN)) {
            db.execSQL(String.format(Locale.getDefault(), "ALTER TABLE %s ADD %s TEXT", TABLE_NAME, ISSIGN));
        }
        if (!DatabaseManager.fieldExist(db, TABLE_NAME, INTEGRAL)) {
            db.execSQL(String.format(Locale.getDefault(), "ALTER TABLE %s ADD %s INTEGER", TABLE_NAME, INTEGRAL));
        }
        if (!DatabaseManager.fieldExist(db, TABLE_NAME, PRISENUM)) {
            db.execSQL(String.format(Locale.getDefault(), "ALTER TABLE %s ADD %s TEXT", TABLE_NAME, PRISENUM));
        }
        if (!DatabaseManager.fieldExist(db, TABLE_NAME, COMMENTNUM)) {
            db.execSQL(String.format(Locale.getDefault(), "ALTER TABLE %s ADD %s INTEGER", TABLE_NAME, COMMENTNUM));
        }
        if (!DatabaseManager.fieldExist(db, TABLE_NAME, MEMBERTYPE)) {
            db.execSQL(String.format(Locale.getDefault(), "ALTER TABLE %s ADD %s TEXT", TABLE_NAME, MEMBERTYPE));
        }
        if (!DatabaseManager.fieldExist(db, TABLE_NAME, INVITATIONMEMBERNUM)) {
            db.execSQL(String.format(Locale.getDefault(), "ALTER TABLE %s ADD %s INTEGER", TABLE_NAME, INVITATIONMEMBERNUM));
        }
    }

    @Override
    public void insertOrUpdateOne(User user) {
        YLog.d("TAOTAO", "insertOrUpdateOne:" + user.toString());
        // isUserExist also reports false when its count query fails, so that case takes the insert
        // path too.
        if (!isUserExist(user.id)) {
            insertOne(user);
        } else {
            updateUserBasicInfo(user);
        }
    }

    @Override
    public void insertOne(User user) {
        YLog.d("TAOTAO", "insertOne:" + user.toString());
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Sixteen columns and sixteen placeholders. The value array below must list fields in this
        // same order, which after ISSIGN differs from the order createTable uses.
        String insertsql = String.format(Locale.getDefault(), "insert into %s " +
                        "(%s, %s, %s,%s, %s, %s, %s, %s, %s, %s, %s,%s, %s,%s,%s,%s) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                TABLE_NAME, ID, SEX, BIRTHDAY, NICKNAME, MOBILE,HEADURL, PROVINCE, CITY, WXID, CODE, ISSIGN, INTEGRAL, PRISENUM, COMMENTNUM, MEMBERTYPE, INVITATIONMEMBERNUM);
        YLog.d(insertsql);
        YLog.d("TAOTAO", "sql:::" + insertsql);
        try {
            // Values are bound as Objects, so int fields such as id and integral go in as numbers.
            // A failed insert is only printed, and the row stays absent.
            db.execSQL(insertsql, new Object[]{user.id, user.sex, user.birthday, user.nickname, user.mobile, user.headUrl, user.province,
                    user.city, user.wxid, user.code, user.isCheckInToday, user.integral,   user.newPraiseNum, user.newCommentNum, user.memberType, user.invitationMemberNum});
            YLog.d("TAOTAO", "try:::execSQL" );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * for update
     */
    @Override
    public void updateUserBasicInfo(User user) {
        YLog.d("TAOTAO", "updateUserBasicInfo:" + user.toString());
        YLog.d("TAOTAO", "headUrl:" + user.headUrl );
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Fifteen columns are set and ID is the last placeholder, so the bound array must end with
        // the id. Every field, counters included, is overwritten with the User's current values.
        String updatesql = String.format(Locale.getDefault(), "update %s set %s = ?, %s = ?,%s = ?, %s = ?, %s = ?, %s = ?, %s = ?,%s = ?, %s = ?, %s = ?, %s = ?, %s = ?, %s = ?,%s = ?,%s = ? where %s = ?", TABLE_NAME,
                SEX, BIRTHDAY, NICKNAME, MOBILE,HEADURL, PROVINCE, CITY, WXID, CODE, ISSIGN, INTEGRAL, PRISENUM, COMMENTNUM, MEMBERTYPE, INVITATIONMEMBERNUM,
                ID);
        YLog.d(updatesql);
        try {

            // Every value is bound as a String, so counters go in as text. SQLite's column
            // affinity stores them as numbers in INTEGER columns; for example, integral 120 is
            // bound as "120" and stored as 120.
            db.execSQL(updatesql, new String[]{user.sex, user.birthday, user.nickname, user.mobile, user.headUrl,
                    user.province, user.city, user.wxid, user.code, user.isCheckInToday, String.valueOf(user.integral),String.valueOf(user.newPraiseNum), String.valueOf(user.newCommentNum), user.memberType, String.valueOf(user.invitationMemberNum), String.valueOf(user.id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isUserExist(int id) {
        // count(*) always yields one row, holding 0 when no row has this id, so the method returns
        // true only for a count above zero.
        String userExistSql = String.format(Locale.getDefault(), "select count(*) from %s where %s = %d", TABLE_NAME, ID, id);
        YLog.d(userExistSql);
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(userExistSql, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getInt(0) > 0) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            // Any query failure is logged and leaves isExist false.
            YLog.e(e);
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released on both the success and the error
                // paths.
                cursor.close();
            }

        }
        return isExist;
    }

    @Override
    public User queryUserDetail(int id) {
        // The returned User always carries the requested id. When no row matches or the query
        // fails, its other fields keep whatever new User() gave them.
        User u = new User();
        u.id=id;
        // setData reads this result by position up to CODE, then by column name.
        String querysql = String.format(Locale.getDefault(), "select * from %s where %s = %d", TABLE_NAME, ID, id);
        YLog.d(querysql);
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(querysql, null);
            // Only the first row is read; ID is the primary key, so at most one row can match.
            if (cursor != null && cursor.moveToFirst()) {
                setData(u, cursor);
                YLog.d(u.toString());
            }
        } catch (Exception e) {
            YLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        YLog.d("TAOTAO","queryUserDetail:"+u);
        return   u;
    }

    @Override
    public int queryPriseNum() {
        // Reads the praise counter for the signed-in user only; the caller supplies no id.
        String querysql = String.format(Locale.getDefault(), "select %s from %s where %s = %d",PRISENUM,TABLE_NAME, ID, YueyunClient.getSelfId());
        YLog.d(querysql);
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(querysql, null);
            if (cursor != null && cursor.moveToFirst()) {
               // Returning inside try still runs the finally block, so the cursor is closed before
               // the value reaches the caller.
               return cursor.getInt(0);
            }
        } catch (Exception e) {
            YLog.e(e);
            return  0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
      // A missing row for the current user gives 0, the same as a query error, so callers cannot
      // tell the two apart.
      return   0;
    }

    @Override
    public int queryInviteNum() {
        // Same pattern as queryPriseNum, applied to the invitation counter.
        String querysql = String.format(Locale.getDefault(), "select %s from %s where %s = %d",INVITATIONMEMBERNUM,TABLE_NAME, ID, YueyunClient.getSelfId());
        YLog.d(querysql);
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(querysql, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            YLog.e(e);
            return  0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return   0;
    }

    @Override
    public int queryCommentNum() {
        // Same pattern as queryPriseNum, applied to the comment counter.
        String querysql = String.format(Locale.getDefault(), "select %s from %s where %s = %d",COMMENTNUM,TABLE_NAME, ID, YueyunClient.getSelfId());
        YLog.d(querysql);
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(querysql, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            YLog.e(e);
            return  0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return   0;
    }

    @Override
    public int querySumPriseCommentInvite() {
        // SQLite adds the three counters in one expression; for example, comments 2, praises 3 and
        // invites 1 return 6. Under SQL rules, a NULL in any of the three makes the whole sum
        // NULL.
        String querysql = String.format(Locale.getDefault(), "select %s+%s+%s from %s where %s = %d",COMMENTNUM,PRISENUM,INVITATIONMEMBERNUM,TABLE_NAME, ID, YueyunClient.getSelfId());
        YLog.d(querysql);
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(querysql, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            YLog.e(e);
            return  0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return   0;
    }

    @Override
    public int querySumPriseComment() {
        // Like the three-way sum but without invites; for example, comments 2 and praises 3 return
        // 5.
        String querysql = String.format(Locale.getDefault(), "select %s+%s from %s where %s = %d",COMMENTNUM,PRISENUM,TABLE_NAME, ID, YueyunClient.getSelfId());
        YLog.d(querysql);
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(querysql, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            YLog.e(e);
            return  0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return   0;
    }

    @Override
    public void updatePrise() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Resets the praise counter to 0 for the signed-in user. Both the zero and the id are
        // bound as strings.
        String updatesql = String.format(Locale.getDefault(), "update %s set %s = ?where %s = ?",TABLE_NAME, PRISENUM, ID);
        YLog.d(updatesql);
        try {
            db.execSQL(updatesql, new String[]{String.valueOf(0),  String.valueOf(YueyunClient.getSelfId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateComment() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Resets the comment counter to 0 for the signed-in user, in the same way as updatePrise.
        String updatesql = String.format(Locale.getDefault(), "update %s set %s = ?where %s = ?",TABLE_NAME, COMMENTNUM, ID);
        YLog.d(updatesql);
        try {
            db.execSQL(updatesql, new String[]{String.valueOf(0),String.valueOf(YueyunClient.getSelfId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateInviteNum() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Resets the invitation counter to 0 for the signed-in user, in the same way as
        // updatePrise.
        String updatesql = String.format(Locale.getDefault(), "update %s set %s = ?where %s = ?",TABLE_NAME, INVITATIONMEMBERNUM,ID);
        YLog.d(updatesql);
        try {
            db.execSQL(updatesql, new String[]{String.valueOf(0), String.valueOf(YueyunClient.getSelfId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadIntegral(Integer integral) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Overwrites the signed-in user's integral with the given value. String.valueOf turns a
        // null Integer into the text "null".
        String updatesql = String.format(Locale.getDefault(), "update %s set %s = ? where %s = ?",TABLE_NAME, INTEGRAL, ID);
        YLog.d(updatesql);
        try {
            db.execSQL(updatesql, new String[]{String.valueOf(integral),String.valueOf(YueyunClient.getSelfId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Positions 0 to 9 follow the column order of createTable: ID, SEX, BIRTHDAY, NICKNAME,
     * MOBILE, HEADURL, PROVINCE, CITY, WXID, CODE. The columns from ISSIGN on are read by name,
     * since updateTable appends them to an older table in another order.
     */
    private void setData(User user, Cursor cursor) {
        user.id = cursor.getInt(0);
        user.sex = cursor.getString(1);
        user.birthday = cursor.getString(2);
        user.nickname = cursor.getString(3);
        user.headUrl = cursor.getString(5);
        user.city = cursor.getString(7);
        user.province = cursor.getString(6);
        user.wxid = cursor.getString(8);
        user.code = cursor.getString(9);
        user.mobile = cursor.getString(4);
        // The columns from here on are found by name, whatever position updateTable gave them.
        // They exist once updateTable has run; for a name that is not present, getColumnIndex
        // returns -1.
        user.isCheckInToday = cursor.getString(cursor.getColumnIndex(ISSIGN));
        user.integral=cursor.getInt(cursor.getColumnIndex(INTEGRAL));
        user.memberType = cursor.getString(cursor.getColumnIndex(MEMBERTYPE));
        user.newPraiseNum=cursor.getInt(cursor.getColumnIndex(PRISENUM));
        user.newCommentNum=cursor.getInt(cursor.getColumnIndex(COMMENTNUM));
        user.invitationMemberNum = cursor.getInt(cursor.getColumnIndex(INVITATIONMEMBERNUM));

    }

}

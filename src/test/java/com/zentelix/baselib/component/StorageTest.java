/*
 * Exercises the per-member local database through YueyunClient under Robolectric. Logging in opens
 * a database file named after the member id, and user rows are written and read back through the
 * user service. The red-dot counters are summed and cleared through the user extra-info table, and
 * switching account drops the login. Each test clears YueyunClient's static inited flag and calls
 * init first, then calls release afterwards, so no database stays open into the next test's
 * Application.
 */
package com.zentelix.baselib.component;

import android.content.Context;

import com.zentelix.baselib.SdkProtocol;
import com.zentelix.baselib.component.datebase.DatabaseManager;
import com.zentelix.baselib.component.module.user.local.IUserInforTable;
import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The signed-in member's local database, through YueyunClient as the screens use it.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * member() builds its rows under this id, so they are the rows getSelfInfor returns after
     * logIn(MEMBER_ID).
     */
    private static final int MEMBER_ID = 7;

    @Before
    public void setUp() throws Exception {
        // YueyunClient starts once per process; every test has a new Application, so start it again.
        Field inited = YueyunClient.class.getDeclaredField("inited");
        // inited is static, hence the null receiver; setAccessible lets reflection write it
        // whatever its declared visibility.
        inited.setAccessible(true);
        inited.setBoolean(null, false);
        Context context = RuntimeEnvironment.getApplication();
        YueyunClient.init(context, "1", "1", false);
    }

    @After
    public void tearDown() {
        YueyunClient.release();
    }

    /** What LoginPresenter does after a login. */
    private void logIn(int id) {
        // Leaves the same three pieces of state a login does: the self id, the stored login flag
        // and the open database named after the id. selfInfoIsStoredAndReadBack checks all three.
        SdkProtocol.setSelfId(id);
        SdkProtocol.setLoginStatus(RuntimeEnvironment.getApplication(), true);
        DatabaseManager.getInstance().initDatabase(id);
    }

    /**
     * Builds the signed-in member's row with fixed profile fields. The three counters feed the
     * red-dot sums: member(3, 2, 1) gives 6 for praise, comment and invite, and 5 for praise plus
     * comment.
     */
    private User member(int praise, int comment, int invite) {
        User user = new User();
        user.id = MEMBER_ID;
        user.nickname = "王阿姨";
        user.mobile = "13800000007";
        user.city = "广州市";
        user.integral = 20;
        user.memberType = "1";
        user.newPraiseNum = praise;
        user.newCommentNum = comment;
        user.invitationMemberNum = invite;
        return user;
    }

    @Test
    public void selfInfoIsStoredAndReadBack() {
        logIn(MEMBER_ID);
        assertTrue(YueyunClient.isLoginStatus(RuntimeEnvironment.getApplication()));
        assertEquals(MEMBER_ID, YueyunClient.getSelfId());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(MEMBER_ID + ".db").exists());

        // On an empty table this inserts; the block below writes the same id again to check that
        // it updates rather than adding a second row.
        YueyunClient.getUserService().insertOrUpdateOne(member(0, 0, 0));
        User self = YueyunClient.getSelfInfor();
        assertEquals(MEMBER_ID, self.id);
        assertEquals("王阿姨", self.nickname);
        assertEquals("13800000007", self.mobile);
        assertEquals("广州市", self.city);
        assertEquals(20, self.integral);
        assertEquals("1", self.memberType);

        // A second write of the same member updates its row.
        User changed = member(0, 0, 0);
        changed.nickname = "王奶奶";
        changed.integral = 35;
        YueyunClient.getUserService().insertOrUpdateOne(changed);
        self = YueyunClient.getSelfInfor();
        assertEquals("王奶奶", self.nickname);
        assertEquals(35, self.integral);

        // After a restart the member's database is opened again from the stored id.
        YueyunClient.release();
        assertEquals("王奶奶", YueyunClient.getSelfInfor().nickname);
    }

    @Test
    public void unknownMemberComesBackWithItsIdOnly() {
        logIn(MEMBER_ID);
        // An id with no stored row still yields a User, not null, carrying the requested id and
        // zero defaults.
        User nobody = YueyunClient.getUserService().queryUserInfo(99);
        assertNotNull(nobody);
        assertEquals(99, nobody.id);
        assertEquals(0, nobody.integral);
    }

    @Test
    public void redDotSumsComeFromTheStoredCounts() {
        logIn(MEMBER_ID);
        YueyunClient.getUserService().insertOrUpdateOne(member(3, 2, 1));
        IUserInforTable table = UserTableManage.getUserExtraInfoTable();
        assertEquals(6, table.querySumPriseCommentInvite());
        assertEquals(5, table.querySumPriseComment());
        assertEquals(3, table.queryPriseNum());
        assertEquals(2, table.queryCommentNum());
        assertEquals(1, table.queryInviteNum());

        // Each update call clears one counter: clearing praise takes the sum from 6 to 3 (2 + 1),
        // and clearing comment and invitations then leaves 0.
        table.updatePrise();
        assertEquals(3, table.querySumPriseCommentInvite());
        table.updateComment();
        table.updateInviteNum();
        assertEquals(0, table.querySumPriseCommentInvite());

        // uploadIntegral replaces the stored points rather than adding to them: 20 becomes 50, not
        // 70.
        table.uploadIntegral(50);
        assertEquals(50, YueyunClient.getSelfInfor().integral);
    }

    @Test
    public void switchAccountForgetsTheMember() {
        logIn(MEMBER_ID);
        YueyunClient.getUserService().insertOrUpdateOne(member(0, 0, 0));
        YueyunClient.switchAccount(RuntimeEnvironment.getApplication());
        assertFalse(YueyunClient.isLoginStatus(RuntimeEnvironment.getApplication()));
        assertEquals(0, YueyunClient.getSelfId());
        // After switchAccount the token reads back as an empty string, not null, and the self id
        // as 0.
        assertEquals("", YueyunClient.getToken());
    }

    @Test
    public void memberFromAnUpgradedTableReadsBack() {
        // the member's database as an older version left it: the columns up to CODE only
        File file = RuntimeEnvironment.getApplication().getDatabasePath(MEMBER_ID + ".db");
        // mkdirs creates the databases directory, which need not exist before anything has opened
        // a database.
        file.getParentFile().mkdirs();
        // Opens the file directly, outside DatabaseManager, and lays down the old schema at
        // version 12. The next logIn then finds an existing database below the current version,
        // and the columns for member type and the counters have to come from its upgrade for the
        // writes below to read back.
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE UserInfoTable (IID INTEGER PRIMARY KEY NOT NULL, SEX TEXT, BIRTHDAY TEXT, NICKNAME TEXT,"
                + " MOBILE TEXT, HEADURL TEXT, PROVINCE TEXT, CITY TEXT, WXID TEXT, CODE TEXT)");
        old.setVersion(12);
        old.close();
        logIn(MEMBER_ID);

        YueyunClient.getUserService().insertOrUpdateOne(member(3, 2, 1));
        User self = YueyunClient.getSelfInfor();
        assertEquals("1", self.memberType);
        assertEquals(3, self.newPraiseNum);
        assertEquals(2, self.newCommentNum);
        assertEquals(1, self.invitationMemberNum);
    }
}

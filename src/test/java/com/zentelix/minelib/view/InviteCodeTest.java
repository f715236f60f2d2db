/*
 * Checks the invite screens against the in-process backend, logged in as member 1. Each test seeds
 * `BackendServer.state()`, logs in, builds the activity with Robolectric and uses `idleUntil` to
 * wait for asynchronous results before asserting. The first test covers the invite counts and the
 * points paid per share. The second covers a save that fails and must report nothing.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.zentelix.baselib.component.module.user.local.UserTableManage;
import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;
import backend.State;

/**
 * Invite friends (InviteCodeActivityNew, opened from the mine tab, and the other version's
 * InviteCodeActivity), as member 1.
 */
public class InviteCodeTest extends AppTestCase {

    @Test
    public void j61_inviteCountsFromTheServerThenShare() {
        State st = BackendServer.state();
        long now = System.currentTimeMillis();
        // Member 3 is invited now and member 4 three days earlier (3 * 86400_000 ms), so only one
        // falls on today and the today count shown is "1".
        st.member(3).inviter = 1;
        st.member(3).createdOn = String.valueOf(now);
        st.member(4).inviter = 1;
        st.member(4).createdOn = String.valueOf(now - 3 * 86400_000L);
        // The pending count of 2 reaches the local table at login. Opening the screen shows it as
        // "2" and then clears it to 0 both locally and on the server.
        st.member(1).invitationMemberNum = 2;
        login("13900000001");
        assertEquals(2, UserTableManage.getUserExtraInfoTable().queryInviteNum());

        InviteCodeActivityNew invite = Robolectric.buildActivity(InviteCodeActivityNew.class).setup().get();
        TextView today = invite.findViewById(R.id.tv_today_invite_num);
        idleUntil(() -> "1".equals(today.getText().toString()));
        assertEquals("2", ((TextView) invite.findViewById(R.id.tv_add_invite_num)).getText().toString());
        assertEquals(0, UserTableManage.getUserExtraInfoTable().queryInviteNum());
        assertEquals(0, st.member(1).invitationMemberNum);

        // The balance is captured before the first share, so each wait can check an exact total.
        // Each share adds 5 points, and the second wait for +10 proves the two taps are paid
        // separately.
        int before = st.member(1).integral;
        invite.findViewById(R.id.tv_wechart_invite).performClick();
        idleUntil(() -> st.member(1).integral == before + 5);
        invite.findViewById(R.id.tv_friend_invite).performClick();
        idleUntil(() -> st.member(1).integral == before + 10);
        // The newest points record must carry the share type name.
        assertEquals("分享", st.integrals.get(st.integrals.size() - 1).integralTypeName);
    }

    @Test
    public void aSaveThatFailsIsNotReportedSaved() {
        login("13900000001");
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().visible().get();
        // With no DCIM directory the save has nowhere to write, so no toast may appear and no
        // broadcast may be sent.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM").exists());
        invite.findViewById(R.id.tv_save_code).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertTrue(shadowOf(invite).getBroadcastIntents().isEmpty());

        // The file opens but the JPEG is not written (compress returns false, as on a full disk;
        // JPEG can't encode an ALPHA_8 bitmap).
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs());
        // `saveBitmap` is called directly so the failing compress path runs without a click.
        invite.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ALPHA_8), "full.jpg");
        assertNull(ShadowToast.getLatestToast());
        assertTrue(shadowOf(invite).getBroadcastIntents().isEmpty());
    }
}

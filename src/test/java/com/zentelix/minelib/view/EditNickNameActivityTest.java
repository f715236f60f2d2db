/*
 * Opens the nickname editor directly with a USER_NAME extra and saves a whitespace-only name. It
 * checks that the save shows 昵称不能为空 and leaves the screen open, so whitespace alone counts as
 * empty.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The nickname editor of my profile.
 */
public class EditNickNameActivityTest extends AppTestCase {

    @Test
    public void j51_blankNicknameIsRefused() {
        EditNickNameActivity nickname = Robolectric.buildActivity(EditNickNameActivity.class,
                new Intent().putExtra("USER_NAME", "李叔叔")).setup().get();
        ((EditText) nickname.findViewById(R.id.ed_user_nick)).setText("   ");
        nickname.findViewById(R.id.tv_save).performClick();

        idleUntil(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nickname.isFinishing());
    }
}

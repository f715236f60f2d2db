// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnInfoListener (player callback).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}

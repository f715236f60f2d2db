// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnPreparedListener (player callback).
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}

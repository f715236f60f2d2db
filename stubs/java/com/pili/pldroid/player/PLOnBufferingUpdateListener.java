// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnBufferingUpdateListener (player callback).
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}

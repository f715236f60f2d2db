// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnCompletionListener (player callback).
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}

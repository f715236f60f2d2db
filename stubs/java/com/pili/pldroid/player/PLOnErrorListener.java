// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnErrorListener (player callback).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}

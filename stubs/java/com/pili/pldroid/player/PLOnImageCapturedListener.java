// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnImageCapturedListener (player callback).
package com.pili.pldroid.player;

public interface PLOnImageCapturedListener {
    void onImageCaptured(byte[] data);
}

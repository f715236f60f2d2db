// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnAudioFrameListener (player callback).
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {
    void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts);
}

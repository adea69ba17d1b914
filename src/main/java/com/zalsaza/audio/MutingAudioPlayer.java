package com.zalsaza.audio;

import java.util.Arrays;

public class MutingAudioPlayer extends FingerMagicAudioPlayer {
    private boolean muted = false;

    public MutingAudioPlayer(int sampleRate) {
        super(sampleRate);
    }

    @Override
    public int read(byte[] pcmData, int readLen, long timeUs) {
        int ret = super.read(pcmData, readLen, timeUs);
        // Only a positive read is zeroed, and the whole buffer is filled, not just the first ret
        // bytes.
        if (muted && ret > 0) {
            Arrays.fill(pcmData, (byte)0);
        }

        return ret;
    }

    @Override
    public boolean canPlay(long audioTimeUs) {
        // A muted player still counts as playable; only an exact zero volume or a non-playing
        // state stops it.
        return playState == PLAY_STATE.PLAY_STATE_PLAYING && Float.compare(volume, 0.0f) != 0;
    }

    /**
     * 此方法跟 setVolume 的区别在于：
     *      当 muted 为 true 的时候，该 Player 仍然会播放，只是播放出来的是全 0 的空数据；
     *      setVolume 为 0 的时候，canPlay 返回 false
     * @param muted 是否静音
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}

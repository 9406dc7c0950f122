package com.obvizo.host;

import android.media.AudioTrack;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's audio output for the start host: it plays what it is given at the track's sample rate in real
 * time and takes no more than its buffer holds, where Robolectric's AudioTrack takes everything and counts it
 * as played at once (a sound would end as soon as it is loaded, and the screen after a tap on play would
 * show it stopped).
 */
@Implements(AudioTrack.class)
public class RealTimeAudioTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;
    private long playedNanos;
    /**
     * -1 means not playing; otherwise it holds the nanoTime at which playing began.
     */
    private long playingSince = -1;

    @Implementation
    @Override
    protected void play() {
        super.play();
        // A second play while already playing keeps the first start time.
        if (playingSince < 0) {
            playingSince = System.nanoTime();
        }
    }

    @Implementation
    protected void pause() {
        // Runs AudioTrack's own pause, then adds the time played so far to the total.
        Shadow.directlyOn(track, AudioTrack.class, "pause");
        if (playingSince >= 0) {
            playedNanos += System.nanoTime() - playingSince;
            playingSince = -1;
        }
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        playedNanos = 0;
        // Played time restarts from zero; while playing, it is counted from now.
        playingSince = playingSince < 0 ? -1 : System.nanoTime();
    }

    @Implementation
    @Override
    protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
        // Takes only what fits; the returned count tells the caller how much was taken, so the
        // rest is written later.
        return super.native_write_byte(data, offset, Math.min(size, room()), format, blocking);
    }

    @Implementation
    @Override
    protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
        return super.native_write_native_bytes(data, position, Math.min(size, room()), format, blocking);
    }

    /** The frames played so far: no more than it was given. */
    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        long nanos = playedNanos + (playingSince < 0 ? 0 : System.nanoTime() - playingSince);
        // For example, 0.5 s at 44100 Hz gives 22050 frames, capped at the frames written.
        return (int) Math.min(super.getPlaybackHeadPosition(), nanos * track.getSampleRate() / 1_000_000_000L);
    }

    /** The bytes its buffer has room for: what it was given and has not played yet fills it. */
    private int room() {
        int frameSize = track.getChannelCount() * Math.max(1, android.media.AudioFormat.getBytesPerSample(track.getAudioFormat()));
        // Frames written but not yet played in real time.
        int queued = super.getPlaybackHeadPosition() - getPlaybackHeadPosition();
        return Math.max(0, (track.getBufferSizeInFrames() - queued) * frameSize);
    }
}

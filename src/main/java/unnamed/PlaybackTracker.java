/*
 * Declares abstract callbacks for track, position and playback-state changes on top of the
 * InsertIfAbsentHelper base.
 */
package unnamed;

public abstract class PlaybackTracker extends InsertIfAbsentHelper<PlaylistRecord> {

    public abstract void onTrackChanged(final long planId, final String name, final int order);
    public abstract void onPositionChanged(final long position);
    public abstract void onStateChanged(long state, int nextPosition);
}

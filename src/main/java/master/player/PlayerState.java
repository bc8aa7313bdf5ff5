/*
 * BasePlayerController writes these into playState. reset() sets RequestUrl, VideoView's calls
 * move it through PreparePlay to Playing, Complete or Error, and a close returns it to Idle.
 */
package master.player;

/**
 * Where the player stands, as the controllers show it.
 */
public class PlayerState {
    public enum Status {
        /** Nothing is loaded. */
        Idle,
        /** The next video's address is being fetched (after reset()). */
        RequestUrl,
        /** The video is opened and preparing. */
        PreparePlay,
        /** Prepared: playing or paused. */
        Playing,
        /** Played to its end. */
        Complete,
        /** The video could not be played. */
        Error
    }
}

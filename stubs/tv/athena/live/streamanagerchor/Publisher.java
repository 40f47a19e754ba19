// Stand-in for the athena live SDK's anchor publisher: only its nested VideoState enum is used.
package tv.athena.live.streamanagerchor;

public class Publisher {
    public enum VideoState {
        Idle,
        Publishing
    }
}

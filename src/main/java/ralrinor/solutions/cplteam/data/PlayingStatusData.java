/*
 * Holds one playing status as a serializable pair of a numeric id and a name.
 */
package ralrinor.solutions.cplteam.data;

import java.io.Serializable;

public class PlayingStatusData implements Serializable {
    int playing_status_id;
    String playing_status_name;

    public int getPlaying_status_id() {
        return playing_status_id;
    }

    public void setPlaying_status_id(int playing_status_id) {
        this.playing_status_id = playing_status_id;
    }

    public String getPlaying_status_name() {
        return playing_status_name;
    }

    public void setPlaying_status_name(String playing_status_name) {
        this.playing_status_name = playing_status_name;
    }

    @Override
    public String toString() {
        // Returns the name alone, so anything that shows this object through toString displays
        // just the name, or null if it was never set.
        return playing_status_name;
    }
}

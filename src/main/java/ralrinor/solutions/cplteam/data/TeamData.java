package ralrinor.solutions.cplteam.data;

import java.io.Serializable;

/**
 * One team of a tournament; player_count is text, as the list shows it.
 */
public class TeamData implements Serializable {
    /**
     * player_count is a string, so parse it before any arithmetic.
     */
    String name, player_count, image;

    public String getName() {
        return name;
    }

    public String getPlayer_count() {
        return player_count;
    }

    public String getImage() {
        return image;
    }
}

/*
 * A single bean type serves both team and player accounts. LoginActivity fills it from the "team"
 * and "player" reply objects with Gson and stores them through DatabaseHelper. Other screens read
 * the stored team's id for team-scoped requests.
 */
package ralrinor.solutions.cplteam.data;

import java.io.Serializable;

/**
 * A team or player account as the server sends it and as it is stored locally; field names
 * match the JSON keys for Gson.
 */
public class UserData implements Serializable {
    /**
     * Players URLs send id as "team_id" when this object is the team. The style and playing fields
     * are plain int codes that nothing here checks.
     */
    int id, playing_status, batting_style, bowling_style;
    String name, email, contact, image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPlaying_status() {
        return playing_status;
    }

    public void setPlaying_status(int playing_status) {
        this.playing_status = playing_status;
    }

    public int getBatting_style() {
        return batting_style;
    }

    public void setBatting_style(int batting_style) {
        this.batting_style = batting_style;
    }

    public int getBowling_style() {
        return bowling_style;
    }

    public void setBowling_style(int bowling_style) {
        this.bowling_style = bowling_style;
    }
}

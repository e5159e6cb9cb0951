/*
 * Carries one player's record as a serializable bean: numeric ids for the player, role and kit
 * size, a position and a status, text for shirt number, name, role, playing status and image, and
 * a selected flag. Every getter returns its field unchanged and every setter overwrites it, so
 * nothing here checks, converts or derives a value.
 */
package ralrinor.solutions.cplteam.data;

import java.io.Serializable;

public class PlayersData implements Serializable {
    /**
     * These fields are package-private, so classes in this package can read and write them without
     * the accessors; the numbers read 0 until they are set.
     */
    int id, role_id, kit_size_id, position, status;
    String shirt_number, player_name, player_role, playing_status, image;

    /**
     * False until setSelected is called; no other member here reads or changes it.
     */
    boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getKit_size_id() {
        return kit_size_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setKit_size_id(int kit_size_id) {
        this.kit_size_id = kit_size_id;
    }

    public String getShirt_number() {
        return shirt_number;
    }

    public void setShirt_number(String shirt_number) {
        this.shirt_number = shirt_number;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlaying_status() {
        return playing_status;
    }

    public void setPlaying_status(String playing_status) {
        this.playing_status = playing_status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPlayer_role() {
        return player_role;
    }

    public void setPlayer_role(String player_role) {
        this.player_role = player_role;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * A plain mutable bean for one match, with a getter and a setter for each field. It is
 * Serializable, so a whole instance can go into an Intent or Bundle. MatchDetails reads a stored
 * instance to fill its header and to pick the ids for its tabs. The field names are snake_case,
 * like the server's keys, and the accessors keep those names.
 */
package ralrinor.solutions.cplteam.data;

import java.io.Serializable;

/**
 * One match as sent by the server and stored locally; status 0 is upcoming, 1 live, 2 recent.
 */
public class MatchesData implements Serializable {
    /**
     * The id keys the local lookup in MatchDetails and the Squad tab. The tournament_id goes to
     * the About tab. The status is a plain int with no range check here.
     */
    int id, tournament_id, first_team_id, second_team_id, status;
    /**
     * The date and time stay as the server's text and are shown unchanged. The two logo fields
     * hold file names that MatchDetails appends to the image URL after "teams/".
     */
    String tournament_name, first_team_name, second_team_name, first_team_logo, second_team_logo, ground_name, match_date, match_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTournament_id() {
        return tournament_id;
    }

    public void setTournament_id(int tournament_id) {
        this.tournament_id = tournament_id;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public int getFirst_team_id() {
        return first_team_id;
    }

    public void setFirst_team_id(int first_team_id) {
        this.first_team_id = first_team_id;
    }

    public int getSecond_team_id() {
        return second_team_id;
    }

    public void setSecond_team_id(int second_team_id) {
        this.second_team_id = second_team_id;
    }

    public String getFirst_team_name() {
        return first_team_name;
    }

    public void setFirst_team_name(String first_team_name) {
        this.first_team_name = first_team_name;
    }

    public String getSecond_team_name() {
        return second_team_name;
    }

    public void setSecond_team_name(String second_team_name) {
        this.second_team_name = second_team_name;
    }

    public String getFirst_team_logo() {
        return first_team_logo;
    }

    public void setFirst_team_logo(String first_team_logo) {
        this.first_team_logo = first_team_logo;
    }

    public String getSecond_team_logo() {
        return second_team_logo;
    }

    public void setSecond_team_logo(String second_team_logo) {
        this.second_team_logo = second_team_logo;
    }

    public String getGround_name() {
        return ground_name;
    }

    public void setGround_name(String ground_name) {
        this.ground_name = ground_name;
    }

    public String getMatch_date() {
        return match_date;
    }

    public void setMatch_date(String match_date) {
        this.match_date = match_date;
    }

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

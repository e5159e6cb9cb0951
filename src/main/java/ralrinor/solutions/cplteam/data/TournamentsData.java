/*
 * Holds one tournament as a serializable bean with an id, a team count, a status code, a name, a
 * logo and a starting date; the home fragments build one from each JSON item with Gson.
 */
package ralrinor.solutions.cplteam.data;

import java.io.Serializable;

public class TournamentsData implements Serializable {
    /**
     * Gson fills the fields whose names match the JSON keys, so renaming a field leaves it at 0 or
     * null after parsing.
     */
    int id, team_count, tournament_status;
    /**
     * The logo and the starting date stay exactly as the text received; nothing here parses them.
     */
    String tournament_name, logo, starting_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTournament_status() {
        return tournament_status;
    }

    public void setTournament_status(int tournament_status) {
        this.tournament_status = tournament_status;
    }

    public int getTeam_count() {
        return team_count;
    }

    public void setTeam_count(int team_count) {
        this.team_count = team_count;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getStarting_date() {
        return starting_date;
    }

    public void setStarting_date(String starting_date) {
        this.starting_date = starting_date;
    }
}

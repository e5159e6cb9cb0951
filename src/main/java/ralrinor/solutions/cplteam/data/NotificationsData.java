/*
 * A read-only bean for one notification: it declares getters only and no setters or constructor.
 * It is Serializable, so it can travel in an Intent or Bundle.
 */
package ralrinor.solutions.cplteam.data;

import java.io.Serializable;

/**
 * One notification; invitation_status is "0" while an invitation is open and "1" once accepted,
 * and term_condition holds HTML.
 */
public class NotificationsData implements Serializable {
    int tournament_id;
    /**
     * invitation_status is text, so it must be compared as the string "0" or "1", not as a number.
     */
    String title, message, invitation_status, created_date, image, type, term_condition;

    public int getTournament_id() {
        return tournament_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getInvitation_status() {
        return invitation_status;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getTerm_condition() {
        return term_condition;
    }
}

/*
 * Holds one bowling style as a serializable value: a numeric id, a name and a description, each
 * read and replaced through plain getters and setters, with a display form built from the name and
 * the description.
 */
package ralrinor.solutions.cplteam.data;

import java.io.Serializable;

public class BowlingStyleData implements Serializable {
    int bowling_style_id;
    String bowling_style_name, bowling_style_description;

    public int getBowling_style_id() {
        return bowling_style_id;
    }

    public void setBowling_style_id(int bowling_style_id) {
        this.bowling_style_id = bowling_style_id;
    }

    public String getBowling_style_name() {
        return bowling_style_name;
    }

    public void setBowling_style_name(String bowling_style_name) {
        this.bowling_style_name = bowling_style_name;
    }

    public String getBowling_style_description() {
        return bowling_style_description;
    }

    public void setBowling_style_description(String bowling_style_description) {
        this.bowling_style_description = bowling_style_description;
    }

    @Override
    public String toString() {
        // A style with name Fast and description Pace shows as Fast (Pace); a field that was never
        // set prints as the text null.
        return bowling_style_name + " (" + bowling_style_description + ")";
    }
}

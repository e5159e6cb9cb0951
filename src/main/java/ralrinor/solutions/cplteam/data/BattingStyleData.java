/*
 * Holds one batting style as a serializable value: a numeric id, a name and a description, each
 * read and replaced through plain getters and setters, with a display form built from the name and
 * the description.
 */
package ralrinor.solutions.cplteam.data;

import java.io.Serializable;

public class BattingStyleData implements Serializable {
    int batting_style_id;
    String batting_style_name, batting_style_description;

    public int getBatting_style_id() {
        return batting_style_id;
    }

    public void setBatting_style_id(int batting_style_id) {
        this.batting_style_id = batting_style_id;
    }

    public String getBatting_style_name() {
        return batting_style_name;
    }

    public void setBatting_style_name(String batting_style_name) {
        this.batting_style_name = batting_style_name;
    }

    public String getBatting_style_description() {
        return batting_style_description;
    }

    public void setBatting_style_description(String batting_style_description) {
        this.batting_style_description = batting_style_description;
    }

    @Override
    public String toString() {
        // A style with name Left and description Hand shows as Left (Hand); a field that was never
        // set prints as the text null.
        return batting_style_name + " (" + batting_style_description + ")";
    }
}

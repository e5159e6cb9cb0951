/*
 * Holds one kit size as a serializable value: a numeric id, a size label, and chest, waist and
 * trouser measurements kept as text rather than numbers, with a one-line display form.
 */
package ralrinor.solutions.cplteam.data;

import java.io.Serializable;

public class KitSizesData implements Serializable {
    int kit_id;
    String kit_size, kit_chest, kit_waist, kit_trouser;

    public int getKit_id() {
        return kit_id;
    }

    public void setKit_id(int kit_id) {
        this.kit_id = kit_id;
    }

    public String getKit_size() {
        return kit_size;
    }

    public void setKit_size(String kit_size) {
        this.kit_size = kit_size;
    }

    public String getKit_chest() {
        return kit_chest;
    }

    public void setKit_chest(String kit_chest) {
        this.kit_chest = kit_chest;
    }

    public String getKit_waist() {
        return kit_waist;
    }

    public void setKit_waist(String kit_waist) {
        this.kit_waist = kit_waist;
    }

    public String getKit_trouser() {
        return kit_trouser;
    }

    public void setKit_trouser(String kit_trouser) {
        this.kit_trouser = kit_trouser;
    }

    @Override
    public String toString() {
        // Joins the size label with the three measurements, which are read through their getters;
        // any field that was never set appears as the text null.
        return kit_size + " (Chest: " + getKit_chest() + ", Waist: " + getKit_waist() + ", Trouser" + getKit_trouser() +")";
    }
}

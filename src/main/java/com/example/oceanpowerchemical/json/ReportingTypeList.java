/*
 * A name and id pair with a checked flag, which is the only field with a setter and starts false.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class ReportingTypeList implements Serializable {
    public boolean checked;
    public String name;
    /**
     * id is a String, so compare it with equals.
     */
    public String id;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}

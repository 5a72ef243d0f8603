/*
 * Holds one flat record rather than a wrapped list: title, username, views, replies and ctime as
 * strings, a pic list and an int is_vedio flag. checked is the only field with a setter, written
 * through setChecked and read through isChecked; the other fields have getters only.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetHistroyDate implements Serializable {
    public boolean checked;
    public String title;
    public String username;
    public String views;
    public String replies;
    public String ctime;
    public List<String> pic;
    public int is_vedio;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getViews() {
        return views;
    }

    public String getReplies() {
        return replies;
    }

    public String getCtime() {
        return ctime;
    }

    public List<String> getPic() {
        return pic;
    }

    public int getIs_vedio() {
        return is_vedio;
    }
}

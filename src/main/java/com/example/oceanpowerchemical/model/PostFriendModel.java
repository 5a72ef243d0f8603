/*
 * A friend's name and id, both strings; only friendId has a getter.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

public class PostFriendModel implements Serializable {
    public String friendName;
    public String friendId;

    public String getFriendId() {
        return friendId;
    }
}

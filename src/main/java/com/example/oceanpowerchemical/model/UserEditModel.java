/*
 * Profile edit data: school, education and numbered field strings, an avatar string, an educations
 * list and a sized avatars block.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

/**
 * -----------------------------------------
 * <p>
 * Description：实体
 * -----------------------------------------
 */


public class UserEditModel implements Serializable {
    public String graduateschool;
    public String field2;
    public String field3;
    public String education;
    public String field5;
    public String avatar;
    public List<String> educations;
    /**
     * avatars groups three avatar strings, big, middle and small, in one AdvatarBean.
     */
    public AdvatarBean avatars;

    public static class AdvatarBean implements Serializable {
        public String big;
        public String small;
        public String middle;
    }
}

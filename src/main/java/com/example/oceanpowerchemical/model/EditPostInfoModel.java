/*
 * Post being edited: title, message body, and two EditPostInfoPic lists, pics and fujian.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import java.util.List;

public class EditPostInfoModel implements Serializable{
    public String title;
    public String message;
    public List<EditPostInfoPic> pics;
    public List<EditPostInfoPic> fujian;
}

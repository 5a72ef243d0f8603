/*
 * Holds one url string for a verification code.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p/>
 * Description：验证码
 * -----------------------------------------
 */

public class CodeModel implements Serializable {

    public String url;
}

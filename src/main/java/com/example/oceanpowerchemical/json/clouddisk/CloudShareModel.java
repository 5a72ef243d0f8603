/*
 * A plain holder of six public fields and no methods; the ints default to 0 and the Strings to
 * null.
 */
package com.example.oceanpowerchemical.json.clouddisk;

import java.io.Serializable;

public class CloudShareModel implements Serializable {
    public int mid;
    public int timeType;
    public int payType;
    public String saleNum;
    public String shareName;
    public String timeTitle;
}

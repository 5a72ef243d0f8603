/*
 * Holds only a String array; getData returns the same array, not a copy.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class GetResouList implements Serializable {
    public String[] data;

    public String[] getData() {
        return data;
    }
}

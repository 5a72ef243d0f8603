/*
 * Declares a Serializable type with no fields, so instances carry no data.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class IPData implements Serializable {
}

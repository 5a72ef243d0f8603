/*
 * Declares MapPickerActivity as a plain class with no fields or methods.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

public class MapPickerActivity {
}

/*
 * Declares an empty class with no members and no superclass other than Object.
 */
package com.example.oceanpowerchemical.activity;

public class BaseNewActivity {
}

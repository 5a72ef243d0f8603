/*
 * Empty class with no fields or methods.
 */
package com.example.oceanpowerchemical.model;

public class NewConstant {
}

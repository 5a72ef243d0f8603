package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p/>
 * Description：精彩瞬间
 * -----------------------------------------
 */

public class FantasticModel implements Serializable{

}

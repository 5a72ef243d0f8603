package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

/**
 * LitePal table that is only ever cleared (on logout and account switch).
 */
public class BigDataPal extends LitePalSupport implements Serializable {
}

package com.example.oceanpowerchemical.model;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

public class BigDataPal extends LitePalSupport implements Serializable {
}

package com.example.oceanpowerchemical.utils;

import android.support.v4.content.FileProvider;

/**
 * Empty FileProvider subclass for Bugly's upgrade module.
 */
public class BuglyFileProvider extends FileProvider {

}

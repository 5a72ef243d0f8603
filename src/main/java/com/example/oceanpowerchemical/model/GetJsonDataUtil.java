/*
 * Reads a text file from the app's assets into one string, for callers that parse bundled JSON.
 */
package com.example.oceanpowerchemical.model;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * -----------------------------------------
 * <p/>
 * Description：获取assets文件中json数据 通过流
 * -----------------------------------------
 */

public class GetJsonDataUtil {
    /**
     * Joins every line with no separator, so a file holding "{" and "}" on two lines comes back as
     * "{}"; on an IOException, such as a missing file, it prints the trace and returns what was
     * read so far, possibly an empty string.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            // InputStreamReader here uses the platform default charset, so the asset's encoding
            // must match it.
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // bf stays null when open throws, so the close is guarded; closing bf also closes the
            // asset stream beneath it.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}

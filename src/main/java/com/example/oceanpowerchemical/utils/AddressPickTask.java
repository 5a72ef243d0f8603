/*
 * Reads the bundled address asset into a province list on a background thread, then walks the user
 * through up to three single-choice dialogs, each opened from the previous dialog's OK button. The
 * names given to execute() are kept in selected and used only to preselect entries. The result, or
 * a load failure, goes to the optional Callback. Call setHideCounty and setCallback before
 * execute(), because onPostExecute reads both. Cancelling any dialog ends the flow with no
 * callback at all.
 */
package com.example.oceanpowerchemical.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Loads the province/city/county list the app ships as the asset city.json (a JSON array of
 * provinces: areaId, areaName, cities[areaId, areaName, counties[areaId, areaName]]) off the main
 * thread, then lets the user pick a province, a city and, unless hidden, a county. execute() takes
 * the names to preselect (province, city[, county]). A missing or unreadable asset is reported
 * through onAddressInitFailed.
 */
public class AddressPickTask extends AsyncTask<String, Void, List<Province>> {

    static final String ASSET = "city.json";

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private Callback callback;
    private boolean hideCounty;
    /**
     * Starts empty so that, when execute() gets no names, choose() preselects the first entry at
     * every level.
     */
    private String[] selected = new String[0];

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Province> doInBackground(String... params) {
        // Stored because AsyncTask passes params only to this method, while choose() reads them
        // later on the main thread. Index 0 is the province name, 1 the city and 2 the county,
        // matching the level passed to choose().
        selected = params;
        try (Reader reader = new InputStreamReader(activity.getAssets().open(ASSET), "UTF-8")) {
            List<Province> provinces = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
            // Gson returns null for an empty document. Mapping that, and any exception, to an
            // empty list leaves onPostExecute a single failure case to check.
            return provinces == null ? new ArrayList<Province>() : provinces;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(final List<Province> provinces) {
        // Empty covers a missing asset, malformed JSON and a file with no provinces alike.
        if (provinces.isEmpty()) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        // Each level's dialog is built inside the previous level's OK handler. Province, city and
        // county are therefore picked in that order, and the earlier picks stay in scope for
        // done().
        choose(provinces, 0, new Picked<Province>() {
            @Override
            public void on(final Province province) {
                choose(province.getCities(), 1, new Picked<City>() {
                    @Override
                    public void on(final City city) {
                        // With counties hidden, or for a city that has none, the flow ends after
                        // two dialogs and the callback gets a null county.
                        if (hideCounty || city.getCounties().isEmpty()) {
                            done(province, city, null);
                            return;
                        }
                        choose(city.getCounties(), 2, new Picked<County>() {
                            @Override
                            public void on(County county) {
                                done(province, city, county);
                            }
                        });
                    }
                });
            }
        });
    }

    private void done(Province province, City city, County county) {
        if (callback != null) {
            callback.onAddressPicked(province, city, county);
        }
    }

    private interface Picked<T> {
        void on(T area);
    }

    /** One list dialog for a level; the entry named by execute()'s argument for it starts checked. */
    private <T extends Area> void choose(final List<T> areas, int level, final Picked<T> picked) {
        String[] names = new String[areas.size()];
        // Stays 0 when no name matches. For example, with selected ["A", "B"] at level 2, the test
        // level < selected.length fails, so the first county is checked.
        int checked = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
            // If two entries share the name, the later one is checked, because the loop keeps
            // overwriting checked.
            if (level < selected.length && names[i] != null && names[i].equals(selected[level])) {
                checked = i;
            }
        }
        // A one-element array lets the anonymous listener update the choice. It starts at checked,
        // so pressing OK without tapping confirms the preselected entry.
        final int[] choice = {checked};
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choice[0] = which;
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // names was built in the same order as areas, so the dialog position
                        // indexes straight back into the area list.
                        picked.on(areas.get(choice[0]));
                    }
                })
                .show();
    }
}

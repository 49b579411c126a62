/*
 * Holds per-platform ad settings parsed from one JSON document, reached through a lazily created
 * singleton. init reads a JSON object whose top-level values are objects and stores each under its
 * key. getAdsConfig then returns one of them. readFile separately reads a text asset into one
 * string with its line breaks dropped.
 */
package com.cynovia.impostorkings.android.yzad;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.content.Context;

import com.cynovia.impostorkings.android.yzad.util.GsonFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AdsConfigHelper {
    /**
     * Null until init runs, so init must come before any getAdsConfig call.
     */
    private Map<String, JsonObject> platAdsConfig;
    private static AdsConfigHelper instance;

    private AdsConfigHelper(){

    }

    public static AdsConfigHelper getInstance() {
        if (instance == null) {
            instance = new AdsConfigHelper();
            return instance;
        } else {
            return instance;
        }

    }


    /**
     * On an IOException the trace is printed and whatever was read so far is returned, which is an
     * empty string if the asset could not be opened.
     */
    public static String readFile(String str, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream in = context.getAssets().open(str);
             BufferedReader bf = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public JsonObject getAdsConfig(String key) {
        return platAdsConfig.get(key);
    }

    /**
     * Every call replaces the old map. A value that is not an object makes getAsJsonObject throw;
     * entries stored before it stay and later ones are dropped. Unparseable text gives an empty
     * map, since parseJson returns an empty object.
     */
    public void init(String configData) {
        platAdsConfig = new HashMap<>();
        try {
            JsonObject configJson = GsonFactory.parseJson(configData);
            for (Map.Entry<String, JsonElement> conf : configJson.entrySet()) {
                JsonObject confData = conf.getValue().getAsJsonObject();
                platAdsConfig.put(conf.getKey(), confData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.valrevan.immediateposition.core.util.text;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON of a recording setting: named values for the result handed back to the screen,
 * and the list of commands sent to the device. Reading either one starts it afresh.
 */
public class CommandJsonStore {

    private static JSONObject values = new JSONObject();
    private static JSONArray commands = new JSONArray();

    public static synchronized void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
            // Only a null key or a non-finite number is refused; neither is passed.
        }
    }

    public static void putValue(String key, Object value) {
        put(key, value);
    }

    public static synchronized String getJsonString() {
        String json = values.toString();
        values = new JSONObject();
        return json;
    }

    public static synchronized void addCommand(String command) {
        commands.put(command);
    }

    public static synchronized String getCommandString() {
        String json = commands.toString();
        commands = new JSONArray();
        return json;
    }

    public static String getPendingJson() {
        return getCommandString();
    }
}

package com.valrevan.immediateposition.core.util.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the encoded commands of one query. Each value put is queued; reading gives all queued
 * values joined with "," (encoded commands hold no bare comma) and empties the queue for the
 * next query.
 */
public class CommandCache {

    private static final List<String> pending = new ArrayList<>();

    public static synchronized void add(String command) {
        if (command != null) pending.add(command);
    }

    public static void save(String command) {
        add(command);
    }

    public static void put(String command) {
        add(command);
    }

    public static void set(String command) {
        add(command);
    }

    public static void store(String command) {
        add(command);
    }

    public static void setKey(String command) {
        add(command);
    }

    public static synchronized String build() {
        String joined = String.join(",", pending);
        pending.clear();
        return joined;
    }

    public static String get() {
        return build();
    }

    public static String load() {
        return build();
    }

    public static String getToken() {
        return build();
    }

    public static String getKey() {
        return build();
    }

    public static String getCommands() {
        return build();
    }

    public static String getRequestValue() {
        return build();
    }
}

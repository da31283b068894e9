/*
 * Keeps app-wide mutable state in static fields that any class can read or replace: the login
 * token, current user, push id, statuses by key, car groups and a refresh flag.
 */
package com.valrevan.immediateposition;

import com.valrevan.immediateposition.services.entities.CarGroup;
import com.valrevan.immediateposition.services.entities.CompositeStatus;
import com.valrevan.immediateposition.services.entities.User;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局变量 <br>
 * {@link #token} 登录token <br>
 * {@link #user} 当前用户 <br>
 * {@link #pushId} 消息推送的id
 */
public class Glob {

    public static String token;

    public static User user;

    public static String pushId;

    /**
     * These concurrent collections let several threads read and update them without extra locking.
     */
    public static Map<String, CompositeStatus> statuses = new ConcurrentHashMap<>();

    public static List<CarGroup> groups = new CopyOnWriteArrayList<>();

    public static boolean refreshable = true;
}

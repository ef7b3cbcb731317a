/*
 * Keeps the signed-in user's data in one ACache store named by LOGIN_USER: the profile, the search
 * history and a map of head image URLs, each as Gson JSON, plus the token as a plain string. Each
 * reader fetches the store, treats a missing entry as an empty string and parses it. Gson gives
 * null for empty input, and the readers turn that into an empty User, an empty list or "". Each
 * writer reads the whole value, changes it and writes the whole JSON back under the same key.
 */
package com.lorvario.wardrobe.acache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACacheHelper {
    /**
     * Name of the ACache store itself; the other three constants are keys inside that store.
     */
    public static final String LOGIN_USER = "loginuser";
    public static final String USER_INFO = "userinfo";
    public static final String SEARCH_HISTORY = "search_history";
    public static final String USER_IMAGE = "user_image";

    /**
     * Every helper goes through here, so all keys share the one store named LOGIN_USER.
     */
    public static ACache getLoginCache(Context context) {
        ACache acache = ACache.get(context, LOGIN_USER);
        return acache;
    }

    /**
     * Never returns null: a missing entry becomes "", Gson returns null for it, and a new empty
     * User is returned instead.
     */
    public static User getUserInfo(Context context) {
        ACache acache = getLoginCache(context.getApplicationContext());
        String userInfo = "";
        if (acache.getAsString(USER_INFO) == null) {
            userInfo = "";
        } else {
            userInfo = acache.getAsString(USER_INFO);
        }
        User user = new Gson().fromJson(userInfo, new TypeToken<User>() {
        }.getType());

        return user == null ? new User() : user;
    }

    /**
     * Replaces the whole stored profile; to change one field, read it with getUserInfo first, as
     * updateSetLable does.
     */
    public static void saveUserInfo(Context context, User user) {
        ACache acache = getLoginCache(context.getApplicationContext());
        acache.put(USER_INFO, new Gson().toJson(user));
    }

    /**
     * Stored under the literal key "token" as raw text, not JSON, so getUserToken reads it back
     * unchanged.
     */
    public static void putUserToken(Context context, String token) {
        ACache acache = getLoginCache(context.getApplicationContext());
        acache.put("token", token);
    }

    public static String getUserToken(Context context) {
        // Unlike the other helpers, this passes the given context through without taking its
        // application context.
        ACache acache = getLoginCache(context);
        return acache.getAsString("token");
    }

    /**
     * Read-modify-write that sets only isLabels to true and keeps every other cached profile
     * field.
     */
    public static void updateSetLable(Context context) {
        ACache acache = getLoginCache(context.getApplicationContext());
        String userStr = "";
        if (acache.getAsString(USER_INFO) == null) {
            userStr = "";
        } else {
            userStr = acache.getAsString(USER_INFO);
        }
        // With nothing cached this parses to null, which becomes a fresh User as in getUserInfo.
        User user = new Gson().fromJson(userStr, new TypeToken<User>() {
        }.getType());
        if (user == null) {
            user = new User();
        }
        user.isLabels = true;
        acache.put(USER_INFO, new Gson().toJson(user));
    }

    /**
     * 获取搜索历史记录
     */
    public static List<String> getSearchHistory(Context context) {
        // Entries come back newest first, the order setSearchHistory writes; with nothing stored
        // the result is an empty list.
        ACache acache = getLoginCache(context.getApplicationContext());
        String searchStr = "";
        if (acache.getAsString(SEARCH_HISTORY) == null) {
            searchStr = "";
        } else {
            searchStr = acache.getAsString(SEARCH_HISTORY);
        }
        List<String> users = new Gson().fromJson(searchStr, new TypeToken<List<String>>() {
        }.getType());
        return users == null ? new ArrayList<String>() : users;
    }

    /**
     * 存储搜索历史记录
     */
    public static void setSearchHistory(Context context, String key) {
        ACache acache = getLoginCache(context.getApplicationContext());
        String searchStr = "";
        if (acache.getAsString(SEARCH_HISTORY) == null) {
            searchStr = "";
        } else {
            searchStr = acache.getAsString(SEARCH_HISTORY);
        }
        List<String> users = new Gson().fromJson(searchStr, new TypeToken<List<String>>() {
        }.getType());
        // An existing copy of key is removed first so it moves to the front rather than appearing
        // twice; e.g. ["a","b","c"] with key "b" becomes ["a","c"], then ["b","a","c"].
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                String keyStr = users.get(i);
                if (keyStr.equals(key)) {
                    users.remove(i);
                    break;
                }
            }
            // With 10 entries the one at index 9 is dropped before inserting at index 0, so a
            // 10-entry list stays at 10; if key was already present, its removal leaves 9 and
            // nothing more is dropped.
            if (users.size() >= 10) {
                users.remove(9);
                users.add(0, key);
            } else {
                users.add(0, key);
            }
        } else {
            users = new ArrayList<String>();
            users.add(key);
        }
        acache.put(SEARCH_HISTORY, new Gson().toJson(users));
    }

    /**
     * 存储用户头像
     */
    public static void setUserImage(Context context, String key,String headImage) {
        // An empty or null image name returns at once and leaves any existing entry for key as it
        // was.
        if (TextUtils.isEmpty(headImage)) {
            return;
        }
        // The map stores full URLs, so getUserImage callers receive Net.imageBaseUrl already
        // prefixed.
        String headUrl =  Net.imageBaseUrl + headImage;
        ACache acache = getLoginCache(context.getApplicationContext());
        String haedUrlStr = "";
        if (acache.getAsString(USER_IMAGE) == null) {
            haedUrlStr = "";
        } else {
            haedUrlStr = acache.getAsString(USER_IMAGE);
        }
        Map<String, String> headUrls = new Gson().fromJson(haedUrlStr, new TypeToken<Map<String, String>>() {
        }.getType());
        if (headUrls == null) {
            headUrls = new HashMap<>();
        }
        // Only the entry for key can change; the map is written back in full on every call, even
        // when the URL was already equal.
        if (headUrls.containsKey(key)) {
            if (!(headUrls.get(key).equals(headUrl))) {
                headUrls.put(key, headUrl);
            }
        } else {
            headUrls.put(key, headUrl);
        }
        acache.put(USER_IMAGE, new Gson().toJson(headUrls));
    }

    /**
     * Returns "" rather than null both when nothing is stored and when key has no entry.
     */
    public static String getUserImage(Context context, String key) {
        ACache acache = getLoginCache(context.getApplicationContext());
        String haedUrlStr = "";
        if (acache.getAsString(USER_IMAGE) == null) {
            haedUrlStr = "";
        } else {
            haedUrlStr = acache.getAsString(USER_IMAGE);
        }
        Map<String, String> headUrls = new Gson().fromJson(haedUrlStr, new TypeToken<Map<String, String>>() {
        }.getType());
        if (headUrls == null) {
            return "";
        } else {
            if (headUrls.containsKey(key)) {
                return headUrls.get(key);
            } else {
                return "";
            }
        }
    }
}

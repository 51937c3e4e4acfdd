package com.zenvoro.kkh.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * Gson facade over the server's JSON answers. An answer carries its status in "code" and/or
 * "errCode" ("success" when the call worked, else an error code such as "auth_fail") and its
 * message in "msg" and/or "errMsg"; the payload sits beside them at the top level.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T jsonToBean(String json, TypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }

    public static String beanToJson(Object bean) {
        return gson.toJson(bean);
    }

    /**
     * True when "code" or "errCode" is "success". Anything else (another code, no code, text that
     * is not a JSON object, null) is false.
     */
    public static boolean checkForSuccess(String json) {
        return "success".equals(getString(json, "code")) || "success".equals(getString(json, "errCode"));
    }

    /**
     * The answer's "code", or its "errCode" when it has no "code"; "" when it has neither.
     */
    public static String getCode(String json) {
        JsonObject object = toObject(json);
        if (object != null && object.has("code") && !object.get("code").isJsonNull()) {
            return getString(json, "code");
        }
        return getString(json, "errCode");
    }

    /**
     * The answer's "msg", or its "errMsg" when "msg" is empty; "" when it has neither.
     */
    public static String getMsg(String json) {
        String msg = getString(json, "msg");
        if (msg.trim().length() == 0) {
            msg = getString(json, "errMsg");
        }
        return msg;
    }

    /**
     * A top-level member as text: strings and numbers as they are, objects and arrays as their JSON
     * text; "" when the member is missing or null.
     */
    public static String getString(String json, String key) {
        JsonElement element = get(json, key);
        if (element == null) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static int getInt(String json, String key) {
        try {
            JsonElement element = get(json, key);
            return element == null ? 0 : element.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean getBoolean(String json, String key) {
        JsonElement element = get(json, key);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }

    /**
     * The answer handed to a page's script when a request it asked for could not be made.
     */
    public static String getErrorInfo() {
        JsonObject object = new JsonObject();
        object.addProperty("code", "net_work_error");
        object.addProperty("errCode", "net_work_error");
        object.addProperty("msg", Constants.NET_WORK_ERROR);
        object.addProperty("errMsg", Constants.NET_WORK_ERROR);
        return object.toString();
    }

    private static JsonElement get(String json, String key) {
        JsonObject object = toObject(json);
        if (object == null) {
            return null;
        }
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    private static JsonObject toObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}

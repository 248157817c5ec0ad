package com.dramevik.corelib.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 描述：object 转 json字符串
 */
public class GsonUtil {
    /**
     * json to object
     *
     * @param json
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Any parse error is swallowed and yields null, the same result as parsing a null or empty
        // string.
        T t = null;
        try {
            t = new Gson().fromJson(json, clazz);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * object to json
     *
     * @param object
     * @return
     */
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Takes a Type so generic targets such as lists keep their element type. Parse errors are
     * printed and yield null.
     */
    public static <T> T getObject(String json, Type typeOfT) {
        T object = null;
        try {
            object = new Gson().fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}

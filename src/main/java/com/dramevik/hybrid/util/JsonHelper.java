/*
 * Turns a JSON string into an FYAjax. url and type are copied as strings, headers keep only their
 * string values, and data is flattened so that the keys of nested objects land in one map. Both
 * helpers take a Stack whose top is the object to read. Each call pops that object, and each
 * nested object is pushed right before the recursive call that pops it, so the stack never holds
 * more than one pending entry.
 */
package com.dramevik.hybrid.util;

import com.dramevik.hybrid.core.FYAjax;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * Returns null when the JSON is malformed. A missing or empty headers or data object just
     * leaves that map empty.
     */
    public static FYAjax convertJsonToFYAjax(String json) {
        try {
            FYAjax fyAjax = new FYAjax();
            JSONObject jsonObject = new JSONObject(json);
            String url = jsonObject.optString("url");
            fyAjax.setUrl(url);
            String type = jsonObject.optString("type");
            fyAjax.setType(type);
            Stack<JSONObject> stack = new Stack<>();
            stack.push(jsonObject.optJSONObject("headers"));
            Map<String, String> headers = new HashMap<>();
            jsonToStringMap(stack, headers);
            fyAjax.setHeader(headers);
            stack.clear();
            stack.push(jsonObject.optJSONObject("data"));
            Map<String, Object> data = new HashMap<>();
            jsonToMap(stack, data);
            fyAjax.setData(data);
            return fyAjax;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 嵌套的JSONObject会被展开到同一个map中
    public static  void jsonToMap(Stack<JSONObject> stack,Map<String,Object> map) throws JSONException{
        if(stack==null||stack.isEmpty()){
            return;
        }
        JSONObject jsonObject = stack.pop();
        if(jsonObject==null||jsonObject.length()==0){
            return;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            // A nested object is not stored under its own key; its entries are written into the
            // same map as they are met. For example, {"x":1,"y":{"z":2}} yields {x=1, z=2}, and a
            // key repeated at different depths keeps whichever write happens last in key order.
            if(value instanceof JSONObject){
               stack.push((JSONObject) value);
                jsonToMap(stack,map);
            }else{
                map.put(key,value);
            }
        }
    }

    // 只保留字符串类型的值
    public static  void jsonToStringMap(Stack<JSONObject> stack,Map<String,String> map) throws JSONException{
        if(stack==null||stack.isEmpty()){
            return;
        }
        JSONObject jsonObject = stack.pop();
        if(jsonObject==null||jsonObject.length()==0){
            return;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            // Numbers, booleans, nulls and nested objects are dropped, so {"k":"v","n":5} yields
            // {k=v}.
            if(value instanceof String){
                map.put(key,String.valueOf(value));
            }
        }
    }
}

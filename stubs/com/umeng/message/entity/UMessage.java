// Stand-in for Umeng's UMessage: the pushed message, {"msg_id":..,"body":{"custom":"<json>"}}.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    /**
     * Just two fields, unlike Umeng's UMessage.
     */
    public String msg_id;
    public String custom;

    public UMessage(JSONObject json) {
        msg_id = json.optString("msg_id");
        JSONObject body = json.optJSONObject("body");
        custom = body != null ? body.optString("custom") : "";
    }
}

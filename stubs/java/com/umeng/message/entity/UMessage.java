// Stand-in for the Umeng push client (not served on Maven Central): the push message entity,
// written from its callers only.
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * One push message, parsed from its raw JSON:
 * {"msg_id":"..","display_type":"notification" or "custom","body":{"builder_id":1,"title":"..",
 * "text":"..","ticker":"..","after_open":"go_custom","custom":".."}}. Missing strings are "".
 */
public class UMessage {

    public String msg_id;
    public String display_type;
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    public String after_open;
    public String custom;

    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        msg_id = raw.optString("msg_id");
        display_type = raw.optString("display_type");
        JSONObject body = raw.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        builder_id = body.optInt("builder_id");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        after_open = body.optString("after_open");
        custom = body.optString("custom");
    }

    /**
     * The JSON the message was made from, unchanged.
     */
    public JSONObject getRaw() {
        return raw;
    }
}

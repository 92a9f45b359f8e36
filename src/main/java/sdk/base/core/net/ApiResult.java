/*
 * Parses a server answer once, in the constructor, into code, msg and data, so callers only check
 * isSuccess and read data without handling JSON errors themselves.
 */
package sdk.base.core.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game server answer: {"code":0,"msg":"…","data":{…}}; code 0 is success.
 */
public class ApiResult {
    /**
     * -1 stays when the answer isn't JSON or has no code, so such an answer never counts as
     * success.
     */
    public int code = -1;
    public String msg;
    public JSONObject data;

    public ApiResult(String json) {
        try {
            JSONObject result = new JSONObject(json);
            // optInt also accepts a numeric string such as "0"; a missing or non-numeric code
            // gives the -1 default.
            code = result.optInt("code", -1);
            // optString gives "" when msg is absent.
            msg = result.optString("msg");
            // null when data is absent or isn't a JSON object.
            data = result.optJSONObject("data");
        } catch (JSONException e) {
            // The raw text is kept for logging, e.g. the answer oops gives msg "bad answer: oops"
            // with code still -1.
            msg = "bad answer: " + json;
        }
    }

    public boolean isSuccess() {
        // Only code 0 counts; the test's request with a wrong sign gets 1001 and is not a success.
        return code == 0;
    }
}

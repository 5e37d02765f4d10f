// Stand-in for the Facebook SDK's AccessToken: only the members AccessTokenManager calls. The token
// is a plain string, kept under "token" in its JSON form and in the legacy cache bundle.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessToken {
    public final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken createFromJSONObject(JSONObject json) throws JSONException {
        return new AccessToken(json.getString("token"));
    }

    public static AccessToken createFromLegacyCache(Bundle bundle) {
        return new AccessToken(bundle.getString("token"));
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("token", token);
    }
}

/*
 * Stand-in for the Facebook SDK's GraphRequest (sign-in is not available here; DESIGN.md).
 * Only the "/me" request exists: it answers, on the main thread, with the e-mail of the account
 * a test gave LoginManager.setStandInAccount, when the token asked with is that account's.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * This returns nothing, where the SDK returns its GraphRequestAsyncTask. No request goes out,
     * and an unmatched token gives an empty object here, not the SDK's null object with an error.
     */
    public void executeAsync() {
        JSONObject me = new JSONObject();
        try {
            String fields = parameters.getString("fields", "");
            if (fields.contains("email") && accessToken != null
                    && accessToken.getToken().equals(LoginManager.getStandInToken())
                    && LoginManager.getStandInEmail() != null) {
                me.put("email", LoginManager.getStandInEmail());
            }
        } catch (JSONException ignored) {
        }
        GraphResponse response = new GraphResponse(me);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, response));
    }
}

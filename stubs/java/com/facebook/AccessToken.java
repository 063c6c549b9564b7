/*
 * Stand-in for the Facebook SDK's AccessToken (sign-in is not available here; DESIGN.md):
 * the token string a login hands back and its expiry.
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private final String token;
    private final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}

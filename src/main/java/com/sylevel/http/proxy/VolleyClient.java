package com.sylevel.http.proxy;

/**
 * Holds the login token that RequestManager sends as the accessToken header.
 */
public class VolleyClient {

    /**
     * Set at start-up, after login and before an order is submitted; null or empty sends no header.
     */
    public static String token;
}

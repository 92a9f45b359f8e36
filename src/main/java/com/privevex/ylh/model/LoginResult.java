/*
 * Carries what a login returns: the user name, a token and an extra field, which is "guest" after
 * a guest login in the tests.
 */
package com.privevex.ylh.model;

public class LoginResult {
    public String username;
    public String token;
    public String ext;
}

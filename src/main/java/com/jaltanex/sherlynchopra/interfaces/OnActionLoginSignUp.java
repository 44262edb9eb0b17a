/*
 * Four sign-in actions: two with no arguments, an email-and-password login, and registration from
 * a string-to-string details map.
 */
package com.jaltanex.sherlynchopra.interfaces;

import java.util.HashMap;

public interface OnActionLoginSignUp {
    void loginFacebook ();
    void loginGoogle ();
    void loginEmail (String email, String password);
    void registerEmail (HashMap<String, String> mapDetail);
}

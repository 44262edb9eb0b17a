package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthCredential (firebase-auth is not served here): a
 * sign-in credential, as GoogleAuthProvider makes it.
 */
public abstract class AuthCredential {

    AuthCredential() {
    }
}

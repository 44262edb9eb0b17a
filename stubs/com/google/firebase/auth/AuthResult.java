package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthResult (firebase-auth is not served here): the
 * result of a sign-in.
 */
public interface AuthResult {
}

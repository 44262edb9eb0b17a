package com.google.firebase.auth;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth is not served here; a
 * sign-in service, so a plain stand-in). signInWithCredential takes the user's profile from the
 * claims of the Google ID token (sub, name, email, picture) without verifying it with any server,
 * and fails for a credential whose ID token can't be read. As the service does, it calls each auth
 * state listener on the main thread when it is added and whenever the user signs in or out.
 */
public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held only in memory here, while Firebase restores the signed-in user after a restart.
     */
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        mainHandler.post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        try {
            // Here, a credential from another provider, or a Google one with only an access token,
            // fails as malformed; Firebase signs in with either.
            GoogleAuthProvider.GoogleAuthCredential google = (GoogleAuthProvider.GoogleAuthCredential) credential;
            JSONObject claims = readClaims(google.idToken);
            String uid = claims.optString("sub", "");
            if (uid.isEmpty()) {
                throw new IllegalArgumentException("The ID token has no subject");
            }
            String picture = claims.optString("picture", "");
            currentUser = new FirebaseUser(uid, claims.optString("name", null), claims.optString("email", null),
                    picture.isEmpty() ? null : Uri.parse(picture));
            // The task is already complete when it is returned here; Firebase completes it after a
            // server call.
            source.setResult(new AuthResult() {
            });
            notifyListeners();
        } catch (Exception e) {
            // IllegalArgumentException here, where Firebase fails with
            // FirebaseAuthInvalidCredentialsException.
            source.setException(new IllegalArgumentException("The supplied auth credential is malformed", e));
        }
        return source.getTask();
    }

    public void signOut() {
        boolean wasSignedIn = currentUser != null;
        currentUser = null;
        if (wasSignedIn) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            mainHandler.post(() -> {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(this);
                }
            });
        }
    }

    /** The payload (second part) of a JWT, as JSON. */
    private static JSONObject readClaims(String idToken) throws Exception {
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("Not a JWT");
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new JSONObject(new String(payload, "UTF-8"));
    }
}

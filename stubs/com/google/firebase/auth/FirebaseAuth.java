// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth is not served; there is no sign-in
// service here): a custom-token sign-in always succeeds and signs the process in until signOut().
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** null until a sign-in, and again after signOut(). */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** A completed Task; its listeners run on the main thread. */
    public Task<AuthResult> signInWithCustomToken(String token) {
        currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        currentUser = null;
    }
}

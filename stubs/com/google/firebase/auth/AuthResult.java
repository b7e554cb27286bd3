// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth is not served): the app reads nothing
// from it, only whether the sign-in task succeeded.
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}

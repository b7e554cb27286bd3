// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth is not served): the app only checks
// whether there is one.
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}

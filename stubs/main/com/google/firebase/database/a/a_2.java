// Stand-in for the provider c_2.a(b_2) returns, under the short name c_2.java uses
// (com.google.firebase.database.a.a_2, an unnamed class in firebase-database): holds the given
// auth provider.
package com.google.firebase.database.a;

public class a_2 implements com.google.firebase.database.b.a_2 {
    private final com.google.firebase.auth.internal.b_2 authProvider;

    public a_2(com.google.firebase.auth.internal.b_2 authProvider) {
        this.authProvider = authProvider;
    }
}

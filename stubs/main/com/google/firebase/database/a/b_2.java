// Stand-in for the provider c_2.a() returns, under the short name c_2.java uses
// (com.google.firebase.database.a.b_2, an unnamed class in firebase-database): the provider for
// unauthenticated access, holding nothing.
package com.google.firebase.database.a;

public class b_2 implements com.google.firebase.database.b.a_2 {
    public b_2() {
    }
}

// Stand-in for firebase-database's token-provider interface under the short name c_2.java uses
// (com.google.firebase.database.b.a_2, firebase's core.AuthTokenProvider); firebase-database is
// not served, and c_2 calls nothing on it.
package com.google.firebase.database.b;

public interface a_2 {
}

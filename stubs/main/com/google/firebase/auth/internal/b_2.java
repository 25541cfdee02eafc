// Stand-in for firebase-auth's internal auth provider interface under the short name c_2.java uses
// (com.google.firebase.auth.internal.b_2, firebase's InternalAuthProvider); not served, and c_2
// only passes it on.
package com.google.firebase.auth.internal;

public interface b_2 {
}

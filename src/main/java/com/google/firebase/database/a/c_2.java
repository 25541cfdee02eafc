/*
 * Static factories that return database b.a_2 implementations, one of them built from an auth
 * provider.
 */
package com.google.firebase.database.a;

public abstract class c_2 implements com.google.firebase.database.b.a_2 {
    public static com.google.firebase.database.b.a_2 a() {
        return new b_2();
    }

    /**
     * The provider is passed unchecked to the constructor, so a null is not rejected here.
     */
    public static com.google.firebase.database.b.a_2 a(com.google.firebase.auth.internal.b_2 authProvider) {
        return new a_2(authProvider);
    }
}

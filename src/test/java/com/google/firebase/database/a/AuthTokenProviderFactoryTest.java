/*
 * Checks that two no-argument calls to c_2.a return different objects and that the call taking an
 * anonymous b_2 returns non-null.
 */
package com.google.firebase.database.a;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class AuthTokenProviderFactoryTest {

    @Test
    public void bothFactoriesReturnAFreshProvider() {
        assertNotSame(c_2.a(), c_2.a());
        assertNotNull(c_2.a(new com.google.firebase.auth.internal.b_2() {
        }));
    }
}

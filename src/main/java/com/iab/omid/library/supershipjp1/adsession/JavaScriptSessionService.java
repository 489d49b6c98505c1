/*
 * Holds the session service's public default code, set to zero when the class loads, and a nested
 * teardown handler interface.
 */
package com.iab.omid.library.supershipjp1.adsession;

import com.iab.omid.library.supershipjp1.utils.i;

public class JavaScriptSessionService {

    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
        new i();
    }

    public interface TearDownHandler {
        
    }
}

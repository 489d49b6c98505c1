/*
 * TimerTask subclass whose run method reads the session service's default code.
 */
package com.iab.omid.library.supershipjp1.adsession;

import java.util.TimerTask;

class JavaScriptSessionService$1 extends TimerTask {
    @Override
    public final void run() {
        int code = JavaScriptSessionService.DEFAULT_CODE;
        throw null;
    }
}

// Stand-in for com.umeng.socialize.bean.SocializeConfig of the Umeng share SDK (not served by any
// registry): the platforms set up for sharing, one sign-on handler each.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private final Map<Integer, UMSsoHandler> handlers = new HashMap<>();

    /** Sets up the handler's platform for sharing. */
    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    /** The handler whose sign-on uses requestCode, or null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}

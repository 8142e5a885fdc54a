/*
 * Passes a code and result string to native code, queued with queueEvent so it runs on the
 * Cocos2d-x GL thread rather than the caller's.
 */
package org.Syvovel.Facebook;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FacebookPlugin {

    public static native void nativeCallback(int code, String result);

    public static void runNativeCallback(final int code, final String result) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                FacebookPlugin.nativeCallback(code, result);
            }
        });
    }
}

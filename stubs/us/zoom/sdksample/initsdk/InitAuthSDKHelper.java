// Stand-in for Zoom's sample helper (the SDK is not served): initialises ZoomSDK and reports success.
package us.zoom.sdksample.initsdk;

import android.content.Context;

import us.zoom.sdk.ZoomSDK;

public class InitAuthSDKHelper {

    private static final InitAuthSDKHelper INSTANCE = new InitAuthSDKHelper();

    public static InitAuthSDKHelper getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, InitAuthSDKCallback callback) {
        ZoomSDK.getInstance().initialize(context);
        callback.onZoomSDKInitializeResult(0, 0);
    }
}

// Stand-in for Zoom's sample helper (the SDK is not served): initialises ZoomSDK and reports the
// result; as the SDK authenticates online, it reports an error when there is no network.
package us.zoom.sdksample.initsdk;

import android.content.Context;

import com.melsanor.comm_core.utils.CommonUtils;

import us.zoom.sdk.ZoomSDK;

public class InitAuthSDKHelper {

    private static final InitAuthSDKHelper INSTANCE = new InitAuthSDKHelper();

    /** The error code reported when the network can't be reached. */
    private static final int NETWORK_UNAVAILABLE = 3;

    public static InitAuthSDKHelper getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, InitAuthSDKCallback callback) {
        if (!CommonUtils.INSTANCE.hasNetWorkConection()) {
            callback.onZoomSDKInitializeResult(NETWORK_UNAVAILABLE, 0);
            return;
        }
        ZoomSDK.getInstance().initialize(context);
        callback.onZoomSDKInitializeResult(0, 0);
    }
}

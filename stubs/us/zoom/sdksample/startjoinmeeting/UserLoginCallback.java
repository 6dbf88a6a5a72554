// Stand-in for Zoom's sample helper (the SDK is not served): hands the SDK's login results on.
package us.zoom.sdksample.startjoinmeeting;

import java.util.ArrayList;
import java.util.List;

/**
 * Relays login and logout results to each registered listener, looping over a copy so listeners
 * may register or reset mid-dispatch.
 */
public class UserLoginCallback {

    public interface ZoomDemoAuthenticationListener {

        void onZoomSDKLoginResult(long result);

        void onZoomSDKLogoutResult(long result);

        void onZoomIdentityExpired();
    }

    private static final UserLoginCallback INSTANCE = new UserLoginCallback();

    private final List<ZoomDemoAuthenticationListener> listeners = new ArrayList<>();

    public static UserLoginCallback getInstance() {
        return INSTANCE;
    }

    public void reset() {
        listeners.clear();
    }

    public void addListener(ZoomDemoAuthenticationListener listener) {
        listeners.add(listener);
    }

    public void onZoomSDKLoginResult(long result) {
        for (ZoomDemoAuthenticationListener listener : new ArrayList<>(listeners)) {
            listener.onZoomSDKLoginResult(result);
        }
    }

    public void onZoomSDKLogoutResult(long result) {
        for (ZoomDemoAuthenticationListener listener : new ArrayList<>(listeners)) {
            listener.onZoomSDKLogoutResult(result);
        }
    }
}

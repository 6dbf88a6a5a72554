// Stand-in for Zoom's SDK (not served), a sign-in and meeting service: it accepts every login,
// reports it to UserLoginCallback, and keeps what it was given.
package us.zoom.sdk;

import android.content.Context;

import us.zoom.sdksample.startjoinmeeting.UserLoginCallback;

public class ZoomSDK {

    private static final ZoomSDK INSTANCE = new ZoomSDK();

    private boolean initialized;
    public String loginEmail;
    public String meetingNumber;
    public String displayName;

    public static ZoomSDK getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    /** Returns 0 when the login started; its result goes to UserLoginCallback. */
    public int loginWithZoom(String email, String password) {
        if (!initialized) {
            return 1;
        }
        loginEmail = email;
        UserLoginCallback.getInstance().onZoomSDKLoginResult(0);
        return 0;
    }

    public int joinMeeting(String number, String name) {
        meetingNumber = number;
        displayName = name;
        return 0;
    }

    public boolean logoutZoom() {
        loginEmail = null;
        UserLoginCallback.getInstance().onZoomSDKLogoutResult(0);
        return true;
    }
}

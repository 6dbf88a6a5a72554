// Stand-in for Zoom's sample helper (the SDK is not served).
package us.zoom.sdksample.startjoinmeeting.emailloginuser;

import us.zoom.sdk.ZoomSDK;

public class EmailUserLoginHelper {

    private static final EmailUserLoginHelper INSTANCE = new EmailUserLoginHelper();

    public static EmailUserLoginHelper getInstance() {
        return INSTANCE;
    }

    public int login(String userName, String password) {
        return ZoomSDK.getInstance().loginWithZoom(userName, password);
    }
}

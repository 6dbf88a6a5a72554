// Stand-in for Zoom's sample helper (the SDK is not served).
package us.zoom.sdksample.startjoinmeeting.joinmeetingonly;

import android.content.Context;

import us.zoom.sdk.ZoomSDK;

/**
 * Passes meeting number and name to ZoomSDK, ignoring the context.
 */
public class JoinMeetingHelper {

    private static final JoinMeetingHelper INSTANCE = new JoinMeetingHelper();

    public static JoinMeetingHelper getInstance() {
        return INSTANCE;
    }

    public int joinMeetingWithNumber(Context context, String meetingNo, String displayName) {
        return ZoomSDK.getInstance().joinMeeting(meetingNo, displayName);
    }
}

/*
 * Opens a Zoom meeting for a learner. startZoom checks the meeting id, initializes the Zoom SDK
 * first if it is not yet initialized, then logs in by email and joins the meeting from the login
 * result callback. One lazily created instance is shared through getInstance. A loading dialog is
 * shown during init and login, and every result path stops it. loginOut asks the SDK to log out,
 * with one retry.
 */
package us.zoom.sdksample;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdksample.initsdk.InitAuthSDKCallback;
import us.zoom.sdksample.initsdk.InitAuthSDKHelper;
import us.zoom.sdksample.startjoinmeeting.UserLoginCallback;
import us.zoom.sdksample.startjoinmeeting.emailloginuser.EmailUserLoginHelper;
import us.zoom.sdksample.startjoinmeeting.joinmeetingonly.JoinMeetingHelper;

public class ZoomLiveSDKHelper {

    /**
     * volatile makes the double-checked lock in getInstance hand other threads a fully constructed
     * instance.
     */
    private static volatile ZoomLiveSDKHelper singleton;

    public static ZoomLiveSDKHelper getInstance() {
        if (singleton == null) {
            synchronized (ZoomLiveSDKHelper.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (singleton == null) {
                    singleton = new ZoomLiveSDKHelper();
                }
            }
        }
        return singleton;
    }

    private ZoomLiveSDKHelper() {
    }

    /**
    initialize sdk
     */
    public void init(Context context, InitAuthSDKCallback callback) {

        InitAuthSDKHelper.getInstance().initSDK(context, callback);
    }

    public void startZoom(final Context mContext, final String phone, final String username, final String meetingId) {
        // A null or empty meeting id only shows a centered long toast; no init or login runs.
        if (TextUtils.isEmpty(meetingId)) {
           Toast toast = Toast.makeText(mContext, "课程暂未开始", Toast.LENGTH_LONG);
           toast.setGravity(Gravity.CENTER, 0, 0);
           toast.show();
       } else {
            UserLoginCallback.getInstance().reset();
            ZoomSDK zoomSDK = ZoomSDK.getInstance();
            // When the SDK is not initialized yet, login waits for the init callback and runs
            // only when it reports success; otherwise the loading dialog is stopped.
            if (!zoomSDK.isInitialized()) {
                CustomProgressDialog.showLoading(mContext);
                this.init(mContext, new InitAuthSDKCallback() {
                    @Override
                    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                        // Only errorCode 0 counts as success; any other code stops the dialog and
                        // nothing is joined.
                        if (errorCode == 0) {
                            login(mContext, phone, username, meetingId);
                        } else {
                            CustomProgressDialog.stopLoading();
                        }
                    }
                });

            } else {
                this.login(mContext, phone, username, meetingId);
            }
        }
    }

    private void login(final Context mContext, final String phone, final String username,
        final String meetingId) {

        // The loading dialog is stopped from the login result callback, on success or failure,
        // or at once when login does not start.
        CustomProgressDialog.showLoading(mContext);
        Log.e("ZoomLiveSDKHelper",
            "startZoomLive: " + meetingId + "---username :" + username + "手机号 :" + phone);
        UserLoginCallback.getInstance().addListener(new UserLoginCallback.ZoomDemoAuthenticationListener() {
            @Override
            public void onZoomSDKLoginResult(long result) {
                if (result == 0) {
                    Log.e("ZoomLiveSDKHelper", "ZoomLiveSDKHelper 登录成功 ");
                    // The join result is only written to the log, and the dialog is stopped after
                    // the join call returns whether or not the join worked.
                    Log.e("ZoomLiveSDKHelper", "onZoomSDKLoginResult: 进入直播间" + JoinMeetingHelper.getInstance()
                        .joinMeetingWithNumber(
                            mContext,
                            meetingId.trim(),
                            username
                        ));
                    CustomProgressDialog.stopLoading();
                } else {
                    //登录失败
                    Toast.makeText(mContext, "登录失败" + result, Toast.LENGTH_SHORT).show();
                    Log.e("ZoomLiveSDKHelper", "onZoomSDKLoginResult 登录失败: " + result);
                    CustomProgressDialog.stopLoading();

                }
            }

            @Override
            public void onZoomSDKLogoutResult(long result) {
                // A nonzero logout result is ignored.
                if (result == 0) {
                    Log.e("ZoomLiveSDKHelper", "onZoomSDKLogoutResult 退出成功");
                }
            }

            @Override
            public void onZoomIdentityExpired() {

                Log.e("ZoomLiveSDKHelper", "onZoomIdentityExpired: ");
            }
        });
        Log.e("ZoomLiveSDKHelper", "ZoomLiveSDKHelper 开始登录 ");
        // The email is the phone number plus a fixed domain, so phone 13800000000 logs in as
        // 13800000000@learner-host.example, with a fixed password.
        int ret = EmailUserLoginHelper.getInstance()
            .login(phone + "@learner-host.example", "PASSWORD_PLACEHOLDER");
        // A nonzero return means login did not start, so no result callback will come.
        if (ret != 0) {
            Log.e("ZoomLiveSDKHelper", "ZoomSDK has not been initialized successfully or sdk is logging in. 登录失败 ");
            CustomProgressDialog.stopLoading();
        }
    }

    public void loginOut() {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // If the first logoutZoom returns false it is called once more, and that second result is
        // not checked.
        if (!zoomSDK.logoutZoom()) {

            zoomSDK.logoutZoom();
        }
    }
}

// Stand-in for Zoom's sample helper (the SDK is not served).
package us.zoom.sdksample.initsdk;

public interface InitAuthSDKCallback {

    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);
}

// Stand-in for the live SDK's room parameters (the SDK is not served): the lesson and its address.
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient

class PlatformInitParam(var liveId: Int = 0, var url: String? = null)

// Stand-in for Agora RTC SDK 4.x (io.agora.rtc2.IRtcEngineEventHandler): the engine's callbacks, only those
// the app's seat layer receives. The real SDK needs its native libraries and Agora's servers.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    public void onUserMuteAudio(int uid, boolean muted) {}
    public void onUserMuteVideo(int uid, boolean muted) {}
    public void onClientRoleChanged(int oldRole, int newRole) {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onConnectionLost() {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onLocalVideoStateChanged(int state, int error) {}
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {}
    public void onStreamMessage(int uid, int streamId, byte[] data) {}
    public void onError(int err) {}

    public static class RtcStats {
        public int totalDuration;
        public int users;
    }
}

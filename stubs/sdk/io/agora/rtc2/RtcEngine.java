// Stand-in for Agora RTC SDK 4.x (io.agora.rtc2.RtcEngine). The real engine needs its native libraries and
// Agora's servers. This one keeps the channels of this process in memory: joining, leaving, roles, mute
// states and data-stream messages reach the other engines in the same channel as the real callbacks
// (posted to the main looper). No audio or video is captured or sent.
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {
    private static final Map<String, Map<Integer, RtcEngine>> CHANNELS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private String channel;
    private int uid;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean videoEnabled;
    private boolean localVideoEnabled = true;
    private boolean previewing;
    private int nextStreamId = 1;
    private VideoCanvas localCanvas;
    private VideoEncoderConfiguration encoderConfiguration;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();

    protected RtcEngine() {}

    /**
     * The appId is not checked and each call makes a new engine, so several engines in one process
     * can share a channel; the SDK keeps one engine per app, and its create throws when the engine
     * can't start.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine();
        if (handler != null) engine.handlers.add(handler);
        return engine;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Only forgets all channels: engines keep their channel, uid and handlers, whereas the SDK's
     * destroy releases the engine.
     */
    public static synchronized void destroy() {
        CHANNELS.clear();
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    private interface Event { void on(IRtcEngineEventHandler h); }

    /**
     * Handlers hear events on the main thread here; the SDK calls them on its own thread.
     */
    private void emit(final Event event) {
        MAIN.post(() -> { for (IRtcEngineEventHandler h : handlers) event.on(h); });
    }

    private List<RtcEngine> others() {
        List<RtcEngine> list = new ArrayList<>();
        synchronized (RtcEngine.class) {
            Map<Integer, RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            if (members != null) for (RtcEngine e : members.values()) if (e != this) list.add(e);
        }
        return list;
    }

    /**
     * The token is not checked, and a uid of 0 stays 0 here instead of being assigned by the SDK.
     */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -2;
        if (channel != null) return -17;
        channel = channelName;
        uid = optionalUid;
        synchronized (RtcEngine.class) {
            Map<Integer, RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) { members = new LinkedHashMap<>(); CHANNELS.put(channelName, members); }
            members.put(uid, this);
        }
        final String ch = channelName;
        final int me = uid;
        emit(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, 1));
        emit(h -> h.onJoinChannelSuccess(ch, me, 0));
        for (RtcEngine other : others()) {
            if (other.role == Constants.CLIENT_ROLE_BROADCASTER) {
                final int otherUid = other.uid;
                emit(h -> h.onUserJoined(otherUid, 0));
            }
        }
        if (role == Constants.CLIENT_ROLE_BROADCASTER) announceJoin();
        return 0;
    }

    private void announceJoin() {
        final int me = uid;
        final boolean muted = audioMuted;
        for (RtcEngine other : others()) {
            other.emit(h -> h.onUserJoined(me, 0));
            if (muted) other.emit(h -> h.onUserMuteAudio(me, true));
        }
    }

    private void announceOffline(final int reason) {
        final int me = uid;
        for (RtcEngine other : others()) other.emit(h -> h.onUserOffline(me, reason));
    }

    public synchronized int leaveChannel() {
        if (channel == null) return 0;
        if (role == Constants.CLIENT_ROLE_BROADCASTER) announceOffline(Constants.USER_OFFLINE_QUIT);
        synchronized (RtcEngine.class) {
            Map<Integer, RtcEngine> members = CHANNELS.get(channel);
            if (members != null) {
                members.remove(uid);
                if (members.isEmpty()) CHANNELS.remove(channel);
            }
        }
        channel = null;
        remoteCanvases.clear();
        emit(h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        emit(h -> h.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, 5));
        return 0;
    }

    public synchronized int setClientRole(int newRole) {
        final int old = role;
        if (old == newRole) return 0;
        role = newRole;
        emit(h -> h.onClientRoleChanged(old, newRole));
        if (channel != null) {
            if (newRole == Constants.CLIENT_ROLE_BROADCASTER) announceJoin();
            else announceOffline(Constants.USER_OFFLINE_BECOME_AUDIENCE);
        }
        return 0;
    }

    public int getClientRole() { return role; }

    public String getChannelName() { return channel; }

    public int getUid() { return uid; }

    /** The uids of the broadcasters in this engine's channel, this engine's own uid included. */
    public synchronized List<Integer> getBroadcasters() {
        List<Integer> list = new ArrayList<>();
        synchronized (RtcEngine.class) {
            Map<Integer, RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            if (members != null) for (RtcEngine e : members.values()) if (e.role == Constants.CLIENT_ROLE_BROADCASTER) list.add(e.uid);
        }
        return list;
    }

    public int getConnectionState() {
        return channel == null ? Constants.CONNECTION_STATE_DISCONNECTED : Constants.CONNECTION_STATE_CONNECTED;
    }

    public int setChannelProfile(int profile) { return 0; }

    public int enableVideo() { videoEnabled = true; return 0; }

    public int disableVideo() { videoEnabled = false; return 0; }

    public int enableAudio() { return 0; }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        final int state = enabled ? 1 : 0;
        emit(h -> h.onLocalVideoStateChanged(state, 0));
        // The 480 by 480 frame size is fixed here, not the captured size.
        if (enabled && previewing) emit(h -> h.onFirstLocalVideoFrame(480, 480, 0));
        return 0;
    }

    public int enableLocalAudio(boolean enabled) { return 0; }

    public boolean isLocalVideoEnabled() { return localVideoEnabled; }

    public int muteLocalAudioStream(boolean muted) {
        audioMuted = muted;
        final int me = uid;
        if (channel != null && role == Constants.CLIENT_ROLE_BROADCASTER) {
            for (RtcEngine other : others()) other.emit(h -> h.onUserMuteAudio(me, muted));
        }
        return 0;
    }

    public boolean isLocalAudioMuted() { return audioMuted; }

    public int muteLocalVideoStream(boolean muted) {
        videoMuted = muted;
        final int me = uid;
        if (channel != null && role == Constants.CLIENT_ROLE_BROADCASTER) {
            for (RtcEngine other : others()) other.emit(h -> h.onUserMuteVideo(me, muted));
        }
        return 0;
    }

    public int muteRemoteAudioStream(int remoteUid, boolean muted) {
        remoteAudioMuted.put(remoteUid, muted);
        return 0;
    }

    public boolean isRemoteAudioMuted(int remoteUid) {
        Boolean muted = remoteAudioMuted.get(remoteUid);
        return muted != null && muted;
    }

    public int muteRemoteVideoStream(int remoteUid, boolean muted) { return 0; }

    public int muteAllRemoteAudioStreams(boolean muted) { return 0; }

    public int setupLocalVideo(VideoCanvas canvas) { localCanvas = canvas; return 0; }

    public VideoCanvas getLocalCanvas() { return localCanvas; }

    /**
     * Fires onFirstRemoteVideoDecoded as soon as a view is set, whether or not that user sends
     * video, unlike the SDK, which waits for a decoded frame.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas != null) {
            if (canvas.view == null) remoteCanvases.remove(canvas.uid);
            else {
                remoteCanvases.put(canvas.uid, canvas);
                final int remote = canvas.uid;
                emit(h -> h.onFirstRemoteVideoDecoded(remote, 480, 480, 0));
            }
        }
        return 0;
    }

    public int startPreview() {
        previewing = true;
        emit(h -> h.onLocalVideoStateChanged(2, 0));
        emit(h -> h.onFirstLocalVideoFrame(480, 480, 0));
        return 0;
    }

    public int stopPreview() { previewing = false; return 0; }

    public boolean isPreviewing() { return previewing; }

    public int switchCamera() { return 0; }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    /**
     * The reliable and ordered flags are ignored here; stream ids just count up from 1.
     */
    public int createDataStream(boolean reliable, boolean ordered) { return nextStreamId++; }

    public int sendStreamMessage(int streamId, byte[] message) {
        if (channel == null) return -7;
        final int me = uid;
        final byte[] copy = message.clone();
        for (RtcEngine other : others()) other.emit(h -> h.onStreamMessage(me, streamId, copy));
        return 0;
    }
}

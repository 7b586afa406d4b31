/*
 * Callbacks a listener implements to follow breakout rooms: acknowledgements of create, invite,
 * create-and-invite, mute, unmute, pause and resume, plus users joining or leaving, join success
 * or failure, connect, disconnect and destroy. Each passes a JSONObject payload, and
 * onConnectedBreakoutRoom also passes the connected EnxRoom.
 */
package pelvania.Controller;

import org.json.JSONObject;

public interface EnxBreakoutRoomObserver {
    void onAckCreateBreakOutRoom(JSONObject jsonObject);

    void onAckInviteBreakOutRoom(JSONObject jsonObject);

    void onAckCreateAndInviteBreakOutRoom(JSONObject jsonObject);

    void onUserJoinedBreakoutRoom(JSONObject jsonObject);

    void onUserDisconnectedFromBreakoutRoom(JSONObject jsonObject);

    void onJoinBreakoutRoom(JSONObject jsonObject);

    void onFailedJoinBreakOutRoom(JSONObject jsonObject);

    void onConnectedBreakoutRoom(EnxRoom connectedRoom, JSONObject roomMetaData);

    void onDisconnectedBreakoutRoom(JSONObject jsonObject);

    void onDestroyedBreakoutRoom(JSONObject jsonObject);

    void onAckMuteRoom(JSONObject jsonObject);

    void onAckUnmuteRoom(JSONObject jsonObject);

    void onAckPause(JSONObject jsonObject);

    void onAckResume(JSONObject jsonObject);
}

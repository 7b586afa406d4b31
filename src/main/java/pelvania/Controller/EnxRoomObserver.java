/*
 * Callbacks an EnxRoom listener implements for room events: room and user connection and
 * disconnection, stream publishing, adding and subscribing, messages and user data, role changes,
 * awaited users and their approval or denial, pinning, conference extension and remaining
 * duration, device updates, destroy acknowledgements and errors. Most pass a JSONObject payload.
 * Stream events pass an EnxStream and device updates pass a String. onRoomConnected also passes
 * the connected room.
 */
package pelvania.Controller;

import org.json.JSONObject;

public interface EnxRoomObserver {

    public void onUserConnected(JSONObject userObj);

    public void onRoomConnected(EnxRoom enxRoom, JSONObject roomMetaData);

    public void onUserDisConnected(JSONObject disconnectmsg);

    public void onRoomDisConnected(JSONObject roomMetaData);

    public void onRoomError(JSONObject roomError);

    public void onPublishedStream(EnxStream publishedStream);

    public void onUnPublishedStream(EnxStream unpublishedstream);

    public void onStreamAdded(EnxStream addedStream);

    public void onSubscribedStream(EnxStream subscribed);

    public void onUnSubscribedStream(EnxStream UnSubscribedStream);

    public void onMessageReceived(JSONObject msg);

    public void onAcknowledgedSendData(JSONObject ackobj);

    public void onUserDataReceived(JSONObject data);

    public void onSwitchedUserRole(JSONObject role);

    public void onUserRoleChanged(JSONObject role);

    void onEventError(JSONObject jsonObject);

    void onEventInfo(JSONObject jsonObject);

    void onUserAwaited(JSONObject jsonObject);

    void onConferencessExtended(JSONObject jsonObject);

    void onConferenceRemainingDuration(JSONObject jsonObject);

    public void onNotifyDeviceUpdate(String deviceUpdate);

    public void onAckForApproveAwaitedUser(JSONObject approveUserData);

    public void onAckForDenyAwaitedUser(JSONObject denyUserData);

    public void onAckPinUsers(JSONObject onAckPinUsers);

    public void onAckUnpinUsers(JSONObject onAckUnpinUsers);

    public void onPinnedUsers(JSONObject onPinnedUsers);

    void onRoomAwaited(JSONObject jsonObject);

    public void onAckDestroy(JSONObject jsonObject);
}

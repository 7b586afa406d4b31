/*
 * Connects to a conferencing room over plain HTTP. connect takes the server address from the
 * token, and every later request is a JSON POST to that address, made on a fresh thread by post,
 * whose answer or error reaches an observer on the activity's UI thread. The clientId from the
 * connect answer is sent with publish and disconnect. isBreakoutRoom sends connect and disconnect
 * answers to the breakout callbacks instead.
 */
package pelvania.Controller;

import android.app.Activity;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Scanner;
import java.util.function.Consumer;

/** A room on the token's signaling server; answers reach the observers on the UI thread. */
public class EnxRoom {
    private final EnxRoomObserver mEnxRoomObserver;
    private final EnxStreamObserver mEnxStreamObserver;
    private EnxAdvancedOptionsObserver mEnxAdvancedOptionsObserver;
    private EnxScreenShotObserver mEnxScreenShotObserver;
    private EnxBreakoutRoomObserver mEnxBreakoutRoomObserver;
    private EnxBreakoutRoom mEnxBreakoutRoom, joinedBreakoutRoom;
    private EnxRtc enxRtc;
    private Activity activity;
    private String host, clientId;
    /**
     * Must be set before connect answers, since it decides whether connect and disconnect answers
     * go to the breakout callbacks or to the room observer.
     */
    protected boolean isBreakoutRoom;

    public EnxRoom(EnxRoomObserver enxRoomObserver, EnxStreamObserver enxStreamObserver) {
        mEnxRoomObserver = enxRoomObserver;
        mEnxStreamObserver = enxStreamObserver;
    }

    public EnxRoom(EnxRoomObserver enxRoomObserver, EnxStreamObserver enxStreamObserver, EnxAdvancedOptionsObserver enxAdvancedOptionsObserver) {
        this(enxRoomObserver, enxStreamObserver);
        mEnxAdvancedOptionsObserver = enxAdvancedOptionsObserver;
    }

    /**
     * Must run before any request, because post hands every outcome to this activity's UI thread.
     */
    protected void init(Activity activity) {
        this.activity = activity;
    }

    /** The token is base64 of a JSON object whose host is the signaling server's URL. */
    public void connect(String token, JSONObject roomInfo, JSONArray advancedOptions) {
        try {
            // Any failure to decode, parse or find host is reported at once on the calling thread,
            // and no request is sent.
            host = new JSONObject(new String(Base64.decode(token, Base64.DEFAULT))).getString("host");
        } catch (Exception e) {
            mEnxRoomObserver.onRoomError(reason(e));
            return;
        }
        // The answer's clientId is kept for publish and disconnect; a missing one is stored as an
        // empty string.
        post("connect", roomMetaData -> {
            clientId = roomMetaData.optString("clientId");
            if (isBreakoutRoom) {
                mEnxBreakoutRoom.onBreakoutRoomConnected(this, roomMetaData);
                mEnxBreakoutRoomObserver.onConnectedBreakoutRoom(this, roomMetaData);
            } else {
                mEnxRoomObserver.onRoomConnected(this, roomMetaData);
            }
        }, mEnxRoomObserver::onRoomError, "token", token, "roomInfo", roomInfo, "advancedOptions", advancedOptions);
    }

    public EnxStream getLocalStream(JSONObject streamInfo) {
        return new EnxStream(streamInfo);
    }

    public void publish(EnxStream stream) {
        // Failures, such as an unreachable server, go to onEventError rather than onRoomError.
        post("publish", answer -> mEnxRoomObserver.onPublishedStream(stream), mEnxRoomObserver::onEventError, "clientId", clientId, "stream", stream.mStreamInfo);
    }

    public void disconnect() {
        // The joined breakout room is told before the parent's own request goes out; one that
        // never connected is skipped.
        if (joinedBreakoutRoom != null && joinedBreakoutRoom.isConnected) joinedBreakoutRoom.parentsRoomDisconnected();
        post("disconnect", answer -> {
            if (isBreakoutRoom) {
                mEnxBreakoutRoomObserver.onDisconnectedBreakoutRoom(answer);
                return;
            }
            mEnxRoomObserver.onRoomDisConnected(answer);
            if (enxRtc != null) enxRtc.destroy();
        }, mEnxRoomObserver::onEventError, "clientId", clientId);
    }

    /** Joins the breakout room that the token names; set its observer on the room returned. */
    public EnxBreakoutRoom joinBreakOutRoom(String token, JSONObject streamInfo, JSONObject roomInfo) {
        // Replaces any earlier breakout room reference; the caller must set its observer on the
        // returned room before the connect answer runs on the UI thread.
        joinedBreakoutRoom = new EnxBreakoutRoom(streamInfo);
        joinedBreakoutRoom.joinBreakOutRoom(activity, token, roomInfo, mEnxRoomObserver, mEnxStreamObserver);
        return joinedBreakoutRoom;
    }

    protected void setRtcObject(EnxRtc enxRtc) {
        this.enxRtc = enxRtc;
    }

    protected void setScreenShotObserver(EnxScreenShotObserver screenShotObserver) {
        mEnxScreenShotObserver = screenShotObserver;
    }

    protected void setBreakoutRoom(EnxBreakoutRoom breakoutRoom) {
        mEnxBreakoutRoom = breakoutRoom;
    }

    protected void setBreakoutRoomObserver(EnxBreakoutRoomObserver breakoutRoomObserver) {
        mEnxBreakoutRoomObserver = breakoutRoomObserver;
    }

    /** Posts the fields, name and value pairs, to host/name as a JSON object. */
    private void post(String name, Consumer<JSONObject> onAnswer, Consumer<JSONObject> onError, Object... fields) {
        new Thread(() -> {
            Runnable done;
            try {
                JSONObject body = new JSONObject();
                // Fields alternate name and value, so "clientId", "c1", "stream", info gives
                // {"clientId":"c1","stream":info}; an odd count or a name that is not a String
                // throws and ends in onError.
                for (int i = 0; i < fields.length; i += 2) body.put((String) fields[i], fields[i + 1]);
                // If connect never set host, the URL starts with "null/", has no protocol and
                // fails here.
                URLConnection connection = new URL(host + "/" + name).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.toString().getBytes());
                // An error status makes getInputStream throw.
                JSONObject answer = new JSONObject(new Scanner(connection.getInputStream()).useDelimiter("\\A").next());
                done = () -> onAnswer.accept(answer);
            } catch (Exception e) {
                done = () -> onError.accept(reason(e));
            }
            // Both branches set done, so exactly one callback runs per request.
            activity.runOnUiThread(done);
        }).start();
    }

    private static JSONObject reason(Exception e) {
        // Errors reach observers as {"msg": the exception's toString()}.
        return new JSONObject(Collections.singletonMap("msg", String.valueOf(e)));
    }
}

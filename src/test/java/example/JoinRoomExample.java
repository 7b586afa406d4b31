/*
 * Drives a whole session against a local SignalingServer. The observer proxy chains each step onto
 * the previous callback: it publishes on connect and disconnects on publish. The test then pumps
 * the main looper, where EnxRoom delivers callbacks, until the disconnect arrives.
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import pelvania.Controller.EnxRoom;
import pelvania.Controller.EnxRoomObserver;
import pelvania.Controller.EnxRtc;
import pelvania.Controller.EnxStream;
import stubs.SignalingServer;

/** Joins a room, publishes the local stream once connected, then leaves, printing each callback. */
@RunWith(RobolectricTestRunner.class)
public class JoinRoomExample {
    EnxRoom room;
    EnxStream stream;
    boolean left;

    @Test
    public void run() throws Exception {
        SignalingServer server = new SignalingServer();
        // An app implements the observer; this one prints every call.
        EnxRoomObserver observer = (EnxRoomObserver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {EnxRoomObserver.class}, (proxy, method, args) -> {
            System.out.println(method.getName() + " " + Arrays.toString(args));
            // The room comes from the callback's first argument. The stream is already assigned,
            // because callbacks only run when the looper idles below.
            if (method.getName().equals("onRoomConnected")) (room = (EnxRoom) args[0]).publish(stream);
            if (method.getName().equals("onPublishedStream")) room.disconnect();
            left |= method.getName().equals("onRoomDisConnected");
            // Null is a valid return here because every observer method the proxy handles returns
            // void.
            return null;
        });
        EnxRtc rtc = new EnxRtc(Robolectric.buildActivity(Activity.class).setup().get(), observer, null);
        stream = rtc.joinRoom(server.token("example-room"), new JSONObject().put("video", true), null, null);
        // The loop runs for at most 500 rounds of 10 ms, about five seconds, and ends early once
        // left is set; nothing fails if time runs out.
        for (int i = 0; !left && i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop();
    }
}

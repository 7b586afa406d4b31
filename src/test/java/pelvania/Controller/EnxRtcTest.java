/*
 * Tests EnxRtc and EnxRoom against a local SignalingServer, with mocked observers. Callbacks
 * arrive on the main looper only when it is idled, so every check runs inside await. JUnit builds
 * a fresh instance for each test, so each test gets its own server and EnxRtc, and the server is
 * stopped afterwards.
 */
package pelvania.Controller;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.SignalingServer;

@RunWith(RobolectricTestRunner.class)
public class EnxRtcTest {
    final EnxRoomObserver observer = mock(EnxRoomObserver.class);
    final EnxBreakoutRoomObserver breakoutObserver = mock(EnxBreakoutRoomObserver.class);
    final EnxRtc rtc = new EnxRtc(Robolectric.buildActivity(Activity.class).setup().get(), observer, null);
    final SignalingServer server;
    EnxStream stream;

    public EnxRtcTest() throws Exception {
        server = new SignalingServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    // Runs the main looper until the check passes, for five seconds at most.
    static void await(Runnable check) throws Exception {
        // Each round idles the looper and then checks. An AssertionError is retried every 10 ms
        // until 5000 ms have passed and is then rethrown; other exceptions end the test at once.
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    static JSONObject roomId(String roomId) {
        // The server echoes the token's roomId, so this matcher tells which room an answer came
        // from.
        return argThat(roomMetaData -> roomId.equals(roomMetaData.optString("roomId")));
    }

    EnxRoom join() throws Exception {
        stream = rtc.joinRoom(server.token("room1"), new JSONObject(), null, null);
        ArgumentCaptor<EnxRoom> room = ArgumentCaptor.forClass(EnxRoom.class);
        await(() -> verify(observer).onRoomConnected(room.capture(), roomId("room1")));
        return room.getValue();
    }

    @Test
    public void joinsOnce() throws Exception {
        join();
        // Once a room is joined, a second joinRoom gives back the same stream without parsing its
        // token, so no room error follows.
        assertSame(stream, rtc.joinRoom("not a token", null, null, null));
        verify(observer, never()).onRoomError(any());
    }

    @Test
    public void publishes() throws Exception {
        join().publish(stream);
        await(() -> verify(observer).onPublishedStream(stream));
    }

    @Test
    public void leaves() throws Exception {
        join().disconnect();
        await(() -> verify(observer).onRoomDisConnected(any()));
    }

    @Test
    public void badTokenGivesRoomError() throws Exception {
        rtc.joinRoom("not a token", null, null, null);
        await(() -> verify(observer).onRoomError(any()));
        verify(observer, never()).onRoomConnected(any(), any());
    }

    @Test
    public void unreachableServerGivesEventError() throws Exception {
        EnxRoom room = join();
        // With the server gone, the request fails to connect, and that error must reach
        // onEventError.
        server.stop();
        room.publish(stream);
        await(() -> verify(observer).onEventError(any()));
    }

    @Test
    public void joinsBreakoutRoomAndLeavesWithParent() throws Exception {
        EnxRoom room = join();
        JSONObject streamInfo = new JSONObject().put("videoMuted", true);
        // Setting the observer after the call returns is in time, because the connect answer only
        // runs when await idles the looper.
        room.joinBreakOutRoom(server.token("breakout1"), streamInfo, null).setBreakoutRoomObserver(breakoutObserver);
        assertFalse(streamInfo.getBoolean("videoMuted"));
        await(() -> {
            verify(breakoutObserver).onConnectedBreakoutRoom(any(), roomId("breakout1"));
            verify(observer).onPublishedStream(argThat(published -> published.mStreamInfo == streamInfo));
        });
        // Disconnecting the parent is expected to disconnect the breakout room as well, through
        // the joined-room check in EnxRoom.disconnect.
        room.disconnect();
        await(() -> {
            verify(breakoutObserver).onDisconnectedBreakoutRoom(any());
            verify(observer).onRoomDisConnected(any());
        });
    }

    @Test
    public void breakoutRoomWithoutTokenNeverConnects() throws Exception {
        EnxRoom room = join();
        // With a null token, the breakout room never connects, so the parent's disconnect must
        // finish without calling the breakout observer.
        room.joinBreakOutRoom(null, new JSONObject(), null).setBreakoutRoomObserver(breakoutObserver);
        room.disconnect();
        await(() -> verify(observer).onRoomDisConnected(any()));
        verifyNoInteractions(breakoutObserver);
    }
}

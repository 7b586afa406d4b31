/*
 * Joins a breakout room through a newly created EnxRoom and, once connected, publishes a local
 * stream built from the stream options given at construction. The expected order is construct,
 * then joinBreakOutRoom, then setBreakoutRoomObserver. After that, the two protected hooks publish
 * on connect and disconnect on teardown.
 */
package pelvania.Controller;

import android.app.Activity;

import org.json.JSONObject;

public  class EnxBreakoutRoom {
    private EnxBreakoutRoomObserver mEnxBreakoutRoomObserver;
    private JSONObject mPublishStreamInfo;
    private EnxRoom enxRoom, remoteRoom;
    boolean isConnected;

    public  EnxBreakoutRoom(JSONObject publishStreamInfo) {
        this.mPublishStreamInfo=publishStreamInfo;
        try{
            // This changes the caller's object in place, so streams built from it start with video
            // unmuted; a failure is only printed.
            mPublishStreamInfo.put("videoMuted", false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void joinBreakOutRoom(final Activity activity, final String token, final JSONObject optionalRoomInfo, EnxRoomObserver roomObserver, EnxStreamObserver streamObserver) {
        enxRoom = new EnxRoom(roomObserver, streamObserver);
        enxRoom.init(activity);
        enxRoom.isBreakoutRoom = true;
                // A null token leaves the room initialised but never connected.
                if (token != null) {
                    enxRoom.connect(token, optionalRoomInfo, null);
                }
                enxRoom.setBreakoutRoom(this);
    }

    protected void onBreakoutRoomConnected(EnxRoom room, JSONObject roomMetaData) {
       final EnxStream localStream = room.getLocalStream(mPublishStreamInfo);
            remoteRoom = room;
            isConnected = true;
            remoteRoom.publish(localStream);

    }

    protected void parentsRoomDisconnected() {
        isConnected = false;
        // remoteRoom is assigned only in onBreakoutRoomConnected, so this needs that hook to have
        // run first.
        remoteRoom.disconnect();
    }
    public void setBreakoutRoomObserver(EnxBreakoutRoomObserver breakoutRoomObserver){
        // enxRoom exists only after joinBreakOutRoom has run.
        enxRoom.setBreakoutRoomObserver(breakoutRoomObserver);
    }


}

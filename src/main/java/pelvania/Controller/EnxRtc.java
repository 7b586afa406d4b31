package pelvania.Controller;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used for join room and configures room. You must join room before using any
 * EnxRoom method.
 * Following steps need to be followed in sequence in order to use this class.
 * First create an object of this class.
 * Then call joinRoom() method to get EnxStream in local perspective.
 */
public class EnxRtc {
    private EnxRoomObserver mEnxRoomObserver;
    private EnxStreamObserver mEnxStreamObserver;
    private EnxAdvancedOptionsObserver mEnxAdvancedOptionsObserver;
    private EnxScreenShotObserver mEnxScreenShotObserver;
    private EnxRoom enxRoom;
    private EnxStream localStream;
    private Activity activity;

    /**
     * Each constructor stores the observers before configureRoom, because configureRoom reads them
     * to build the EnxRoom.
     */
    public EnxRtc(Activity activity, EnxRoomObserver enxRoomObserver,EnxStreamObserver enxStreamObserver) {
        init( activity, enxRoomObserver, enxStreamObserver);
        configureRoom();
    }
    public EnxRtc(Activity activity, EnxRoomObserver enxRoomObserver,EnxStreamObserver enxStreamObserver,EnxAdvancedOptionsObserver enxAdvancedOptionsObserver) {
        init( activity, enxRoomObserver, enxStreamObserver);
        this.mEnxAdvancedOptionsObserver=enxAdvancedOptionsObserver;
        configureRoom();
    }
    public EnxRtc(Activity activity, EnxRoomObserver enxRoomObserver,EnxStreamObserver enxStreamObserver,EnxAdvancedOptionsObserver enxAdvancedOptionsObserver, EnxScreenShotObserver screenShotObserver) {
        init( activity, enxRoomObserver, enxStreamObserver);
        this.mEnxAdvancedOptionsObserver=enxAdvancedOptionsObserver;
        this.mEnxScreenShotObserver = screenShotObserver;
        configureRoom();
    }
    private void init(Activity activity, EnxRoomObserver enxRoomObserver,EnxStreamObserver enxStreamObserver) {
        this.activity=activity;
        this.mEnxStreamObserver=enxStreamObserver;
        this.mEnxRoomObserver=enxRoomObserver;
    }

    /**
     * Creates the local stream and connects to the room. If the room was already joined,
     * the existing local stream is returned.
     * @param token token to join user.
     * @param streamInfo options used to create the local stream.
     * @param roomInfo room options passed on connect.
     * @param advancedOptions advanced options passed on connect.
     * @return the local stream.
     */
    public EnxStream joinRoom(String token, JSONObject streamInfo,JSONObject roomInfo, JSONArray advancedOptions) {
        // Once localStream is set, later calls return the same stream without reconnecting,
        // whatever token or options they pass.
        if(localStream == null) {
            localStream = enxRoom.getLocalStream(streamInfo);
            enxRoom.connect(token, roomInfo, advancedOptions);
        }
        return localStream;
    }
    /**
     * The three-argument EnxRoom constructor is used only when an advanced options observer was
     * given. The screenshot observer is passed on even when null.
     */
    private void configureRoom() {
        if(mEnxAdvancedOptionsObserver != null)
            enxRoom = new EnxRoom(mEnxRoomObserver, mEnxStreamObserver,mEnxAdvancedOptionsObserver);
        else
            enxRoom = new EnxRoom(mEnxRoomObserver, mEnxStreamObserver);
        enxRoom.init(activity);
        enxRoom.setRtcObject(this);
        enxRoom.setScreenShotObserver(mEnxScreenShotObserver);
    }

    /**
     * After this, use a new EnxRtc instead, because joinRoom needs enxRoom.
     */
    protected void destroy(){
        localStream = null;
        enxRoom = null;
    }
}

/*
 * Holds the given options object itself, not a copy, and publish sends it as the stream field.
 */
package pelvania.Controller;

import org.json.JSONObject;

/**
 * The local stream: the options it was made from. Camera capture and media transport are not
 * rebuilt, so it carries no media.
 */
public class EnxStream {
    protected final JSONObject mStreamInfo;

    protected EnxStream(JSONObject streamInfo) {
        mStreamInfo = streamInfo;
    }
}

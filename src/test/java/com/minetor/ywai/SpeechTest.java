/*
 * Checks XunFeiAsrSDK against iFlytek's SpeechRecognizer. Init, StartListening, StopListening and
 * the recognizer's callbacks each reach the game as OnCommonMsg with sdkType 1. The msgType seen
 * is 0 for init, 1 for start, 2 for error, 3 for stop, 4 for result and 5 for volume.
 * SpeechRecognizer.cloudListener() gives the running session's listener, so the test plays the
 * cloud by calling its methods directly. lastOf picks the newest event of a type, so earlier
 * messages do not disturb later checks.
 */
package com.minetor.ywai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.minetor.GameTest;
import com.minetor.Sent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class SpeechTest extends GameTest {

    @Test
    public void sessionEventsReachTheGame() throws Exception {
        XunFeiAsrSDK.Init(4000, 1000, 1, 1);
        assertEvent(0, 0);
        // StartListening returns 0 once the recognizer has started, here with an empty path.
        assertEquals(0, XunFeiAsrSDK.StartListening(""));
        assertEvent(1, 0);

        RecognizerListener cloud = SpeechRecognizer.cloudListener();
        // Two equal volumes followed by a new one give two volume messages, so a repeated level is
        // sent once. The last message carries 6 as text.
        cloud.onVolumeChanged(5, new byte[0]);
        cloud.onVolumeChanged(5, new byte[0]);
        cloud.onVolumeChanged(6, new byte[0]);
        assertEquals(2, Sent.to("OnCommonMsg").stream().filter(m -> m.contains("\"msgType\":5")).count());
        assertEquals("6", data(lastOf(5)).getString("data"));
        cloud.onEvent(20001, 0, 0, bundle("session_id", "sid"));
        XunFeiAsrSDK.StopListening();
        assertEvent(3, 0);
        // A last result is reduced to its words and sent as JSON with result and isLast.
        cloud.onResult(new RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"好\"}]}]}"), true);
        JSONObject result = new JSONObject(data(lastOf(4)).getString("data"));
        assertEquals("好", result.getString("result"));
        assertTrue(result.getBoolean("isLast"));
        // Errors go out as msgType 2, keeping iFlytek's code.
        cloud.onError(new SpeechError(10118, "您好像没有说话哦"));
        JSONObject error = data(lastOf(2));
        assertEquals(10118, error.getInt("code"));
        XunFeiAsrSDK.Cancel();

        // The private mInitListener is replayed after createUtility with only engine_mode. The
        // init then reports a nonzero code, and its message text includes that code.
        java.lang.reflect.Field field = XunFeiAsrSDK.class.getDeclaredField("mInitListener");
        field.setAccessible(true);
        SpeechUtility.createUtility(main, "engine_mode=auto");
        SpeechRecognizer.createRecognizer(main, (InitListener) field.get(null));
        JSONObject failed = data(lastOf(0));
        assertNotEquals(0, failed.getInt("code"));
        assertTrue(failed.getString("msg").contains(String.valueOf(failed.getInt("code"))));
    }

    @Test
    public void replacedSegmentsAndCandidates() throws Exception {
        XunFeiAsrSDK.Init(4000, 1000, 1, 1);
        XunFeiAsrSDK.StartListening("/sdcard/asr.wav");
        RecognizerListener cloud = SpeechRecognizer.cloudListener();
        // apd appends a segment, and rpl with rg [2,2] replaces segments 2 through 2 with the new
        // words. So 你好 + 世借 becomes 你好世界 in the final result.
        cloud.onResult(new RecognizerResult("{\"sn\":1,\"pgs\":\"apd\",\"ws\":[{\"cw\":[{\"w\":\"你好\"}]}]}"), false);
        cloud.onResult(new RecognizerResult("{\"sn\":2,\"pgs\":\"apd\",\"ws\":[{\"cw\":[{\"w\":\"世借\"}]}]}"), false);
        cloud.onResult(new RecognizerResult("{\"sn\":3,\"pgs\":\"rpl\",\"rg\":[2,2],\"ws\":[{\"cw\":[{\"w\":\"世界\"}]}]}"), true);
        assertEquals("你好世界", new JSONObject(data(lastOf(4)).getString("data")).getString("result"));

        // A new session starts fresh: earlier segments do not carry over, and a result without pgs
        // stands alone.
        XunFeiAsrSDK.StartListening("");
        cloud = SpeechRecognizer.cloudListener();
        cloud.onResult(new RecognizerResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"再\"}]}]}"), true);
        assertEquals("再", new JSONObject(data(lastOf(4)).getString("data")).getString("result"));

        // With true, a word slot with several candidates is written in brackets, separated by
        // commas. With false, only each slot's first candidate is kept.
        assertEquals("[a,b]c", XunFeiAsrSDK.parseIatResult(
                "{\"ws\":[{\"cw\":[{\"w\":\"a\"},{\"w\":\"b\"}]},{\"cw\":[{\"w\":\"c\"}]}]}", true));
        assertEquals("ac", XunFeiAsrSDK.parseIatResult(
                "{\"ws\":[{\"cw\":[{\"w\":\"a\"},{\"w\":\"b\"}]},{\"cw\":[{\"w\":\"c\"}]}]}", false));
    }

    /**
     * Checks that the newest event of msgType carries the expected code.
     */
    private static void assertEvent(int msgType, int code) throws Exception {
        JSONObject data = data(lastOf(msgType));
        assertEquals(msgType, data.getInt("msgType"));
        assertEquals(code, data.getInt("code"));
    }

    /** The last speech event of a msgType. */
    private static JSONObject lastOf(int msgType) throws Exception {
        List<String> sent = Sent.to("OnCommonMsg");
        // Walking backwards makes the newest match win. If nothing matches, it throws an
        // AssertionError listing every message.
        for (int i = sent.size() - 1; i >= 0; i--) {
            JSONObject message = new JSONObject(sent.get(i));
            if (message.getInt("sdkType") == 1 && message.getJSONObject("sdkData").getInt("msgType") == msgType) {
                return message;
            }
        }
        throw new AssertionError("no speech event " + msgType + " in " + sent);
    }

    private static JSONObject data(JSONObject message) throws Exception {
        return message.getJSONObject("sdkData");
    }

    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}

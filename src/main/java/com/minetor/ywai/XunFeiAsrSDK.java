/*
 * Wraps a cloud speech recognizer for Unity. Init configures a single shared recognizer, and
 * StartListening, StopListening and Cancel drive it. The two listeners forward each lifecycle
 * event to Unity through SDKUtil.sendMessage, tagged SDKType.XunFeiAsrSDK with the MsgType ordinal
 * as msgType. Init must run before any listening call, since they all use mIat. Partial results
 * are merged into mIatResults, keyed by segment number and reset at each start of speech, so every
 * onResult message carries all the text recognised so far.
 */
package com.minetor.ywai;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XunFeiAsrSDK {

    private final static String TAG = "XunFeiAsrSDK";

    private static SpeechRecognizer mIat;
    /**
     * Insertion-ordered map from result segment number to its text; joining the values in order
     * yields the running transcript.
     */
    private static HashMap<String, String> mIatResults = new LinkedHashMap<>();
    /**
     * Last volume sent, kept across sessions. It starts at 0, so an initial level of 0 is never
     * reported.
     */
    private static int _volume = 0;

    /**
     * The ordinals of these constants are the msgType values Unity receives, so their order
     * matters.
     */
    enum MsgType {
        onInit,
        onBeginOfSpeech,
        onError,
        onEndOfSpeech,
        onResult,
        onVolumeChanged,
    }

    private static InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Code 0 sends a bare onInit with code 0 and msg "SUCCESS"; any other code is passed
            // through with a message that includes it.
            if (code == 0) {
                sendMessage(MsgType.onInit);
            } else {
                sendMessage(MsgType.onInit, code, "初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };

    private static RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            // Clearing here makes each utterance's transcript start empty; otherwise text from the
            // previous session would prefix new results.
            mIatResults.clear();
            sendMessage(MsgType.onBeginOfSpeech, 0, "开始录音");
        }

        @Override
        public void onError(SpeechError speechError) {
            sendMessage(MsgType.onError, speechError.getErrorCode(), speechError.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            sendMessage(MsgType.onEndOfSpeech, 0, "结束录音");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // isLast travels with the merged text so the receiver can tell the final result from
            // interim ones.
            String text = getResult(results);
            JSONObject data = new JSONObject();
            try {
                data.put("result", text);
                data.put("isLast", isLast);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMessage(MsgType.onResult, 0, "识别结果", data.toString());
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Only changes are forwarded, so a steady level produces one message rather than one
            // per callback.
            if (_volume != volume) {
                _volume = volume;
                sendMessage(MsgType.onVolumeChanged, 0, "音量变化", "" + volume);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 20001: 会话ID事件
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                Log.d(TAG, "session id =" + sid);
            }
        }
    };

    /**
     * The four integers are passed to the recognizer as strings, and the other parameters are
     * fixed. result_type json is the format getResult and parseIatResult parse. Calling Init again
     * replaces mIat with a new recognizer.
     */
    public static void Init(int vadBos, int vadEos, int asrNbest, int asrWbest) {
        Activity activity = UnityPlayer.currentActivity;

        SpeechUtility.createUtility(activity, "appid=XXXXXXXX");
        // Readiness is reported through mInitListener's onInit rather than by this call returning.
        mIat = SpeechRecognizer.createRecognizer(activity, mInitListener);
        mIat.setParameter("cloud_grammar", null);
        mIat.setParameter("subject", null);
        mIat.setParameter("engine_type", "cloud");
        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("vad_bos", vadBos + "");
        mIat.setParameter("vad_eos", vadEos + "");
        mIat.setParameter("sample_rate", "16000");
        mIat.setParameter("asr_nbest", asrNbest + "");
        mIat.setParameter("asr_wbest", asrWbest + "");
        mIat.setParameter("result_type", "json");
        mIat.setParameter("nunum", "0");
        mIat.setParameter("asr_ptt", "0");
    }

    public static int StartListening(String asrAudioPath) {
        // 设置音频保存路径，保存格式为wav；路径为空时不保存音频
        if (asrAudioPath != null && !asrAudioPath.isEmpty()) {
            mIat.setParameter("audio_format", "wav");
            mIat.setParameter("asr_audio_path", asrAudioPath);
        } else {
            mIat.setParameter("audio_format", null);
            mIat.setParameter("asr_audio_path", null);
        }
        // Returns the recognizer's start code unchanged; events then arrive on
        // mRecognizerListener.
        return mIat.startListening(mRecognizerListener);
    }

    public static void StopListening() {
        mIat.stopListening();
    }

    public static void Cancel() {
        mIat.cancel();
    }

    /**
     * Merges one partial result into mIatResults and returns the full transcript. sn is the
     * segment number. When pgs is "rpl", the segments rg lists as [start,end] are removed first,
     * so the new segment replaces them. Example: sn 1 "a" and sn 2 "b" give "ab"; then sn 3 with
     * pgs "rpl", rg "[2,2]" and text "c" removes key "2" and yields "ac".
     */
    private static String getResult(RecognizerResult results) {
        // ptt true puts alternative candidates in brackets within the text.
        String text = XunFeiAsrSDK.parseIatResult(results.getResultString(), true);
        JSONObject returnJson = null;
        String sn = null;
        String pgs = null;
        String rg = null;
        try {
            returnJson = new JSONObject(results.getResultString());
            sn = returnJson.optString("sn");
            pgs = returnJson.optString("pgs");
            rg = returnJson.optString("rg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 替换模式：先移除rg范围内的旧结果
        if (pgs.equals("rpl")) {
            String[] rgList = rg.replace("[", "").replace("]", "").split(",");
            int start = Integer.parseInt(rgList[0]);
            int end = Integer.parseInt(rgList[1]);
            for (int i = start; i <= end; i++) {
                mIatResults.remove("" + i);
            }
        }
        // A key already present keeps its original position in the LinkedHashMap, so a re-sent
        // segment stays in order.
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        return resultBuffer.toString();
    }

    /**
     * Concatenates the words of one result, where each entry of ws holds its cw candidates. With
     * ptt on and several candidates, they appear as a bracketed comma list; otherwise only the
     * first candidate's w is used. Example: ws [{cw:[{w:"a"}]},{cw:[{w:"b"},{w:"c"}]}] gives
     * "a[b,c]" with ptt and "ab" without. Any parse error is printed, and the text built so far is
     * returned, possibly empty.
     */
    public static String parseIatResult(String json, boolean ptt) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                if (ptt && items.length() > 1) {
                    ret.append("[");
                    for (int j = 0; j < items.length(); j++) {
                        ret.append(items.getJSONObject(j).getString("w"));
                        if (j != items.length() - 1) {
                            ret.append(",");
                        }
                    }
                    ret.append("]");
                } else {
                    JSONObject obj = items.getJSONObject(0);
                    ret.append(obj.getString("w"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * The shorter overloads leave unset fields at MessageData's defaults: code 0, msg "SUCCESS"
     * and data null.
     */
    public static void sendMessage(MsgType msgType, int code, String msg, String data) {
        SDKUtil.sendMessage(SDKType.XunFeiAsrSDK, new SDKUtil.MessageData(msgType.ordinal(), code, msg, data));
    }

    public static void sendMessage(MsgType msgType, int code, String msg) {
        SDKUtil.sendMessage(SDKType.XunFeiAsrSDK, new SDKUtil.MessageData(msgType.ordinal(), code, msg));
    }

    public static void sendMessage(MsgType msgType, int code) {
        SDKUtil.sendMessage(SDKType.XunFeiAsrSDK, new SDKUtil.MessageData(msgType.ordinal(), code));
    }

    public static void sendMessage(MsgType msgType) {
        SDKUtil.sendMessage(SDKType.XunFeiAsrSDK, new SDKUtil.MessageData(msgType.ordinal()));
    }
}

/* Stand-in for iFlytek's RecognizerResult (see SpeechUtility): one result as the cloud sent it. */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}

/* Stand-in for Umeng verify's UMTokenResultListener (see com.umeng.umverify.UMVerifyHelper). */
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

/* Stand-in for Umeng verify's UMPreLoginResultListener (see com.umeng.umverify.UMVerifyHelper). */
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}

/* Stand-in for TenDINsv's auth page (see com.tencent.tendinsv.OneKeyLoginManager): it keeps itself as the open page while it lives. */
package com.tencent.tendinsv.view;

import android.app.Activity;
import android.os.Bundle;

public class NSVOneKeyActivity extends Activity {
    public static NSVOneKeyActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}

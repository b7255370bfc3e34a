/* Stand-in for TenDINsv's TenDINsvCustomInterface (see com.tencent.tendinsv.OneKeyLoginManager): a custom view's click. */
package com.tencent.tendinsv.listener;

import android.content.Context;
import android.view.View;

public interface TenDINsvCustomInterface {
    void onClick(Context context, View view);
}

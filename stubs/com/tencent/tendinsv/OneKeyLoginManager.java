/*
 * Stand-in for TenDINsv one-key login (com.tencent.tendinsv), a sign-in service that cannot be had
 * here. It finishes the open auth page (view.NSVOneKeyActivity) and keeps the privacy checkbox.
 */
package com.tencent.tendinsv;

import com.tencent.tendinsv.view.NSVOneKeyActivity;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager instance = new OneKeyLoginManager();
    private boolean checkBoxValue;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void finishAuthActivity() {
        NSVOneKeyActivity page = NSVOneKeyActivity.current;
        if (page != null) {
            page.finish();
        }
    }

    public void setCheckBoxValue(boolean value) {
        // Only kept here; the service's call also ticks or clears the checkbox on the open page.
        checkBoxValue = value;
    }

    public boolean getCheckBoxValue() {
        return checkBoxValue;
    }
}

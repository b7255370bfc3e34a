/* Stand-in for Umeng verify's UMAuthRegisterViewConfig (see com.umeng.umverify.UMVerifyHelper): a view added to the auth page. */
package com.umeng.umverify.view;

import android.view.View;

public class UMAuthRegisterViewConfig {
    private final View view;

    private UMAuthRegisterViewConfig(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public static class Builder {
        private View view;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public UMAuthRegisterViewConfig build() {
            return new UMAuthRegisterViewConfig(view);
        }
    }
}

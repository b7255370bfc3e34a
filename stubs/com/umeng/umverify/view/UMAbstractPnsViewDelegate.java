/* Stand-in for Umeng verify's UMAbstractPnsViewDelegate (see com.umeng.umverify.UMVerifyHelper): looks up views in a registered layout. */
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {
    private View rootView;

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public abstract void onViewCreated(View view);
}

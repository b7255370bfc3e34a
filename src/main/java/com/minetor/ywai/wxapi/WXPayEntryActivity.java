/*
 * Receives WeChat SDK callbacks: on creation or on a re-delivered intent it passes the intent to
 * an IWXAPI, which calls back onReq or onResp. Payment responses are packed into JSON with the
 * error code and message and forwarded through CollectionSDKApi under "wxPayCallback"; the
 * activity then closes itself.
 */
package com.minetor.ywai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.minetor.sdk.CollectionSDKApi;
import com.minetor.sdk.share.ShareUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        api = WXAPIFactory.createWXAPI(this, ShareUtil.getInstance().wxAppId);
        api.handleIntent(getIntent(), this);
        
        Log.e("WXPayEntryActivity", "onCreate: ");
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent keeps getIntent returning the latest delivery rather than
		// the one from creation.
		setIntent(intent);
        api.handleIntent(intent, this);
        
        Log.e("WXPayEntryActivity", "onNewIntent: ");
	}

	@Override
	public void onReq(BaseReq req) {
        Log.e("WXPayEntryActivity", "onReq: ");
	}

	@Override
	public void onResp(BaseResp resp) {
		
        Log.e("WXPayEntryActivity", "onResp: " + resp.errCode + " " + resp.errStr);

		// Only payment responses are forwarded; other response types just close the activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			try {
				JSONObject data = new JSONObject();
				data.put("code", resp.errCode);
				data.put("message", resp.errStr);
				CollectionSDKApi.unitySendMessage("wxPayCallback", data.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
        // Runs for every response, so the activity closes after any callback.
        finish();
	}
}

/*
 * Builds the style settings for the one-key phone-number login page. There is one static factory
 * per layout: a portrait dialog, a landscape dialog whose privacy links come from a JSON string, a
 * full-screen page, and a full-screen page with its own privacy confirmation popup. Each factory
 * inflates its custom layouts, sets their RelativeLayout rules and margins, and loads drawables
 * from the given Context. It then feeds all of this into a fresh TenDINsvUIConfig.Builder and
 * returns the built config. No state is kept between calls, and each call inflates new views, so
 * configs from separate calls never share a view. Only getLandscapeUiConfig sends messages through
 * CollectionSDKApi.unitySendMessage and catches its own failures.
 */
package com.minetor.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minetor.sdk.CollectionSDKApi;
import com.minetor.sdk.R;
import com.tencent.tendinsv.OneKeyLoginManager;
import com.tencent.tendinsv.listener.TenDINsvCustomInterface;
import com.tencent.tendinsv.tool.TenDINsvUIConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static factories. Each takes the Context used for inflating layouts, loading
 * resources and the AbScreenUtils size conversions.
 */
public class ConfigUtils {
    /**
     * 配置dialog
     */
    public static TenDINsvUIConfig getDialogUiConfig(Context context) {

        /* ---下面进行其他登录方式的定义 ---*/
        TextView other = new TextView(context);
        other.setText("其他方式登录");
        other.setTextColor(0xff3a404c);
        other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams tvLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 230 passes through AbScreenUtils.dp2px, so the top margin is converted from dp to
        // pixels for the current screen density.
        tvLayout.setMargins(0, AbScreenUtils.dp2px(context, 230), 0, 0);
        tvLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        other.setLayoutParams(tvLayout);

        // start custom loading dialog
        RelativeLayout customLoadingLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.tendinsv_demo_dialog_layout, null);
        // MATCH_PARENT on both sides lets the loading layout cover the whole page. It starts GONE
        // so it stays hidden until made visible.
        RelativeLayout.LayoutParams loadingLayoutParam =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customLoadingLayout.setLayoutParams(loadingLayoutParam);
        customLoadingLayout.setVisibility(View.GONE);
        /* ---下面进行其他登录方式的定义 ---*/
        RelativeLayout otherLoginLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.tendinsv_demo_other_login_item, null);
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed 190 dp from the top and centred horizontally. It reaches the page through
        // addCustomView at the end of the builder chain.
        otherLoginParams.setMargins(0, AbScreenUtils.dp2px(context, 190), 0, 0);
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginLayout.setLayoutParams(otherLoginParams);

        // All drawables are resolved before the builder chain starts. A missing resource id throws
        // here, before any config is built.
        Drawable mDialogBgDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_auth_dialog_bg);
        Drawable mDialogReturnDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_return_bg);
        Drawable mDialogLogoDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_logo);
        Drawable mDialogLoginDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_auth_bt);
        Drawable mUncheckDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_uncheck_image);
        Drawable mCheckDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_check_image);

        // The dialog width is the AbScreenUtils screen width minus 66, so a width of 360 gives
        // 294, and the height is fixed at 400. The logo is sized and placed, but
        // setLogoHidden(true) keeps it off the page.
        return new TenDINsvUIConfig.Builder()

                //弹窗模式及尺寸
                .setDialogTheme(true, AbScreenUtils.getScreenWidth(context, true) - 66, 400, 0, 0, false)

                /**授权页背景**/
                .setAuthBGImgPath(mDialogBgDrawable)
                //dialog蒙层透明度
                .setDialogDimAmount(0.6f)

                /**-----------导航栏设置-------------**/
                //导航栏背景
                .setNavColor(Color.parseColor("#ffffff"))
                //导航栏标题
                .setNavText("")
                //设置导航栏标题颜色
                .setNavTextColor(0xff080808)
                //导航返回按钮图标
                .setNavReturnImgPath(mDialogReturnDrawable)
                .setNavReturnBtnWidth(25)//导航返回图标宽
                .setNavReturnBtnHeight(25)//导航返回图标高
                .setNavReturnBtnOffsetRightX(15)//导航返回图标位置,右边距

                /**-----------logo设置-------------**/
                //logo图片
                .setLogoImgPath(mDialogLogoDrawable)
                //logo宽度
                .setLogoWidth(108)
                //logo高度
                .setLogoHeight(45)
                //logo顶部偏移量
                .setLogoOffsetY(25)
                //logo隐藏
                .setLogoHidden(true)

                /**-----------号码栏设置-------------**/
                //电话号码字体颜色
                .setNumberColor(0xff397bf9)
                //号码栏顶部间距
                .setNumFieldOffsetY(74)
                .setNumberSize(18)

                /**-----------登录按钮样式-------------**/
                //登录按钮文字
                .setLogBtnText("本机号码一键登录")
                //登录按钮文字颜色
                .setLogBtnTextColor(0xffffffff)
                //登录按钮背景图片
                .setLogBtnImgPath(mDialogLoginDrawable)
                //登录按钮顶部间距
                .setLogBtnOffsetY(140)
                //登录按钮文字大小
                .setLogBtnTextSize(15)
                //登录按钮宽度
                .setLogBtnWidth(250)
                //登录按钮高度
                .setLogBtnHeight(40)

                /**-----------隐私栏样式-------------**/
                /*---文字颜色、超链接颜色---*/
                .setAppPrivacyColor(0xff666666, 0xff0085d0)
                //隐私栏顶部相对底部间距
                .setPrivacyOffsetBottomY(20)
                /**未点击选择按钮时的图片,点击后的图片**/
                .setUncheckedImgPath(mUncheckDrawable)
                .setCheckedImgPath(mCheckDrawable)

                .setcheckBoxOffsetXY(0, 0)
                .setCheckBoxMargin(10, 0, 10, 10)
                .setPrivacyState(true)

                /**-----------slogan栏设置-------------**/
                //  slogan文字颜色
                .setSloganTextColor(0xff999999)
                //slogan顶部间距
                .setSloganOffsetY(104)
                //slogan文字大小
                .setSloganTextSize(9)


                /**-----------授权页加载loading框设置-------------**/
                .setLoadingView(customLoadingLayout)

                /**---添加自定义布局---**/
                .addCustomView(otherLoginLayout,false,false,null)
                .build();
    }


    /**
     * 横屏弹窗授权页，protocols为协议JSON数组（name、url）
     */
    public static TenDINsvUIConfig getLandscapeUiConfig(Context context, String protocols) {
        try{
            // Each side is 82% of the screen, truncated to int. For example, a 1080 by 2340 screen
            // gives 885 and 1918.
            final int width = (int) (AbScreenUtils.getScreenWidth(context, true) * 0.82);
            final int height = (int) (AbScreenUtils.getScreenHeight(context, true) * 0.82);

            // t_width取较小边，t_height取较大边
            int t_width = width;
            int t_height = height;
            // After the swap the result does not depend on the orientation the screen reports.
            // Both a 2340 by 1080 and a 1080 by 2340 screen end with t_width 885 and t_height
            // 1918.
            if (width > height) {
                t_width = height;
                t_height = width;
            }

            /**-----------下面对一些自定义控件进行定义-----------*/
            RelativeLayout otherTitleLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.tendinsv_other_title, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The only rule is horizontal centring with no margin, so RelativeLayout places this
            // title layout at the top edge of the content.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            otherTitleLayout.setLayoutParams(layoutParams);

            /* 下面进行其他登陆方式的定义*/
            RelativeLayout otherLoginLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.tendinsv_other_sms_login, null);
            RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // t_width / 2 is integer division done before dp2px. With t_width 885 it gives 442,
            // and adding 50 gives 492. Compare the login button's top offset below, t_width / 2 -
            // 10 = 432.
            int dpHeight = AbScreenUtils.dp2px(context, t_width/2 + 50);
            otherLoginParams.topMargin = dpHeight;
            otherLoginLayout.setLayoutParams(otherLoginParams);
            // The inflated layout must contain a view with id tv_other. Otherwise findViewById
            // returns null, the next line throws, and the catch at the end turns that into a null
            // return.
            View other = otherLoginLayout.findViewById(R.id.tv_other);
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Unity message goes out before finishAuthActivity closes the page, so the
                    // receiver is told the user switched login method in the same click that
                    // dismisses it.
                    CollectionSDKApi.unitySendMessage("userChangeLoginMethodCallback", "1");
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                }
            });


            //背景
            Drawable background = context.getResources().getDrawable(R.drawable.dialog_page_background);
            Drawable navReturnImage = context.getResources().getDrawable(R.drawable.tendinsv_demo_return_left_bg);
            Drawable logo = context.getResources().getDrawable(R.drawable.tendinsv_demo_logo);
            Drawable loginBtnBg = context.getResources().getDrawable(R.drawable.login_bg);

            // The builder is kept in a variable instead of being chained straight to build(),
            // because the privacy links are added only after protocols is parsed.
            TenDINsvUIConfig.Builder builder = new TenDINsvUIConfig.Builder();
            // setDialogTheme gets t_height as width and t_width as height, so the dialog is always
            // wider than tall. With t_width 885 and t_height 1918, the dialog is 1918 by 885. The
            // number field sits at 10 + 885 / 5 = 187. The login button is at 432 and is 1918 / 2
            // - 30 = 929 wide. The privacy text is at 885 - 40 = 845.
            builder
                //弹窗模式及尺寸
                .setDialogTheme(true, t_height, t_width, 0, 0, false)
                .setDialogDimAmount(0.6f)
                    .setNavColor(0xff44b4fa)
                    .setNavText("账号登陆")
                    .setNavTextColor(0xff44b4fa)
                    .setNavReturnImgPath(navReturnImage)
                    .setNavReturnImgHidden(false)

                //背景图
                .setAuthBGImgPath(background)
                //隐藏导航栏
                .setAuthNavHidden(true)
                //隐藏导航栏返回按钮
                .setNavReturnImgHidden(true)

                    .setLogoImgPath(logo)
                    .setLogoWidth(108)
                    .setLogoHeight(36)
                    .setLogoOffsetY(5)
                    .setLogoOffsetX(15)
                    .setLogoHidden(true)

                    .setNumberColor(0xffff6161)
                    .setNumFieldOffsetY(10 + (t_width / 5))
                    .setNumberSize(30)

                    /**-----------登录按钮样式-------------**/
                    //登录按钮文字
                    .setLogBtnText("一键登录")
                    //登录按钮文字颜色
                    .setLogBtnTextColor(0xffffffff)
                    //登录按钮背景图片
                    .setLogBtnImgPath(loginBtnBg)
                    //登录按钮顶部间距
                    .setLogBtnOffsetY(t_width / 2 - 10)
                    //登录按钮文字大小
                    .setLogBtnTextSize(18)
                    //登录按钮宽度
                    .setLogBtnWidth(t_height / 2 - 30)
                    //登录按钮高度
                    .setLogBtnHeight(40)

                    /*---文字颜色、超链接颜色---*/
                    .setAppPrivacyColor(0xff6a687a, 0xff44b4fa)
                    .setPrivacyOffsetY(t_width - 40)
                    .setPrivacySmhHidden(true)
                    .setcheckBoxOffsetXY(0, 0)
                    .setCheckBoxHidden(true)
                    .setPrivacyOffsetGravityLeft(false)
                    .setPrivacyText("登录代表您同意", ",", ",", "和", "。")
                    .setCheckBoxMargin(10, 0, 10, 10)
                    .setPrivacySmhHidden(true)

                    .setSloganTextColor(0xff999999)
                    .setSloganOffsetY(40)
                    .setSloganTextSize(9)
                    .setSloganHidden(true)


                    /**---添加自定义布局---**/
                    .addCustomView(otherTitleLayout, true, false, new TenDINsvCustomInterface() {
                        // The SDK calls this when the title layout is clicked. The handler itself
                        // only reports userCancelLoginCallback; it does not close the page.
                        @Override
                        public void onClick(Context context, View view) {
                            CollectionSDKApi.unitySendMessage("userCancelLoginCallback", "1");
                        }
                    })
                    .addCustomView(otherLoginLayout,false,false,null)
            ;
            // A protocols string that is not a JSON array makes this throw, and the catch below
            // then returns null.
            JSONArray array = new JSONArray(protocols);

            // 最多设置前三个协议
            if(array.length() > 0){
                JSONObject obj;
                String name;
                String url;
                for (int j=0;j < array.length(); j++) {
                    // Each element must be an object with string fields name and url. A non-object
                    // element fails the cast, and a missing key makes getString throw. Either case
                    // aborts the whole method with null instead of skipping that entry. Elements
                    // past index 2 are still read, so a bad fourth entry also yields null.
                    obj = (JSONObject) array.get(j);
                    name = obj.getString("name");
                    url = obj.getString("url");
                    if (j == 0){
                         // Indexes 0, 1 and 2 fill the first, second and third privacy link, so
                         // the order in the JSON array is the order of the links on the page.
                         builder.setAppPrivacyOne(name,url);
                    }else if(j == 1){
                        builder.setAppPrivacyTwo(name,url);
                    }else if(j == 2){
                        builder.setAppPrivacyThree(name,url);
                    }
                }
            }
            // An empty array skips the loop, and the config is built with no privacy links set.
            return  builder.build();
        }catch (Exception e){
            // Any exception from inflating, resource loading, the click wiring or JSON parsing
            // ends here. It is logged with tag configutil and null is returned, so callers must
            // check for null before handing the result on.
            Log.e("configutil", "uiconfig agreenments:" + e.getMessage());
            return null;
        }
    }


    /**
     * 全屏授权页配置
     */
    public static TenDINsvUIConfig getCJSConfig(Context context) {

        //登录按钮图片
        Drawable mDialogLoginDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_auth_bt);
        //无背景
        Drawable mNoBgDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_auth_no_bg);
        //返回按钮图片
        Drawable mReturnLeftDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_return_left_bg);

        // start custom loading dialog
        RelativeLayout customLoadingLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.tendinsv_demo_dialog_layout, null);
        RelativeLayout.LayoutParams loadingLayoutParam =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customLoadingLayout.setLayoutParams(loadingLayoutParam);
        // The same full-page loading layout as in getDialogUiConfig, hidden until made visible.
        customLoadingLayout.setVisibility(View.GONE);

        /**-----------自定义布局-----------*/
        RelativeLayout backgroundLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.tendinsv_demo_phobackground, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the bottom edge, 250 dp above it. The width is set on the params after
        // construction, replacing the WRAP_CONTENT given to the constructor with the
        // getScreenWidth(context, false) value minus 50 dp.
        layoutParams.setMargins(0, 0, 0, AbScreenUtils.dp2px(context, 250));
        layoutParams.width = AbScreenUtils.getScreenWidth(context, false) - AbScreenUtils.dp2px(context, 50);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backgroundLayout.setLayoutParams(layoutParams);

        RelativeLayout otherLoginLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.tendinsv_demo_other_login_item, null);
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom offsets on this page step down from the number field's 250, to the login
        // button's 180, to this layout's 80 dp.
        otherLoginParams.setMargins(0, 0, 0, AbScreenUtils.dp2px(context, 80));
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherLoginLayout.setLayoutParams(otherLoginParams);

        // No setDialogTheme call is made here, unlike the two dialog factories, and every element
        // is placed from the bottom edge. The animation names are passed as strings, so renaming
        // those animation resources is not caught at compile time. The number field's bottom
        // offset of 250 uses the same value as the background strip's bottom margin.
        return new TenDINsvUIConfig.Builder()
                /**-----------导航栏设置-------------**/
                //导航栏背景
                .setNavColor(Color.parseColor("#ffffff"))
                //导航栏标题
                .setNavText("")

                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setActivityTranslateAnim("tendinsv_demo_fade_in_anim", "tendinsv_dmeo_fade_out_anim")
                //导航返回按钮图标
                .setNavReturnImgPath(mReturnLeftDrawable)

                .setAuthBGImgPath(mNoBgDrawable)

                .setDialogDimAmount(0f)
                .setStatusBarHidden(true)

                /**-----------logo设置-------------**/
                .setLogoHidden(true)

                /**-----------号码栏设置-------------**/
                /**--------设置字体颜色-- * -------------*/
                .setNumberColor(0xffffffff)
                /**--------设置距离底部距离   * -------------*/
                .setNumFieldOffsetBottomY(250)
                /**--------设置字体大小   * -------------*/
                .setNumberSize(15)

                .setNumFieldHeight(50)
                //手机号距离左边的位置
                .setNumFieldOffsetX(155)


                /**-----------登录按钮样式-------------**/
                //登录按钮文字
                .setLogBtnText("本机号码一键登录")
                //登录按钮文字颜色
                .setLogBtnTextColor(0xffffffff)
                //登录按钮背景图片
                .setLogBtnImgPath(mDialogLoginDrawable)
                //登录按钮距离底部距离
                .setLogBtnOffsetBottomY(180)
                //登录按钮文字大小
                .setLogBtnTextSize(15)
                //登录按钮宽度
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context, true) - 50)
                //登录按钮高度
                .setLogBtnHeight(45)
                /*---文字颜色、超链接颜色---*/
                .setAppPrivacyColor(Color.parseColor("#ffffff"), Color.parseColor("#60C4FC"))
                //隐私栏顶部相对底部间距
                .setPrivacyOffsetBottomY(20)
                /*---文字大小---*/
                .setPrivacyTextSize(10)
                .setPrivacyState(true)

                /**--------设置选项框偏移距离 * -------------*/
                .setcheckBoxOffsetXY(0, 0)
                /**--------设置选项框和文字的距离 * -------------*/
                .setCheckBoxMargin(10, 0, 10, 10)

                /**--------隐藏slogan * -------------*/
                .setSloganHidden(true)


                /**-----------授权页加载loading框设置-------------**/
                .setLoadingView(customLoadingLayout)

                /**---添加自定义布局---**/
                .addCustomView(backgroundLayout, false, false, null)
                .addCustomView(otherLoginLayout,false,false,null)

                .build();
    }


    /**
     * 全屏授权页，带隐私协议确认弹窗
     */
    public static TenDINsvUIConfig getCJSLandscapeUiConfig(Context context) {
        // 其他登录布局
        RelativeLayout otherLoginLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.tendinsv_demo_other_login_item, null);
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLoginParams.setMargins(0, 0, 0, AbScreenUtils.dp2px(context, 50));
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Centred horizontally and 50 dp above the bottom edge. It is added to the builder before
        // backgroundLayout, the reverse of the order in getCJSConfig.
        otherLoginLayout.setLayoutParams(otherLoginParams);

        RelativeLayout backgroundLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.tendinsv_demo_phobackground, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The strip is 330 dp wide and 200 dp above the bottom. The builder below uses the same
        // 330 for the login button width and the same 200 for the number field's bottom offset.
        layoutParams.setMargins(0, 0, 0, AbScreenUtils.dp2px(context, 200));
        layoutParams.width = AbScreenUtils.dp2px(context, 330);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backgroundLayout.setLayoutParams(layoutParams);

        //隐私协议确认弹窗
        RelativeLayout privateLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.tendinsv_demo_dialog_privacy_land, null);
        // The confirmation popup fills the whole page. Both its buttons are wired here, before it
        // is handed to addCustomPrivacyAlertView.
        privateLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Cancel only hides the popup and leaves the privacy checkbox as it was.
        privateLayout.findViewById(R.id.tendinsv_demo_privace_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消，关闭弹窗
                privateLayout.setVisibility(View.GONE);
            }
        });
        // Confirm ticks the privacy checkbox through OneKeyLoginManager before hiding the popup.
        // Both listeners read privateLayout from the enclosing method, which compiles only because
        // that variable is never reassigned.
        privateLayout.findViewById(R.id.tendinsv_demo_privacy_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定，勾选隐私协议并关闭弹窗
                OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                privateLayout.setVisibility(View.GONE);
            }
        });

        //返回图标
        Drawable navReturnImgPath = context.getResources().getDrawable(R.drawable.tendinsv_demo_return_left_bg);
        //按钮图标
        Drawable mDialogLoginDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_auth_bt);
        //选择框
        Drawable mUncheckDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_uncheck_image);
        // The unchecked and checked images are loaded as a pair, for setUncheckedImgPath and
        // setCheckedImgPath below.
        Drawable mCheckDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_check_image);
        //背景图
        Drawable mDialogBgDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_auth_no_bg);
        //logo图片
        Drawable mDialogLogoDrawable = context.getResources().getDrawable(R.drawable.tendinsv_demo_logo);

        // start custom loading dialog
        RelativeLayout customLoadingLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.tendinsv_demo_dialog_layout, null);
        RelativeLayout.LayoutParams loadingLayoutParam =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customLoadingLayout.setLayoutParams(loadingLayoutParam);
        // The same hidden full-page loading layout as in the other factories. Each call inflates
        // its own copy.
        customLoadingLayout.setVisibility(View.GONE);

        // Compared with getCJSConfig, this chain adds checkbox images and the privacy alert view,
        // fixes the login button width at 330 instead of deriving it from the screen, and uses
        // bottom offsets of 200 for the number field and 130 for the button.
        return new TenDINsvUIConfig.Builder()
                .setActivityTranslateAnim("tendinsv_demo_fade_in_anim", "tendinsv_dmeo_fade_out_anim")
                /**-----------导航栏设置-------------**/
                //导航栏背景
                .setNavColor(Color.parseColor("#ffffff"))
                //导航栏标题
                .setNavText("")

                /**---设置标题颜色---**/
                .setNavTextColor(0xff080808)
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                //导航返回按钮图标
                .setNavReturnImgPath(navReturnImgPath)
                .setAuthBGImgPath(mDialogBgDrawable)
                .setDialogDimAmount(0.0f)
                .setStatusBarHidden(true)
                .setLogoHidden(true)

                /**-----------号码栏设置-------------**/
                //电话号码字体颜色
                .setNumberColor(0xffffffff)
                .setNumFieldOffsetBottomY(200)
                .setNumberSize(18)

                .setNumFieldHeight(50)

                /**-----------登录按钮样式-------------**/
                //登录按钮文字
                .setLogBtnText("本机号码一键登录")
                //登录按钮文字颜色
                .setLogBtnTextColor(0xffffffff)
                //登录按钮背景图片
                .setLogBtnImgPath(mDialogLoginDrawable)
                //登录按钮距离底部距离
                .setLogBtnOffsetBottomY(130)
                //登录按钮文字大小
                .setLogBtnTextSize(15)
                //登录按钮宽度
                .setLogBtnWidth(330)
                //登录按钮高度
                .setLogBtnHeight(45)

                /**-----------隐私栏样式-------------**/
                /*---文字颜色、超链接颜色---*/
                .setAppPrivacyColor(Color.parseColor("#ffffff"), Color.parseColor("#60C4FC"))
                //隐私栏顶部相对底部间距
                .setPrivacyOffsetBottomY(20)
                /*---文字大小---*/
                .setPrivacyTextSize(10)

                /**未点击选择按钮时的图片,点击后的图片**/
                .setUncheckedImgPath(mUncheckDrawable)
                .setCheckedImgPath(mCheckDrawable)

                .setPrivacyState(true)

                .addCustomPrivacyAlertView(privateLayout)
                /**--------授权界面协议栏选项框位置值 * -------------*/
                .setcheckBoxOffsetXY(0, 0)
                /**--------授权界面协议栏选项框和文字距离值 * -------------*/
                .setCheckBoxMargin(10, 0, 10, 10)
                .setSloganHidden(true)

                /**-----------授权页加载loading框设置-------------**/
                .setLoadingView(customLoadingLayout)

                /**---添加自定义布局---**/
                .addCustomView(otherLoginLayout, false, false, null)
                .addCustomView(backgroundLayout, false, false, null)

                .build();
    }
}

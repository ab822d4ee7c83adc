/*
 * Single shared entry point through which a game drives account login, logout, payment, H5 pages
 * and a floating menu service. Login, pay and H5 screens run as separate activities. They report
 * back through loginCallback, payCallback and the setters, and each result is forwarded to the
 * listener the game registered for that flow. The singleton holds the shared state: the last main
 * activity, whose application context the user-storage and channel methods need; the pay and login
 * WebViews; the current H5 activity; and the bound float service. Float show/hide requests and
 * Alipay results are both routed through Handlers, so they can be posted from background threads.
 */
package com.peltatix.sdk.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.peltatix.sdk.activity.H5WebActivity;
import com.peltatix.sdk.activity.LoginActivity;
import com.peltatix.sdk.activity.MessageActivity;
import com.peltatix.sdk.activity.PayActivity;
import com.peltatix.sdk.listener.MenleLoginListener;
import com.peltatix.sdk.listener.MenleLogoutListener;
import com.peltatix.sdk.listener.MenlePayListener;
import com.peltatix.sdk.listener.MenleSwitchUserListerner;
import com.peltatix.sdk.model.Goods;
import com.peltatix.sdk.model.PayResult;
import com.peltatix.sdk.model.SdkResponse;
import com.peltatix.sdk.model.ShareSharedPreferencesHelper;
import com.peltatix.sdk.model.User;
import com.peltatix.sdk.service.FloatViewService;
import com.google.gson.Gson;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.utils.MD5;
import com.switfpass.pay.utils.SignUtils;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The constructor is private, so getInstance is the only way to obtain the object. Some fields are
 * public because other components read or write them directly. For example, payInit resets
 * payStatus to 100000 and mHandler later sets it to 0 or -1; a cancelled Alipay payment leaves the
 * reset value in place.
 */
public class PeltatixSdk{
    // 支付结果状态
    public int payStatus = 100000;

    private static final String TAG = "PeltatixSdk";
    //版本
    public static final String Version = "20170627";
    //游戏id
    public String gameId = "";
    //是否显示悬浮窗
    public boolean isShowFloatview = true;
    //平台登录监听
    private MenleLoginListener menleLoginListener;
    //游戏内登出监听
    private MenleLogoutListener menleLogoutListener;
    //平台切换用户监听
    private MenleSwitchUserListerner menleSwitchUserListerner;
    //游戏内充值监听
    private MenlePayListener menlePayListener;
    //当前主Activity
    private Activity mainActivity;
    //当前游戏后台充值页面WebView
    private WebView payActivityWebview;
    //当前游戏后台登录页面WebView
    private WebView loginActivityWebview;
    //当前SDKactivity(UserCenter页面、gift页面、chat页面打开时会先关闭上一个)
    private Activity webActivity;
    //单例
    private static volatile PeltatixSdk instance;

    /**
     * Replaced by a new helper on every getLoginUser, saveLoginUser and clearUser call. Each of
     * those builds it from mainActivity, so one of loginInit, payInit or bindService must have run
     * first.
     */
    public ShareSharedPreferencesHelper spHelper;

    /**
     * These codes are the Message.what values that handler switches on. loginCallback sends
     * SHOWFLOATVIEW after a successful login, and logout sends HIDEFLOATVIEW after the server
     * replies.
     */
    public static final int SHOWFLOATVIEW = 1; //显示悬浮窗
    public static final int HIDEFLOATVIEW = 2; //隐藏悬浮窗

    /**
     * 获取单实例, double-checked locking
     * @return
     */
    public static PeltatixSdk getInstance(){
        // The first check skips locking once the instance exists. The field is volatile, so that
        // unlocked read sees a fully built object.
        if (instance == null){
            synchronized (PeltatixSdk.class){
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null){
                    instance = new PeltatixSdk();
                }
            }
        }
        return instance;
    }


    /**
     * 设置游戏id
     * @param gameId //游戏id
     */
    public void setGameId(String gameId){
        // loginInit sends this as the game_id extra, and openUserCenter, openGift and openChat
        // append it to their post strings. If it is never set they send the initial value.
        this.gameId = gameId;
    }
    /**
     * 获取游戏id
     * @return //游戏id
     */
    public String getGameId(){
        return this.gameId;
    }
    /**
     * 获取支付的返回结果
     */
    public int getPayStatus(){
        return this.payStatus;
    }


    /**
     * 是否显示悬浮窗
     * @param isShowFloatview
     * @param listener
     */
    public void setIsShowFloatview(boolean isShowFloatview,MenleSwitchUserListerner listener){
        // The flag controls whether loginCallback and logout send float messages at all. The
        // listener stored here is the one switchUser notifies.
        this.isShowFloatview = isShowFloatview;
        this.menleSwitchUserListerner = listener;
    }

    /**
     * 进入登录界面
     * @param activity
     * @param listener
     */
	public void loginInit(Activity activity,MenleLoginListener listener) {
		// Must be stored before the next lines, because getChannelId and getLoginUser read
		// mainActivity's application context.
		this.mainActivity = activity;
        this.menleLoginListener = listener;
        Intent itLoginWeb = new Intent(activity, LoginActivity.class);
	    // 传递参数cid、game_id
        String cid = this.getChannelId();
        String game_id = this.getGameId();
        User user = this.getLoginUser();
	    itLoginWeb.putExtra("cid", cid);
	    itLoginWeb.putExtra("game_id", game_id);
        // 传递数据  
        Bundle bd = new Bundle();  
        // The saved user goes to LoginActivity as a Serializable extra next to the cid and game_id
        // strings.
        bd.putSerializable("user", user);
        itLoginWeb.putExtras(bd);
		// 启动登录页面
        activity.startActivity(itLoginWeb);
	}

    /**
	 * 调用登出接口
	 * @param activity
	 * @param listener
	 */
    public void logout(Activity activity,MenleLogoutListener listener) {
        // The user is read before clearUser so that the logout request still carries the account
        // being logged out.
        User user = this.getLoginUser();
        PeltatixSdk.getInstance().clearUser();
        Gson gson =new Gson();
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("user", gson.toJson(user))
                .build();
        Request request = new Request.Builder()
                .url("http://passport.gameportal.example/index.php?m=login&a=logout")
                .post(formBody)
                .build();
        final Call call = okHttpClient.newCall(request);
        // OkHttp runs the callbacks on its own background thread, not on the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure path calls the listener directly on OkHttp's thread with status -1.
                // The success path first hops to the UI thread.
                PeltatixSdk.getInstance().logoutCallback(activity, -1, "退出失败");
                }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is parsed into SdkResponse, and its status and msg are passed to
                // the listener unchanged.
                String logoutResponse = response.body().string();
                Gson gson = new Gson();
                final  SdkResponse sdkresponse = gson.fromJson(logoutResponse, SdkResponse.class);
                System.out.println(logoutResponse);
                // Runs the float hide and the listener on the main thread, so game code receiving
                // the callback can touch views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PeltatixSdk.getInstance().isShowFloatview){
                            Message viewMsg = new Message();
                            viewMsg.what = PeltatixSdk.HIDEFLOATVIEW;
                            PeltatixSdk.getInstance().handler.sendMessage(viewMsg);
                        }
                        PeltatixSdk.getInstance().logoutCallback(activity, sdkresponse.getStatus() , sdkresponse.getMsg());
                    }
                });

            }
        });
        // logoutCallback reads this field, not the method parameter, when the response arrives.
        this.menleLogoutListener = listener;
    }
    /**
     * Posts the caller's string as the userGameInfo form field. The outcome is only printed; no
     * listener hears of it.
     */
    public void collectUserGameInfo(String userGameInfo) {
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("userGameInfo", userGameInfo)
                .build();
        Request request = new Request.Builder()
                .url("http://passport.gameportal.example/index.php?m=user&a=game_info")
                .post(formBody)
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("userinfo fail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                        // The body is never read, so closing the response releases the connection.
                        response.close();
                        System.out.println("userinfo success");
            }
        });
    }
    //登出 应答处理
    public void logoutCallback(Activity activity,int status,String msg){
        // The activity argument is not used. Only the listener stored by logout is called.
        menleLogoutListener.callback(status,msg);
    }

	/**
	 * 登录 应答处理
	 * @param activity
	 * @param status
	 * @param msg
	 * @param user
	 */
	public void loginCallback(Activity activity,int status,String msg,User user){
	    // The login activity is finished whatever the status. Only status 0 saves the user and
	    // shows the float menu, but the listener is called in every case.
	    activity.finish();
        if(status == 0){
            //保存登录的用户信息
            this.saveLoginUser(user);
            if (this.isShowFloatview){
                Message viewMsg = new Message();
                viewMsg.what = PeltatixSdk.SHOWFLOATVIEW;
                PeltatixSdk.getInstance().handler.sendMessage(viewMsg);
            }

        }
        menleLoginListener.callback(status,msg,user);
	}

    /**
     * 进行充值
     * @param activity
     * @param user
     * @param goods
     * @param listener
     */
	public void payInit(Activity activity, User user, Goods goods,MenlePayListener listener) {
        // Clears the previous order's result so getPayStatus does not report it while this order
        // is in progress.
        this.payStatus = 100000;
		this.mainActivity = activity;
        this.menlePayListener = listener;
        Intent itPayWeb = new Intent(activity, PayActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("user", user);
        bd.putSerializable("goods", goods);
        itPayWeb.putExtras(bd);
		// 启动充值页面
        activity.startActivity(itPayWeb);
	}

	/**
	 * 充值 应答处理 (2: 微信, 1: 支付宝)
	 * @param activity
	 * @param status
	 * @param msg
	 */
	public void payCallback(Activity activity, int status,String msg){
	    // The status picks the route. With 2, msg is an order body posted by GetPrepayIdTask. With
	    // 1, msg is an Alipay order string. Any other status, for example -1, finishes the pay
	    // activity and goes straight to the listener. For 1 and 2 the pay activity stays open, so
	    // mHandler can later run script in its WebView.
	    if(status == 2){
	        System.out.println(msg);
	        // Stored on the singleton because GetPrepayIdTask takes no arguments and reads the
	        // order through getweiXinParams.
	        PeltatixSdk.getInstance().weiXinOrder = msg;
	        new GetPrepayIdTask().execute();
	    }else if(status == 1){
	        callAlipaySdk(activity,msg);
        }else{
            activity.finish();
            menlePayListener.callback(status,msg);
        }
	}
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the singleton, so that
     * thread must have one. Both mHandler and handler then handle messages on it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Map returned by payV2 in callAlipaySdk. The message's what is not
            // checked.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            payResult.getResult();
            // With "9000", payStatus becomes 0, the listener gets 0 and the page's success script
            // runs. With "6001", the listener gets -2, payStatus is left alone and the cancel
            // script runs. Any other code X sets payStatus to -1 and sends -1 with "支付失败" followed
            // by X.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                PeltatixSdk.getInstance().payStatus = 0;
                PeltatixSdk.getInstance().menlePayListener.callback(0,"支付成功");
                // This relies on setPayActivityWebCallback having stored the pay page's WebView.
                PeltatixSdk.getInstance().payActivityWebview.loadUrl("javascript:androidSetPaySucess()");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                PeltatixSdk.getInstance().menlePayListener.callback(-2,"取消支付");
                PeltatixSdk.getInstance().payActivityWebview.loadUrl("javascript:androidSetPayCancel()");
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                PeltatixSdk.getInstance().payStatus = -1;
                PeltatixSdk.getInstance().menlePayListener.callback(-1,"支付失败"+resultStatus);
                PeltatixSdk.getInstance().payActivityWebview.loadUrl("javascript:androidSetPayFail()");
            }
        }
    };

    /**
     * 调用支付宝接口
     * @param activity
     * @param apiOrderInfo
     */
    public void callAlipaySdk(Activity activity,String apiOrderInfo){
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
        // passed back to mHandler on the singleton's Looper.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 获取默认配置信息（不使用沙箱），并支付
                Map<String,String> result = alipay.payV2(apiOrderInfo,true);
                // 获取支付宝支付结果，然后发送给handle处理
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 展示用户协议
     * @param activity
     * @param status
     * @param msg
     */
    public void showUserAgreement(Activity activity,int status,String msg){
        // Opens MessageActivity with a fixed url extra; status and msg do not affect it.
        Intent itUserAgreement = new Intent(activity,MessageActivity.class);
        itUserAgreement.putExtra("url","http://passport.gameportal.example/index.php?m=login&a=user_agreement");
        activity.startActivity(itUserAgreement);
    }

	/**
	 * 展示文章
	 * @param activity
	 * @param status
	 * @param msg 文章id
	 */
	public void showArticle(Activity activity,int status, String msg){
	    Intent it = new Intent(activity, MessageActivity.class);
	    // msg is appended as the id query value of the article address.
	    it.putExtra("url", "http://passport.gameportal.example/index.php?m=login&a=article&id="+msg);
        activity.startActivity(it);
	}

    /**
     * 设置充值页面的WebView
     * @param webview
     */
    public void setPayActivityWebCallback(WebView webview){
        // mHandler calls JavaScript on this WebView after each Alipay result.
        this.payActivityWebview = webview;
    }

    /**
     * 设置登录页面的WebView
     * @param webview
     */
    public void setLoginActivityWebCallback(WebView webview){
        // screenShoot captures this WebView, so it must be set before that method is called.
        this.loginActivityWebview = webview;
    }
    /**
     *截屏
     * @param filename
     */
    public void screenShoot(String filename){
        // Enabling the drawing cache lets getDrawingCache return the WebView's current rendering
        // as a Bitmap.
        loginActivityWebview.setDrawingCacheEnabled(true);
        Bitmap bitmap = loginActivityWebview.getDrawingCache();
        String filepath ;
        // An empty name falls back to "user", so the file ends in ".user.jpeg".
        if (filename.isEmpty()){
            filename = "user";
        }
        String pathStr;
        // On API 19 and above the file goes to the root of external storage; below that, it goes
        // to the first external cache directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pathStr = Environment.getExternalStorageDirectory().getPath();
        }else{
            pathStr = ContextCompat.getExternalCacheDirs(mainActivity.getApplication()
                    .getApplicationContext())[0].toString();
        }
        filepath =  pathStr+"/gameportal."+filename+".jpeg";
        System.out.println("file---------->"+filepath);
        File file = new File(filepath);
        try {
            // createNewFile returns false if the file already exists, and the stream then
            // overwrites it. Any exception is printed and swallowed, so the caller gets no failure
            // signal.
            file.createNewFile();
            // try-with-resources closes the stream even if compress throws. Quality is 100, the
            // maximum JPEG setting.
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            }
            System.out.println(filepath);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     *绑定service
     */
    public void bindService(Activity activity){
	    try{
	        // Starting the service as well as binding it keeps it running apart from the binding
	        // until unbindService stops it. mFloatViewService is filled later, in
	        // onServiceConnected.
	        this.mainActivity = activity;
            Intent intent = new Intent(activity, FloatViewService.class);
            activity.getApplicationContext().startService(intent);
            activity.getApplicationContext().bindService(intent,mServiceConnection,Context.BIND_AUTO_CREATE);
        }catch (Exception e){
            System.out.println(e.toString());
        }

    }
    /**
     *解绑service
     */
    public void unbindService(Activity activity){
        try{
            // Clearing mainActivity means the user-storage and channel methods cannot be used
            // until loginInit, payInit or bindService stores an activity again. Exceptions, such
            // as unbinding a connection that is not bound, are swallowed.
            this.mainActivity = null;
            Intent intent = new Intent(activity,FloatViewService.class);
            activity.getApplicationContext().stopService(intent);
            activity.getApplication().unbindService(mServiceConnection);
        }catch (Exception e){

        }
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatingView(){
        // Until onServiceConnected has run, or after the service disconnects, this call does
        // nothing.
        if(mFloatViewService != null){
            mFloatViewService.showFloat();
        }
    }
    /**
     * 隐藏悬浮窗
     */
    public void hideFloatingView(){
        if(mFloatViewService != null){
            mFloatViewService.hideFloat();
        }
    }

    /**
     * 打开用户中心
     */
    public void openUserCenter(){
        // Finishing the last H5 activity stored by setH5webActivity keeps one such page open at a
        // time.
        if(webActivity != null){
            webActivity.finish();
        }
        Intent it = new Intent(mainActivity, H5WebActivity.class);
        String url = "http://passport.gameportal.example/index.php?m=user&a=index&";
        Gson gson =new Gson();
        User user = this.getLoginUser();
        // The user JSON is URI-encoded but game_id is appended as is. For example, {"a":1} with
        // game id 12 gives user=%7B%22a%22%3A1%7D&game_id=12.
        String postStr = "user="+Uri.encode(gson.toJson(user));
        postStr +="&game_id="+this.getGameId();
        it.putExtra("postStr",postStr);
        it.putExtra("url", url);
        // Starting an activity from an application context requires FLAG_ACTIVITY_NEW_TASK.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.getApplicationContext().startActivity(it);
    }

    /**
     * 打开礼包
     */
    public void openGift(){
        // Same sequence as openUserCenter; only the page address differs.
        if(webActivity != null){
            webActivity.finish();
        }
        Intent it = new Intent(mainActivity, H5WebActivity.class);
        String url = "http://passport.gameportal.example/index.php?m=gift&a=index&";
        Gson gson =new Gson();
        User user = this.getLoginUser();
        String postStr = "user="+Uri.encode(gson.toJson(user));
        postStr +="&game_id="+this.getGameId();
        it.putExtra("postStr",postStr);
        it.putExtra("url", url);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.getApplicationContext().startActivity(it);
    }

    /**
     * 打开聊天
     */
    public void openChat(){
        // Same sequence as openUserCenter, pointing at the chat page.
        if(webActivity != null){
            webActivity.finish();
        }
        Intent it = new Intent(mainActivity, H5WebActivity.class);
        String url = "http://passport.gameportal.example/index.php?m=user&a=chat&";
        Gson gson = new  Gson();
        User user = getLoginUser();
        String postStr = "user="+Uri.encode(gson.toJson(user));
        postStr +="&game_id="+this.getGameId();
        it.putExtra("postStr",postStr);
        it.putExtra("url", url);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.getApplicationContext().startActivity(it);
    }

    /**
     * 关闭
     */
    public void closeWin(){
        // Needs setH5webActivity to have stored an activity first. The field is not cleared after
        // finishing.
        webActivity.finish();
    }

    /**
     * 切换账号
     */
    public void switchUser(){
        // The H5 page closes before the game is told, with status 0 and message "switch_user", to
        // switch accounts.
        webActivity.finish();
        menleSwitchUserListerner.callback(0,"switch_user");
    }

    /**
     * 设置当前的H5页面Activity
     * @param activity
     */
    public void setH5webActivity(Activity activity){
        // Stays set after that activity finishes, until the next call replaces it.
        webActivity = activity;
    }

    /**
     * 获取已保存的登录用户
     * @return  登录用户信息
     */
    public User getLoginUser() {
        // The helper is built from the application context, so it does not keep the activity
        // itself.
        spHelper = new ShareSharedPreferencesHelper(mainActivity.getApplicationContext());
        return spHelper.getUser();
    }
    public void saveLoginUser(User user){
        spHelper = new ShareSharedPreferencesHelper(mainActivity.getApplicationContext());
        spHelper.saveUser(user);
    }

    /**
     * 清除登录的用户信息
     */
    public void clearUser(){
        spHelper = new ShareSharedPreferencesHelper(mainActivity.getApplicationContext());
        spHelper.clearUser();
    }

    /**
     * 获取MCP渠道ID
     * @return String
     */
    public String getChannelId() {
        // Passes a fixed default string as the third argument to MCPTool.getChannelId.
        return MCPTool.getChannelId(mainActivity.getApplicationContext(),null,"0_0_0_0_0_0");
    }
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssddd");

    //构造函数
    private PeltatixSdk(){};

    /**
     * Returns the order body stored by payCallback for status 2.
     */
    private String getweiXinParams(){
        return PeltatixSdk.getInstance().weiXinOrder;
    }

    /**
     * 获取 weixin prepay id 异步请求
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String,String>> {
        /**
         * The task runs in three steps. onPreExecute shows this dialog on mainActivity.
         * doInBackground posts the stored order to the payment gateway and parses the XML reply
         * into a map. onPostExecute dismisses the dialog and then starts the payment plugin or
         * shows a toast.
         */
        private ProgressDialog dialog;
        private String accessToken ;

        public GetPrepayIdTask(String accessToken){
            this.accessToken = accessToken;
        }
        public GetPrepayIdTask(){
        }
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the dialog can be shown
            // here.
            dialog = ProgressDialog.show(PeltatixSdk.getInstance().mainActivity, "调用", "执行");
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // A null result means an empty reply or a failed parse. A status of "0" passes the
            // reply's token_id to PayPlugin; any other status only shows a toast.
            if (result == null){
                Toast.makeText(PeltatixSdk.getInstance().mainActivity, "支付失败", Toast.LENGTH_LONG).show();
            }else if (result.get("status").equalsIgnoreCase("0")){
                Toast.makeText(PeltatixSdk.getInstance().mainActivity, "下单成功", Toast.LENGTH_LONG).show();
                RequestMsg msg = new RequestMsg();
                msg.setTokenId(result.get("token_id"));
                msg.setTradeType(MainApplication.WX_APP_TYPE);
                // weixinAppid is public and must be set by the game before paying; otherwise the
                // initial value is sent.
                msg.setAppId(PeltatixSdk.getInstance().weixinAppid);
                PayPlugin.unifiedAppPay(PeltatixSdk.getInstance().mainActivity,msg);
            }else{
                Toast.makeText(PeltatixSdk.getInstance().mainActivity, "下单失败", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            String url = "https://pay.swiftpass.cn/pay/gateway";
            String entity = PeltatixSdk.getInstance().getweiXinParams();
            Log.d(TAG, "doInBackground, url = " + url);
            Log.d(TAG, "doInBackground, entity = " + entity);
            // A null or empty reply is treated as failure. A non-empty one is decoded with the
            // platform default charset, which is UTF-8 on Android.
            byte[] buf = Util.httpPost(url, entity);
            if (buf == null || buf.length == 0) {
                return null;
            }
            String content = new String(buf);
            Log.d(TAG, "doInBackground, content = " + content);
            Map<String,String> xml = null;
            try {
                // If parsing throws, xml stays null, which onPostExecute reports as a failed
                // payment.
                xml = XmlUtils.parse(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return xml;
        }
    }

    /**
     * 获取订单号
     * @return
     */
    private String genOutTradNo() {
        char c1 = (char)(97 + (int) (Math.random() * 26));
        char c2 = (char)(97 + (int) (Math.random() * 26));
        return dateFormat.format(new Date()) + String.valueOf(c1) + String.valueOf(c2);
    }


    /**
     * md5 签名
     * @param signKey
     * @param params
     * @return
     */
    public String createSign(String signKey,Map<String, String> params) {
        // Builds the parameter string with SignUtils.buildPayParams, appends "&key=" and the key,
        // then returns the upper-case MD5 hex. The capacity is only a hint: three params reserve
        // 40 chars.
        StringBuilder buf = new StringBuilder((params.size() +1) * 10);
        SignUtils.buildPayParams(buf,params,false);
        String preStr = buf.toString();
        return MD5.md5s(preStr+"&key="+signKey).toUpperCase();
    }

    private FloatViewService mFloatViewService;
    /**
     * Lets network callbacks ask for float show or hide on this Handler's Looper, which is where
     * the service methods run.
     */
    public Handler handler =new Handler(){
        public void handleMessage(Message msg){
            if(msg.what == SHOWFLOATVIEW){
                PeltatixSdk.getInstance().showFloatingView();
            }else if(msg.what == HIDEFLOATVIEW){
                PeltatixSdk.getInstance().hideFloatingView();
            }
        }
    };
    /**
     * Binding runs asynchronously, so the service reference appears here rather than in
     * bindService. It returns to null on disconnect, which show and hide check for.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mFloatViewService = ((FloatViewService.FloatViewServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mFloatViewService = null;
        }
    };

    /**
     * Written by payCallback and read by GetPrepayIdTask through getweiXinParams.
     */
    public String weiXinOrder = "";
    /**
     * Copied into the plugin request's app id in onPostExecute.
     */
    public String weixinAppid = "";



}

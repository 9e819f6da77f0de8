/*
 * Runs an Alipay payment for an order in three steps. doPay signs the order with app and device
 * data and posts it to the pay server. The JSON reply is turned into an Alipay order string. A
 * background thread then hands that string to AliPay and posts the outcome to payHandler. Every
 * outcome, including an HTTP failure and a rejected order, reaches the caller through PayCallback
 * as a map with resultStatus and msg. The activity, callback, order and trade numbers live in
 * static fields. So only one payment can be in flight, and doPay must run before payHandler or
 * installAssetsApk use them. When AliPay fails, the Alipay plugin APK bundled in assets is copied
 * out and offered for install.
 */
package com.selvalin.junhaisdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvalin.junhaisdk.SdkInfo;
import com.selvalin.junhaisdk.utils.PostParamUtil;
import com.selvalin.junhaisdk.utils.Security;
import com.selvalin.junhaisdk.utils.TimeUtil;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Pay {

    /**
     * Set by each doPay call and read later by onSuccess for statistics. A second doPay before the
     * first finishes replaces it, along with the callback and context.
     */
    static HashMap<String,Object>   storedOrderInfo;  //支付接口提供的支付信息
    static PayCallback      callback;                       // APP 支付回调接口
    static Activity         context;                          // 活动的上下文
    /**
     * Set from the server reply's jh_trade_no. It is the identifier for both the TalkingData
     * charge request and the charge success, so the two events match.
     */
    private static String   jhTradeNo;

    /**
     * Holds the last raw AliPay result string received by payHandler.
     */
    private static String   payResult = null;
    /**
     * One shared client for all requests.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    // the pay server: system property junhai.pay.host (runs and tests point it at the stand-in on 127.0.0.1)
    private static final String HOST_URL = System.getProperty("junhai.pay.host", "http://pay.paysdk.example") + "/api/request/1";
    private static final String     TAG = "JUNHAI_PAY";
    /**
     * Message codes for payHandler: ALIPAY_RESULT carries AliPay's result string in msg.obj, and
     * ALIPAY_EXCEPTION carries nothing.
     */
    private static final int        ALIPAY_RESULT = 1;
    private static final int ALIPAY_EXCEPTION = 11;

    //CP Trade no
    private static String cpTradeNo;
    // 支付需要参数定义 --start

    public static final String ACCESS_TOKEN = "access_token";
    /**
     * Key names callers use in the orderInfo map. The whole map is posted as order_data.
     */
    public static final String APP_ROLE_ID = "app_role_id";
    public static final String APP_ROLE_NAME = "app_role_name";
    public static final String BODY = "body";
    public static final String PRODUCT = "product";
    public static final String CP_TRADE_NO = "cp_trade_no";
    public static final String IT_B_PAY = "it_b_pay";
    public static final String JH_TRADE_NO = "jh_trade_no";
    public static final String NOTIFY_URL = "notify_url";
    public static final String SERVER_ID = "server_id";
    /**
     * Read as hundredths of CNY by the statistics code, so 600 means 6.00 CNY.
     */
    public static final String TOTAL_FEE = "total_fee";
    public static final String EXCHANGE_RATE = "exchange_rate";
    private static final String JH_APP_ID = "jh_app_id";


    // 支付需要参数定义 --end--

    public interface PayCallback {
        /**
         * Receives a map whose ALIPAY_RESULT_STATUS is a string when parsed from AliPay's result
         * and an int PayStatus code otherwise.
         */
        public void onPayCallback(HashMap<String,Object> result);
    }

    /*调起支付宝支付*/
    public static void doPay(final Activity context, HashMap<String,Object> orderInfo,PayCallback callback){
        Pay.context = context;
        Pay.callback = callback;

        Pay.storedOrderInfo = orderInfo;
        Log.d(TAG,"orderInfo: "+orderInfo);

        // Every branch of the response handler dismisses this dialog before reporting.
        final ProgressDialog dialog = new ProgressDialog(context, 0);
        dialog.setMessage("加载商品信息");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Log.d(TAG,"cptrade no: "+orderInfo.get(CP_TRADE_NO));

        // The caller's trade number is kept first, and it may be replaced by the server's value in
        // generateAlipayOrderInfo.
        setCPTradeNo(String.valueOf(orderInfo.get(CP_TRADE_NO)));

        validateOrderInfo(orderInfo);
        RequestParams postParams  = generateRequestParams(orderInfo) ;

        httpClient.post(HOST_URL, postParams, new JsonHttpResponseHandler(){


            @Override
            public void onFailure(int statusCode, Header[] headers, String r, Throwable e) {
                dialog.dismiss();
                Toast.makeText(Pay.context, "连接服务器出错", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable)");
                // Details are logged only when both the error and the response text are present.
                if(e!=null&&r!=null){
                    Log.e(TAG, "statusCode: "+statusCode);
                    Log.e(TAG, "Header: "+headers);
                    Log.e(TAG, "responseString: "+r);
                    Log.e(TAG, "throwable: "+e.getMessage());
                    e.printStackTrace();
                }

                HashMap<String, Object> junhaiPayResult = new HashMap<>();

                // Any HTTP-level failure is reported as PAY_NETWORK_ERROR, with the raw response
                // text as msg, which may be null.
                junhaiPayResult.put(PayStatus.ALIPAY_RESULT_STATUS, PayStatus.PAY_NETWORK_ERROR);
                junhaiPayResult.put(PayStatus.ALIPAY_RESULT_MSG, r);
                Pay.callback.onPayCallback(junhaiPayResult);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse){
                dialog.dismiss();

                // Wrapped so that a failure while toasting or logging still leaves the dialog
                // dismissed, though the callback is then skipped.
                try {
                    Toast.makeText(Pay.context, "连接服务器出错", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse)");
                    if(throwable!=null) {
                        throwable.printStackTrace();
                        Log.e(TAG,throwable.getMessage());
                    } if (errorResponse!=null){
                        Log.e(TAG, "response "+errorResponse.toString());
                    }

                    HashMap<String, Object> junhaiPayResult = new HashMap<>();

                    junhaiPayResult.put(PayStatus.ALIPAY_RESULT_STATUS, PayStatus.PAY_NETWORK_ERROR);
                    junhaiPayResult.put(PayStatus.ALIPAY_RESULT_MSG, errorResponse != null ? errorResponse.toString() : null);
                    Pay.callback.onPayCallback(junhaiPayResult);


                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(Pay.context, "连接服务器出错", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                dialog.dismiss();

                Log.d(TAG, "statusCode: "+statusCode);
                Log.d(TAG, "headers: "+ headers.toString());
                Log.d(TAG, "jsonResonse: " + jsonResponse.toString());

                final int status = jsonResponse.optInt("status");
                // This also records the jh and cp trade numbers as a side effect. It returns null
                // unless the reply has ret 1.
                final String alipayOrderInfo = generateAlipayOrderInfo(
                        jsonResponse);

                if(alipayOrderInfo!=null)
                {
                    // Example: total_fee 600 and exchange_rate 10 give a 6.0 CNY charge worth 60.0
                    // virtual currency. A non-integer exchange_rate throws, and the exception is
                    // only logged, so payment still goes ahead.
                    if (SdkInfo.isStatisticsEnable()) {
                        try {
                            String tdChargeIdPostfix = getJHTradeNo();
                            String tdChargeItemId = String.valueOf(Pay.storedOrderInfo.get(PRODUCT));
                            double tdChargeAmount = Double.valueOf(String.valueOf(Pay.storedOrderInfo.get(TOTAL_FEE))) / 100.0;
                            double rate = Integer.valueOf(String.valueOf(Pay.storedOrderInfo.get(EXCHANGE_RATE)));
                            double tdVirtualCurrencyAmount = rate * tdChargeAmount; // 等价虚拟币数量
                            String tdPaymentType = "Alipay";
                            TDGAVirtualCurrency.onChargeRequest(
                                    tdChargeIdPostfix,
                                    tdChargeItemId,
                                    tdChargeAmount,
                                    "CNY",
                                    tdVirtualCurrencyAmount,
                                    tdPaymentType);
                        } catch (Exception e) {
                            Log.d(TAG, "Exception TDGA onChargeRequest. " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    // AliPay.pay returns its result string here, off the main thread. The result
                    // goes through payHandler so the callback runs on the handler's thread.
                    Thread payThread = new Thread()
                    {
                        public void run(){
                            synchronized(this){
                                Message msg = new Message();
                                try{
                                    Log.d(TAG, "begin call alipay");
                                    AliPay pay = new AliPay(Pay.context, payHandler);
                                    String result = pay.pay(alipayOrderInfo);
                                    Log.i(TAG,"result = "+ result);
                                    msg.what = ALIPAY_RESULT;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                    Log.d(TAG, "alipay payHandler.sendMessage(msg);");

                                }catch (NullPointerException e){
                                    Log.e(TAG, "alipay NullPointerException");
                                    msg.obj = null;
                                    msg.what = ALIPAY_EXCEPTION;
                                    payHandler.sendMessage(msg);
                                } catch (Exception e) {
                                    Log.e(TAG, "alipay Exception");
                                    msg.what = ALIPAY_EXCEPTION;
                                    msg.obj = null;
                                    payHandler.sendMessage(msg);
                                }
                            }
                        }
                    };
                    // Only throwables that escape the catch blocks, such as Errors, reach this
                    // handler. It starts the plugin install without calling the callback.
                    payThread.setUncaughtExceptionHandler(exceptionHandler);
                    payThread.start();
                }else{
                    // A reply without a usable order string is reported as GENERATE_ORDER_FAIL.
                    // The server's msg is used, or a default text when msg is absent.
                    Toast.makeText(Pay.context, "获取商品订单出错", Toast.LENGTH_SHORT).show();
                    HashMap<String, Object> junhaiPayResult = new HashMap<>();
                    junhaiPayResult.put(PayStatus.ALIPAY_RESULT_STATUS, PayStatus.GENERATE_ORDER_FAIL);
                    junhaiPayResult.put(PayStatus.ALIPAY_RESULT_MSG, jsonResponse.optString("msg", "构造订单出错，请检查access token或其他参数"));

                    Pay.callback.onPayCallback(junhaiPayResult);
                }

            }

        });
    }

    /*用户调支付 - 构造支付所需订单信息*/
    static String generateAlipayOrderInfo(JSONObject jsonObject){
        // Returns the content field only when ret is 1. Any other ret, a missing ret (read as 0)
        // or a null object gives null.
        String result = null;

        if(jsonObject==null) {
            Log.e(TAG, "junhai order is null");
        }else{
            int status = jsonObject.optInt("ret", 0);
            String resultContent = jsonObject.optString("content", null );
            String msg = jsonObject.optString("msg");

            String cpTradeNo = jsonObject.optString(CP_TRADE_NO);
            String jhTradeNo = jsonObject.optString(JH_TRADE_NO);

            Log.d(TAG, "generateAlipayOrderInfo, ret: "+status);
            Log.d(TAG, "generateAlipayOrderInfo, content: " + resultContent);
            Log.d(TAG, "generateAlipayOrderInfo, server cp_trade_no: " + cpTradeNo);
            Log.d(TAG, "generateAlipayOrderInfo, local cp_trade_no: "+getCPTradeNo());
            Log.d(TAG, "jhOutTradeNo: " + jhTradeNo);
            Log.d(TAG, "responseJSon: \n" + jsonObject.toString());
            // optString gives an empty string when the field is missing, so an old trade number is
            // overwritten either way.
            setJHTradeNo(jhTradeNo);

            // The server's cp_trade_no replaces the one from the order only when it is non-empty.
            if (!(null == cpTradeNo || cpTradeNo.isEmpty())) setCPTradeNo(cpTradeNo);

            switch(status){
                case 1:
                    // ret 1: content holds the alipay order string
                    Log.d(TAG, "status: 0");
                    result = resultContent;
                    break;

                case 0:
                    Log.d(TAG, "status: 0");
                    break;
                default:
                    Log.e(TAG, "generateAlipayOrderInfo error. check your order info");
            }

        }

        return result;
    }

    /**
     * Builds the callback map from AliPay's result string. The status code is the four characters
     * at index 14 to 17 of the first ';'-separated segment.
     */
    private static HashMap<String, Object> generateJunhaiPayResult(String payResult) {

        Log.d(TAG, "generateJunhaiPayResult, payResult: \n" + payResult);

        HashMap<String, Object> junhaiPayResult = new HashMap<String, Object>();
        int status = 0;
        try {
            String[] resultArray = payResult.split(";");
            String info = resultArray[0];
            // Example: a first segment of resultStatus={9000} gives "9000", because
            // "resultStatus={" is 14 characters long.
            String resultStatus = info.substring(14, 18);
            // Throws NumberFormatException for non-digit text; the catch below handles it.
            setPayResultFlag(resultStatus);

            status = Integer.parseInt(resultStatus);

            Log.d(TAG, "intStatus: "+status);

            // On this path the status and msg are both the four-character string, not an int.
            junhaiPayResult.put(PayStatus.ALIPAY_RESULT_STATUS, resultStatus);
            junhaiPayResult.put(PayStatus.ALIPAY_RESULT_MSG, resultStatus);

            if (status == PayStatus.PAY_SUCCESS && SdkInfo.isStatisticsEnable()) {
                String tdTransactionIdentifier = getJHTradeNo();

                TDGAVirtualCurrency.onChargeSuccess(tdTransactionIdentifier);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "exception when generateJunhaiPayResult from alipay result \n" + e.getMessage());
            if(status == PayStatus.PAY_SUCCESS){
                junhaiPayResult.put(PayStatus.ALIPAY_RESULT_STATUS, PayStatus.PAY_SUCCESS);
                junhaiPayResult.put(PayStatus.ALIPAY_RESULT_MSG, "支付成功");
            }else{
                junhaiPayResult.put(PayStatus.ALIPAY_RESULT_STATUS, PayStatus.ALIPAY_RESULT_EXCEPTION);
                junhaiPayResult.put(PayStatus.ALIPAY_RESULT_MSG, "提取交易结果异常");
            }

        }

        return junhaiPayResult;
    }

    //Genreate post params
    private static RequestParams generateRequestParams(HashMap<String, Object> order) {

        // Posts order_data, extra_data, jh_app_id, time and sign. The server must rebuild the same
        // message to check the sign.
        String jhAppId = SdkInfo.getJHAppId();
        // Seconds from TimeUtil.unixTime. The value goes into both the posted time field and the
        // signed message, so the two must come from this one variable.
        String timestamp = String.valueOf(TimeUtil.unixTime());

        RequestParams params = new RequestParams();
        Log.d(TAG, "order to json: "+PostParamUtil.mapJsonURLEncodeString(order));
        params.put("order_data", PostParamUtil.mapJsonURLEncodeString(order));

        HashMap<String, Object> extraInfo = new HashMap<String, Object>();
        extraInfo.put("jh_channel", SdkInfo.getChannelId());
        // The SDK version string is sent in extra_data, so it is also covered by the signature.
        extraInfo.put("sdk_version", "V_1.3.12.01");
        extraInfo.put("imei",SdkInfo.getIMEI());
        extraInfo.put("device_id", SdkInfo.getDeviceID());
        extraInfo.put("ip_addr", SdkInfo.getLocalIpAddress());
        extraInfo.put("android_sdk_level", SdkInfo.getAndroidSDKInt());
        extraInfo.put("android_version", SdkInfo.getAndroidVersion());

        params.put("extra_data", PostParamUtil.mapJsonURLEncodeString(extraInfo));
        params.put(JH_APP_ID, jhAppId);
        params.put("time", timestamp);

        // jh_sign is part of the signed message
        String message = "order_data="+ PostParamUtil.mapJsonURLEncodeString(order)
                + "&extra_data=" + PostParamUtil.mapJsonURLEncodeString(extraInfo)
                + "&jh_app_id="+jhAppId
                + "&jh_sign="+SdkInfo.getJHSign()
                +"&time="+timestamp;
        // The field order and the URL-encoded JSON text must match what the server hashes. jh_sign
        // is mixed into the MD5 but is never posted.
        String sign = Security.generateMD5String(message);

        params.put("sign", sign);

        Log.d(TAG, "orderinfo PostParamsUtil jsonString: \n"+PostParamUtil.mapJsonURLEncodeString(order));
        Log.d(TAG, "extra PostParamsUtil jsonString=\n" + PostParamUtil.mapJsonURLEncodeString(extraInfo));
        Log.d(TAG,"sign: \n"+sign);

        return params;
    }

    /*定义支付成功失败标识*/
    private static void setPayResultFlag(String errorCode){

        Log.d(TAG, "error code:" + errorCode);

        switch(Integer.valueOf(errorCode)){
            //支付成功
            case PayStatus.PAY_SUCCESS:

                break;
            case PayStatus.PAY_PROCESSING://支付处理中

                break;
            case PayStatus.PAY_CANCEL://支付取消

                break;
            case PayStatus.PAY_NETWORK_ERROR://网络错误

                break;
            case PayStatus.PAY_FAIL://支付失败

                break;
            default: //未知错误
                Log.e(TAG, "pay result error code is unknown");
                break;
        }

    }

    /*支持支付宝 异常-如果没有安装支付宝插件就安装 */
    static Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
        // Logs the throwable and then tries to install the bundled Alipay plugin.
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Log.e(TAG, "Uncaught exception: " + e);
            Log.d(TAG,"发生这个异常可能是没安装支付插件"); //支持支付宝

            //install alipay plugin
            installAssetsApk();
        }
    };

    // 更新状态
    static Handler payHandler = new Handler(){
        // Created when the class is loaded, so messages are handled on the looper of the thread
        // that first loaded Pay. The callback runs there.
        @SuppressLint("NewApi")
        public void handleMessage(Message msg){
            HashMap<String, Object> junhaiPayResult = new HashMap<String, Object>();
            switch(msg.what){
                case ALIPAY_RESULT:
                    payResult = (String)msg.obj;
                    Log.d(TAG, "onPayCallback, result= "+payResult);
                    // Parsing errors never escape here: generateJunhaiPayResult turns them into a
                    // status in the map.
                    junhaiPayResult = generateJunhaiPayResult(payResult);
                    callback.onPayCallback(junhaiPayResult);
                    Log.d(TAG, "pay finish");
                    break;
                case ALIPAY_EXCEPTION:
                    // The caller is told first, and then the plugin install is offered.
                    junhaiPayResult.put(PayStatus.ALIPAY_RESULT_STATUS, PayStatus.ALIPAY_EXCEPTION);
                    junhaiPayResult.put(PayStatus.ALIPAY_RESULT_MSG, "缺少支付宝服务");
                    callback.onPayCallback(junhaiPayResult);
                    installAssetsApk();
                    break;
                default:
                    break;
            }
        }
    };

    //安装支付宝插件
    public static void installAssetsApk(){

        // Needs context from an earlier doPay call; if doPay never ran, context is null.
        Log.d(TAG, "begin installAssetsApk");

        AssetManager am = context.getAssets();
        // 获取文件输入流通过assets里找到源文件
        try {
            // A missing asset raises IOException, which is logged in the catch below.
            InputStream is = am.open("alipay_msp.apk");
            if(is==null){
                Log.v(TAG,"no alipay_msp.apk file");
            }else{
                // 新建路径 apk存放路径
                File dest=new File("/mnt/sdcard/junhai/");
                // mkdir creates only the last directory level. If /mnt/sdcard is absent, the write
                // below fails.
                if (!dest.exists()) {
                    dest.mkdir();
                }
                File file=new File("/mnt/sdcard/junhai/junhai_alipay_msp.apk");
                // An existing file is kept and then overwritten by the copy.
                file.createNewFile();
                writeStreamToFile(is, file);
                // Starts the installer on the copied file.
                installApk("/mnt/sdcard/junhai/junhai_alipay_msp.apk");
            }
        } catch (IOException e) {
            Log.e(TAG, "installAssetsApk: "+e.getMessage());
            e.printStackTrace();
        }
    }

    //生成文件
    private static void writeStreamToFile(InputStream is, File file) {
        // Stays null if the FileOutputStream cannot be opened. The close in finally then throws
        // and is caught by the second catch.
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            byte[] data = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1.
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
            }
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //安装文件
    private static void installApk(String url) {
        // Any failure to start the installer is ignored with no log and no callback.
        try {
            Log.v(TAG, url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Starts the installer in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(url)), "application/vnd.android.package-archive");

            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private static void validateOrderInfo(HashMap<String,Object> orderInfo){}
    private void setCurrentCPOrderInfo(String orderInfo){}
    private String getCurrentCPOrderInfo(){
        return null;
    }

    static String getJHTradeNo(){
        return jhTradeNo;
    }
    private static void setJHTradeNo(String tradeNo) {
        jhTradeNo = tradeNo;
    }

    private static String getCPTradeNo() {
        return cpTradeNo;
    }
    /**
     * Called once with the order's cp_trade_no, and again only when the server returns a non-empty
     * value.
     */
    private static void setCPTradeNo(String tradeNo){
        Log.d(TAG, "Set cp trade no to : " + tradeNo);
        cpTradeNo = tradeNo;
    }
}

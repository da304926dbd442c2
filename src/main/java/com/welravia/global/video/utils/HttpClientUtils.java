/*
 * Builds and caches one Retrofit per base URL, each on an OkHttp client with a body-level logging
 * callback and a response-rewriting interceptor; getHttpUrl turns a URL into an ApiStore proxy.
 * The logging callback collects the request line and any JSON body whose "code" is non-zero into a
 * per-client buffer, and flushes it to EasyLog at the end of each exchange. The second interceptor
 * parses non-200 bodies into BaseBean: 401, 426 and 428 lead to a login redirect, a toast or a
 * changed message, then the call is cancelled; other non-200 bodies are replaced by the
 * re-serialized bean. onCheckUrl and getHttpClient share mRetro, which onCheckUrl fills on a cache
 * hit, so it must run before mRetro is returned.
 */
package com.welravia.global.video.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.activity.LoginActivity;
import com.welravia.global.video.base.ApiStore;
import com.welravia.global.video.base.MyApplication;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.log.EasyLog;
import com.welravia.z.cityselect.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.ActivityCollector;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * @summary       网络请求基础类
 */
public class HttpClientUtils {

    private static final String TAG = "HttpClientUtils";
    //存储Ip地址
    private static Map<String, Retrofit> retrofitByUrl = new HashMap<>();

    /**
     * Set either by onCheckUrl on a cache hit or by the build branch of getHttpClient;
     * getHttpClient returns it, so it only matches the requested URL right after one of those two
     * steps.
     */
    private static Retrofit mRetro = null;

     /**
      * 解析数据容错
      * 解析数据失败 返回值 ; -1
      */
     private static Gson gson = new GsonBuilder()
             .registerTypeAdapter(int.class, new JsonDeserializer<Integer>() {
                 // Registered for int.class, so it applies to primitive int fields of any bean
                 // parsed with this gson.
                 @Override
                 public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                     // Only NumberFormatException is caught, e.g. a string value "abc" gives -1; a
                     // JSON object or array in an int field throws a different exception that is
                     // not caught here.
                     try {
                         return json.getAsInt();
                     } catch (NumberFormatException e) {
                     }

                     return -1;
                 }
             }).setLenient().create();

    /**
     * For a URL seen before, the cached Retrofit is returned; otherwise a new client and Retrofit
     * are built and stored under the exact URL string.
     */
    private static Retrofit getHttpClient(String url) {
        if (!onCheckUrl(url)) {     //判断是否是新的地址
            // The buffer lives as long as this client; a request's lines are appended to it and
            // it is emptied once they are written at the request's end.
            StringBuffer buffer = new StringBuffer();
            // HttpLoggingInterceptor calls this once per line: the request line, headers, body
            // text, then "<-- END HTTP" or "<-- HTTP FAILED".
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
                LogManager.e("== Request result == " + message);

                if (message.startsWith("--> POST") ||
                        message.startsWith("--> GET") ||
                        message.startsWith("--> PUT")) {
                    buffer.append("接口方法：" + message.replace("-->", "").replace("http/1.1", ""));
                }

                // Reset for every line, so a code read from a body line is not carried over to a
                // later line.
                String resultCode = "";
                if ((message.startsWith("{") && message.endsWith("}")) || (message.startsWith("[") && message.endsWith("]"))) {

                    // Needs digits right after "code": with no space. {"code":401,"msg":"x"}
                    // matches "\"code\":401", and stripping the non-digits gives "401". {"code":
                    // "401"} matches only "\"code\":", so resultCode stays empty and the body is
                    // not recorded.
                    Pattern pattern = Pattern.compile("\"code\":(\\d)*");
                    Matcher matcher = pattern.matcher(message);

                    if (message.contains("\"code\":")) {
                        if (matcher.find()) {
                            String s = matcher.group();
                            Log.e("getHttpClient", "getTokenFailure: " + s);

                            String regEx = "[^0-9]";
                            Pattern pattern2 = Pattern.compile(regEx);
                            Matcher matcher2 = pattern2.matcher(s);

                            resultCode = matcher2.replaceAll("").trim();
                        }

                        // A body is appended only for a non-empty, non-zero code, so responses
                        // with code 0 leave only the request line in the buffer.
                        if (!TextUtils.isEmpty(resultCode) && !TextUtils.equals("0", resultCode)) {
                            buffer.append(" ");
                            buffer.append("请求结果：" + message);
                        }
                    }
                }
                // At the end of a response or on failure, a cancelRequest event is posted 500 ms
                // later and the buffer is written to EasyLog, then emptied.
                if (message.startsWith("<-- END HTTP") || message.startsWith("<-- HTTP FAILED")) {
                    if (!TextUtils.isEmpty(resultCode) && !TextUtils.equals("0", resultCode)) {
                        EasyLog.e(buffer);
                    } else if (message.startsWith("<-- HTTP FAILED")) {
                        buffer.append(" ");
                        buffer.append("请求结果：" + message.replace("<--", ""));
                        EasyLog.e(buffer);
                    }

                    LiveEventBus.get("cancelRequest").postDelay("cancel", 500);
                    EasyLog.e(buffer);
                    buffer.setLength(0);
                }
            });

            // BODY level is what makes body lines reach the callback; at a lower level no JSON
            // line arrives and no result code is ever read.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


            // Interceptors run in the order added, so the logging interceptor sees the response
            // after the second interceptor has rewritten it.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Request request1 = request.newBuilder()
                                    .build();
                            Response proceed = chain.proceed(request1);
                            int code = proceed.code();
                            if (code != 200) {
                                // string() consumes the body, which is why each branch below
                                // builds a new response instead of returning the original body.
                                String string = proceed.body().string();
                                // An empty body or one that is not JSON (a gateway's error page)
                                // counts as a bean without fields.
                                BaseBean bean = null;
                                try {
                                    bean = new Gson().fromJson(string, BaseBean.class);
                                } catch (JsonParseException e) {
                                }
                                if (bean == null) bean = new BaseBean();

                                // This logs the ResponseBody object's toString, not its already
                                // consumed content.
                                LogUtils.e(TAG, "intercept: " + proceed.body().toString());
                                LogUtils.e(TAG, "intercept:" + GsonUtil.getString(bean));

                                // When msg is empty these codes skip the redirect and toasts, but
                                // the cancelRequest event ("cancel") is still posted and the call
                                // is still cancelled.
                                if (code == 401 || code == 428 || code == 426) {
                                    //token过期跳转登录界面
                                    if (!TextUtils.isEmpty(bean.getMsg())) {

                                        // For 401 the stored "header" preference is blanked before
                                        // LoginActivity is opened.
                                        if (code == 401) {
                                            SPUtils.getInstance().put("header", "");
                                            goLoginActivity("Token已过期");
                                            ToastManager.show("Token已过期");
                                        } else {
                                            if (code == 426 && "2".equals(bean.getCode())) {
                                                bean.setMsg("2");
                                            } else if (code == 426 && "3".equals(bean.getCode())) {
                                                bean.setMsg("3");
                                            } else {
                                                ToastManager.show(bean.getMsg());
                                            }


                                        }
                                    }
                                    // The event carries the message when there is one, e.g. a 428
                                    // with msg "x" posts "x", otherwise "cancel".
                                    LiveEventBus.get("cancelRequest").postDelay((!TextUtils.isEmpty(bean.getMsg())) ? bean.getMsg() : "cancel", 500);
                                    chain.call().cancel();   //取消网络请求
                                } else {
                                    // Any other non-200 code, such as 500, keeps its status but
                                    // its body becomes the JSON of the bean; an HTML error page
                                    // becomes an empty bean's JSON.
                                    ResponseBody responseBody = ResponseBody.create(proceed.body().contentType(), GsonUtil.getString(bean));
                                    proceed = proceed.newBuilder().body(responseBody).build();

                                }
                            } else {
                                // The 200 body is read once and wrapped again with the same media
                                // type, so downstream converters can still read it.
                                MediaType mediaType = proceed.body().contentType();
                                String string = proceed.body().string();

                                ResponseBody responseBody = ResponseBody.create(mediaType, string == null ? "" : string);
                                proceed = proceed.newBuilder().body(responseBody).build();
                            }

                            return proceed;
                        }
                    })
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);

            // Retrofit asks converter factories in the order added, so NullOnEmptyConverterFactory
            // sees each type before the lenient gson defined above.
            mRetro = new Retrofit.Builder()
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(url)
                    .client(builder.build())
                    .build();
            retrofitByUrl.put(url, mRetro);

        }
        return mRetro;

    }

    /**
     * A new ApiStore proxy is created on each call, but the Retrofit and OkHttp client behind it
     * are reused per URL.
     */
    public static ApiStore getHttpUrl(String url) {

        return getHttpClient(url).create(ApiStore.class);
    }

    //判断是不是新的Ip
    private static boolean onCheckUrl(String url) {

        // Matches with equals, so the URL must match a key character for character; on a match
        // mRetro is set as a side effect.
        for (String cachedUrl : retrofitByUrl.keySet()) {
            if (cachedUrl.equals(url)) {
                mRetro = retrofitByUrl.get(cachedUrl);

                return true;
            }
        }
        return false;
    }

    /**
     * token失效跳转到登录Activity
     */
    public static void goLoginActivity(String tokenTime) {

        // Nothing is started when the first entry in ActivityCollector.activitys is already a
        // LoginActivity, so repeated 401 responses do not stack login screens.
        if (ActivityCollector.activitys != null && ActivityCollector.activitys.size() > 0) {
            if (ActivityCollector.activitys.get(0) instanceof LoginActivity) {
                return;
            }
        }

        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        ActivityCollector.finishAll();
        Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
        intent.putExtra("tokenTime", tokenTime);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);


    }

    /**
     * Unlike goLoginActivity, this neither finishes other activities nor passes a tokenTime extra.
     */
    public static void goChangePassword() {
        Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);

    }

    /**
     * 上传json
     */
    public static RequestBody uploadJson(Map map) {
        // The map is serialized with GsonUtil and sent as a UTF-8 JSON body.
        String strEntity = GsonUtil.getString(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
    }
}

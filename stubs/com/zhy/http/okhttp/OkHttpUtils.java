// Stand-in for the okhttputils library (not served by the registry): written from this app's calls only.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** GET requests over one shared OkHttpClient; the callbacks run on the main thread. */
public final class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** Runs r on the main thread (now if already there). */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static final class GetBuilder {
        private String mUrl;
        private final Map<String, String> mParams = new LinkedHashMap<>();

        public GetBuilder url(String url) {
            mUrl = url;
            return this;
        }

        /** Added to the URL as query parameters. */
        public GetBuilder params(Map<String, String> params) {
            mParams.putAll(params);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(mUrl, mParams);
        }
    }

    public static final class RequestCall {
        private final String mUrl;
        private final Map<String, String> mParams;

        RequestCall(String url, Map<String, String> params) {
            mUrl = url;
            mParams = params;
        }

        public <T> void execute(final Callback<T> callback) {
            // Every callback gets id 0, since this builder has no id(int) as the library's
            // builders do.
            final int id = 0;
            // A null or unparsable URL reaches callback.onError on the main thread here; in
            // okhttputils building the request throws IllegalArgumentException instead.
            HttpUrl base = mUrl == null ? null : HttpUrl.parse(mUrl);
            if (base == null) {
                runOnMain(() -> callback.onError(null, new IllegalArgumentException("Bad url: " + mUrl), id));
                return;
            }
            HttpUrl.Builder url = base.newBuilder();
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            Request request = new Request.Builder().url(url.build()).get().build();
            runOnMain(() -> callback.onBefore(request, id));
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnMain(() -> callback.onError(call, e, id));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                        }
                        T result = callback.parseNetworkResponse(response, id);
                        runOnMain(() -> callback.onResponse(result, id));
                    } catch (Exception e) {
                        runOnMain(() -> callback.onError(call, e, id));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}

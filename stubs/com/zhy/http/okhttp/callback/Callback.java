// Stand-in for the okhttputils library (not served by the registry): written from this app's calls only.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** A request's callbacks; all but parseNetworkResponse (a worker thread) run on the main thread. */
public abstract class Callback<T> {
    /** Before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** progress 0..1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    /** Turns a successful response into the result. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

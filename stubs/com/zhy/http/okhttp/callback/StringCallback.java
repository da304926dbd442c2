// Stand-in for the okhttputils library (not served by the registry): written from this app's calls only.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/** Delivers the response body as text. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}

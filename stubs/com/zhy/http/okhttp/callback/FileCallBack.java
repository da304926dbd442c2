// Stand-in for the okhttputils library (not served by the registry): written from this app's calls only.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Saves the response body as destDir/destName, reporting progress; delivers the file. */
public abstract class FileCallBack extends Callback<File> {
    private final String mDestDir;
    private final String mDestName;

    public FileCallBack(String destDir, String destName) {
        mDestDir = destDir;
        mDestName = destName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        File dir = new File(mDestDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, mDestName);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long done = 0;
        int reported = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            // The library reports progress after every buffer and divides by total even when the
            // length is unknown; here progress stays 0 for an unknown length.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                final float progress = total > 0 ? done * 1f / total : 0f;
                if ((int) (progress * 100) != reported) { // at most once per percent
                    reported = (int) (progress * 100);
                    OkHttpUtils.runOnMain(() -> inProgress(progress, total, id));
                }
            }
        }
        return file;
    }
}

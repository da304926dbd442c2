// Stand-in for XPopup 1.x (not served by the registry): written from this app's calls only.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The images full screen in a ViewPager, each loaded by the XPopupImageLoader, with a page counter and
 * an optional save button. A tap on an image closes the viewer.
 */
public class ImageViewerPopupView extends BasePopupView {
    private final List<Object> urls;
    private final OnSrcViewUpdateListener srcViewUpdateListener;
    private final XPopupImageLoader imageLoader;
    private ImageView srcView;
    private int srcPosition;
    private int position;
    private boolean showSaveButton = true;
    private ViewPager pager;

    public ImageViewerPopupView(Context context, ImageView srcView, int position, List<Object> urls,
                                OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
        super(context);
        this.srcView = srcView;
        this.urls = urls;
        this.position = Math.max(0, Math.min(position, urls.size() - 1));
        this.srcPosition = this.position;
        this.srcViewUpdateListener = srcViewUpdateListener;
        this.imageLoader = imageLoader;
    }

    public ImageViewerPopupView isShowSaveButton(boolean show) {
        showSaveButton = show;
        return this;
    }

    /** The thumbnail behind the current page: its picture stands in while that page loads. */
    public void updateSrcView(ImageView view) {
        // Here the new thumbnail only gives its picture to the current page; in XPopup the view
        // passed to updateSrcView is also where the closing animation shrinks back to.
        srcView = view;
        srcPosition = position;
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    @Override
    protected FrameLayout.LayoutParams getPopupLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate() {
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each page is a plain ImageView that starts with the thumbnail's drawable when it is
            // the thumbnail's page, so in this stub there is no pinch-zoom and no open or close
            // animation to and from srcView, both of which XPopup's image viewer has.
            @Override
            public Object instantiateItem(ViewGroup container, int pos) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (pos == srcPosition && srcView != null) {
                    image.setImageDrawable(srcView.getDrawable());
                }
                image.setOnClickListener(v -> dismiss());
                container.addView(image);
                if (imageLoader != null) {
                    imageLoader.loadImage(pos, urls.get(pos), image);
                }
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int pos, Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager);

        TextView counter = new TextView(getContext());
        counter.setTextColor(Color.WHITE);
        counter.setPadding(dp(16), dp(16), dp(16), dp(16));
        addView(counter, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                position = pos;
                counter.setText((pos + 1) + "/" + urls.size());
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, pos);
                }
            }
        });
        pager.setCurrentItem(position, false);
        counter.setText((position + 1) + "/" + urls.size());

        if (showSaveButton && imageLoader != null) {
            TextView save = new TextView(getContext());
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setPadding(dp(16), dp(16), dp(16), dp(16));
            save.setOnClickListener(v -> save(urls.get(position)));
            addView(save, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
    }

    /** Copies the image file the loader gives into the public Pictures folder (off the main thread). */
    private void save(Object url) {
        Context context = getContext().getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = false;
            try {
                File source = imageLoader.getImageFile(context, url);
                if (source != null) {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    File target = new File(dir, System.currentTimeMillis() + ".jpg");
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
                    ok = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean saved = ok;
            main.post(() -> Toast.makeText(context, saved ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }
}

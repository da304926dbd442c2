/*
 * Crash screen built entirely in code from three Intent extras that CaocConfig sets: an image id,
 * a details string and a restart class name. A missing extra leaves its view out. The whole column
 * sits in a ScrollView so that long stack traces can be read.
 */
package com.welravia.global.video.crash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The crash screen started by {@link CaocConfig}: image, message, optional restart button and
 * optional error details. Built in code so it needs no resources of its own.
 */
public class CrashErrorActivity extends Activity {

    /**
     * These keys are shared with CaocConfig; changing one here without the other quietly drops
     * that extra.
     */
    static final String EXTRA_DRAWABLE = "crash_drawable";
    static final String EXTRA_DETAILS = "crash_details";
    static final String EXTRA_RESTART = "crash_restart";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; for example, density 2.0 gives 32 px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        // 0 is the default when the extra is absent, and it stands for no image.
        int drawable = intent.getIntExtra(EXTRA_DRAWABLE, 0);
        if (drawable != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(drawable);
            root.addView(image);
        }
        TextView message = new TextView(this);
        message.setText("很抱歉，程序出现错误");
        root.addView(message);

        String restart = intent.getStringExtra(EXTRA_RESTART);
        if (restart != null) {
            Button button = new Button(this);
            button.setText("重新启动");
            button.setOnClickListener(v -> {
                // Opens the named class in a fresh task, clearing the crash screen's task, then
                // finishes this screen.
                startActivity(new Intent().setClassName(this, restart)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            });
            root.addView(button);
        }
        String details = intent.getStringExtra(EXTRA_DETAILS);
        if (details != null) {
            TextView detailView = new TextView(this);
            // 12 sp text, selectable so the trace can be copied.
            detailView.setTextSize(12);
            detailView.setTextIsSelectable(true);
            detailView.setText(details);
            root.addView(detailView);
        }
        // A ScrollView takes a single child, so every view goes into root first.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }
}

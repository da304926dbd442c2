package com.welravia.global.video.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Appends log lines to one file a day (yyyy-MM-dd.log) in a folder. On the first line of each day,
 * files last written more than the kept time ago are deleted.
 */
public class EasyLogFilePrinter implements EasyLogManager.Printer {

    private static EasyLogFilePrinter instance;

    private final File dir;
    private final long keepMillis;
    private final Executor executor;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private String currentDay;

    private EasyLogFilePrinter(String dir, int keepSeconds, boolean async) {
        this.dir = new File(dir);
        this.keepMillis = keepSeconds * 1000L;
        this.executor = async ? Executors.newSingleThreadExecutor() : Runnable::run;
    }

    /**
     * The first call makes the printer; later calls return it unchanged.
     * @param async true: lines are written on a background thread; false: on the logging thread.
     */
    public static synchronized EasyLogFilePrinter getInstance(String dir, int keepSeconds, boolean async) {
        if (instance == null) {
            instance = new EasyLogFilePrinter(dir, keepSeconds, async);
        }
        return instance;
    }

    @Override
    public void print(EasyLogConfig config, int level, String tag, String message) {
        long when = System.currentTimeMillis();
        executor.execute(() -> write(when, level, tag, message));
    }

    private synchronized void write(long when, int level, String tag, String message) {
        String day = dayFormat.format(when);
        if (!day.equals(currentDay)) {
            currentDay = day;
            deleteOldFiles(when);
        }
        dir.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, day + ".log"), true), StandardCharsets.UTF_8)) {
            writer.write(timeFormat.format(when) + " " + "VDIWEA".charAt(level - Log.VERBOSE) + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.e("EasyLogFilePrinter", "cannot write the log file in " + dir, e);
        }
    }

    private void deleteOldFiles(long now) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && now - file.lastModified() > keepMillis) {
                file.delete();
            }
        }
    }
}

package com.welravia.global.video.log;

import android.util.Log;

/**
 * Static logger: lines go to the printers of {@link EasyLogManager}; nothing is logged before
 * EasyLogManager.init or while the config is disabled.
 */
public class EasyLog {

    public static void e(Object content) {
        log(Log.ERROR, content);
    }

    private static void log(int level, Object content) {
        EasyLogManager manager = EasyLogManager.getInstance();
        if (manager == null || !manager.getConfig().enable()) {
            return;
        }
        EasyLogConfig config = manager.getConfig();
        EasyLogConfig.JsonParser parser = config.injectJsonParser();
        StringBuilder message = new StringBuilder(content instanceof CharSequence || content == null || parser == null
                ? String.valueOf(content) : parser.toJson(content));
        // Frames 0 and 1 are log() and the public method; the caller's frames follow.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (int i = 2; i < trace.length && i < 2 + config.stackTraceDepth(); i++) {
            message.append("\n\tat ").append(trace[i]);
        }
        for (EasyLogManager.Printer printer : manager.getPrinters()) {
            printer.print(config, level, config.getGlobalTag(), message.toString());
        }
    }
}

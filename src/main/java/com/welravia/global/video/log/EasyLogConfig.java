package com.welravia.global.video.log;

/**
 * Settings of the EasyLog logger, given to {@link EasyLogManager#init}.
 */
public abstract class EasyLogConfig {

    /** Turns a logged object that is not text into JSON. */
    public interface JsonParser {
        String toJson(Object src);
    }

    /** Tag of every line. */
    public abstract String getGlobalTag();

    public abstract JsonParser injectJsonParser();

    /** false silences the logger. */
    public abstract boolean enable();

    /** How many frames of the caller's stack are added under each line (0: none). */
    public abstract int stackTraceDepth();
}

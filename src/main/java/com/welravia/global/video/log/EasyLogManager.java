package com.welravia.global.video.log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the logger's config and the printers every line goes to.
 */
public class EasyLogManager {

    /** A destination for log lines; level is an android.util.Log level. */
    public interface Printer {
        void print(EasyLogConfig config, int level, String tag, String message);
    }

    private static EasyLogManager instance;

    private final EasyLogConfig config;
    private final List<Printer> printers;

    private EasyLogManager(EasyLogConfig config, Printer[] printers) {
        this.config = config;
        this.printers = new CopyOnWriteArrayList<>(Arrays.asList(printers));
    }

    public static void init(EasyLogConfig config, Printer... printers) {
        instance = new EasyLogManager(config, printers);
    }

    /** null until init has run. */
    public static EasyLogManager getInstance() {
        return instance;
    }

    public EasyLogConfig getConfig() {
        return config;
    }

    public List<Printer> getPrinters() {
        return printers;
    }

    public void addPrinter(Printer printer) {
        printers.add(printer);
    }
}

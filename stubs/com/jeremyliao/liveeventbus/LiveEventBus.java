// Stand-in for the LiveEventBus library (not served by the registry): written from this app's calls only.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * An event bus keyed by name, one LiveData per key. Events are delivered on the main thread to
 * observers whose owner is at least started; an observer never gets an event posted before it
 * subscribed.
 */
public final class LiveEventBus {
    private static final String TAG = "LiveEventBus";
    private static final Map<String, Observable<Object>> BUS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Config CONFIG = new Config();

    private LiveEventBus() {
    }

    public static Observable<Object> get(String key) {
        synchronized (BUS) {
            Observable<Object> observable = BUS.get(key);
            if (observable == null) {
                observable = new Observable<>(key);
                BUS.put(key, observable);
            }
            return observable;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable<T> get(String key, Class<T> type) {
        return (Observable<T>) (Observable<?>) get(key);
    }

    public static Config config() {
        return CONFIG;
    }

    public static final class Config {
        private volatile boolean logger;
        private volatile boolean autoClear;

        public Config enableLogger(boolean enable) {
            logger = enable;
            return this;
        }

        /** When on, a key whose last observer is gone is dropped from the bus. */
        public Config autoClear(boolean enable) {
            autoClear = enable;
            return this;
        }
    }

    /** The events of one key; each value is numbered so observers can skip older ones. */
    public static final class Observable<T> {
        private final String mKey;
        private final EventData mData = new EventData();
        private int mVersion; // main thread only

        private Observable(String key) {
            mKey = key;
        }

        /** Must be called on the main thread, like LiveData.observe. */
        public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<T> observer) {
            final int since = mVersion;
            mData.observe(owner, event -> {
                if (event != null && event.version > since) {
                    observer.onChanged(event.value);
                }
            });
            log("observe " + mKey);
        }

        /** Safe from any thread; off the main thread the event is handed to it. */
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dispatch(value);
            } else {
                MAIN.post(() -> dispatch(value));
            }
        }

        public void postDelay(T value, long delayMillis) {
            MAIN.postDelayed(() -> dispatch(value), delayMillis);
        }

        private void dispatch(T value) {
            log("post " + mKey + ": " + value);
            mData.setValue(new Event<>(++mVersion, value));
        }

        private void log(String message) {
            if (CONFIG.logger) {
                Log.i(TAG, message);
            }
        }

        private final class EventData extends MutableLiveData<Event<T>> {
            @Override
            public void removeObserver(@NonNull Observer<Event<T>> observer) {
                super.removeObserver(observer);
                if (CONFIG.autoClear && !hasObservers()) {
                    synchronized (BUS) {
                        if (BUS.get(mKey) == Observable.this) {
                            BUS.remove(mKey);
                        }
                    }
                }
            }
        }
    }

    private static final class Event<T> {
        final int version;
        final T value;

        Event(int version, T value) {
            this.version = version;
            this.value = value;
        }
    }
}

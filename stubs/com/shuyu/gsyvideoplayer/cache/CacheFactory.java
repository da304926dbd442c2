// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.cache;

/**
 * Records the chosen cache manager. The stand-in streams with MediaPlayer and caches nothing.
 */
public class CacheFactory {

    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }

    public static Class<?> getCacheManager() {
        return cacheManager;
    }
}

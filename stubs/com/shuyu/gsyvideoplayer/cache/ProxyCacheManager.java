// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.cache;

/** Names the play-while-caching mode for CacheFactory. */
public class ProxyCacheManager {
}

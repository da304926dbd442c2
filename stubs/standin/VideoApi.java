// Stand-in for the video platform's live streams, pan-tilt-zoom, device renaming and terminal info.
package standin;

class VideoApi {
    static void register(PlatformServer s) {
    }
}

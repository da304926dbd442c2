// Stand-in for the video platform's talk and broadcast sessions and the audio they receive.
package standin;

class TalkApi {
    static void register(PlatformServer s) {
    }
}

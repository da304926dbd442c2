// Stand-in for the video platform's the video2 (v2.1) endpoints.
package standin;

class V2Api {
    static void register(PlatformServer s) {
    }
}

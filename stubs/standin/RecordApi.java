// Stand-in for the video platform's alarms, cloud, cascade and device-side recordings.
package standin;

class RecordApi {
    static void register(PlatformServer s) {
    }
}

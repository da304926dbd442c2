// Stand-in for the video platform's the district, NVR and camera tree, search and device covers.
package standin;

class DeviceApi {
    static void register(PlatformServer s) {
    }
}

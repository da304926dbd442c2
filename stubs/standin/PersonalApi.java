// Stand-in for the video platform's personal-center endpoints: logout and feedback.
package standin;

class PersonalApi {
    static void register(PlatformServer s) {
    }
}

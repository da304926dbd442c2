// Stand-in for the video platform's login, tokens, SMS codes, user info, passwords, phone binding, logout and feedback.
package standin;

class AccountApi {
    static void register(PlatformServer s) {
    }
}

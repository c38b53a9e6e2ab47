/*
 * Holds two string keys: the registration-complete broadcast action and the token-sent preference
 * flag.
 */
package renvirio.money.app.notification;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

}

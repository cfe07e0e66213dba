package unnamed;

import java.io.IOException;

/**
 * Connection that asks the phone's notification service about its enabler, the part of the phone
 * that keeps the notification channel. It serves no application.
 */
public final class ConnectionB extends ConnectionA {

    public ConnectionB() {
        super(SERVICE_URL, null);
    }

    /** The enabler's version, or null when the service names none. */
    final String getEnablerVersion() throws ServiceError {
        return request(newRequest("EnablerInfo")).child("version").stringValue();
    }
}

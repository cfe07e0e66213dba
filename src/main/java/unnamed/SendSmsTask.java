/*
 * Sends one text message to phoneNumber over a Wireless Messaging API connection, on the thread
 * that MobileContactManager.sendSms starts. It posts 264 with the text when the send returns
 * normally, and 265 when one of the caught exceptions is thrown.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// Sends SMS invite message to a phone number
final class SendSmsTask implements Runnable {

    private MessageConnection connection;
    private TextMessage message;
    private final String phoneNumber;
    private final String content;

    SendSmsTask(String phone, String text) {
        this.phoneNumber = phone;
        this.content = text;
    }

    public final void run() {
        boolean success = true;
        try {
            try {
                connection = (MessageConnection) Connector.open("sms://" + phoneNumber);
                message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                message.setPayloadText(content);
                connection.send(message);
            }
            catch (SecurityException e) {
                EventCenter.postEvent(265);
                success = false;
                LogWriter.error("SendSms Err", "user canceled");
            }
            catch (InterruptedIOException e) {
                EventCenter.postEvent(265);
                success = false;
                LogWriter.error("SendSms Err", "InterruptedIOException");
            }
            catch (IOException e) {
                EventCenter.postEvent(265);
                success = false;
                LogWriter.error("SendSms Err", "IOException");
            }
            catch (IllegalArgumentException e) {
                EventCenter.postEvent(265);
                success = false;
                LogWriter.error("SendSms Err", "IllegalArgumentException");
            }
            catch (Exception e) {
                EventCenter.postEvent(265);
                success = false;
                LogWriter.error("SendSms Err", "Other err" + e.toString());
            }
        }
        finally {
            // The connection is closed on both paths; a failure to close is only printed and does
            // not change which event is posted.
            try {
                if (connection != null) {
                    connection.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (success) {
            EventCenter.postEvent(264, content);
        }
    }
}

/*
 * A message connection for tests. Opening returns the object itself, and new messages are plain
 * text messages holding an address and a payload. Sending either throws or records the message,
 * depending on DELIVER.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Test SMS connection in place of MicroEmulator's. Like that one it delivers nothing, unless a test
 * sets DELIVER; then it keeps every message sent.
 */
public class Connection implements MessageConnection, ClosedConnection {
    /**
     * Static and never cleared, so tests compare its size before and after a send.
     */
    public static final Vector SENT = new Vector();
    public static boolean DELIVER;

    public javax.microedition.io.Connection open(String name) {
        return this;
    }

    public Message newMessage(String type) {
        return new TextMessage() {
            private String address;
            private String text;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public Date getTimestamp() {
                // No timestamp is kept.
                return null;
            }

            public String getPayloadText() {
                return text;
            }

            public void setPayloadText(String text) {
                this.text = text;
            }
        };
    }

    /**
     * The address argument is not stored; the message's address stays null until setAddress is
     * called.
     */
    public Message newMessage(String type, String address) {
        return newMessage(type);
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() {
        return null;
    }

    public void send(Message message) throws IOException {
        // With DELIVER false, every send fails with an IOException.
        if (!DELIVER) {
            throw new IOException("no network");
        }
        SENT.addElement(message);
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }
}

package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {

    /**
     * 通过 WMA 发送一条短信，number 为目标号码，text 为消息文本；出错时返回 false
     */
    public static boolean sendSms(String number, String text) {
        String address = new StringBuffer().append("sms://").append(number).toString();

        try {
            MessageConnection connect;
            TextMessage message;

            (message = (TextMessage) (connect = (MessageConnection) Connector.open(address)).newMessage("text")).setAddress(address);
            message.setPayloadText(text);
            connect.send(message);
            connect.close();

            System.out.println(new StringBuffer().append("send ").append(text).append(" to ").append(number).toString());
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}

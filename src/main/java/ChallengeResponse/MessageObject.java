/*
 * Holds one serializable protocol message: a MessageType, its text and a fresh random salt.
 * Because of the salt, two messages with the same type and text still serialize to different
 * bytes.
 */
package ChallengeResponse;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Base64;

public class MessageObject implements Serializable
{
    private MessageType messageType;
    private  String msg;
    private String salt; // randomly generated salt for each message object

    public MessageObject(MessageType messageType, String msg) {
        this.messageType = messageType;
        this.msg = msg;
        // Sixteen random bytes encode to a 24-character Base64 string, the last two of which are
        // padding.
        SecureRandom random = new SecureRandom();
        byte[] saltBytes = new byte[16];
        random.nextBytes(saltBytes);
        this.salt = Base64.getEncoder().encodeToString(saltBytes);
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getMsg() {
        return msg;
    }


    public String getSalt() {
        return salt;
    }
}

/*
 * Turns MessageObject instances into Base64 text and back using Java serialization, through one
 * shared instance. Reading applies a class filter before any object is built, so a stream that
 * names classes outside the message types is rejected.
 */
package ChallengeResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

public class MessageSerializerHandler {
    private static MessageSerializerHandler instance;
    /**
     * Allows only the message object, its enum and String. The trailing !* rejects every other
     * class.
     */
    private static final ObjectInputFilter MESSAGE_CLASSES_ONLY = ObjectInputFilter.Config.createFilter(
            "ChallengeResponse.MessageObject;ChallengeResponse.MessageType;java.lang.Enum;java.lang.String;!*");

    private MessageSerializerHandler() {
    }

    public static MessageSerializerHandler getInstance() {
        if (instance == null) {
            synchronized (MessageSerializerHandler.class) {
                if (instance == null) {
                    instance = new MessageSerializerHandler();
                }
            }
        }
        return instance;
    }

    public String serialize(MessageObject messageObject) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(messageObject);
        oo.flush();

        // Base64 output is ASCII, so building the String with the default charset keeps it intact.
        return new String(Base64.getEncoder().encode(bo.toByteArray()));
    }

    public MessageObject deserialize(String messageObjectString) throws IOException, ClassNotFoundException {
        byte[] b = Base64.getDecoder().decode(messageObjectString.getBytes());
        ByteArrayInputStream bi = new ByteArrayInputStream(b);
        ObjectInputStream oi = new ObjectInputStream(bi);
        oi.setObjectInputFilter(MESSAGE_CLASSES_ONLY);

        // A stream whose top object is a String passes the filter but fails this cast with
        // ClassCastException.
        return (MessageObject) oi.readObject();
    }
}

/*
 * Checks the challenge-response message serializer: a message must come back from its Base64 form
 * unchanged, salt included, and a stream holding any other class must be refused.
 */
package ChallengeResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class MessageSerializerHandlerTest
{
    @Test
    void messageSurvivesBase64RoundTripWithItsOwnSalt() throws Exception {
        MessageObject message = new MessageObject(MessageType.CHALLENGE, "prove it");
        MessageSerializerHandler serializer = MessageSerializerHandler.getInstance();

        MessageObject back = serializer.deserialize(serializer.serialize(message));

        assertEquals(MessageType.CHALLENGE, back.getMessageType());
        assertEquals("prove it", back.getMsg());
        assertEquals(message.getSalt(), back.getSalt());
        // A second message built with the same type and text gets another salt, so the salt
        // comparison above cannot pass because of a fixed value.
        assertNotEquals(message.getSalt(), new MessageObject(MessageType.CHALLENGE, "prove it").getSalt());
    }

    @Test
    void otherClassesAreRefusedBeforeTheyAreRead() throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ObjectOutputStream oo = new ObjectOutputStream(bo)) {
            oo.writeObject(new ArrayList<>());
        }
        // A valid Java serialization stream of an ArrayList, Base64-encoded like real messages, so
        // that only its class differs from a real message.
        String notAMessage = Base64.getEncoder().encodeToString(bo.toByteArray());

        assertThrows(InvalidClassException.class, () -> MessageSerializerHandler.getInstance().deserialize(notAMessage));
    }
}

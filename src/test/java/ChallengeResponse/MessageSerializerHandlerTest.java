package ChallengeResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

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
        assertNotEquals(message.getSalt(), new MessageObject(MessageType.CHALLENGE, "prove it").getSalt());
    }
}

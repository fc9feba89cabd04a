/*
 * Lists the seven kinds of message a MessageObject can carry.
 */
package ChallengeResponse;

public enum MessageType {
    CHALLENGE,
    RESPONSE,
    DECRYPTION_KEY,
    TERMINATE,
    PING,
    VALIDATION,
    CUSTOM
}

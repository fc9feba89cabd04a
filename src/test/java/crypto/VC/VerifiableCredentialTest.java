/*
 * Checks that the credential generator puts each argument in the right field, and that a signature
 * over a credential hash verifies only with that same hash and the matching public key.
 */
package crypto.VC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;

import org.junit.jupiter.api.Test;

class VerifiableCredentialTest
{
    /**
     * generateVC takes speciality before hospital; the assertion below lists the getters in that
     * same argument order.
     */
    private final VerifiableClaim vc = VerifiableClaimGenerator.generateVC("did:example:doctor", "Jane", "Doe", "jane@example.org", "female", "Cardiology", "City Hospital", "didHash", "did:example:issuer");

    /**
     * Each call makes a new 2048-bit RSA pair, so the pair used in the last assertion is unrelated
     * to the signing key.
     */
    private static KeyPair rsaKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @Test
    void generatedCredentialHoldsTheDoctorsData() {
        assertEquals(List.of("VerifiableCredential", "MedicoCredential"), vc.getType());
        assertEquals("did:example:issuer", vc.getIssuer());
        CredentialSubject subject = vc.getCredentialSubject();
        assertEquals(List.of("did:example:doctor", "Jane", "Doe", "jane@example.org", "female", "Cardiology", "City Hospital", "didHash"),
                List.of(subject.getDid(), subject.getfName(), subject.getlName(), subject.getEmail(), subject.getGender(), subject.getSpeciality(), subject.getHospital(), subject.getDidHash()));
    }

    @Test
    void signedCredentialVerifiesOnlyForItsHashAndKey() throws Exception {
        KeyPair keyPair = rsaKeyPair();
        // The hash here is a fixed string, not a computed digest; the test only needs the hash
        // given to verify to match it or differ from it.
        VCCover vcCover = VcSigner.signVC(vc, "vcHash", keyPair.getPrivate());

        assertTrue(VcSigner.verifyVC(vcCover, "vcHash", keyPair.getPublic()));
        assertFalse(VcSigner.verifyVC(vcCover, "otherHash", keyPair.getPublic()));
        assertFalse(VcSigner.verifyVC(vcCover, "vcHash", rsaKeyPair().getPublic()));
    }
}

/*
 * Signs and checks verifiable claims with SHA256withRSA. signVC signs the UTF-8 bytes of a
 * supplied hash string, not the claim itself, and wraps the claim with the Base64 signature.
 * verifyVC checks the decoded signature over the same hash string with the matching public key.
 */
package crypto.VC;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Base64;

public class VcSigner
{
    public static VCCover signVC(VerifiableClaim vc, String vcHash, PrivateKey privateKey) throws  NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey,new SecureRandom());
        signature.update(vcHash.getBytes(StandardCharsets.UTF_8));
        byte[] sign = signature.sign();
        return new VCCover(vc, Base64.getEncoder().encodeToString(sign));

    }

    /**
     * Only the hash string and the stored signature take part here, and the claim inside the cover
     * is not read. Verification therefore succeeds only if the caller passes the same hash that
     * was used when signing.
     */
    public static boolean verifyVC(VCCover vcCover , String vcHash, PublicKey publicKey) throws SignatureException, InvalidKeyException, NoSuchAlgorithmException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(publicKey);
        signature.update(vcHash.getBytes(StandardCharsets.UTF_8));
        byte[] signatureBytes = Base64.getDecoder().decode(vcCover.getSign());
        return signature.verify(signatureBytes);
    }
}

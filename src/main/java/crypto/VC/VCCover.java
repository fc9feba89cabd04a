/*
 * Pairs a VerifiableClaim with a Base64 signature string, as produced by VcSigner.signVC. Both
 * fields are set once in the constructor and have no setters.
 */
package crypto.VC;

public class VCCover
{
    private VerifiableClaim verifiableClaim;
    private String sign;

    public VerifiableClaim getVerifiableClaim() {
        return verifiableClaim;
    }

    public String getSign() {
        return sign;
    }

    public VCCover(VerifiableClaim verifiableClaim, String sign) {
        this.verifiableClaim = verifiableClaim;
        this.sign = sign;
    }
}

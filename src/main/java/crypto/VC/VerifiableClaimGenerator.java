/*
 * Static factory that passes its arguments unchanged, in the same order, to the VerifiableClaim
 * constructor.
 */
package crypto.VC;

public class VerifiableClaimGenerator
{

    public static VerifiableClaim generateVC(String did, String fName, String lName, String email, String gender, String speciality, String hospital, String didHash, String issuer){
        return new VerifiableClaim(did,fName,lName,email,gender,speciality,hospital,didHash,issuer);
    }
}

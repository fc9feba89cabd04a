/*
 * Builds a credential for a doctor's DID, holding the issuer, the creation time and a fixed type
 * list, with the personal details kept in a CredentialSubject.
 */
package crypto.VC;

import java.util.ArrayList;
import java.util.Date;

public class VerifiableClaim
{
    private String did;
    private ArrayList<String> type;
    private String issuer;
    private Date issuanceDate;
    private CredentialSubject credentialSubject;
    public VerifiableClaim(String did, String fName, String lName, String email, String gender, String speciality, String hospital, String didHash, String issuer) {
        this.did = did;
        // CredentialSubject takes its arguments in a different order from this constructor: email
        // comes before the names, and hospital before speciality.
        this.credentialSubject = new CredentialSubject(did, email, fName, lName, gender, hospital, speciality, didHash);
        this.issuer = issuer;
        this.issuanceDate = new Date();
        this.type = new ArrayList<String>();
        // The type list always holds these same two entries, in this order.
        this.type.add("VerifiableCredential");
        this.type.add("MedicoCredential");
    }

    /**
     * Returns the list the claim itself holds, so changes made by a caller show in the claim.
     */
    public ArrayList<String> getType() {
        return type;
    }

    public String getIssuer() {
        return issuer;
    }

    public Date getIssuanceDate() {
        return issuanceDate;
    }

    public CredentialSubject getCredentialSubject() {
        return credentialSubject;
    }

    public String getDid() {
        return did;
    }
}

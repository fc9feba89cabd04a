/*
 * Holds one credential subject's identity and work details: a DID, email, first and last name,
 * gender, hospital, speciality and a DID hash. Every field is set once by the constructor and only
 * read afterwards, since the class has no setters, and null values are stored and returned as
 * given.
 */
package crypto.VC;

public class CredentialSubject
{
    private String did;
    private String email;
    private String fName;
    private String lName;
    private String gender;
    private String hospital;
    private String speciality;
    /**
     * The DID hash is stored as given; nothing here checks that it matches the DID.
     */
    private String didHash;

    public CredentialSubject(String did, String email, String fName, String lName, String gender, String hospital, String speciality, String didHash) {
        this.did = did;
        this.email = email;
        this.fName = fName;
        this.lName = lName;
        this.gender = gender;
        this.hospital = hospital;
        this.speciality = speciality;
        this.didHash = didHash;
    }

    public String getDid() {
        return did;
    }

    public String getEmail() {
        return email;
    }

    public String getfName() {
        return fName;
    }

    public String getlName() {
        return lName;
    }

    public String getGender() {
        return gender;
    }

    public String getHospital() {
        return hospital;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getDidHash() {
        return didHash;
    }
}

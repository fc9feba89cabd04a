/*
 * Runs the library end to end once: it builds a doctor's credential, hashes its JSON form, signs
 * and checks that hash with an RSA key, round-trips a challenge message through the Base64
 * serializer, then deploys the identity contract and records an issuer and the doctor on it. The
 * hashes made early are the ones stored on chain later, and the issuer must be added before the
 * doctor, or the contract refuses the registration.
 */
package example;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import ChallengeResponse.MessageObject;
import ChallengeResponse.MessageSerializerHandler;
import ChallengeResponse.MessageType;
import TalteLio.IAMContractorHandler;
import crypto.VC.VCCover;
import crypto.VC.VcSigner;
import crypto.VC.VerifiableClaim;
import crypto.VC.VerifiableClaimGenerator;
import javaethereum.contracts.generated.IAMContract;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.Hash;
import org.web3j.protocol.ObjectMapperFactory;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.http.HttpService;

import utilities.ContractorReturnObject;

/*
    Example: goes once through the library's jobs against an Ethereum node.
             Arguments: the node's URL and the private key of a funded account on it.
*/
public class Example
{
    public static void main(String[] args) throws Exception {
        Web3j web3 = Web3j.build(new HttpService(args[0]));
        Credentials credentials = Credentials.create(args[1]);
        String issuerDid = "did:example:issuer";
        String doctorDid = "did:example:doctor";
        // The DID hash is the Keccak-256 of the DID's UTF-8 text as 0x-prefixed hex, and the same
        // value goes into the credential and to the contract.
        String didHash = Hash.sha3String(doctorDid);

        VerifiableClaim vc = VerifiableClaimGenerator.generateVC(doctorDid, "Jane", "Doe", "jane.doe@example.org", "female", "Cardiology", "City Hospital", didHash, issuerDid);
        // The credential hash covers Jackson's JSON for the whole object, so any change to its
        // fields or to how they serialize gives a different hash.
        String vcHash = Hash.sha3String(ObjectMapperFactory.getObjectMapper().writeValueAsString(vc));
        System.out.println("Credential " + vc.getType() + " of " + vc.getCredentialSubject().getDid() + ", hash " + vcHash);

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(2048);
        // The key pair exists only for this run, so the signature can be checked here and nowhere
        // else.
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        VCCover vcCover = VcSigner.signVC(vc, vcHash, keyPair.getPrivate());
        System.out.println("Signature: " + vcCover.getSign());
        System.out.println("Signature verifies: " + VcSigner.verifyVC(vcCover, vcHash, keyPair.getPublic()));

        MessageSerializerHandler serializer = MessageSerializerHandler.getInstance();
        String serialized = serializer.serialize(new MessageObject(MessageType.CHALLENGE, "challenge"));
        MessageObject message = serializer.deserialize(serialized);
        System.out.println("Message back from Base64: " + message.getMessageType() + " " + message.getMsg() + ", salt " + message.getSalt());

        IAMContractorHandler handler = IAMContractorHandler.getInstance();
        String contractAddress = handler.deployIAMContractor(web3, credentials);
        IAMContract iamContract = handler.getWrapperForContractor(web3, contractAddress, credentials);
        // The deploying account is the contract owner and also serves as the issuer's address.
        ContractorReturnObject issuer = handler.addIssuer(iamContract, web3, credentials, issuerDid, credentials.getAddress());
        System.out.println("Add issuer: " + issuer.isSuccess() + " " + issuer.getMsg());
        ContractorReturnObject doctor = handler.registerDoctor(iamContract, web3, credentials, "https://example.org/did", didHash, "https://example.org/vc", vcHash, "jane.doe@example.org", doctorDid, issuerDid);
        System.out.println("Register doctor: " + doctor.isSuccess() + " " + doctor.getMsg());
        web3.shutdown();
    }
}

/*
 * Tests the contract handler against a real local Ganache chain: one node per class, with a fresh
 * contract deployed before each test so issuers and doctors never carry over between tests.
 * Successful transactions return their hash, and refusals return the contract's require reason,
 * which the tests compare word for word.
 */
package TalteLio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;

import javaethereum.contracts.generated.IAMContract;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.Keys;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.http.HttpService;
import org.web3j.utils.Numeric;

import utilities.ContractorReturnObject;

/*
    Runs the handler against a Ganache node from node_modules, started on 127.0.0.1 with one funded account.
*/
class IAMContractorHandlerTest
{
    private static final String ISSUER_DID = "did:example:issuer";
    private static final String DOCTOR_DID = "did:example:doctor";
    private static Process ganache;
    private static Web3j web3;
    private static Credentials credentials;
    private final IAMContractorHandler handler = IAMContractorHandler.getInstance();
    private IAMContract iamContract;

    @BeforeAll
    static void startGanache() throws Exception {
        // A new random account each run; Ganache is told to fund exactly this key, so it is also
        // the deployer and owner.
        credentials = Credentials.create(Keys.createEcKeyPair());
        int port;
        // Port 0 lets the operating system pick a free port; the socket is closed again so Ganache
        // can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The private key is written as 64 hex digits with a 0x prefix, padded with leading zeros
        // when the number is shorter, followed by the balance in wei, which is 100 ether.
        ganache = new ProcessBuilder("node_modules/.bin/ganache", "--logging.quiet", "--server.host", "127.0.0.1",
                "--server.port", String.valueOf(port), "--wallet.accounts",
                Numeric.toHexStringWithPrefixZeroPadded(credentials.getEcKeyPair().getPrivateKey(), 64) + ",100000000000000000000")
                .inheritIO().start();
        web3 = Web3j.build(new HttpService("http://127.0.0.1:" + port));
        // Polls the node until it answers: attempts 0 to 150 make 151 tries with 200 ms waits
        // between them, about 30 seconds, after which the last IOException is rethrown.
        for (int attempt = 0; ; attempt++) {
            try {
                web3.web3ClientVersion().send();
                return;
            } catch (IOException e) {
                if (attempt == 150) throw e;
                Thread.sleep(200);
            }
        }
    }

    @AfterAll
    static void stopGanache() {
        web3.shutdown();
        ganache.destroy();
    }

    @BeforeEach
    void deployAndLoad() throws Exception {
        // Each test gets its own contract, so one test's issuer and doctor registrations don't
        // affect another test.
        String contractAddress = handler.deployIAMContractor(web3, credentials);
        iamContract = handler.getWrapperForContractor(web3, contractAddress, credentials);
    }

    /**
     * Always sends the same arguments, so a second call within one test hits the duplicate-doctor
     * check.
     */
    private ContractorReturnObject register() throws Exception {
        return handler.registerDoctor(iamContract, web3, credentials, "didLink", "didHash", "vcLink", "vcHash", "doctor@example.org", DOCTOR_DID, ISSUER_DID);
    }

    @Test
    void deployedContractIsLoadedAtItsAddress() throws Exception {
        assertTrue(iamContract.isValid());
    }

    @Test
    void addIssuerOnceByTheOwnerOnly() throws Exception {
        ContractorReturnObject added = handler.addIssuer(iamContract, web3, credentials, ISSUER_DID, credentials.getAddress());
        assertTrue(added.isSuccess());
        // On success the message is the transaction hash, so the node must hold a receipt for it.
        assertTrue(web3.ethGetTransactionReceipt(added.getMsg()).send().getTransactionReceipt().isPresent());

        ContractorReturnObject again = handler.addIssuer(iamContract, web3, credentials, ISSUER_DID, credentials.getAddress());
        assertFalse(again.isSuccess());
        assertEquals("Issuer already registered", again.getMsg());

        Credentials other = Credentials.create(Keys.createEcKeyPair());
        // Same contract address with a different signing account, so the call comes from a
        // non-owner.
        IAMContract otherWrapper = handler.getWrapperForContractor(web3, iamContract.getContractAddress(), other);
        ContractorReturnObject notOwner = handler.addIssuer(otherWrapper, web3, other, "did:example:other", other.getAddress());
        assertFalse(notOwner.isSuccess());
        assertEquals("Only the owner can add an issuer", notOwner.getMsg());
    }

    @Test
    void registerDoctorOnceUnderAnAddedIssuer() throws Exception {
        // Registration before any issuer is added fails, showing that the issuer must exist first.
        ContractorReturnObject unknownIssuer = register();
        assertFalse(unknownIssuer.isSuccess());
        assertEquals("Issuer not registered", unknownIssuer.getMsg());

        handler.addIssuer(iamContract, web3, credentials, ISSUER_DID, credentials.getAddress());
        assertTrue(register().isSuccess());

        ContractorReturnObject again = register();
        assertFalse(again.isSuccess());
        assertEquals("Doctor already registered", again.getMsg());
    }

    @Test
    void updateOnlyARegisteredDoctorAndReadTheLatestDetails() throws Exception {
        handler.addIssuer(iamContract, web3, credentials, ISSUER_DID, credentials.getAddress());
        ContractorReturnObject unregistered = handler.updateDoctorDetails(iamContract, web3, credentials, "didLink2", "didHash2", "vcLink2", "vcHash2", "new@example.org", DOCTOR_DID, ISSUER_DID);
        assertFalse(unregistered.isSuccess());
        assertEquals("Doctor not registered", unregistered.getMsg());

        register();
        assertTrue(handler.updateDoctorDetails(iamContract, web3, credentials, "didLink2", "didHash2", "vcLink2", "vcHash2", "new@example.org", DOCTOR_DID, ISSUER_DID).isSuccess());

        // The read methods return the values from the latest update: the links as one pair, the
        // hashes as another, and the email separately.
        assertArrayEquals(new String[] {"didLink2", "vcLink2"}, handler.getDoctorDetails(iamContract, DOCTOR_DID));
        assertArrayEquals(new String[] {"didHash2", "vcHash2"}, handler.getDoctorVerifyingDetails(iamContract, DOCTOR_DID));
        assertEquals("new@example.org", handler.getDoctorEmail(iamContract, DOCTOR_DID));
    }
}

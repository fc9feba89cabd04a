/*
 * Drives a deployed IAM smart contract through its generated web3j wrapper. It deploys or loads
 * the contract with fixed gas settings, sends transactions that register or update doctors and add
 * issuers, and reads stored doctor data. Callers take the shared instance, deploy or load a
 * wrapper, then pass that wrapper with its Web3j client and credentials into every call. Each
 * write returns a ContractorReturnObject holding the transaction hash and true. On any exception
 * it replays the same call as a read-only eth_call on the latest block to fetch the revert reason,
 * and returns that with false.
 */
package TalteLio;

import java.math.BigInteger;
import java.util.Arrays;

import javaethereum.contracts.generated.IAMContract;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.crypto.Credentials;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.request.Transaction;
import org.web3j.protocol.core.methods.response.EthCall;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.tuples.generated.Tuple2;
import org.web3j.tx.gas.StaticGasProvider;
import org.web3j.utils.Convert;

import utilities.ContractorReturnObject;
import utilities.Functions;

public class IAMContractorHandler {
    /**
     * Gas price of 5 gwei, which Convert turns into 5,000,000,000 wei.
     */
    private static final BigInteger GasPrice =  Convert.toWei("5", Convert.Unit.GWEI).toBigInteger();
    /**
     * Gas limit of 2,500,000. The WEI unit has a factor of one, so the number passes through
     * unchanged.
     */
    private static final BigInteger GasLimit = Convert.toWei("2500000", Convert.Unit.WEI).toBigInteger();
    /**
     * Created lazily by getInstance. The class has no instance fields, so callers share only the
     * gas constants.
     */
    private static IAMContractorHandler instance;

    private IAMContractorHandler(){}

    /**
     * Checks for null both before and inside the class lock, so racing first calls construct the
     * handler once.
     */
    public static IAMContractorHandler getInstance(){
        if(instance == null){
            synchronized (IAMContractorHandler.class){
                if(instance == null) {
                    instance = new IAMContractorHandler();
                }
            }
        }
        return instance;
    }

    /*
        deployIAMContractor(): Deploys the smart contract through the supplied Web3j instance and returns its address
    */ 
    public String deployIAMContractor(Web3j web3, Credentials credentials) throws Exception {
        // send() blocks until the deployment is mined and the wrapper is built. The address is
        // printed and returned for later use with getWrapperForContractor.
        IAMContract iamContract = IAMContract.deploy(web3,credentials,new StaticGasProvider(GasPrice, GasLimit)).send();
        String contractAddress = iamContract.getContractAddress();
        System.out.println(contractAddress);
        return  contractAddress;
    }

    /*
        getWrapperForContractor(): Loads a wrapper for the contract already deployed at the given address, using the supplied
                                   Web3j instance and credentials.
    */                         
    public IAMContract getWrapperForContractor(Web3j web3, String contractorAddress, Credentials CREDENTIALS){
        // Builds the wrapper from the address without sending a transaction, and attaches the same
        // static gas settings to later writes.
        return IAMContract.load(contractorAddress, web3,CREDENTIALS,new StaticGasProvider(GasPrice, GasLimit));
    }

    /*
       registerDoctor(): registers the doctor details against the doctor did. On failure the revert reason is returned.

                didHash: The hash of the did document stored in the cloud 
                didLink: The link or address used to retrieve the Did document from the cloud
                vcHash: The hash of the verifiable credential stored in the cloud 
                vcLink: The link or address used to retrieve the verifiable credential from the cloud
                email:  The email of the doctor
    */
    public  ContractorReturnObject registerDoctor(IAMContract  iamContract, Web3j web3j ,Credentials CREDENTIALS, String didLink, String didHash, String vcLink, String vcHash, String email, String doctorDid, String issuerDid) throws Exception {
        try{
            // The wrapper takes each hash before its link, the reverse of this method's parameter
            // order, so arguments must be matched by name.
            TransactionReceipt receipt =  iamContract.registerDoctor(didHash, didLink, vcHash, vcLink, email, doctorDid, issuerDid).send();
            // Reads the first RegisterOrUpdateDoctorEvent from the receipt, parsing the event list
            // again for each field. If the receipt holds no such event, get(0) throws and control
            // falls into the catch below as if the transaction had failed.
            String phash =  iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).didHash;
            String plink =  iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).didLink;
            String vchash =  iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).vcHash;
            String vclink =  iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).vcLink;
            String pemail =  iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).email;
            System.out.println(phash + " " + plink + " " + vchash + " " + vclink + " " + pemail);
            // The success result carries the transaction hash, paired with true.
            String txHash = receipt.getTransactionHash();
            return new ContractorReturnObject(txHash,true);
        }catch (Exception e){
            // Rebuilds the same call with every argument as a string, in the order sent above, so
            // the node can re-execute it.
            Function _function = new Function(
                    "registerDoctor",
                    Arrays.<Type>asList(new Utf8String(didHash), new Utf8String(didLink), new Utf8String(vcHash), new Utf8String(vcLink), new Utf8String(email), new Utf8String(doctorDid), new Utf8String(issuerDid)),
                    Arrays.<TypeReference<?>>asList(new TypeReference<Utf8String>() {}));
            String encodedFunction = FunctionEncoder.encode(_function);
            // Runs the call from the sender's address against the latest block without mining it.
            // The response is handed to Functions.getRevertReason, and its result is returned with
            // false.
            EthCall ethCall = web3j.ethCall(
                    Transaction.createEthCallTransaction(CREDENTIALS.getAddress(), iamContract.getContractAddress(), encodedFunction),
                    DefaultBlockParameterName.LATEST)
                    .send();
            String revertReason = Functions.getRevertReason(ethCall);
            return  new ContractorReturnObject(revertReason,false);
        }

    }

    /**
     * Follows the same flow as registerDoctor but calls updateDoctorDetails. It reads the same
     * RegisterOrUpdateDoctorEvent, so a receipt lacking that event also lands in the revert path.
     */
    public  ContractorReturnObject updateDoctorDetails(IAMContract  iamContract, Web3j web3j ,Credentials CREDENTIALS, String didLink, String didHash, String vcLink, String vcHash, String email, String doctorDid, String issuerDid) throws Exception {
        try{
            TransactionReceipt receipt =  iamContract.updateDoctorDetails(didHash, didLink, vcHash, vcLink, email, doctorDid, issuerDid).send();
            String phash =  iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).didHash;
            String plink =  iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).didLink;
            String vchash =  iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).vcHash;
            String vclink =  iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).vcLink;
            String pemail =  iamContract.getRegisterOrUpdateDoctorEventEvents(receipt).get(0).email;
            System.out.println(phash + " " + plink + " " + vchash + " " + vclink + " " + pemail);
            String txHash = receipt.getTransactionHash();
            return new ContractorReturnObject(txHash,true);
        }catch (Exception e){
            // The function name here must match the contract method sent in the try block, or the
            // eth_call would re-run a different function.
            Function _function = new Function(
                    "updateDoctorDetails",
                    Arrays.<Type>asList(new Utf8String(didHash), new Utf8String(didLink), new Utf8String(vcHash), new Utf8String(vcLink), new Utf8String(email), new Utf8String(doctorDid), new Utf8String(issuerDid)),
                    Arrays.<TypeReference<?>>asList(new TypeReference<Utf8String>() {}));
            String encodedFunction = FunctionEncoder.encode(_function);
            EthCall ethCall = web3j.ethCall(
                    Transaction.createEthCallTransaction(CREDENTIALS.getAddress(), iamContract.getContractAddress(), encodedFunction),
                    DefaultBlockParameterName.LATEST)
                    .send();
            String revertReason = Functions.getRevertReason(ethCall);
            return  new ContractorReturnObject(revertReason,false);
        }

    }

    /*
       addIssuer(): Registers an issuer address together with its did. On failure the revert reason is returned.
    */
    public  ContractorReturnObject addIssuer(IAMContract  iamContract, Web3j web3j ,Credentials CREDENTIALS, String issuerDID, String issuerAddress) throws Exception {
        try{
            // The wrapper takes the address first and the DID second, the reverse of this method's
            // parameters.
            TransactionReceipt receipt = iamContract.addIssuer(issuerAddress,issuerDID).send();
            // Echoes the AddIssuerEvent fields to standard output. A missing event throws into the
            // catch path.
            String issuer_address = iamContract.getAddIssuerEventEvents(receipt).get(0).issuerAddress;
            String issuer_did = iamContract.getAddIssuerEventEvents(receipt).get(0).issuerDid;
            System.out.println(issuer_address + " " + issuer_did);
            String txHash = receipt.getTransactionHash();
            return new ContractorReturnObject(txHash,true);
        }catch (Exception e){
            // Both the address and the DID are encoded as strings for the replayed call, in the
            // order sent to the wrapper.
            Function _function = new Function(
                    "addIssuer",
                    Arrays.<Type>asList(new Utf8String(issuerAddress), new Utf8String(issuerDID)),
                    Arrays.<TypeReference<?>>asList(new TypeReference<Utf8String>() {}));
            String encodedFunction = FunctionEncoder.encode(_function);
            EthCall ethCall = web3j.ethCall(
                    Transaction.createEthCallTransaction(CREDENTIALS.getAddress(), iamContract.getContractAddress(), encodedFunction),
                    DefaultBlockParameterName.LATEST)
                    .send();
            String revertReason = Functions.getRevertReason(ethCall);
            return  new ContractorReturnObject(revertReason,false);
        }
       
    }

    /**
     * Returns the two values of the contract's getDoctorDetails tuple as a two-element array, with
     * the first value at index 0.
     */
    public String[] getDoctorDetails(IAMContract iamContract, String doctorDid) throws Exception {
        Tuple2<String, String> doctorDetails = iamContract.getDoctorDetails(doctorDid).send();
        return new String[] {doctorDetails.getValue1(),doctorDetails.getValue2()};
    }
    /**
     * Has the same shape as getDoctorDetails but reads getDoctorVerifyingHashes. These reads
     * return values directly rather than a transaction receipt.
     */
    public String[] getDoctorVerifyingDetails(IAMContract iamContract , String doctorDid) throws Exception {
        Tuple2<String, String> verifyingDetails = iamContract.getDoctorVerifyingHashes(doctorDid).send();
        return new String[]{verifyingDetails.getValue1(),verifyingDetails.getValue2()};
    }

    /**
     * Returns the email the contract stores for the given DID.
     */
    public String  getDoctorEmail(IAMContract iamContract, String doctorDid) throws Exception {
        return iamContract.getDoctorEmail(doctorDid).send();
    }
}

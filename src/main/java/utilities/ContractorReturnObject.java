package utilities;

/*
    ContractorReturnObject: the result of a contract transaction; the transaction hash on success,
                            the contract's revert reason on a refusal.
*/
public class ContractorReturnObject
{
    private String msg;
    /**
     * success decides how msg is read: true means a transaction hash, false means a revert reason.
     */
    private boolean success;

    public ContractorReturnObject(String msg, boolean success) {
        this.msg = msg;
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}

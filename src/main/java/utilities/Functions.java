package utilities;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.Utils;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.Utf8String;
import org.web3j.protocol.ObjectMapperFactory;
import org.web3j.protocol.core.methods.response.EthCall;

/**
 * Functions: static helpers for reading contract call results.
 */
public class Functions
{
    // The selector of Error(string), the data a contract's require reverts with
    private static final String ERROR_SELECTOR = "0x08c379a0";

    /*
        getRevertReason(): the reason string of the require that reverted the call, read from the revert data,
                           which a node returns either in the call's error (kept there as JSON text) or as its result.
    */
    public static String getRevertReason(EthCall ethCall) throws IOException {
        String revertData = ethCall.getValue();
        if (ethCall.hasError() && ethCall.getError().getData() != null) {
            // The error data arrives as JSON text; asText unwraps the quoted hex, and a non-text
            // node gives "", which falls through below.
            revertData = ObjectMapperFactory.getObjectMapper().readTree(ethCall.getError().getData()).asText();
        }
        // Without Error(string) data, for example a custom error or no data, web3j's own reading
        // of the revert is returned.
        if (revertData == null || !revertData.startsWith(ERROR_SELECTOR)) {
            return ethCall.getRevertReason();
        }
        // Cutting the 10 characters of the selector leaves the ABI-encoded offset, length and
        // bytes of one string.
        List<Type> decoded = FunctionReturnDecoder.decode(revertData.substring(ERROR_SELECTOR.length()),
                Utils.convert(Arrays.<TypeReference<?>>asList(new TypeReference<Utf8String>() {})));
        return decoded.get(0).getValue().toString();
    }
}

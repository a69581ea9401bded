/*
 * Static helpers that send DISA commands through the shared ExternalClientPool for a host and
 * port, using the pool's invoke without an explicit timeout. runDisaCommand sends one request and
 * returns its result string. runDisaCommands builds one request per input, all with the same
 * command, category and option, and sends them together as one array. Both return null when there
 * is no reply or no body, and the server's error text when the error code is negative.
 */
package com.seldatix.disaManager.command;

import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.frame.client.network.ExternalClientPool;
import com.seldatix.frame.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.frame.util.msg.external.ExtRequest;
import com.seldatix.frame.util.msg.external.ExtResponse;
import com.seldatix.frame.util.msg.type.ArrayT;

import java.util.Arrays;

public class DisaCommander {

    public static void setProps(String ip, int port, int poolWaitTimeout, int minPoolSize, int maxPoolSize) {
        ExternalClientPool instance = ExternalClientPool.getInstance(ip, port);
        instance.setProps(poolWaitTimeout, minPoolSize, maxPoolSize);
    }

    /**
     * Returns element 0 of the reply as text, and that value may be either a result or an error
     * message.
     */
    public static String runDisaCommand(String ip, int port, String command, String category, String input, int option){

        DisaRequestT[] messageT = new DisaRequestT[1];
        messageT[0] = new DisaRequestT(command, category, input, option);

        ArrayT array = new ArrayT(messageT);

        ExtRequest request = new ExtRequest("com.seldatix.disaManager.msg.ExtMessageDisaRunner", array);

        ExternalClientPool instance = ExternalClientPool.getInstance(ip, port);
        ExtResponse response = instance.invoke(request);

        if (response == null) {
            return null;
        }

        Transmitable data = response.getData();

        if (data == null) {
            return null;
        }

        int errorCode = response.getErrorCode();
        if (errorCode < 0) {
            ErrorMessage message = (ErrorMessage)data;
            return message.getErrorMessage();
        }

        ArrayT back = (ArrayT)data;
        Transmitable[] retmsg = (Transmitable[])back.value;

        DisaResultT result = (DisaResultT)retmsg[0];
        return result.resultString;
    }

    public static String[] runDisaCommands(String ip, int port, String command, String category, String[] input, int option){
        // Input must be non-null; an empty array sends a zero-length request array.
        DisaRequestT[] messageT = new DisaRequestT[input.length];
        for(int i=0; i<messageT.length; i++){
            messageT[i] = new DisaRequestT(command, category, input[i], option);
        }

        ArrayT array = new ArrayT(messageT);

        ExtRequest request = new ExtRequest("com.seldatix.disaManager.msg.ExtMessageDisaRunner", array);

        ExternalClientPool instance = ExternalClientPool.getInstance(ip, port);
        ExtResponse response = instance.invoke(request);

        if (response == null) {
            return null;
        }

        Transmitable data = response.getData();

        if (data == null) {
            return null;
        }

        // A negative error code answers the server's error text for every input.
        int errorCode = response.getErrorCode();
        if (errorCode < 0) {
            String[] errors = new String[input.length];
            Arrays.fill(errors, ((ErrorMessage)data).getErrorMessage());
            return errors;
        }

        ArrayT back = (ArrayT)data;
        Transmitable[] retmsg = (Transmitable[])back.value;

        // Results match inputs by position: with three inputs, retVals[0..2] come from
        // retmsg[0..2], so the reply must hold at least input.length entries.
        String[] retVals = new String[input.length];
        for(int i=0; i<retVals.length; i++){
            DisaResultT result = (DisaResultT)retmsg[i];
            retVals[i] = result.resultString;
        }
        return retVals;
    }

    public static void main(String[] args) {
        // Sends one REGSET command to a local server on port 6000 and prints the reply, which may
        // be null.
        String result = runDisaCommand("127.0.0.1", 6000, "REGSET", "핸드폰", "모하비는 디자인이 예뻐요", 0);
        System.out.println("DisaResult ==>");
        System.out.println(result);

    }
}

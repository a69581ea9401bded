/*
 * Sends a single DISA request to a server at a fixed host and port, and turns the reply into a
 * result string or a DisaResultT. Each call packs the request (as a one-element ArrayT, or as a
 * DataT entry in requestNew), names the server handler ExtMessageDisaRunner, and invokes it
 * through a new ExternalClientWorker with a timeout. A null reply or an empty body yields null. A
 * negative error code yields the server's error text, or null from requestResultT. Otherwise the
 * first result is stored in disaResult for getDisaResult and returned.
 */
package com.seldatix.disaManager.command;

import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;
import com.seldatix.frame.client.network.ExternalClientPool;
import com.seldatix.frame.client.network.ExternalClientWorker;
import com.seldatix.frame.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.frame.util.msg.external.ExtRequest;
import com.seldatix.frame.util.msg.external.ExtResponse;
import com.seldatix.frame.util.msg.type.ArrayT;
import com.seldatix.frame.util.msg.type.DataT;

import java.io.IOException;

public class CommandDisaRequest {
    private final String ip;
    private final int port;
    /**
     * Holds the result of the latest call on this instance; each request clears it first and sets
     * it only on success, so it stays null after no reply or an error reply.
     */
    DisaResultT disaResult;
    ErrorMessage failMsg;


    public CommandDisaRequest(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * Static: sets the wait timeout and the minimum and maximum size of the ExternalClientPool for
     * the given host and port, and touches no instance state.
     */
    public static void setProps(String ip, int port, int poolWaitTimeout, int minPoolSize, int maxPoolSize) {
        ExternalClientPool instance = ExternalClientPool.getInstance(ip, port);
        instance.setProps(poolWaitTimeout, minPoolSize, maxPoolSize);
    }

    public String request(DisaRequestT disaReq) throws IOException {
        // Uses a default timeout of 5 * 60 * 1000 = 300000.
        return request(disaReq, 5 * 60 * 1000);
    }

    /**
     * Unlike request, this wraps the request in a DataT under the key DisaRequestT and reads the
     * result from a DataT reply under the key DisaResultT.
     */
    public String requestNew(DisaRequestT disaReq, int timeout) throws IOException {
        DataT reqData = new DataT();
        reqData.put("DisaRequestT", disaReq);

        disaResult = null;
        failMsg = null;

        ExtRequest request = new ExtRequest("com.seldatix.disaManager.msg.ExtMessageDisaRunner", reqData);

        ExternalClientWorker targetPool = new ExternalClientWorker(ip, port);
        ExtResponse response = targetPool.invoke(request, timeout);

        if (response == null) {
            return null;
        }

        Transmitable data = response.getData();

        if (data == null) {
            return null;
        }

        int errorCode = response.getErrorCode();
        // The returned string is either a result or the server's error text, and callers cannot
        // tell them apart from the value alone.
        if (errorCode < 0) {
            ErrorMessage message = (ErrorMessage)data;
            return message.getErrorMessage();
        }

        DataT resData = (DataT) data;
        DisaResultT result = (DisaResultT)resData.get("DisaResultT");
        disaResult = result;
        return result.resultString;
    }

    public DisaResultT requestResultT(DisaRequestT disaReq) throws IOException {
        return requestResultT(disaReq, 5 * 60 * 1000);
    }


    public String request(DisaRequestT disaReq, int timeout) throws IOException {
        // The request is sent as a one-element ArrayT, and only element 0 of the reply array is
        // read back.
        DisaRequestT[] messageT = new DisaRequestT[1];
        messageT[0] = disaReq;
        ArrayT array = new ArrayT(messageT);

        disaResult = null;
        failMsg = null;

        ExtRequest request = new ExtRequest("com.seldatix.disaManager.msg.ExtMessageDisaRunner", array);

        ExternalClientWorker targetPool = new ExternalClientWorker(ip, port);
        ExtResponse response = targetPool.invoke(request, timeout);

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
        disaResult = result;

        return result.resultString;
    }

    /**
     * Does the same exchange as request, but prints an error reply and returns null, so callers
     * get null for no reply, an empty body and a server error alike.
     */
    public DisaResultT requestResultT(DisaRequestT disaReq, int timeout) throws IOException {
        DisaRequestT[] messageT = new DisaRequestT[1];
        messageT[0] = disaReq;
        ArrayT array = new ArrayT(messageT);

        disaResult = null;
        failMsg = null;

        ExtRequest request = new ExtRequest("com.seldatix.disaManager.msg.ExtMessageDisaRunner", array);

        ExternalClientWorker targetPool = new ExternalClientWorker(ip, port);
        ExtResponse response = targetPool.invoke(request, timeout);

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
            System.out.println(message);
            return null;
        }

        ArrayT back = (ArrayT)data;
        Transmitable[] retmsg = (Transmitable[])back.value;

        DisaResultT result = (DisaResultT)retmsg[0];
        disaResult = result;

        return result;
    }

    /**
     * Manual run against the host of the first argument, else a fixed server. It dereferences the result,
     * so a null reply throws NullPointerException.
     */
    public static void main(String[] args) throws IOException {
        CommandDisaRequest command = new CommandDisaRequest(args.length > 0 ? args[0] : "203.0.113.12", 5555);
        DisaRequestT disaReq = new DisaRequestT();
        disaReq.setCategory("감정범주추출");
        disaReq.setInput("싫어요 좋아요");
        disaReq.setDisaResultOption();
        DisaResultT disaResultT = command.requestResultT(disaReq, 5 * 60 * 1000);
        System.out.println(disaResultT.resultString.trim());
        System.out.println(disaResultT.resultPlot.getPlotResult().toString());
    }

    /**
     * Stays null until a request succeeds, and each new request resets it.
     */
    public DisaResultT getDisaResult() {
        return disaResult;
    }

}

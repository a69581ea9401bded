/*
 * Client for two schema-related server commands, each sent as a DataT of StringT values through
 * the shared ExternalClientPool, with the pool's wait timeout as the call timeout. Both return the
 * server's error code, or -60000 when no reply arrives. They record an ErrorMessage in failMsg for
 * that case and for codes of -100 or below.
 */
package com.seldatix.disaManager.command.result;

import com.seldatix.frame.client.network.ExternalClientPool;
import com.seldatix.frame.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.frame.util.msg.external.ExtRequest;
import com.seldatix.frame.util.msg.external.ExtResponse;
import com.seldatix.frame.util.msg.type.DataT;
import com.seldatix.frame.util.msg.type.StringT;

public class CommandExportDisaResultSchema {
    private final String ip;
    private final int port;
    /**
     * Not cleared between calls, so after a reply with a code above -100 it still holds the
     * previous failure.
     */
    ErrorMessage failMsg;


    public CommandExportDisaResultSchema(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public static void setProps(String ip, int port, int poolWaitTimeout, int minPoolSize, int maxPoolSize) {
        ExternalClientPool instance = ExternalClientPool.getInstance(ip, port);
        instance.setProps(poolWaitTimeout, minPoolSize, maxPoolSize);
    }
    
    /**
     * Sends the environment home name and collection name; codes from -99 to -1 come back without
     * setting failMsg.
     */
    public int export(String envHomeName, String catCollectionName) {
        
    	DataT reqData = new DataT(2);
    	reqData.put("envHomeName", new StringT(envHomeName));
    	reqData.put("collectionName", new StringT(catCollectionName));

        ExtRequest request = new ExtRequest("com.seldatix.disaManager.msg.result.ExtMessageExportDisaResultSchema", reqData);
        ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
        ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

        if (response == null) {
            failMsg = new ErrorMessage("Cannot connect to Server.");
            return -60000;
        }

        if (response.getErrorCode() <= -100) {
            // A code of -100 or below must carry an ErrorMessage body, or this cast throws
            // ClassCastException.
            failMsg = (ErrorMessage) response.getData();
        }

        return response.getErrorCode();
    }

    /**
     * The categoryID argument is sent under the key categoryName, beside collectionName and role.
     */
    public int changeCollectionRoleInfo(String categoryID, String collectionID, String role) {
        
    	DataT reqData = new DataT(3);
    	reqData.put("categoryName", new StringT(categoryID));
    	reqData.put("collectionName", new StringT(collectionID));
    	reqData.put("role", new StringT(role));

        ExtRequest request = new ExtRequest("com.seldatix.disaManager.msg.result.ExtMessageChangeCollectionRoleInfo", reqData);
        ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
        ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());

        if (response == null) {
            failMsg = new ErrorMessage("Cannot connect to Server.");
            return -60000;
        }

        if (response.getErrorCode() <= -100) {
            failMsg = (ErrorMessage) response.getData();
        }

        return response.getErrorCode();
    }
}

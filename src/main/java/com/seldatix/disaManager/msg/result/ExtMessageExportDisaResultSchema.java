/*
 * Runs the result-schema exporter for one collection when an external request asks for it. It
 * reads envHomeName and collectionName from the request's DataT and passes them to
 * DisaResultSchemaExporter.main as command-line arguments. Any exception from the export is
 * wrapped in an IRException, so the code-0 response is sent only when the export returns normally.
 */
package com.seldatix.disaManager.msg.result;

import com.seldatix.disaManager.database.exporter.DisaResultSchemaExporter;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.msg.ExtFailOverRunnable;
import com.seldatix.frame.framework.msg.external.ExtNetMessage;
import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.frame.util.msg.external.ExtResponse;
import com.seldatix.frame.util.msg.type.DataT;
import com.seldatix.frame.util.msg.type.StringT;

public class ExtMessageExportDisaResultSchema extends ExtNetMessage {

    public ExtMessageExportDisaResultSchema() { }
    
    @Override
    public Transmitable getInstance() {
        return new ExtMessageExportDisaResultSchema();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {

            @Override
            public void runReal() throws InterruptedException, IRException {
                DataT data = (DataT) m_ExtRequest;
                String envHomeName = ((StringT)data.get("envHomeName")).value;
                String catCollectionName = ((StringT)data.get("collectionName")).value;

                try {
                    // The argument order is the env home first, then the "-coll" flag followed by
                    // the collection name.
                    DisaResultSchemaExporter.main(new String[]{envHomeName, "-coll", catCollectionName});
                } catch (Exception e) {
                    throw new IRException("Cannot export the result schema of " + catCollectionName, e);
                }
                
                ExtResponse response = new ExtResponse(0);
                send(response);
            }
        };
    }
}

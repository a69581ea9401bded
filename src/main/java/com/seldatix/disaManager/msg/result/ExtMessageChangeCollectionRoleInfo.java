/*
 * Handles an external request that changes a collection's roles. It reads categoryName,
 * collectionName and role from the request's DataT, then saves the raw role string through
 * CollectionDB. Next it drops and recreates the result relation for the category/collection pair,
 * using the role suffixes. Any SQLException or IOException on the way is wrapped in an
 * IRException. The database connection is released on every path, and a response with code 0 is
 * sent only after every step has succeeded.
 */
package com.seldatix.disaManager.msg.result;

import com.seldatix.disaManager.database.handler.CollectionDB;
import com.seldatix.disaManager.index.DisaResultDB;
import com.seldatix.disaManager.rdbms.supporter.DisaRdbmsPropertiesFactory;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.msg.ExtFailOverRunnable;
import com.seldatix.frame.framework.msg.external.ExtNetMessage;
import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.frame.util.msg.external.ExtResponse;
import com.seldatix.frame.util.msg.type.DataT;
import com.seldatix.frame.util.msg.type.StringT;
import com.seldatix.frame.util.rdbms.ConnectionFactory;
import com.seldatix.frame.util.rdbms.RdbmsProperties;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExtMessageChangeCollectionRoleInfo extends ExtNetMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtMessageChangeCollectionRoleInfo();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {

            @Override
            public void runReal() throws InterruptedException, IRException {
                DataT data = (DataT) m_ExtRequest;
                String categoryName = ((StringT)data.get("categoryName")).value;
                String collectionName = ((StringT) data.get("collectionName")).value;
                String role = ((StringT) data.get("role")).value;
                
                // role entries look like "name:suffix"; collect the suffixes
                String[] rolesSplit = role.split(",");
                List<String> roleSuffixList = new ArrayList<String>();
                for (String roleStr : rolesSplit) {
                    // Example: "a:x,b:y" yields ["x", "y"], and "a:b:c" yields "b". An entry with
                    // no colon makes index 1 throw ArrayIndexOutOfBoundsException, which neither
                    // catch block below handles.
                    roleSuffixList.add(roleStr.split(":")[1]);
                }
                
                RdbmsProperties prop = DisaRdbmsPropertiesFactory.load();
                Connection conn = null;
                try {
                    CollectionDB collectionDB = new CollectionDB();
                    conn = ConnectionFactory.create(prop);
                    // The raw role string, with prefixes and commas kept, is what CollectionDB
                    // stores; only the relation rebuild below uses the split suffixes.
                    collectionDB.updateRole(conn, collectionName, role);
                    // The connection is closed before DisaResultDB opens its own link from the
                    // same url, user, password and driver class; the release in the outer finally
                    // still runs afterwards.
                    conn.close();
                    
                    // The relation name is category and collection joined by an underscore, e.g.
                    // "news" and "daily" give "news_daily".
                    DisaResultDB disaResultDB = new DisaResultDB(prop.getUrl(), prop.getUser(), prop.getPassword(), prop.getProperty("disa.jdbc.driver.class"), categoryName + "_" + collectionName, roleSuffixList.toArray(new String[roleSuffixList.size()]), prop.getPrefix());
                    try {
                        // The drop must come before the create so the relation is rebuilt with the
                        // new suffix set rather than clashing with the old one.
                        disaResultDB.dropRelation(collectionName, categoryName, prop.getPrefix());
                        disaResultDB.createRelation(prop.getPrefix(), categoryName + "_" + collectionName, roleSuffixList.toArray(new String[roleSuffixList.size()]));
                    } finally {
                        // The result database is closed even when dropRelation or createRelation
                        // throws; the exception then reaches the outer catch blocks.
                        disaResultDB.close();
                    }
                    
                } catch (SQLException e) {
                    throw new IRException("Cannot change the roles of " + collectionName, e);
                } catch (IOException e) {
                    throw new IRException("Cannot change the roles of " + collectionName, e);
                } finally {
                    ConnectionFactory.release(conn);
                }
                // It is reached only when nothing above threw, so a failure never yields this
                // code-0 response.
                ExtResponse response = new ExtResponse(0);
                send(response);
            }
        };
    }
}

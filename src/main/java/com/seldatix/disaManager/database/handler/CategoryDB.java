/*
 * Looks up a single category row by its ID and maps it to a CategoryInfo. select binds the ID as
 * the only parameter of a prebuilt SELECT over CATID and ROLE_TYPE. It fetches one row through
 * RdbmsSupporter and hands the column values to CategoryInfoFactory, which reads them in the same
 * order as ALL_COLUMNS.
 */
package com.seldatix.disaManager.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.disaManager.database.info.CategoryInfo;
import com.seldatix.frame.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.frame.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.frame.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.frame.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;

public class CategoryDB extends DisaDBHandler {

	public static final String TABLE = PREFIX + "_" + "CATEGORY";

	static final String CATEGORY_ID = "CATID";
    static final String ROLE_TYPE = "ROLE_TYPE";

	public static class CategoryInfoFactory {

        /**
         * Returns null when no row came back. Otherwise the values are read by position, so index
         * 0 must be CATID and index 1 ROLE_TYPE, matching ALL_COLUMNS.
         */
        public static CategoryInfo create(RdbmsColumnValue[] values) {
            System.out.println("CategoryDB: create");
            if (values == null || values.length < 1) {
                return null;
            }

            CategoryInfo ci = new CategoryInfo();

            int i = 0;
            ci.setCategoryID(values[i++].getString());
            ci.setRole(values[i++].getString());

            return ci;
        }
    }

    /**
     * This order fixes the order of the selected columns, and create depends on it.
     */
    static final String[] ALL_COLUMNS = {
        CATEGORY_ID,
        ROLE_TYPE
    };

    // SQL
    /*
    * 카테고리 ID로 CATEGORY테이블의 정보를 반환
    * */
    static final String SELECT_CATEGORY_INFO_SQL =
            SqlUtil.generateSelectSql(TABLE, ALL_COLUMNS) +
                    " WHERE " + CATEGORY_ID + " = ?";
    /*
    * 카테고리 ID의 정보를 반환해주는 함수 select
    * */
    public static CategoryInfo select(Connection conn, String catName) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
            new RdbmsStringColumnParameter(CATEGORY_ID, 1, catName)
        };

        RdbmsGeneralQuery rdbmsGeneralQuery =
                new RdbmsGeneralQuery(SELECT_CATEGORY_INFO_SQL, parameters);

        return CategoryInfoFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
    }


}

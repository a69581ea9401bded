/* Stand-in for the maker's database utilities (cannot be had): a value bound to one ? of a statement (its
 * 1-based position); the column name only helps the reader. */
package com.seldatix.frame.util.rdbms.column.parameter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class RdbmsColumnParameter {
	protected final int index;

	protected RdbmsColumnParameter(String name, int index) {
		this.index = index;
	}

	public abstract void bind(PreparedStatement ps) throws SQLException;
}

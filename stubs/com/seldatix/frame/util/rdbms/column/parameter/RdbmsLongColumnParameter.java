/* Stand-in for the maker's database utilities (cannot be had): a long value for a ?. */
package com.seldatix.frame.util.rdbms.column.parameter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RdbmsLongColumnParameter extends RdbmsColumnParameter {
	private final long value;

	public RdbmsLongColumnParameter(String name, int index, long value) {
		super(name, index);
		this.value = value;
	}

	@Override
	public void bind(PreparedStatement ps) throws SQLException {
		ps.setLong(index, value);
	}
}

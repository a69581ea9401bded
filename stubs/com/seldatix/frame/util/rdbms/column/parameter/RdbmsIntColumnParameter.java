/* Stand-in for the maker's database utilities (cannot be had): an int value for a ?. */
package com.seldatix.frame.util.rdbms.column.parameter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RdbmsIntColumnParameter extends RdbmsColumnParameter {
	private final int value;

	public RdbmsIntColumnParameter(String name, int index, int value) {
		super(name, index);
		this.value = value;
	}

	@Override
	public void bind(PreparedStatement ps) throws SQLException {
		ps.setInt(index, value);
	}
}

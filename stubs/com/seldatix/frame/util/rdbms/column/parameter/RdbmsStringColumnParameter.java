/* Stand-in for the maker's database utilities (cannot be had): a text value for a ?; a char is bound as a
 * one-letter text. */
package com.seldatix.frame.util.rdbms.column.parameter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class RdbmsStringColumnParameter extends RdbmsColumnParameter {
	private final String value;

	public RdbmsStringColumnParameter(String name, int index, String value) {
		super(name, index);
		this.value = value;
	}

	public RdbmsStringColumnParameter(String name, int index, char value) {
		this(name, index, String.valueOf(value));
	}

	@Override
	public void bind(PreparedStatement ps) throws SQLException {
		ps.setString(index, value);
	}
}

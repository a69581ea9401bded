/* Stand-in for the maker's database utilities (cannot be had): the base of a table handler; a handler keeps
 * nothing of its own, so it travels as an empty value. */
package com.seldatix.frame.common.database.handler;

import com.seldatix.frame.util.msg.Transmitable;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractGeneralDB extends Transmitable {

	@Override
	public void serialize(OutputStream os) {
	}

	@Override
	public void deserialize(InputStream is) {
	}
}

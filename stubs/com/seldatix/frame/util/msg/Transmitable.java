/* Stand-in for the maker's server framework (cannot be had): a value that writes itself to a stream and reads
 * itself back (the wire format of every remote call; see ByteUtil). getInstance gives an empty one to fill;
 * isNull marks the null value, which ByteUtil.writeTransmitable writes as null. */
package com.seldatix.frame.util.msg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Transmitable {
	public abstract void serialize(OutputStream os) throws IOException;

	public abstract void deserialize(InputStream is) throws IOException;

	public abstract Transmitable getInstance();

	public abstract boolean isNull();
}

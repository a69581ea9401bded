/* Stand-in for the search library's B-tree file (cannot be had): a map sorted by unsigned key bytes, read
 * whole from its file when opened and written whole (through a temporary file) by flush and close. */
package com.seldatix.ir.core.structure.btree;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class BTreeRepository {
	private static final int MAGIC = 0x42545231; // "BTR1"
	private final File file;
	private final int pageSize;
	private final TreeMap<byte[], byte[]> map = new TreeMap<byte[], byte[]>(Arrays::compareUnsigned);
	private boolean closed = false;

	/**
	 * create starts an empty file at once; otherwise the file is read, and a missing or foreign file
	 * throws IRException.
	 */
	public BTreeRepository(String path, boolean create, int pageSize) throws IRException {
		file = new File(path);
		this.pageSize = pageSize;
		if(create) {
			flush();
			return;
		}
		try(DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			if(in.readInt()!=MAGIC) throw new IRException("BTreeRepository: not a repository file: " + path);
			in.readInt();
			for(int n=in.readInt();n>0;n--) map.put(read(in), read(in));
		} catch(IOException e) {
			throw new IRException("BTreeRepository: cannot read " + path + ": " + e);
		}
	}

	private static byte[] read(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return b;
	}

	private void check() throws IRException {
		if(closed) throw new IRException("BTreeRepository: closed: " + file);
	}

	/** The value found is handed over in result (vector, start, length). */
	public boolean find(byte[] key, ByteVector result) throws IRException {
		check();
		byte[] v = map.get(key);
		if(v==null) return false;
		result.vector = v;
		result.start = 0;
		result.length = v.length;
		return true;
	}

	/** Stores the value under the key, replacing any value it had. */
	public void insertOverride(byte[] key, byte[] data) throws IRException {
		check();
		map.put(key.clone(), data.clone());
	}

	public boolean delete(byte[] key) throws IRException {
		check();
		return map.remove(key)!=null;
	}

	public void flush() throws IRException {
		check();
		File tmp = new File(file.getPath() + ".tmp");
		try {
			try(DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
				out.writeInt(MAGIC);
				out.writeInt(pageSize);
				out.writeInt(map.size());
				for(Map.Entry<byte[], byte[]> e : map.entrySet()) {
					out.writeInt(e.getKey().length);
					out.write(e.getKey());
					out.writeInt(e.getValue().length);
					out.write(e.getValue());
				}
			}
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch(IOException e) {
			throw new IRException("BTreeRepository: cannot write " + file + ": " + e);
		}
	}

	public void close() throws IRException {
		flush();
		closed = true;
	}

	/** One line a key in key order, key and value in hex. */
	public void printAll() throws IRException {
		check();
		System.out.println("BTreeRepository: " + file + ": " + map.size() + " keys");
		for(Map.Entry<byte[], byte[]> e : map.entrySet())
			System.out.println(hex(e.getKey()) + " = " + hex(e.getValue()));
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for(byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}
}

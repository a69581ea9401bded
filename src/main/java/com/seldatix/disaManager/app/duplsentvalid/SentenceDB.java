/*
 * Maps each sentence, encoded by ByteUtil.writeChars, to the ids of the documents that contain it,
 * all stored in one BTreeRepository file. The value is the ids packed as consecutive 4-byte ints.
 * put extends this value by reading it, appending and overwriting, and get decodes it back into an
 * int array. flush and close pass straight to the repository.
 */
package com.seldatix.disaManager.app.duplsentvalid;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.ByteVector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 한 collection에 대한 문장 DB를 관리한다.
 * 문장을 키로 하여 그 문장이 나온 문서 id 목록을 저장한다.
 *
 */
public class SentenceDB {
	String DBNAME;
	BTreeRepository repository = null;
	/**
	 * Page size in bytes, passed to BTreeRepository on both open and create.
	 */
	int pageSize = 8*1024;
	
	/**
	 * An existing non-empty file is loaded unless initialize is set; otherwise a new repository is
	 * created. If either step fails with IRException, the file is deleted and created empty, so
	 * its stored ids are lost; only a failure of that second create becomes an IOException.
	 */
	public SentenceDB(String path, boolean initialize) throws IOException {
		File f = new File(path);
		DBNAME = f.getCanonicalPath();
		try{
			if(initialize==false && f.exists() && !(f.length()==0)) {
				System.out.println("SentenceDB: load: " + path);
				repository = new BTreeRepository(DBNAME, false, pageSize);
			}
			else {
				System.out.println("SentenceDB: create: " + path);
				repository = new BTreeRepository(DBNAME, true, pageSize);
			}
		}catch(IRException e){
			try {
				System.out.println("SentenceDB: initialize: " +path);
				boolean ret = f.delete();
				System.out.println("SentenceDB: delete " + path + ": ret = " +ret);
				repository = new BTreeRepository(DBNAME, true, pageSize);
			} catch (IRException e1) {
				throw new IOException("SentenceDB: cannot create " + path + ": " + e1.getMessage());
			}
		}
	}
	public static void printBytes(byte[] in) {
		// Prints the buffer as 4-byte ints; a tail shorter than 4 bytes is not printed.
		for(int i=0;i<in.length/4;i++) {
			System.out.println("[" + i + "]" + ByteUtil.readInt(in, i*4));
		}
	}
	public void flush() throws IRException {
		repository.flush();
	}
	public void close() throws IRException {
		repository.close();
	}
	
	public void print() throws IRException {
		repository.printAll();
	}
	/**
	 * sentence의 문서 id 목록 뒤에 id를 추가한다.
	 */
	public void put(char[] sentence, int id) throws IRException {
		byte[] keyBytes = ByteUtil.writeChars(sentence);
		byte[] idBytes = ByteUtil.writeInt(id);
		ByteVector result = new ByteVector();
		// Read-modify-write: an existing list of n ids (4n bytes) is copied into 4n+4 bytes with
		// the new id last. Ids are not deduplicated, so the same id put twice appears twice.
		boolean ret = repository.find(keyBytes, result);
		if(ret) {
			byte[] data = new byte[result.length+4];
			System.arraycopy(result.vector, result.start, data, 0, result.length);
			System.arraycopy(idBytes, 0, data, result.length, idBytes.length);
			repository.insertOverride(keyBytes, data);
		}
		else {
			repository.insertOverride(keyBytes, idBytes);
		}
	}
	
	public boolean exist(char[] sentence) throws IRException {
		byte[] keyBytes = ByteUtil.writeChars(sentence);
		ByteVector value = new ByteVector();
		// Tests only for the key; the id list is not decoded.
		return repository.find(keyBytes, value);
	}
	
	/**
	 * sentence가 없는경우 null이 반환된다.
	 * @param sentence 찾을 문장
	 * @return 문장이 나온 문서 id 배열
	 * @throws IRException
	 */
	public int[] get(char[] sentence) throws IRException {
		int[] result = null;
		byte[] keyBytes = ByteUtil.writeChars(sentence);
		ByteVector value = new ByteVector();
		boolean ret = repository.find(keyBytes, value);
		if(ret) {
			// Each id takes 4 bytes, so a 12-byte value decodes to 3 ids in stored order.
			int len = value.length/4;
			result = new int[len];
			for(int i=0;i<len;i++) {
				result[i] = ByteUtil.readInt(value.vector, value.start+i*4);
			}
		}
		return result;
	}
	
	public boolean delete(char[] sentence) throws IRException {
		byte[] keyBytes = ByteUtil.writeChars(sentence);
		return repository.delete(keyBytes);
	}
	
	/**
	 * Builds test.db from test.txt read as ms949, with one raw line per key and its line index as
	 * id, then looks up console lines until "quit".
	 */
	public static void main(String[] args) throws IOException, IRException {
		SentenceDB sdb = new SentenceDB("test.db", true);
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("test.txt"), "ms949"));
		String line;
		int id = 0;
		while((line = br.readLine())!=null) {
			sdb.put(line.toCharArray(), id++);
		}
		br.close();
		sdb.flush();
		sdb.print();
		BufferedReader sbr = new BufferedReader(new InputStreamReader(System.in));
		while(true) {
			System.out.println("input : ");
			String line1 = sbr.readLine();
			if(line1.equals("quit")) break;
			int[] res = sdb.get(line1.toCharArray());
			if(res!=null) {
				for(int i=0;i<res.length;i++)
					System.out.print(res[i] + ",");
				System.out.println("");
			}
		}
		sbr.close();
		sdb.close();
	}

}

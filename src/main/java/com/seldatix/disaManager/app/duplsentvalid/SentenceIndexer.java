/*
 * Detects and records duplicate documents for one collection at a time, using that collection's
 * sentence and delete DBs from the shared SentenceDBDepot. init must run before search or insert.
 * search looks up each sentence of a DocumentInfo, intersects the id lists and sets the document's
 * flags; insert then stores the sentences under the document id according to those flags.
 * Sentences that appear in too many documents are added to the delete DB, so later searches skip
 * them.
 */
package com.seldatix.disaManager.app.duplsentvalid;

import com.seldatix.ir.common.exception.IRException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SentenceIndexer {
	SentenceDBDepot dbDepot = null;
	
	String indexDir;
	SentenceDB sentenceDB = null;
	SentenceDB deleteDB = null;
	
	public SentenceIndexer(String dir) throws IOException, IRException {
		dbDepot = SentenceDBDepot.getInstance(dir);
	}
	public void init(String collection, boolean initialize) throws IOException {
		if(initialize) {
			sentenceDB = dbDepot.createDB(SentenceDBDepot.SENTENCE, collection);
			deleteDB = dbDepot.createDB(SentenceDBDepot.DELETE, collection);
		}
		else {
			sentenceDB = dbDepot.getDB(SentenceDBDepot.SENTENCE, collection);
			deleteDB = dbDepot.getDB(SentenceDBDepot.DELETE, collection);
		}
	}
	
	public void print() throws IRException {
		dbDepot.printAll();
	}
	
	/**
	 * Flushes and closes every DB in the depot, not only this collection's.
	 */
	public void close() throws IRException {
		dbDepot.flushAll();
		dbDepot.closeAll();
	}
	
	/**
	 * Intersects two id lists with a merge walk, which finds every common id only when both lists
	 * are sorted ascending; [1,3,5] and [3,4,5] give [3,5]. Returns null when nothing is shared,
	 * and the result never exceeds id1.length.
	 */
	public int[] mergePost(int[] id1, int[] id2) {
		int[] tmp = new int[id1.length];
		int i = 0;
		int j = 0;
		int index = 0;
		while(i<id1.length&&j<id2.length) {
			if(id1[i]>id2[j]) {
				j++;
				continue;
			}
			if(id1[i]<id2[j]) {
				i++;
				continue;
			}
			tmp[index++] = id1[i];
			i++;
			j++;
		}
		if(index==0) return null;
		else {
			int[] res = new int[index];
			System.arraycopy(tmp, 0, res, 0, index);
			return res;
		}
	}
	
	/**
	 * 문서의 각 문장을 색인에서 찾아 중복문서 여부를 판단한다.
	 * 삭제 DB에 있는 문장은 무시하고, 일치하는 문장들의 문서 id 교집합을 구한다.
	 * 중복문서로 판단되는 경우에만 중복 문서 id를, 아니면 -1을 반환한다.
	 *
	 */
	public int search(DocumentInfo doc) throws IRException, IOException {
		int mismatch = 0;
		int match = 0;
		int[] prepost = null;
		for(int i=0;i<doc.lineNum;i++) {
			// Sentences found in the delete DB get flag 1 and count as neither a match nor a
			// mismatch.
			if(deleteDB.exist(doc.sentence[i])) {
				doc.ignore[i] = 1;
			} else {
				int[] post = sentenceDB.get(doc.sentence[i]);
				if(post==null) {
					mismatch++;
				} else {
					if(prepost!=null)
						prepost = mergePost(prepost, post);
					else
						prepost = post;
					
					match++;
					// A sentence seen in over MAX_DUP_SEN (100) documents still joins the
					// intersection and the match count, but flag 2 makes insert add it to the
					// delete DB.
					if(post.length>Property.MAX_DUP_SEN) // ignore fequently appeared sentence
						doc.ignore[i] = 2;
					else
						doc.ignore[i] = 0;
				}
			}
		}
		doc.dupIDs = prepost;
		doc.matchNum = match;
		doc.mismatchNum = mismatch;
		// Match percentage with integer division: 3 matches and 1 mismatch give 75.
		if(match==0) doc.dupProbability = 0;
		else doc.dupProbability = match*100/(match + mismatch);
		// A duplicate needs exactly one common id and a percentage of at least THRESHOLD; at 100,
		// every looked-up sentence must match.
		if(prepost==null) return -1;
		else if(prepost.length!=1) return -1;
		else if(doc.dupProbability<Property.THRESHOLD) return -1;
		else return doc.dupIDs[0];
	}
	
	public void insert(DocumentInfo doc) throws IRException, IOException {
		for(int i=0;i<doc.lineNum;i++) {
			// Relies on the flags set by search, so search runs on the document first; flag-1
			// sentences are not stored again.
			if(doc.ignore[i]==1) continue;
			if(doc.ignore[i]==2) {
				deleteDB.put(doc.sentence[i], doc.docid);
			} else 
				sentenceDB.put(doc.sentence[i], doc.docid);
		}
	}
	
	public void printInts(int[] vals) {
		for(int i=0;i<vals.length;i++) System.out.print(vals[i] + ",");
	}
	public static void main(String [] args)	throws IOException, IRException {
		SentenceIndexer indexer = new SentenceIndexer("index");
		InputStreamReader isr = new InputStreamReader(new FileInputStream("mysql_blog_f.0000.UTF-8"), "utf8");
		BufferedReader br = new BufferedReader(isr);
		String collection = "test";
		indexer.init(collection, false);
		DocumentInfo doc;
		String line ;
		boolean flag = false;
		int dupLineNum = 0; 
		int dnum = 0;
		
		doc = new DocumentInfo();
		String id = "";
		while((line=br.readLine())!=null) {
			if(line.equals("")) continue;
			// Input format: a "(DOCID" line followed by the id line resets doc, and the lines
			// between "(CONTENT" and ")CONTENT" become sentences via put.
			if(line.equals("(DOCID")) {
				id = br.readLine().trim();
				doc.init(collection, Integer.parseInt(id));
				continue;
			} else if(line.equals("(CONTENT")) {
				flag = true;
				dnum++;
				continue;
			} else if(line.equals(")CONTENT")){
				flag = false;
				// At ")CONTENT" the document is checked and inserted only if no duplicate id is
				// found.
				int dupID = indexer.search(doc);
				if(dupID>=0) {
					System.out.print("SentenceIndexer: duplicate: " +id + " = [" + dupID + "]");
				} else {
					indexer.insert(doc);
				}
			}
			if(flag)
				doc.put(line.toCharArray());
		}
		indexer.close();
		br.close();
	}
}

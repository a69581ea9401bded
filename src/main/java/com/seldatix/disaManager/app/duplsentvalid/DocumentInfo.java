/*
 * Holds one document as a list of filtered sentences for duplicate detection. Text is split at
 * sentence-end characters by getSentenceLength, each piece is cleaned by filter, and the result is
 * kept in sentence[0..lineNum) with a parallel ignore flag array; both arrays double when full.
 * SentenceIndexer.search later reads these sentences and writes ignore, dupIDs and the match
 * counts back into the same object.
 */
package com.seldatix.disaManager.app.duplsentvalid;

/**
 * 중복문서 검출을 위한 정보를 저장하는 객체
 * 어떤 문서를 인덱싱하고자 할 때 해당 문서의 정보를 새롭게 생성하는 객체
 *
 */
public class DocumentInfo {
	int docid;
	String collection;
	
	/**
	 * Starting capacity of sentence and ignore; init and put double it whenever lineNum reaches
	 * it.
	 */
	int maxLineNum = 256;
	int lineNum = 0;
	char[][] sentence = null;
	int[] ignore = null; // 0:normal, 1:found in delete DB, 2:frequent sentence
	/**
	 * Scratch space reused by every filter call and copied out before return, so its size caps
	 * each sentence at MAX_SEN_LEN chars.
	 */
	char[] buffer = new char[Property.MAX_SEN_LEN];
	/**
	 * Filled by SentenceIndexer.search: the ids common to all matched sentences, the match
	 * percentage and the counts behind it.
	 */
	int[] dupIDs = null;
	int dupProbability = 0;
	int matchNum = 0;
	int mismatchNum = 0;
	
	public DocumentInfo()
	{}
	/**
	 * Resets to an empty document; sentences are then added one at a time with put.
	 */
	public void init(String tablename, int id) {
		collection = tablename;
		docid = id;
		lineNum = 0;
		sentence = new char[maxLineNum][];
		ignore = new int[maxLineNum];
	}
	public void init(String coll, int id, char[] contents) {
		collection = coll;
		docid = id;
		lineNum = 0;
		sentence = new char[maxLineNum][];
		ignore = new int[maxLineNum];

		int slen;
		int start = 0;
		// getSentenceLength returns 0 only once start reaches the end of contents, which ends the
		// loop; every other piece is at least one char long.
		while(true) {
			slen = DocumentInfo.getSentenceLength(contents, start);
			if(slen==0) return;
			// Both arrays grow together so ignore stays index-aligned with sentence.
			if(lineNum==maxLineNum) {
				maxLineNum <<= 1;
				char[][] tmp = sentence;
				sentence = new char[maxLineNum][];
				System.arraycopy(tmp, 0, sentence, 0, tmp.length);
				int[] tmb = ignore;
				ignore = new int[maxLineNum];
				System.arraycopy(tmb, 0, ignore, 0, tmb.length);
			}
			char[] sen = filter(contents, start, slen);
			// Pieces that filter rejects do not take a slot, so lineNum counts only kept
			// sentences.
			if(sen!=null&&sen.length!=0) sentence[lineNum++] = sen;
			start += slen;
		}
	}
	/**
	 * The arrays are sized to exactly sen.length, since no input line can yield more than one
	 * sentence here.
	 */
	public void init(String tablename, int id, String[] sen) {
		docid = id;
		collection = tablename;
		lineNum = 0;
		sentence = new char[sen.length][];
		ignore = new int[sen.length];
		char[] s;
		for(int i=0;i<sen.length;i++) {
			s = filter(sen[i].toCharArray(), 0, sen[i].length());
			if(s==null||s.length==0) continue;
			sentence[lineNum++] = s;
		}
	}
	public void put(char[] line) {
		if(line==null) return;
		char[] sen = filter(line, 0, line.length);
		if(sen==null||sen.length==0) return;
		
		if(lineNum==maxLineNum) {
			maxLineNum <<= 1;
			char[][] tmp = sentence;
			sentence = new char[maxLineNum][];
			System.arraycopy(tmp, 0, sentence, 0, tmp.length);
			int[] tmb = ignore;
			ignore = new int[maxLineNum];
			System.arraycopy(tmb, 0, ignore, 0, tmb.length);
		}
		sentence[lineNum++] = sen;
	}
	
	public static boolean isSentenceEnd(char ch) {
		if(ch=='\r'||ch=='\n'||ch=='.'||ch=='?'||ch=='!'||ch==';')
			return true;
		else
			return false;
			
	}
	/**
	 * Counts chars up to the first sentence end, then the whole run of end chars after it, so
	 * trailing punctuation stays with its sentence. For "Hi.. Yo" from 0 it gives 2 + 2 = 4, and
	 * the next call from 4 gives 3 for " Yo".
	 */
	public static int getSentenceLength(char[] input, int sp) {
		char c;
		int i;
		int len = 0;
		for(i=sp;i<input.length;i++) {
			c = input[i];
			if(DocumentInfo.isSentenceEnd(c)) break;
			len++;
		}
		for(;i<input.length;i++) {
			c = input[i];
			if(DocumentInfo.isSentenceEnd(c)==false) break;
			len++;
		}
		return len;
	}
	
	public static boolean isDigit(char c) {
		if(c>='0'&&c<='9')
			return true;
		else
			return false;
	}
	
	public static boolean isAlphabet(char c) {
		if((c>='A'&&c<='Z')||(c>='a'&&c<='z'))
			return true;
		else
			return false;
	}
	
	/**
	 * '?' also counts as space here, so filter drops it even though isSentenceEnd treats it as a
	 * sentence end.
	 */
	public static boolean isSpace(char c) {
		if(c==' '||c=='\t'||c=='\r'||c=='\n'||c=='?')
			return true;
		else
			return false;
	}
	/**
	 * Copies in[start..start+len) without whitespace or entity runs such as "&amp;", and keeps at
	 * most MAX_SEN_LEN chars. Returns null if fewer than MIN_SEN_LEN chars remain.
	 */
	public char[] filter(char[] in, int start, int len) {
		int i = start;
		int removePos = -1;
		int index = 0;
		while(i<start+len){
			// At MAX_SEN_LEN (64) copied chars, the rest of the range is ignored.
			if(index>=Property.MAX_SEN_LEN) break;
			if(in[i]=='&') {
				removePos = i;
				i++;
				continue;
			}
			// Inside an entity run, letters, digits and '#' are skipped, and ';' closes the run
			// and drops it, so "a&amp;bcde" becomes "abcde".
			if(removePos>=0) {
				if(DocumentInfo.isDigit(in[i])||DocumentInfo.isAlphabet(in[i])||in[i]=='#') {
					i++;
					continue;
				}
				if (in[i]==';') {
					removePos = -1;
					i++;
					continue;
				}
				// An '&' run that ends in any character other than ';' is copied back, starting
				// from the '&'; that character is then taken as any other.
				for(int j=removePos;j<i;j++){
					if(index>=Property.MAX_SEN_LEN) break;
					buffer[index++] = in[j];
				}
				removePos = -1;
				continue;
			}
			if(DocumentInfo.isSpace(in[i])) {
				i++;
				continue;
			}
			buffer[index++] = in[i++];
		}
		// A '&' run still open when the range ends is not copied back; results under MIN_SEN_LEN
		// (5) chars give null, which callers treat as no sentence.
		if(index<Property.MIN_SEN_LEN) return null;
		char[] res = new char[index];
		System.arraycopy(buffer, 0, res, 0, index);
		return res;
	}
	
	public void print() {
		for(int i=0;i<lineNum;i++) {
			System.out.println(new String(sentence[i]));
		}
	}
}

/*
 * Static helpers for char data: a comment-line test, a digit-array parser, an entity decoder, a
 * sentence-end test and a sentence-length counter.
 */
package com.seldatix.disaManager;

public class DisaUtil {
	
	public static boolean isCommentLine(String line) {
    	// The line must not be empty, because charAt(0) throws on an empty string.
    	if(line.charAt(0) == '\r' || line.charAt(0)=='\n' || line.charAt(0)=='#') {
    		return true;
    	} else {
    		return false;
    	}
    }
	
	public static int parseInt(char[] input) {
        int value = 0;

        if(input==null || input.length==0) {
            return 0;
        }

        // The inner loop scales each digit by ten once for every digit after it, so "123" gives
        // 1*100 + 2*10 + 3 = 123. No sign or digit check is made.
        for(int i=0;i<input.length;i++) {
            int v = 1;
            for(int k=i;k<(input.length-1);k++) {
                v = v*10;
            }
            value += (input[i]-'0')*v;
        }
        return value;
    }
	
	/**
	 * Decodes &lt; &gt; &nbsp; &bull; to '<', '>', ' ', '-'; any other '&' is copied unchanged.
	 * Output is never longer than input, so dest is sized to src and trimmed at the end: "a&lt;b"
	 * (6 chars) becomes "a<b" (3).
	 */
	public static char[] filterContent(char[] src) {
		char[] dest = new char[src.length];
		int i = 0;
		int idx = 0;
		while(i<src.length) {
			if(src[i]=='&') {
				// The index check keeps the ';' inside the array, so a truncated "&lt" at the end
				// is copied unchanged.
				if(i+3<src.length && src[i+1]=='l' && src[i+2]=='t' && src[i+3]==';') {
					dest[idx++] = '<';
					i += 4;
				} else if(i+3<src.length && src[i+1]=='g' && src[i+2]=='t' && src[i+3]==';') {
					dest[idx++] = '>';
					i += 4;
				} else if(i+5<src.length && src[i+1]=='n' && src[i+2]=='b' && src[i+3]=='s' && src[i+4]=='p' && src[i+5]==';') {
					dest[idx++] = ' ';
					i += 6;
				} else if(i+5<src.length && src[i+1]=='b' && src[i+2]=='u' && src[i+3]=='l' && src[i+4]=='l' && src[i+5]==';') {
					dest[idx++] = '-';
					i += 6;
				} else {
					dest[idx++] = src[i++];
				}
			} else {
				dest[idx++] = src[i++];
			}
		}
		
		char[] tmp = dest;
		dest = new char[idx];
		System.arraycopy(tmp, 0, dest, 0, idx);
		
		return dest;
	}

	public static boolean isSentenceEnd(char ch) {
		if(ch=='\r' || ch=='\n' || ch=='.' || ch=='?' || ch=='!' || ch==';') {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Counts from sp up to the first end character, then adds the whole run of end characters:
	 * "Hi!!\nNo" from 0 gives 2 + 3 = 5. An sp at or past the end gives 0.
	 */
	public static int getSentenceLength(char[] input, int sp) {
		int len = 0;
		
		int i = sp;
		while(i<input.length) {
			if(isSentenceEnd(input[i])) {
				break;
			}
			len++;
			i++;
		}
		
		while(i<input.length) {
			if(isSentenceEnd(input[i])) {
				len++;
				i++;
			} else {
				break;
			}
		}
		
		return len;
	}
}

/*
 * Wraps character ranges of an input in tags. Callers register spans with putPosition, and
 * highlight sorts them by start, then end, and copies the input, placing each span's start tag
 * before its first character and its end tag after its last.
 */
package com.seldatix.disaManager.tool;

import java.util.ArrayList;
import java.util.Arrays;

public class Highlighter {
	/**
	 * end is exclusive; compareTo orders by start, then by end.
	 */
	class Position implements Comparable<Position>{
		int start;
		int end;
		String startTag;
		String endTag;
		
		public Position( int s, int e, String stag, String etag) {
			start = s;
			end = e;
			startTag = stag;
			endTag = etag;
		}

		@Override
		public int compareTo(Position o) {
			if( start != o.start)
				return start - o.start;
			return end - o.end;
		}
	}
	
	ArrayList<Position> posList = new ArrayList<Position>();
	
	public void putPosition( int start, int end, String stag, String etag) {
		Position p = new Position(start, end, stag, etag);
		posList.add(p);
	}
	
	/**
	 * Each span must lie within the input. Tracing the demo below, spans [0,3), [5,6) and [8,10)
	 * over 0123456789 give <b>012</b>34<b>5</b>67<b>89</b>.
	 */
	public String highlight( char[] input) {
		Position[] positions = posList.toArray(new Position[posList.size()]);
		if( positions.length==0)
			return new String(input);
		Arrays.sort(positions);
		
		StringBuffer sb = new StringBuffer();
		int end = 0;
		
		for( int i=0; i<positions.length; i++) {
			for( int k=end; k<positions[i].start; k++)
				sb.append(input[k]);
			sb.append(positions[i].startTag);
			for( int k=positions[i].start; k<positions[i].end; k++)
				sb.append(input[k]);
			sb.append(positions[i].endTag);
			// end marks where the next gap starts; after the loop the tail from the last end is
			// copied.
			end = positions[i].end;
		}
		for( int k=end; k<input.length; k++)
			sb.append(input[k]);
		return sb.toString();
	}
	
	public static void main( String[] args) {
		String input = "0123456789";
		Highlighter hg = new Highlighter();
		
		hg.putPosition(0, 3, "<b>", "</b>");
		hg.putPosition(5, 6, "<b>", "</b>");
		hg.putPosition(8, 10, "<b>", "</b>");
		
		String output = hg.highlight( input.toCharArray());
		System.out.println( "INPUT  = " + input);
		System.out.println( "OUTPUT = " +  output);
	}
}

/*
 * Regroups a tab-separated UTF-8 file into an MS949 text report. Each line needs exactly six
 * fields, and the first line with another count is printed and ends reading. A header with fields
 * 0 and 1 is written the first time that pair appears, and each line adds fields 3 and 4 in
 * brackets followed by field 5; field 2 is not used.
 */
package com.seldatix.disaManager.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;

public class ResultAnalyzer {
	public static void main( String[] args) throws IOException {
		BufferedReader br = new BufferedReader( new InputStreamReader( new FileInputStream("d:\\work\\추출문장분석.csv"), "utf8"));
		BufferedWriter bw = new BufferedWriter( new OutputStreamWriter( new FileOutputStream("d:\\work\\추출문장분석.txt"),"ms949"));
		
		HashSet<String> hs = new HashSet<String>();
		while( true) {
			String line = br.readLine();
			if( line==null)
				break;
			String[] fields = line.split("\t");
			if( fields.length != 6) { 
				System.out.println("[" + fields.length + "]" + line);
				break;
			}
			String key = fields[0] + "-" + fields[1];
			// Headers are written once per pair, so lines of a pair that comes back later fall
			// under whatever header came last.
			if( !hs.contains(key)) {
				bw.write("\n##########[" + fields[0] + "|" + fields[1] + "]##########\n");
				hs.add(key);
				
			}
			bw.write("[" + fields[3] + "|" + fields[4] + "]");
			bw.write(fields[5]);
			bw.write('\n');
			
		}
		br.close();
		bw.close();
	}
}

/*
 * Runs PLOT on each line of the request input and joins the per-line result strings with newlines.
 * It also collects entity annotations, shifting their offsets to positions in the whole input. The
 * annotations are numbered T1, T2 and onward and returned comma-separated beside the text, always
 * with code 0.
 */
package com.seldatix.disaManager.protocol.service;

import com.seldatix.disa.result.DisaDocBuffer;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.protocol.DisaResultT;

import java.io.IOException;
import java.util.ArrayList;

public class PLOTService extends DisaWorkerService{

	@Override
	public DisaResultT provide(DisaRequestT reqT) {		
		String input = reqT.getInput();
		StringBuffer resultBuf = new StringBuffer();
		StringBuffer bratStrBuf = new StringBuffer();
		disa.setCategory(reqT.getCategory());
		
		DisaDocBuffer dBuffer = new DisaDocBuffer();
		dBuffer.init(input.toCharArray(), 0);
		int prevRevise = 0;
		ArrayList<String> bratList = new ArrayList<String>(); 
		
		char [] line = null;
		try {
			while ((line = dBuffer.readLine()) != null) { 				
				try {
					resultBuf.append(disa.getPloResultStr(line));
					resultBuf.append('\n');
					// offset of this line in the original input, searched from the end of the previous line
					int revise = input.substring(prevRevise).indexOf(new String(line));
					
					for(String str: disa.getPloResult(line).getEntityBratList(prevRevise+revise)) {
						bratList.add(str);
					}
					// prevRevise moves to just past this line, so a repeated line is matched at
					// its next occurrence. For example, a 5-character line found 2 characters
					// after offset 10 moves it to 17.
					prevRevise += revise+line.length;
				}
				catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					System.out.println(line);
				}
			}
			
			int bratCnt = 0;
			for (String s : bratList) {
				if (bratCnt != 0) {
					bratStrBuf.append(", ");
				}
				bratCnt++;
				bratStrBuf.append("['T"+bratCnt+"', "+s+"]");
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return new DisaResultT(0, resultBuf.toString(), bratStrBuf.toString());
	}
}

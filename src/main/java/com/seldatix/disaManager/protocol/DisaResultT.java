/*
 * Result message returned for a request. It carries a return code and a result string, plus an
 * optional brat string and named-entity and speech-actor string lists. It can also hold an
 * optional PLOT result and an optional DisaDocResult. serialize writes a marker before each
 * optional part, and deserialize reads the parts back in the same order, building the nested
 * results only when their marker says they are present.
 */
package com.seldatix.disaManager.protocol;

import com.seldatix.disa.result.DisaDocResult;
import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DisaResultT extends Transmitable {
    public int returnCode;
    public String resultString;
    public String bratString;
    
    public PLOTResultT resultPlot = null;
    public DisaDocResult resultDisa = null;
    
    public List<String> neList;
    public List<String> saList;

    public DisaResultT() {
    	// resultString stays null and returnCode stays 0 with this constructor.
    	this.bratString = "";
    	this.neList = new ArrayList<String>();
    	this.saList = new ArrayList<String>();
    }
    
    public DisaResultT(int code) {
        this.returnCode = code;
        this.resultString = "";
        this.bratString = "";
        this.neList = new ArrayList<String>();
        this.saList = new ArrayList<String>();
    }

    public DisaResultT(int code, String message) {
        this.returnCode = code;
        this.resultString = message;
        this.bratString = "";
        this.neList = new ArrayList<String>();
        this.saList = new ArrayList<String>();
    }
    
    public DisaResultT(int code, String message, String brat) {
        this.returnCode = code;
        this.resultString  = message;
        this.bratString = brat;
        this.neList = new ArrayList<String>();
        this.saList = new ArrayList<String>();
    }

    public void setDisaDocResult(DisaDocResult result) {
    	this.resultDisa = result;
    }
    
    public void setPlotResult(PLOTResultT result){
    	this.resultPlot = result;
    	
    }
    
    public void setNEList(List<String> results) {
    	// Entries are appended rather than replacing the list, so repeated calls accumulate.
    	for(int i =0; i < results.size (); i++)
    	this.neList.add(results.get(i));	
    }
    
    public void setSAList(List<String> results) {
    	for(int i =0; i < results.size (); i++)
    	this.saList.add(results.get(i));		
    }
	@Override
	public Transmitable getInstance() {
		return new DisaResultT();
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
        ByteUtil.writeInt(os, this.returnCode);
        ByteUtil.writeString(os, this.resultString);

        // bratString must be non-null here. Marker 1 is followed by the text, and marker 0 means
        // the text was empty.
        if(bratString.length() != 0) {
        	ByteUtil.writeInt(os, 1);
        	ByteUtil.writeString(os, this.bratString);
        }
        else {
        	ByteUtil.writeInt(os, 0);
        }
		
		// The count comes first, then the entries; an empty list writes only 0.
		if(this.neList.size() != 0) {
			ByteUtil.writeInt(os, this.neList.size());
			for(int i =0; i < this.neList.size(); i++){
				ByteUtil.writeString(os, neList.get (i));
			}
			
		}
		else {
			ByteUtil.writeInt(os, 0);
		}
		
		if(this.saList.size() != 0) {
			ByteUtil.writeInt(os, this.saList.size());
			for(int i =0; i < this.saList.size(); i++){
				ByteUtil.writeString(os, saList.get (i));
			}
		}
		else {
			ByteUtil.writeInt(os, 0);
		}
		

		
		// Presence is written as 1 or -1, and deserialize builds the object only on 1.
		if(resultPlot != null) {
			ByteUtil.writeInt(os, 1);
			resultPlot.serialize(os);
		} else {
			ByteUtil.writeInt(os, -1);
		}
		
		if(resultDisa != null) {
			ByteUtil.writeInt(os, 1);
			resultDisa.serialize(os);
		} else {
			ByteUtil.writeInt(os, -1);
		}
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
	       this.returnCode = ByteUtil.readInt(is);
	       this.resultString = ByteUtil.readString(is);
	       		
	        // Any marker other than 1 leaves bratString at the "" set by the constructor.
	        if(ByteUtil.readInt(is) == 1) {
	        	bratString = ByteUtil.readString(is);
	        }
	        
	        int resultSize = ByteUtil.readInt(is);
			if(resultSize != 0) {
				for(int i = 0; i < resultSize; i++){
					// Entries are appended to the existing lists; a fresh getInstance result
					// starts with both lists empty.
					neList.add(ByteUtil.readString(is));
				}
			}
			
	        resultSize = ByteUtil.readInt(is);
			if(resultSize != 0) {
				for(int i = 0; i < resultSize; i++){
					saList.add(ByteUtil.readString(is));
				} 					
			}

			int isPlot = ByteUtil.readInt(is);
			if (isPlot == 1){
				// A new nested object is built for each present part and fills itself from the
				// same stream.
				resultPlot = new PLOTResultT();
				resultPlot.deserialize(is);
			}

			int isDisa = ByteUtil.readInt(is);
			if (isDisa == 1){	
				resultDisa = new DisaDocResult();
				resultDisa.deserialize(is);				
			}

	}
}

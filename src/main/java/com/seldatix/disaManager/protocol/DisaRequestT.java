/*
 * Request message sent to the analysis manager. serialize and deserialize write and read every
 * field in one fixed order, with no tags or lengths between fields. protocol packs a command from
 * DisaProtocol.Command into its low 16 bits and that command's options into its high 16 bits. Each
 * setXxxOption method overwrites protocol as a whole, so the last one called decides the command.
 * The static isXxx helpers decode option bits from a raw code.
 */
package com.seldatix.disaManager.protocol;

import com.seldatix.frame.util.common.ByteUtil;
import com.seldatix.frame.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DisaRequestT extends Transmitable {
	public String commandName;
	public String commandCategory;
	public String commandInput;
	public int commandOption;
	public boolean loggable;
	
	/**
	 * It is read back through getProtocol, getCommand and getOption.
	 */
	private int protocol;
	public String txtInput;
	private String categoryID;
	
	private String userDicOption;
	private String collectionID;
	public List<String> meanTagList;
	public List<String> wordList;
	public List<String> synList;
	/**
	 * The default is 0 until setSynOption or deserialize changes it.
	 */
	private int synOption = 0;
	
	private boolean userDicAddOption;
	private boolean neListGetOption;
	private boolean saListGetOption;
	private boolean infoSynsDicOption;
	
	private int compLength = 4;						// 압축 길이 디폴트 값 4
	private String meanTag;
	private String jsonDicCompileConf;
	private boolean allowUpperCase = true; // default가 true

	public DisaRequestT() {
		// NONE is 0, the same value an unset int field would hold.
		this.protocol = DisaProtocol.Command.NONE;
	}
	
	/**
	 * This constructor leaves protocol at its field default of 0 (NONE) and every other field at
	 * its declared default.
	 */
	public DisaRequestT(String cmdName, String category, String cmdInput, int cmdOption) {
		this.commandName = cmdName;
		this.commandCategory = category;
		this.commandInput = cmdInput;
		this.commandOption = cmdOption;
	}
	
	/**
	 * The copy leaves commandCategory, commandInput, commandOption, loggable, synOption and the
	 * three lists at their defaults, so the lists are null in the copy.
	 */
	public DisaRequestT(DisaRequestT request) {
		this.commandName          = request.commandName;
		this.protocol             = request.protocol;
		this.txtInput             = request.txtInput;
		this.categoryID           = request.categoryID;
		this.collectionID         = request.collectionID;
		this.allowUpperCase 	  = request.allowUpperCase;
		this.jsonDicCompileConf   = request.jsonDicCompileConf;
		this.meanTag              = request.meanTag;
		this.userDicOption        = request.userDicOption;		
		this.userDicAddOption     = request.userDicAddOption;
		this.neListGetOption      = request.neListGetOption;
		this.saListGetOption      = request.saListGetOption;
		this.infoSynsDicOption    = request.infoSynsDicOption;
		this.compLength			  = request.compLength;
	}
	 
	
	@Override
	public void deserialize(InputStream is) throws IOException {
		// This order must stay identical to serialize, because the stream carries no field
		// markers.
		this.commandName       	    = ByteUtil.readString(is);
		this.commandCategory     	= ByteUtil.readString(is);
		this.commandInput       	= ByteUtil.readString(is);
		this.commandOption			= ByteUtil.readInt(is);
		this.protocol          		= ByteUtil.readInt(is);
		this.txtInput          		= ByteUtil.readString(is);
		this.categoryID        		= ByteUtil.readString(is);
		this.collectionID      		= ByteUtil.readString(is);
		this.allowUpperCase    		= ByteUtil.readBoolean(is);
		this.jsonDicCompileConf     = ByteUtil.readString(is);
		this.meanTag           		= ByteUtil.readString(is);
		this.userDicOption     		= ByteUtil.readString(is);
		this.userDicAddOption  		= ByteUtil.readBoolean(is);
		this.neListGetOption   		= ByteUtil.readBoolean(is);
		this.saListGetOption   		= ByteUtil.readBoolean(is);
		this.infoSynsDicOption   	= ByteUtil.readBoolean(is);
		
		// One count covers all three lists, so size 2 reads 2 mean tags, then 2 words, then 2
		// synonyms, six strings in all. A count of 0 leaves the lists exactly as they were,
		// possibly null.
		int size = ByteUtil.readInt(is);
		
		if(size != 0) {
			// An existing list is cleared and refilled in place rather than replaced.
			if(this.meanTagList == null) {
				this.meanTagList = new ArrayList<String>();
			} else {
				this.meanTagList.clear();
			}
			for(int i = 0; i < size; i++) {
				this.meanTagList.add(ByteUtil.readString(is));
			}
			
			if(this.wordList == null) {
				this.wordList = new ArrayList<String>();
			} else {
				this.wordList.clear();
			}
			for(int i = 0; i < size; i++) {
				this.wordList.add(ByteUtil.readString(is));
			}
			
			if(this.synList == null) {
				this.synList = new ArrayList<String>();
			} else {
				this.synList.clear();
			}
			for(int i = 0; i < size; i++) {
				this.synList.add(ByteUtil.readString(is));
			}	
		}
		
		// These two ints follow the lists even when the count was 0.
		this.compLength = ByteUtil.readInt(is);						// 압축 길이 	
		this.synOption = ByteUtil.readInt(is);						// 동의어 옵션
	}

	@Override
	public Transmitable getInstance() {
		return new DisaRequestT();
	}

	@Override
	public boolean isNull() {
		// It always reports a value present.
		return false;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeString(os, this.commandName);
		ByteUtil.writeString(os, this.commandCategory);
		ByteUtil.writeString(os, this.commandInput);
		ByteUtil.writeInt(os, this.commandOption);
		ByteUtil.writeInt(os, this.protocol);
		ByteUtil.writeString(os, this.txtInput);
		ByteUtil.writeString(os, this.categoryID);
		ByteUtil.writeString(os, this.collectionID);
		ByteUtil.writeBoolean(os, this.allowUpperCase);
		ByteUtil.writeString(os, this.jsonDicCompileConf);
		ByteUtil.writeString(os, this.meanTag);
		ByteUtil.writeString(os, this.userDicOption);
		ByteUtil.writeBoolean(os, this.userDicAddOption);
		ByteUtil.writeBoolean(os, this.neListGetOption);
		ByteUtil.writeBoolean(os, this.saListGetOption);
		ByteUtil.writeBoolean(os, this.infoSynsDicOption);
	
		// The count comes from meanTagList alone. wordList and synList must hold at least that
		// many entries, or get(i) throws.
		int inputListSize = this.meanTagList == null ? 0 : this.meanTagList.size();
		ByteUtil.writeInt(os, inputListSize);

        for(int i = 0; i < inputListSize; i++) {
        	ByteUtil.writeString(os, this.meanTagList.get(i));
        }
        for(int i = 0; i < inputListSize; i++) {
        	ByteUtil.writeString(os, this.wordList.get(i));
        }
        for(int i = 0; i < inputListSize; i++) {
        	ByteUtil.writeString(os, this.synList.get(i));
        }
        
        ByteUtil.writeInt(os, this.compLength);
        ByteUtil.writeInt(os, this.synOption);
	}

	// 압축 길이
	public void setCompLen(int compLength) {
		this.compLength = compLength;
	}
	
	public int getCompLen(){
		return this.compLength;
	}
	
	public void setProtocol(int operationCommand, int operationService) {
		// The packing is the same as DisaProtocol.getProtocol.
		this.protocol = (operationCommand & 0xFFFF) | ((operationService & 0xFFFF) << 16);
	}
	
	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public int getSynOption(){
		return this.synOption;
	}
	
	public boolean getUserDicAddOption(){
		return this.userDicAddOption;
		
	}
	// NE list Get
	public boolean getNEListGetOption(){
		return this.neListGetOption;
	}
	// SA List Get
	public boolean getSAListGetOption(){
		return this.saListGetOption;
	}
	
	public boolean getInfoSynsDicOption() {
		return this.infoSynsDicOption;
	}
	// DisaResult API option
	public void setDisaResultOption(){
		// This and the other option setters replace the whole protocol, discarding any earlier
		// command or options.
		this.protocol = DisaProtocol.Command.RESULT_API;
	}

	public void setAnalyzeTextOption(int options){
		// Options are not masked, so bits above 15 are shifted out. Example: DISA gives (0x4 <<
		// 16) | 0x2 = 0x00040002.
		this.protocol = (options << 16) | DisaProtocol.Command.ANALYZE_TEXT;
	}

	public void setAnalyzeCollOption(int options){
		// Example: FULL_ANAL | SaveOption.ALL | ExecuteType.SCHEDULED = 0x5D gives 0x005D0004.
		// isFull and isScheduled report true for it, and isInc reports false.
		this.protocol = (options << 16) | DisaProtocol.Command.ANALYZE_COLL;
	}

	public void setApplyDicOption(int options){
		this.protocol = (options << 16) | DisaProtocol.Command.APPLY_DIC;
	}

	public void setRepairCollOption(int options){
		this.protocol = (options << 16) | DisaProtocol.Command.REPAIR_COLL;
	}

	public void setAddMeanDicOption(){
		this.protocol = DisaProtocol.Command.ADD_MEAN_DIC;
	}

	public void setAddMeanDicListOption(boolean userDicAddOption){
		// The protocol and the matching boolean are set together, and both are serialized.
		this.protocol = DisaProtocol.Command.ADD_MEAN_DIC_LIST;
		this.userDicAddOption  = userDicAddOption;
	}
	
	public void setNEListGetOption(boolean neListGetOption){
		this.protocol = DisaProtocol.Command.GET_NE_LIST;
		this.neListGetOption = neListGetOption;
	}

	public void setSAListGetOption(boolean saListGetOption){
		this.protocol = DisaProtocol.Command.GET_SA_LIST;
		this.saListGetOption = saListGetOption;
	}
	
	public void setApplyInfoSynsDicOption(boolean infoSynsDicOption){
		this.protocol = DisaProtocol.Command.APPLY_INFO_SYNS_DIC;
		this.infoSynsDicOption = infoSynsDicOption;
	}
	
	public int getProtocol() {
		return this.protocol;
	}

	public String getCommand() {
		// Only the low half is looked up, so options never affect the name. NONE and PING yield
		// null.
		return DisaProtocol.protocolCommand.get(this.protocol & 0xFFFF);
	}

	public static boolean isScheduled(int protocolCode){	
		// Arithmetic >> copies the sign bit, so the 0xFFFF mask is what keeps only bits 16 to 31.
		// Each helper then tests one option bit.
		return ((((protocolCode >> 16) & 0xFFFF) & DisaProtocol.Command.AnalyzeCollOption.ExecuteType.SCHEDULED) != 0);
	}

	public static boolean isFull(int protocolCode){	
		return ((((protocolCode >> 16) & 0xFFFF) & DisaProtocol.Command.AnalyzeCollOption.FULL_ANAL) != 0);
	}

	public static boolean isInc(int protocolCode){	
		return ((((protocolCode >> 16) & 0xFFFF) & DisaProtocol.Command.AnalyzeCollOption.INC_ANAL) != 0);
	}

	public static boolean isSaveSentence(int protocolCode){	
		return ((((protocolCode >> 16) & 0xFFFF) & DisaProtocol.Command.AnalyzeCollOption.SaveOption.SENTENCE) != 0);
	}

	public static boolean isSaveEntity(int protocolCode){	
		return ((((protocolCode >> 16) & 0xFFFF) & DisaProtocol.Command.AnalyzeCollOption.SaveOption.ENTITY) != 0);
	}

	public static boolean isSaveRelation(int protocolCode){	
		return ((((protocolCode >> 16) & 0xFFFF) & DisaProtocol.Command.AnalyzeCollOption.SaveOption.RELATION) != 0);
	}

	public int getOption() {
		
		// It returns the high half, the same value the isXxx helpers decode.
		return (this.protocol >> 16) & 0xFFFF;
	}

	public void setInput(String txtInput) {
		this.txtInput = txtInput;
	}

	public void setMeanTagList(List<String> meantagList) {
		// The caller's list itself is stored, so a later deserialize with a nonzero count clears
		// and refills that same list.
		this.meanTagList = meantagList;
	}
	
	public void setWordList(List<String> wordList) {
		this.wordList = wordList;
	}
	
	public void setSynList(List<String> synList) {
		this.synList = synList;
	}
	
	public String getInput() {
		return this.txtInput;
	}

	public List<String> getMeanTagList() {
		return this.meanTagList;
	}
	
	public List<String> getWordList() {
		return this.wordList;
	}
	
	public List<String> getSynList() {
		return this.synList;
	}
	
	public String getCategory() {
		return this.categoryID;
	}

	public String getUserDicOption() {
		return this.userDicOption;
	}
	
	public void setCategory(String categoryID) {
		this.categoryID = categoryID;
	}

	public void setUserDicOption(String userDicOption) {
		this.userDicOption = userDicOption;
	}

	public void setFrom(String collectionID) {
		// setFrom and getFrom read and write collectionID.
		this.collectionID = collectionID;
	}

	public void setSynOption(int synOption) {
		this.synOption = synOption;
	}
	
	public String getFrom() {
		return this.collectionID;
	}
	
	public void setJsonDicCompileConf(String jsonDicCompileConf) {
		this.jsonDicCompileConf = jsonDicCompileConf;
	}
	
	public final String getJsonDicCompileConf() {
		return this.jsonDicCompileConf;
	}
	
	public final boolean allowUpperCase() {
		return this.allowUpperCase;
	}
	
	public void setAllowUpperCase(boolean isAllow) {
		this.allowUpperCase = isAllow;
	}

	public void setMeanTag(String meanTag) {
		this.meanTag = meanTag;
	}

	public String getMeanTag() {
		return this.meanTag;
	}
}

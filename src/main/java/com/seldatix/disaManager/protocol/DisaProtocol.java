/*
 * Defines the integer protocol codes shared by requests and the server. The low 16 bits hold a
 * command bit, and the high 16 bits hold that command's option bits. getProtocol packs the two
 * halves, protocolCommand maps a bare command to a display name, and accept checks a packed code
 * against protocolWorkSet of allowed command/option pairs. The nested option classes give bit
 * values meant to be shifted into the high half.
 */
package com.seldatix.disaManager.protocol;

import com.seldatix.disaManager.DisaProperty;

import java.util.HashMap;
import java.util.HashSet;

public class DisaProtocol {
	public class Command {
		/* Disamanager protocol command */	
		public static final int NONE         			= 0x00000000;
		/**
		 * Each command is a distinct single bit in the low half, so a code's command is read by
		 * exact comparison of its low 16 bits.
		 */
		public static final int PING         			= 0x00000001;
		public static final int ANALYZE_TEXT 			= 0x00000002;
		public static final int ANALYZE_COLL 			= 0x00000004;
		public static final int APPLY_DIC    			= 0x00000008;
		public static final int REPAIR_COLL  			= 0x00000010;
		public static final int ADD_MEAN_DIC 			= 0x00000020;
		public static final int ADD_MEAN_DIC_LIST		= 0x00000040;
		public static final int GET_NE_LIST  			= 0x00000080;
		public static final int GET_SA_LIST  			= 0x00000100;
		public static final int APPLY_INFO_SYNS_DIC		= 0x00000200;
		public static final int RESULT_API                      = 0x00000400;
		
		public class AnalyzeTextOption {
			/**
			 * These option values become bits 16 and up once shifted.
			 */
			public static final int JIANA 		 		= 0x0001;
			public static final int PLOT  		 		= 0x0002;
			public static final int DISA		 		= 0x0004;
			public static final int DISA_HIGHLIGHT 		= 0x0008;
		}
			
		public class AnalyzeCollOption {		
			/**
			 * The analysis mode, save and execute-type bits do not overlap (0x3, 0x1C and 0x60),
			 * so they can be combined with OR into one option value.
			 */
			public static final int FULL_ANAL 			= 0x0001;
			public static final int INC_ANAL 			= 0x0002;
			
			public class SaveOption {
				public static final int SENTENCE 		= 0x0004;
				public static final int RELATION 		= 0x0008;
				public static final int ENTITY 			= 0x0010;
				/**
				 * 0x4 | 0x8 | 0x10 = 0x1C, meaning all three save targets.
				 */
				public static final int ALL 			= 0x001C;
			}
			
			public class ExecuteType {
				public static final int MANUAL 			= 0x0020;
				public static final int SCHEDULED 		= 0x0040;
				/**
				 * 0x20 | 0x40 = 0x60, meaning both execute types.
				 */
				public static final int ALL 			= 0x0060;
			}
		}
		
		public class ApplyDicOption {
			public static final int JIANA_DIC     		= 0x0001;
			public static final int PLOT_NE_DIC   		= 0x0002;
			public static final int PLOT_PAT_DIC  		= 0x0004;
			public static final int DISA_DIC      		= 0x0008;
			public static final int PLOT_STOP_DIC 		= 0x0010;
			
			/**
			 * 0x1 | 0x2 | 0x4 | 0x8 | 0x10 = 0x1F, meaning all five dictionaries.
			 */
			public static final int ALL           		= 0x001F;

			public String manageDbConf;
			public String dirDicTxt;
			public String dirDicDcd;

			/**
			 * The dictionary text and compiled directories are read from DisaProperty when the
			 * object is built. Because Command and ApplyDicOption are non-static inner classes,
			 * creating one needs enclosing instances.
			 */
			public ApplyDicOption(String manageDbConf) {
				this.manageDbConf = manageDbConf;
				dirDicTxt = DisaProperty.getDicTxtDir(); 
				dirDicDcd = DisaProperty.getDicDcdDir(); 
			}
		}
	}


	public static int getProtocol(int operationCommand, int operationService) {
		// Each half is masked to 16 bits before packing. Example: getProtocol(ANALYZE_COLL 0x4,
		// FULL_ANAL 0x1) gives 0x00010004.
		return (operationCommand & 0xFFFF) | ((operationService & 0xFFFF) << 16);
	}

	// 작업별 protocol 구분
	private static HashSet<Integer> protocolWorkSet = new HashSet<Integer>() {
		private static final long serialVersionUID = -28281163376523914L;

		{
			// Each entry pairs a command in the low half with exactly one option in the high half.
			// Combined options such as JIANA | PLOT are not listed.
			add(Command.ANALYZE_TEXT | (Command.AnalyzeTextOption.JIANA << 16));
			add(Command.ANALYZE_TEXT | (Command.AnalyzeTextOption.PLOT << 16));
			add(Command.ANALYZE_TEXT | (Command.AnalyzeTextOption.DISA << 16));
			add(Command.ANALYZE_TEXT | (Command.AnalyzeTextOption.DISA_HIGHLIGHT << 16));
	
			add(Command.ANALYZE_COLL | (Command.AnalyzeCollOption.FULL_ANAL << 16));
			add(Command.ANALYZE_COLL | (Command.AnalyzeCollOption.INC_ANAL << 16));

			add(Command.APPLY_DIC | (Command.ApplyDicOption.JIANA_DIC << 16));
			add(Command.APPLY_DIC | (Command.ApplyDicOption.PLOT_NE_DIC << 16));
			add(Command.APPLY_DIC | (Command.ApplyDicOption.PLOT_PAT_DIC << 16));
			add(Command.APPLY_DIC | (Command.ApplyDicOption.PLOT_STOP_DIC << 16));
			add(Command.APPLY_DIC | (Command.ApplyDicOption.DISA_DIC << 16));
			add(Command.APPLY_DIC | (Command.ApplyDicOption.ALL << 16));
			
			// These commands are stored bare, so they match only codes whose high half is zero.
			add(Command.REPAIR_COLL);
			add(Command.ADD_MEAN_DIC);
			add(Command.ADD_MEAN_DIC_LIST);
			add(Command.GET_NE_LIST);
			add(Command.GET_SA_LIST);
			add(Command.APPLY_INFO_SYNS_DIC);
			add(Command.RESULT_API);
		}
	};

	/**
	 * The keys are bare command codes; NONE and PING have no entry.
	 */
	public static HashMap<Integer, String> protocolCommand = new HashMap<Integer, String>(){
		private static final long serialVersionUID = -28281163376523914L;

		{
			put(Command.ANALYZE_TEXT,       	 "Analyze Text");
			put(Command.ANALYZE_COLL,       	 "Analyze Collection");
			put(Command.APPLY_DIC,          	 "Apply Dictionary");
			put(Command.REPAIR_COLL,        	 "Repair Collection");
			put(Command.ADD_MEAN_DIC,       	 "MeanDic Add");
			put(Command.ADD_MEAN_DIC_LIST,  	 "MeanDic LIST Add");
			put(Command.GET_NE_LIST,        	 "Named Entity List Get");
			put(Command.GET_SA_LIST,        	 "Speech Actor List Get");
			put(Command.APPLY_INFO_SYNS_DIC, 	 "Apply (MeanDic Add Infochatter Synonym Dic)");
			put(Command.RESULT_API,         	 "Result API");
		}
	};

	public static boolean accept(int protocol) {
		// Masking with 0x3FFFF keeps only option bits 16 and 17 (FULL_ANAL, INC_ANAL) and drops
		// the save and execute-type bits. Example: 0x005D0004 becomes 0x10004, which is in the
		// set. REPAIR_COLL is stored bare, so it passes only when neither of those two bits is
		// set.
		if ((protocol & 0xFFFF) == Command.ANALYZE_COLL || (protocol & 0xFFFF) == Command.REPAIR_COLL) {
			protocol &= 0x3FFFF; // 하위 18비트만 남김
		} 
		else if ((protocol & 0xFFFF) == Command.APPLY_DIC) {
			// APPLY_DIC is accepted with any option value, so its set entries are never consulted
			// here.
			return true;
		}
		// Every other code needs an exact match; e.g. ANALYZE_TEXT with JIANA | PLOT (0x00030002)
		// is rejected.
		if (protocolWorkSet.contains(protocol)){
			return true;
		}else {
			return false;
		}
	}
}

package com.seldatix.disaManager;

import com.seldatix.disa.dic.DISADicConst;
import com.seldatix.frame.util.common.IrProperties;

import java.io.File;

/**
 * 
 * 환경 설정 관련 인터페이스입니다.
 * 
 */
public class DisaProperty 
{
	/**
	 * Module name
	 */
	public static String DISA = "disa";

	/**
	 * 모니터링 주기(ms) 및 모니터링 활성화 여부
	 */
	public static long MONITORING_PERIOD = 5 * 60 * 1000;
	/**
	 * Monitoring stays off until this flag is set; the period above defaults to 5 * 60 * 1000 =
	 * 300000 ms, five minutes.
	 */
	public static boolean MONITORING_ACTIVE = false;

	/**
	 * server mode property에 PING 설정을 위한 property
	 */
	public static final String CMD_PING = "PING";

	/**
	 * server mode property에 JIANA 설정을 위한 property
	 */
	public static final String CMD_JIANA = "JIANA";

	/**
	 * server mode property에 PLOT 설정을 위한 property
	 */
	public static final String CMD_PLOT = "PLOT";

	/**
	 * server mode property에 DISA 설정을 위한 property
	 */
	public static final String CMD_DISA = "DISA";

	/**
	 * server mode property에 HIGHLIGHT 설정을 위한 property
	 */
	public static final String CMD_HIGHLIGHT = "HIGHLIGHT";

	/**
	 * server mode property에 UPDIC 설정을 위한 property
	 */
	public static final String CMD_UPDIC= "UPDIC";

	/**
	 * server mode property에 INDEXING 설정을 위한 property
	 */
	public static final String CMD_IDX_START = "INDEXING";

	/**
	 * server mode property에 INTERVAL 설정을 위한 property
	 */
	public static final String CMD_SET_INTERVAL = "INTERVAL";

	/**
	 * server mode property에 REGSET 설정을 위한 property
	 */
	public static final String CMD_REG_SETTING = "REGSET";

	/**
	 * server mode property에 MONSTART(monitoring start) 설정을 위한 property
	 */
	public static final String CMD_MON_START = "MONSTART";

	/**
	 * server mode property에 MONSTOP(monitoring stop) 설정을 위한 property
	 */
	public static final String CMD_MON_STOP = "MONSTOP";
	
	/**
	 * server mode property에 GETSTATUS(get index status) 설정을 위한 property
	 */
	public static final String CMD_GET_STATUS = "GETSTATUS";
	
	/**
	 * server mode property에 STATUSALL (get all index status) 설정을 위한 property
	 */
	public static final String CMD_GET_STATUS_ALL = "STATUSALL";
	
	/**
	 * server mode property에 SUCCESS 설정을 위한 property
	 */
	public static final String REPLY_MSG_SUCCESS = "OK";

	/**
	 * server mode property에 INDEXING_OPTION_FULL 설정을 위한 property
	 */
	public static final int INDEXING_OPTION_FULL = 1;

	/**
	 * server mode property에 INDEXING_OPTION_INC 설정을 위한 property
	 */
	public static final int INDEXING_OPTION_INC = 2;

	
	
	/**
	 * Interval is in milliseconds, like MONITORING_PERIOD; the value is stored as given.
	 */
	public static void setMonitorPeriod(long interval) {
		MONITORING_PERIOD = interval;
	}
	
	/**
	 * Built with "/" under the IrProperties home directory.
	 */
	public static String getResourceDir() {
		return IrProperties.getHome() + "/resources/disa";
	}
	
	/**
	 * Rooted at the server repository, not the home directory like the other paths.
	 */
	public static String getSettingDir() {
		return IrProperties.getServerRepository() + "/setting";
	}
	
	public static String getPropertiesFile() {
		return IrProperties.getHome() + "/rdbms/disa/disa.rdbms.properties";
	}

	public static String getErrorDIDLogDir() {
		return IrProperties.getHome() + "/servers/adminServer";
	}

	/**
	 * Joined with the platform File.separator to the folder name DISADicConst supplies.
	 */
	public static String getDicTxtDir() {
		return IrProperties.getHome()+File.separator+DISADicConst.getTxtDicFolder();
	}

	public static String getDicDcdDir() {
		return IrProperties.getHome()+File.separator+DISADicConst.getBinDicFolder();
	}

	/**
	 * Standalone check: sets the DQ_HOME system property to "dist" and prints the resolved
	 * repository and text dictionary paths.
	 */
	public static void main(String[] args) {
		System.setProperty("DQ_HOME","dist");
		System.out.println(IrProperties.getServerRepository());
		String path = DisaProperty.getDicTxtDir();
		System.out.println(path);
	}
	
}

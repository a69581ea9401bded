/*
 * Requests one collection analysis on the local node and reports back whether it succeeded. The
 * outer message packs the collection's category, id and analysis option into a three-slot body.
 * Its runnable reads them back, borrows a worker from the shared pool to run the analysis, and
 * dispatches a result message that carries the same job info.
 */
package com.seldatix.disaManager.msg;

import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.disaManager.database.info.CollectionStatusInfo;
import com.seldatix.disaManager.server.DisaWorker;
import com.seldatix.disaManager.server.DisaWorkerPool;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.msg.FailOverRunnable;
import com.seldatix.frame.framework.msg.FutureFailOverRunnable;
import com.seldatix.frame.framework.msg.GlobalIdentifier;
import com.seldatix.frame.framework.msg.JobInfo;
import com.seldatix.frame.framework.msg.NxMessage;
import com.seldatix.frame.framework.network.NetworkManager;
import com.seldatix.frame.framework.service.dispatcher.Dispatcher;
import com.seldatix.frame.util.common.DateUtil;
import com.seldatix.frame.util.msg.Message;
import com.seldatix.frame.util.msg.Transmitable;

import java.util.Date;

/**
 * <pre>
 *
 *      @(#) MonitorRunReqMsg.java
 *
 * Disa Analysis 요청 메시지.
 *
 * </pre>
 */
public class MonitorRunReqMsg extends NxMessage {
	
	public MonitorRunReqMsg() {
	}
	
	public MonitorRunReqMsg(GlobalIdentifier source,
			                GlobalIdentifier destination,
			                JobInfo jobInfo,
			                CollectionInfo clnInfo,
			                CollectionStatusInfo clnStatInfo) {
		super(source, destination, jobInfo);
		// Slot order (0 category, 1 collection id, 2 option) must match the reads in MonitorRun's
		// constructor.
		body = new Message(3);
		body.setString(0, clnInfo.getCategoryId());
		body.setString(1, clnInfo.getCollectionId());
		body.setInt(2, clnInfo.getDisaOption());
		
	}
	
	public FailOverRunnable extractNxRunnable() {
		GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
		GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();
		// Source and destination are both this node's own id, so the analysis runs locally.
		return new MonitorRun(source, destination, jobInfo);
	}

	public Transmitable getInstance() {
		return new MonitorRunReqMsg();
	}
	
	/************************************************************************************
	 * MonitorRun class                                                                *
	 ************************************************************************************/
	class MonitorRun extends FutureFailOverRunnable {
		private String category;
		private String collectionID;
		private int disaAnalyzeCollOption;
		
		public MonitorRun(GlobalIdentifier source,
		                    GlobalIdentifier destination,
		                    JobInfo jobInfo) {
			super(source, destination, jobInfo);
			
			// As an inner class, MonitorRun reads the enclosing message's body here.
			category = body.getString(0);
			collectionID = body.getString(1);
			disaAnalyzeCollOption = body.getInt(2);
		}

		public void runReal() throws InterruptedException, IRException {
			System.out.println("◆ Collection Analysis Start(" + category + ", " + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
			Date date = new Date(System.currentTimeMillis());
			System.out.println(date.toString());
			
			boolean success = false;
			DisaWorkerPool disaPool = DisaWorkerPool.getInstance();
			// The worker goes back to the pool in finally whether or not the analysis throws. Only
			// IRException is caught, so any other exception leaves runReal without sending a
			// reply.
			DisaWorker worker = disaPool.getWorker();
			try {
				worker.runCollectionAnalysis(category, collectionID,disaAnalyzeCollOption);
				success = true;
			} catch (IRException e) {
				e.printStackTrace();
			}
			finally {
				disaPool.putWorker(worker);
			}
			Message message = new Message(1);
			// The result code is 0 on success and -1 when the analysis threw IRException;
			// MonitorScheduleMsg prints this int as ret.
			message.setInt(0, success ? 0 : -1);
			
			GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
			GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();
			// The reply reuses jobInfo, so it carries the job and future ids that the request was
			// built with.
			MonitorRunResMsg responseMessage = new MonitorRunResMsg(source, destination, jobInfo, message);
			
			Dispatcher.putMessageIfAvailable(responseMessage);
		}
	}		
}

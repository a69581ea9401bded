/*
 * Drives periodic collection analysis on this node. Each active run reads every collection and
 * picks those whose option is scheduled and whose interval is positive, skipping any that are
 * running or were analysed within the interval. It dispatches a MonitorRunReqMsg for each, waits
 * up to five minutes for their results and logs them. It then schedules the next run by handing a
 * new MonitorScheduleMsg to the job scheduler, so the chain continues only while each run reaches
 * registJob.
 */
package com.seldatix.disaManager.msg;

import com.seldatix.disaManager.DisaProperty;
import com.seldatix.disaManager.database.handler.CollectionDB;
import com.seldatix.disaManager.database.handler.CollectionStatusDB;
import com.seldatix.disaManager.database.info.CollectionInfo;
import com.seldatix.disaManager.database.info.CollectionStatusInfo;
import com.seldatix.disaManager.protocol.DisaRequestT;
import com.seldatix.disaManager.rdbms.supporter.DisaRdbmsPropertiesFactory;
import com.seldatix.frame.common.exception.IRException;
import com.seldatix.frame.framework.msg.FailOverRunnable;
import com.seldatix.frame.framework.msg.FutureData;
import com.seldatix.frame.framework.msg.GlobalIdentifier;
import com.seldatix.frame.framework.msg.JobInfo;
import com.seldatix.frame.framework.msg.NxMessage;
import com.seldatix.frame.framework.network.NetworkManager;
import com.seldatix.frame.framework.scheduler.ThreadJobScheduler;
import com.seldatix.frame.framework.scheduler.msg.JobSchedulingReqMsg;
import com.seldatix.frame.framework.service.dispatcher.Dispatcher;
import com.seldatix.frame.util.msg.Message;
import com.seldatix.frame.util.msg.Transmitable;
import com.seldatix.frame.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***************************************************************************
 * <pre>
 * 
 *      @(#) MonitorScheduleMsg.java
 * 
 *      내부적으로 정해진 시간마다 모니터링 작업을 실행시키기 위한 스케쥴 등록 및 모니터링 작업 수행을 담당한다.
 *      스케쥴 등록과 실제 모니터링 관련 작업이 한 메시지안에서 모두 발생한다.
 * 
 *      첫 실행시는 MONITORING_ACTIVE 값이 false 이기 때문에 등록만 된다. 그후 실제 작업 할당이 일어날때는 MONITORING_ACTIVE가 true 값을 가진다.
 * 
 *      책임 및 기능
 *      1. 스케쥴 등록 및 작업 할당
 *      
 * </pre>
 ***************************************************************************
 */
public class MonitorScheduleMsg extends NxMessage {

	/**
	 * Shared instance handed out by getInstance; it is created on the first call and reused after
	 * that.
	 */
	private static MonitorScheduleMsg instance = null;
	
	
	public MonitorScheduleMsg() {
	}
	
	public MonitorScheduleMsg(GlobalIdentifier source, GlobalIdentifier destination) {
		super(source, destination);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			public void runReal() throws InterruptedException, IRException {
				if (!DisaProperty.MONITORING_ACTIVE) {
					registJob();  //스케쥴을 처음 등록할 때
										
					DisaProperty.MONITORING_ACTIVE = true;
					
					return;
				}
				
				System.out.println("MonitorScheduleMsg: Start Monitor");
				
				//1. CollectionDB에 접근하여 getListAll을 날린다.
				
				CollectionDB clnDb = new CollectionDB();
				CollectionStatusDB clnStatDb = new CollectionStatusDB();
				
				Connection conn = null;
				CollectionInfo[] clnInfos = null;
				
				try {
					conn = ConnectionFactory.create(DisaRdbmsPropertiesFactory
							.load());
					// The connection opened here serves all the status lookups below and is
					// released only after the dispatch loop.
					clnInfos = clnDb.getListAll(conn);
				} catch (SQLException e1) {
					System.out.println("Cannot get collection info list!!");
					// The next run is registered before throwing, so a failed read does not end
					// the monitoring.
					ConnectionFactory.release(conn);
					registJob();
					throw new IRException("Cannot get collection info list!!", e1);
				}
				
				//2. DisaOption 값을 확인하여 분석이 설정된 대상 Collection을 filter한다.
				List<CollectionInfo> scheduled = new ArrayList<CollectionInfo>();
				
				for (CollectionInfo clnInfo : clnInfos) {
					int disaProtocol = clnInfo.getDisaOption();
					if (DisaRequestT.isScheduled(disaProtocol)) {
						scheduled.add(clnInfo);
					}
				}
												
				//3. Job을 할당하기 위한 JobId를 배열 생성 한다.
				int settingNum = scheduled.size();

				FutureData[] futureDataList = new FutureData[settingNum];
				// One future is registered for each scheduled collection up front, before it is
				// known which will actually be dispatched; futureIdList keeps the id that
				// addFuture returned for each.
				int[] futureIdList = new int[settingNum];
				
				for (int m = 0; m < settingNum; m++) {
					futureDataList[m] = new FutureData("DISAMON-" + m, m);
					futureIdList[m] = addFuture(futureDataList[m]);
				}
							
				//4. Global Identifier 객체를 생성한다.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();
				
				//5. 분석 주기(분)와 현재 시간을 이용하여 마지막 시작 시간과 비교하여, Job 할당.
				int jobNum = 0;
				
				Iterator<CollectionInfo> itr = scheduled.iterator();
				
				while (itr.hasNext() ) {
					
					CollectionInfo clnInfo = itr.next();
					
					long interval = clnInfo.getTimeInterval();
					
					String collectionID = clnInfo.getCollectionId();
					
					// A time interval below one minute disables periodic analysis for that
					// collection.
					if (interval < 1) continue;
					
					try {
						CollectionStatusInfo clnStatInfo = clnStatDb.select(conn, collectionID);
						
						long startTime = clnStatInfo.getStartTime();
						long endTime = clnStatInfo.getEndTime();
						char status = clnStatInfo.getStatus();
						
						// A collection counts as still running when its last start is newer than
						// its last end and its status is 'A'; it is skipped this round.
						boolean isRunning = ( startTime > endTime ) && ( status == 'A' );
						
						if (isRunning) {
							System.out.println("MonitorScheduleMsg: Already Monitoring: ID = " + collectionID);
							continue;
						}

						long curTime = System.currentTimeMillis();
						// Whole minutes since the last start: with a start 25 minutes ago and an
						// interval of 30, restInterval is 25, so the collection is skipped.
						long restInterval = ( curTime - startTime ) / (1000 * 60);
						
						if (restInterval < interval) {
							System.out.println("MonitorScheduleMsg: Skip Monitoring: ID = " + collectionID
									+ ", RestInterval = " + restInterval);
							continue;
						}
						
						System.out.println("MonitorScheduleMsg: Start Monitoring: ID = " + collectionID);
						
						// jobNum advances only for dispatched collections, so the first jobNum
						// futures line up, in order, with the messages actually sent.
						JobInfo jobInfo = new JobInfo(getJobID(), futureIdList[jobNum++]);
						
						//6. Message를 생성하고 해당 Worker노드에서 임베디드 DISA를 동작시킨다.
						MonitorRunReqMsg msg = new MonitorRunReqMsg(source, destination, jobInfo, clnInfo, clnStatInfo);
						Dispatcher.putMessageIfAvailable(msg);
						
					} catch (SQLException e) {
						// Collection Status 실패
						System.out.println("[Collection ID] = " + collectionID + " Cannot get collection status!!");
					} catch (NullPointerException e) {
						System.out.println("[Collection ID] = " + collectionID + " Cannot get collection status!!");
					}
					
				}
				ConnectionFactory.release(conn);
				
				//7. Future 객체가 리턴되고,
				if (jobNum > 0) {
					FutureData[] tmp = futureDataList;
					futureDataList = new FutureData[jobNum];
					
					// Keeps only the futures that were used: with 5 scheduled and 3 dispatched,
					// take waits on futures 0 to 2 only.
					System.arraycopy(tmp, 0, futureDataList, 0, jobNum);
					
					// Waits at most 300000 ms (five minutes) for the dispatched analyses.
					FutureData.take(futureDataList, 300000L);

					for (int i = 0; i < jobNum; i++) {
						// A failed or missing result is only logged; otherwise ret is
						// MonitorRunReqMsg's code, 0 for success or -1 for failure.
						if (futureDataList[i].errorCode() < 0 || futureDataList[i].extractData() == null) {							
							System.out.println("[" + i + "] errorCode = " + futureDataList[i].errorCode());
							continue;
						}
						Message result = futureDataList[i].extractData();
						System.out.println("[" + i + "] ret = " + result.getInt(0));
					}
					
				}
				// Rescheduling happens after the results are collected, so the next boundary is
				// computed from when this run finishes.
				registJob();
			}
			
			public void finalizeRun() throws InterruptedException, IRException {
			}
			
			public void registJob() throws IRException, InterruptedException {
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getMyGid();
				
				System.out.println("MonitorScheduleMsg: Regist Schedule");
				long ctime = System.currentTimeMillis();
				// The next run time rounds up to the next multiple of the period in epoch
				// milliseconds. With a period of 600000 and a ctime of 1000000, the result is
				// 1600000 - 400000 = 1200000. A ctime already on a boundary moves a full period
				// ahead. The period must be positive, because a zero period makes the modulo
				// throw.
				long period = DisaProperty.MONITORING_PERIOD;
				//다음 실행 시간을 period 단위로 계산한다.
				long nextRunTime = ctime + period - (ctime + period) % period;
				
				// The scheduled payload is a new MonitorScheduleMsg, whose run finds
				// MONITORING_ACTIVE already true and so performs the monitoring.
				JobSchedulingReqMsg disaSchedulingMsg = new JobSchedulingReqMsg(source, destination, new Date(nextRunTime), new MonitorScheduleMsg(source, destination));
				ThreadJobScheduler.getInstance().schedule(disaSchedulingMsg);				
			}
		};
	}

	public Transmitable getInstance() {
		// 하나의 인스턴스만 생성하여 재사용한다.
		if (instance == null) {
			instance = new MonitorScheduleMsg();
		}
		
		return instance;
	}
}

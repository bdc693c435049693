/*
 * Runs one numbered job per thread start against a peer reached over TCP on port 9090, at the host
 * string held in the service's shared status buffer. The caller picks the job with setThreadMode
 * before start, and run dispatches on it. Each networked job sends a "mode:..." message through a
 * FileTransmitter, waits one second and checks the peer's reply before doing its work. Job 1 ends
 * by posting 2 (or 1 to repeat) to the service's timerHandler, job 2 posts 3, and jobs 3, 6 and 7
 * post their own number when they repeat. Progress sizes, the send error count, the
 * registered-device XML, temporary folders and callbacks are all reached through the service, and
 * the socket field is closed and cleared at the end of every networked job and by interrupt.
 */
package unnamed;

import static unnamed.AppUtils.logDebug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import at.markushi.circlebutton.R;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.StringTokenizer;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.devices.stf.CSTFProtocal.RETURN_CODE;
import kr.co.jaldaro.playlist.ADCJsonInfoManager;
import kr.co.jaldaro.playlist.PlayList;
import kr.co.jaldaro.playlist.adcjsonobj001;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

// 서버에 접속해서 모드별 작업(apk 버전확인, 컨텐츠 압축/전송, 장치 등록/해제, 설정 전송, MAC 주소 요청)을 수행하는 스레드
public final class TcpSendFileThread extends Thread {
	
	// 유니캐스트(unicast)방식은 특정호스트에 전송하기 위해 소켓을 생성할 때 특정IP와 Port번호를 입력해 주어야 합니다. 
	private Socket socket = null;
	/**
	 * Fixed peer port. All six networked jobs pair it with the host string from
	 * getSharedStatusBuffer() and connect with a 30 second timeout.
	 */
	private int port = 9090;

	// 핸들러와 메시지변수 생성
	private Handler handler = null;
	/**
	 * Reused for every message this thread posts to service.timerHandler. Each post obtains a new
	 * Message and overwrites this field.
	 */
	private Message message = null;
	
	// APK파일 업데이트를 위한 파라미터를 저장할 클래스변수 생성
	private ParseState apkUpdateInfo = null;
	
	/**
	 * Owning service. It supplies the paths, SSID prefixes, timer handler, callback list and the
	 * progress and error counters that this thread writes.
	 */
	private ADCMaintainRunningAppService service = null;
	/**
	 * Job number set by setThreadMode. It stays -1 until then, which makes run fall to its default
	 * branch and return without doing anything.
	 */
	private int mode = -1;
	
	/**
	 * 생성자
	 * @param service
	 * @param handler
	 */
	public TcpSendFileThread(ADCMaintainRunningAppService service, Handler handler)
	{
		// 1. 멤버필드 초기화
		this.service = service;
		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - 생성자 START");
		
		// 핸들러 및 메시지 초기화
		this.handler = handler;
		
		// 2. 서버 IP, 포트 로그 출력
		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - 생성자 - Server IP : " + ADCMaintainRunningAppService.getSharedStatusBuffer().toString() + ", Port : " + this.port);
		
		// 3. 변수 초기화
		service.setTotalFileSize(0L);
		// Both progress counters are cleared at construction, so readers of the service's counters
		// see zero until a send job sets the real total.
		service.setSendFileSize(0L);
		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - 생성자 - 관련변수 초기화");

		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - 생성자 END");
	}
	
	//쓰레드 모드 설정 함수
	public final void setThreadMode(int mode){
		
		// Accepts only 1 through 7; any other value leaves mode unchanged and logs nothing. It
		// must be called before start, because run dispatches on mode at its start.
		switch(mode){
		
			case 1:
				this.mode = 1;
				Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - setThreadMode : THREAD_MODE_CHECK_APK_VERSION" );
				break;
			case 2:
				this.mode = 2;
				Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - setThreadMode : THREAD_MODE_ZIPPING_CONTENTS" );
				break;
			case 3:
				this.mode = 3;
				Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - setThreadMode : THREAD_MODE_SEND_CONTENTS" );
				break;
			case 4:
				this.mode = 4;
				Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - setThreadMode : THREAD_MODE_DEVICE_REG" );
				break;
			case 5:
				this.mode = 5;
				Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - setThreadMode : THREAD_MODE_DEVICE_REG_RELEASE" );
				break;
			case 6:
				this.mode = 6;
				Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - setThreadMode : THREAD_MODE_CANVAS_SETTINGS" );
				break;
			case 7:
				this.mode = 7;
				Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - setThreadMode : THREAD_MODE_CANVAS_SETTINGS" );
				break;
		}
		
	}
	
	/**
	 * run performs the job for the current mode on this thread and returns. Jobs move on only by
	 * posting a number to service.timerHandler, not by continuing in this thread.
	 */
	@Override
	public final void run()
	{
		// No Runnable target was passed to the Thread constructor, so Thread.run does nothing
		// here.
		super.run();
		
		logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - run() -  START");
		
		// Gives this worker thread a Looper before any job runs, including the early return below.
		Looper.prepare();
		
		// A service-wide mode of 1 ends the thread at once. Nothing is sent, no socket is opened
		// and no follow-up message is posted, so any job chain stops here.
		if(1 == ADCMaintainRunningAppService.getMode())
		{
			logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - run() -  back버튼 눌러서 앱 종료할 때.. 접속유지체크 스레드 종료시킨다.");
			
			return;
		}
		
		// Each case returns on its own. Only values 1 to 7 do any work; anything else reaches
		// default.
		switch(mode)
		{
		// Job 1 reports the version code of the stored player APK to the peer. After a matched
		// exchange it may rebuild the playlist JSON (for peer versions of 11 or more) and delete
		// the temporary APK copy on need2update:no. Its finally block posts 1 to repeat the job or
		// 2 to move on to zipping.
		case 1: // THREAD_MODE_CHECK_APK_VERSION
			{
				StringBuffer sbMsg = null;
				FileTransmitter ft = null;
				int i4RetryTransmit = 0;
				
				// The whole exchange sits in this try, so any exception, including a connect
				// timeout, sets the retry flag and the finally block reposts job 1. The first step
				// creates the zip output folder that job 2 later fills.
				try
				{
					// Zip폴더 생성
					AppUtils.ensureDirectory(ADCGlowBoardApplication.SEND_ZIP_PATH);
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_CHECK_APK_VERSION -  zip폴더 생성");
					
					// The finally block nulls apkUpdateInfo at the end of every run, so a new
					// ParseState is normally built here.
					if(null == apkUpdateInfo)
					{
						apkUpdateInfo = new ParseState(this);
					}
					else
					{
						apkUpdateInfo.reset();
					}
					
					// Text holds the APK file name, label holds the temporary copy's path and code
					// holds the version code that is sent to the peer.
					apkUpdateInfo.setText(service.playerApkFileName);
					String strSrcPath = null, strDestPath = null;
					// The source is the player APK inside the private app directory returned by
					// getDir, which the Android API creates if it is missing.
					strSrcPath = service.getBaseContext().getDir("jaldaro", Context.MODE_PRIVATE).getAbsolutePath() + "/" + service.playerApkFileName;
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_CHECK_APK_VERSION --- player_apk_path : " + strSrcPath);
					File filePlayerApk = new File(strSrcPath);
					boolean bIsAPKUpdateAvailable = false;
					
					// If there is no source APK, no copy is made, no label is set and the version
					// code reported to the peer is 0.
					if(true == filePlayerApk.exists())
					{
						strDestPath = ADCGlowBoardApplication.TEMP_PATH + "/" + service.playerApkFileName;
						logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_CHECK_APK_VERSION --- strDestPlayerApkPath : " + strDestPath);
								
						// The copy goes into TEMP_PATH. The flag is true only when copyFile2
						// reports success, and it controls whether the version is read.
						bIsAPKUpdateAvailable = AppUtils.copyFile2(strSrcPath, strDestPath);
						logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_CHECK_APK_VERSION --- copyFileEx() --- bIsAPKUpdateAvailable : " + bIsAPKUpdateAvailable);
								
						apkUpdateInfo.setLabel(strDestPath);
					}
					
					if(true == bIsAPKUpdateAvailable)
					{
						PackageManager pm = null;
						PackageInfo pi = null;				
						pm = service.getPackageManager();
						// getPackageArchiveInfo reads package info from the copied archive without
						// installing it. Flags of 0 ask only for the basic fields, such as
						// versionCode.
						pi = pm.getPackageArchiveInfo(strDestPath, 0);
				        
				        // The archive's version code becomes the code sent to the peer. It is also
				        // stored through setPendingSendCount: job 2 compares the stored value with
				        // 5 to choose a zip name, and job 3 writes it into a rewritten SSID.
				        apkUpdateInfo.setCode(pi.versionCode);
				        
						// 다운로드받을 playerapk 버전정보 저장
						ADCMaintainRunningAppService.setPendingSendCount(service, pi.versionCode);
					}					
					else
					{
						// A failed or skipped copy makes the message versioncode:0.
						apkUpdateInfo.setCode(0);	
					}
					
					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - UpdateAPKInfo - getVersionCode : " + apkUpdateInfo.getCode());
					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - UpdateAPKInfo - getFileName : " + apkUpdateInfo.getText());		
					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - UpdateAPKInfo - getFullPath : " + apkUpdateInfo.getLabel());
					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - UpdateAPKInfo - getNeed2Update : " + apkUpdateInfo.isFinished());				
					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - UpdateAPKInfo - m_nMyCanvasApkVerssion : " + ADCMaintainRunningAppService.getPendingSendCount(service));	
				
					// The buffer is new, so the delete removes nothing. For an archive with
					// versionCode 12, the message becomes versioncode:12.
					sbMsg = new StringBuffer();
					
					sbMsg.delete(0, sbMsg.toString().length());
					sbMsg.append("versioncode:" + apkUpdateInfo.getCode());
					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - 전송해야할 메세지 : " + sbMsg.toString());
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CHECK_APK_VERSION -  This client is connecting to " + ADCMaintainRunningAppService.getSharedStatusBuffer().toString() + ":" + port + "...");						
					
					// socket is null here unless an earlier job on this object left it set. The
					// finally blocks clear it, so a new unconnected Socket is normally made.
					if(null == socket)
						socket = new Socket();
				
					InetSocketAddress addr = new InetSocketAddress(ADCMaintainRunningAppService.getSharedStatusBuffer().toString(), port);
					// Blocks for up to 30 seconds. A timeout or a refused connection throws, and
					// the catch turns that into a repeat of job 1.
					socket.connect(addr, 30 * 1000);// 30초 동안 접속 시도
					
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CHECK_APK_VERSION -  This client is Connected. timeout : 30");
                    
                    // The 65536 size matches the divisor that jobs 3 and 6 use for their packet
                    // counts.
                    ft = new FileTransmitter(socket, 65536);
                    ft.setTimeout(30 * 1000);// 30초안에 상대편 응답 없으면 여기서 안넘어감.. 
                    logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - setRecTimeout : 30 SEC");
                    
                    RETURN_CODE	rc = RETURN_CODE.OK;
    				ft.open(null, null);// 모드 확인할 것이니까 보낼 파일 경로 null로 해서 보내지 않는다
                    
                    // sendMsg is retried with no delay and no limit until it returns true. The job
                    // does not move on while it keeps failing.
                    while(false == ft.sendMsg("mode:checkapkversion"))	// 모드 메세지를 먼저 보낸다
    				{
                    	logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - Send_Msg : mode:checkapkversion - fail --- retry");
    				}
                    
                    try
                    {
                    	// The one-second pause comes before the reply is read. An interrupted
                    	// sleep is ignored and the job continues.
                    	Thread.sleep(1000);
                    }
					catch (Exception e)
					{
					}
    				
					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - Send_Msg : mode:checkapkversion - success");
					
                    // recvMessage waits under the transmitter's 30 second timeout. Any return code
                    // other than OK ends the exchange.
                    ProtocolMessage recvBuff = ft.recvMessage();
                    logDebug("[ ADCMaintainRunningAppService ]", "TcpServerDownloadFilesThread - THREAD_MODE_CHECK_APK_VERSION - mode:checkapkversion 답메세지 받아오기 시도");
                    
                    if(recvBuff.returnCode != RETURN_CODE.OK)
                    {
                    	logDebug("[ ADCMaintainRunningAppService ]", "TcpServerDownloadFilesThread - THREAD_MODE_CHECK_APK_VERSION - mode:checkapkversion 답메세지 받아오기 시도실패");
                    	// Returning inside try still runs finally. Because the retry flag is still
                    	// 0 there, this path posts 2, and zipping starts as though the check had
                    	// finished.
                    	return;
                    }
                    
                    String strRecvMsg = recvBuff.buffer.toString();
					recvBuff.reset();
					
					// mode:matched means the peer is in the same job. Any other text sets the
					// retry flag, so finally reposts 1 to bring both sides back in step.
					if(true == strRecvMsg.equalsIgnoreCase("mode:matched"))
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - Version Code Send_Msg : " + sbMsg.toString());
						
						// The second message of the exchange is the version code built above,
						// retried until sendMsg returns true.
						while(false == ft.sendMsg(sbMsg.toString()))
	    				{
							logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - Send_Msg : fail - retry");
	    				}								
	    				
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - Send_Msg : success");												
						recvBuff = ft.recvMessage();
						logDebug("[ ADCMaintainRunningAppService ]", "TcpServerDownloadFilesThread - THREAD_MODE_CHECK_APK_VERSION - need2update 메세지 받아오기 시도");
						
			            // As with the first read, a failed read here returns through finally with
			            // the flag at 0, which posts 2.
			            if(recvBuff.returnCode != RETURN_CODE.OK)
			            {
			            	logDebug("[ ADCMaintainRunningAppService ]", "TcpServerDownloadFilesThread - THREAD_MODE_CHECK_APK_VERSION - need2update 메세지 받아오기 시도실패");
			            	return;
			            }
	            
						strRecvMsg = recvBuff.buffer.toString();
						recvBuff.reset();
						
	        			if(null != strRecvMsg)
	        			{
	        				logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - Recv_MSG : success - " + strRecvMsg);
		        			
	        				ADCMaintainRunningAppService.showConnectedCanvasVersion();
	        				int nMyApkVerssion = ADCMaintainRunningAppService.getConnectedCanvasVersion();
		        			// For a connected peer version of 11 or more, the playlist folder is
		        			// deleted and recreated, holding one playlist.json that lists every
		        			// file in the send thread's fileList. Lower versions leave the folder
		        			// untouched.
		        			if(nMyApkVerssion >= 11)
		        			{
		    					AppUtils.deleteDir(ADCGlowBoardApplication.PLAYLIST_PATH);// 기존 playlist 폴더 삭제
		    					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - 기존 playlist 폴더 - playlist.json 삭제");
		    					
		    					AppUtils.ensureDirectory(ADCGlowBoardApplication.PLAYLIST_PATH);
		    					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - playlist 경로생성 : " + ADCGlowBoardApplication.PLAYLIST_PATH);
		    					
		    					String strjson101 = null, strPlayListJsonFilePath = null;
		    					
		    					adcjsonobj001 objCanvasPlaylistObject = new adcjsonobj001();
		    					
		    					objCanvasPlaylistObject.Initialize();
		    					
		    					PlayList playListObject = new PlayList();
		    					
		    					// The playlist name and duration are fixed: playlist1, with 1000
		    					// passed to setDurationInSecs.
		    					playListObject.setName("playlist1");						
		    					playListObject.setDurationInSecs(1000);
		    					// The file list is read from the service's send thread object, not
		    					// from this thread. Only base names are stored, so a path ending
		    					// in /movies/a.mp4 is listed as a.mp4.
		    					int i4FileListCount = ADCMaintainRunningAppService.getSendFileThread(service).fileList.size();
		    					
		    					for(int i = 0 ; i < i4FileListCount ; i ++)
		    					{
		    						File tempFile = new File(ADCMaintainRunningAppService.getSendFileThread(service).fileList.get(i).filePath.toString());    						
		    						playListObject.getFilesListObject().add(tempFile.getName());
		    					}						
		    					
		    					objCanvasPlaylistObject.getPlayListObject().add(playListObject);							
		    					
		    					strjson101 = ADCJsonInfoManager.Json2String(objCanvasPlaylistObject);
		    					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - strjson101 내용표시 : " + strjson101);
		    					
		    					strPlayListJsonFilePath = ADCGlowBoardApplication.PLAYLIST_PATH + "/playlist.json";
		    					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION - strPlayListJsonFilePath : " + strPlayListJsonFilePath);					
		    					
		    					// Written to PLAYLIST_PATH/playlist.json, which is the exact path
		    					// job 2 checks before it zips the playlist folder.
		    					ADCJsonInfoManager.JsonString2File(1, strjson101, strPlayListJsonFilePath);
		    				}
		        			
			                // On need2update:no the temporary APK copy is removed. Any other reply
			                // leaves it in TEMP_PATH, where job 2 zips it if it is present.
			                if(true == strRecvMsg.equalsIgnoreCase("need2update:no"))
			                {
			                	// 다운로드 받을 player apk 파일을 삭제하자.
			                	File fileTemp = new File(apkUpdateInfo.getLabel());
			                	boolean bIsDeleted = false;
								// The loop stops when delete returns false or once the file no
								// longer exists; only the second case marks success. For example,
								// a first delete that returns true and leaves no file ends the
								// loop with bIsDeleted true.
								while (true)
								{
									if (fileTemp.delete() != true)
									{
										break;
									}
									
									if (!fileTemp.exists())
									{
										bIsDeleted = true;
										break;
									}
								}
			                	
								// If deletion fails, apkUpdateInfo is kept at this point, but the
								// finally block resets and nulls it anyway.
								if (bIsDeleted)
								{
									logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION -  player apk 파일삭제 성공 : " + apkUpdateInfo.getLabel());  
									logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION -  updateInfo 초기화");
									apkUpdateInfo.reset();
									apkUpdateInfo = null;
								}
			                }
	        			}					
					}
					else
					{
						// modecheck 메세지가 안넘어왔다. 재시도한다.
						i4RetryTransmit = 1;
					}
                    
					// Normal end of the exchange. ft is nulled so the finally block does not close
					// it a second time.
					ft.close();
                    ft = null;
				}
				catch (Exception e)
				{
					// Any exception raised during the exchange lands here, and finally then
					// reposts job 1.
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CHECK_APK_VERSION -  현재소켓 이상발견");
					
					e.printStackTrace();
					
					i4RetryTransmit = 1;
				}
				finally
				{
					if(null != sbMsg)
					{
						sbMsg.delete(0, sbMsg.toString().length());
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CHECK_APK_VERSION -  finally.. sbMsg clear");
					}
					
					if(null != apkUpdateInfo)
					{
						apkUpdateInfo.reset();
						apkUpdateInfo = null;
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CHECK_APK_VERSION -  finally.. updateInfo clear");
					}
					
					if(null != ft)
					{
						ft.close();
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CHECK_APK_VERSION -  finally.. transforter clear");
					}

					// The socket is closed and set to null, so a later job on this object creates
					// a new one. An IOException from close is only printed.
					try
					{ 
						if (socket != null)
						{ 
							socket.close();			
							socket = null;
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CHECK_APK_VERSION -  finally.. socket close");
						} 
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
						
					// This is the only place where job 1 hands off. A message with what 1 repeats
					// the version check and what 2 starts zipping; both go to
					// service.timerHandler.
					if(1 == i4RetryTransmit)
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION -  THREAD_MODE_CHECK_APK_VERSION 재시작 요청 - 서버의 스레드 모드와 맞추기 위해");							
						message = Message.obtain(service.timerHandler, 1);
					}
					else
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CHECK_APK_VERSION -  apk 체크 스레드모드 수행완료. THREAD_MODE_ZIPPING_CONTENTS 모드 시작요청");							
						message = Message.obtain(service.timerHandler, 2);
					}
					service.timerHandler.sendMessage(message);
				}
				
				return;
			}	
				
		// Job 2 makes no network calls. It builds the zip files, then posts 3. Each zip step has
		// its own catch, so a failure is printed and the remaining steps still run.
		case 2: // THREAD_MODE_ZIPPING_CONTENTS
		{	
			// 다운로드 받을 playerapk파일 zip 압축시작
			File tempFile = new File(ADCGlowBoardApplication.TEMP_PATH + "/" + service.playerApkFileName);
			
			// The SSID version checker is reset at the start of every job 2 and is counted only
			// when the APK copy exists. Job 3's isPossibleToUpdateNow check therefore depends on
			// whether job 2 found that copy.
			service.ssidVersionChecker.reset();
			logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  CheckIfPossibleToUpdateSSIDVersionFromRegXml 객체 초기화");
			
			// The APK copy exists only if job 1 copied it and did not delete it after a
			// need2update:no reply.
			if(true == tempFile.exists())
			{
				// The app's own version code and name are read. Only the code is logged, and
				// neither value feeds the zip name.
				int nMyDrawingAppVerssion	= AppUtils.getAppVersionCode(service.getBaseContext());
				String strDummyVersionName 	= AppUtils.getAppVersionName(service.getBaseContext());
				
				logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  nMyDrawingAppVerssion : " + nMyDrawingAppVerssion);
				logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  플레이어 apk 파일 zip 압축시작 - " + ADCGlowBoardApplication.TEMP_PATH + "/" + service.playerApkFileName);
				StringBuffer strTempZipFilePath = null;
				
				// The value stored by job 1 picks the name. A value of 5 gives SEND_ZIP_PATH
				// followed directly by playerZipFileName, with no slash added; any other value
				// gives SEND_ZIP_PATH/<apk name>.zip.
				if(ADCMaintainRunningAppService.getPendingSendCount(service) == 5)
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS - This App Version : 5 - rename as easywriter server");
					strTempZipFilePath = new StringBuffer(ADCGlowBoardApplication.SEND_ZIP_PATH + service.playerZipFileName);
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS - [ Zip File Path ] " + strTempZipFilePath.toString());
				}
				else
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS - This App Version is not 5 - clevercanvas server app");
					strTempZipFilePath = new StringBuffer(ADCGlowBoardApplication.SEND_ZIP_PATH + "/" + service.playerApkFileName + ".zip");
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS - [ Zip File Path ] " + strTempZipFilePath.toString());
				}
				
				// count4UpdateDecision runs once in each job 2 that finds the APK copy, after the
				// reset above.
				service.ssidVersionChecker.count4UpdateDecision();
				logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  Count4UpdateDecision !!!");
				
				try
				{
					ADCMaintainRunningAppService.showConnectedCanvasVersion();
					int nMyApkVerssion = ADCMaintainRunningAppService.getConnectedCanvasVersion();
					
					// Only a connected version of exactly 11 takes the rename path. Every other
					// value zips the APK under its own name.
					if(11 == nMyApkVerssion)
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  Canvas APK Version:" + 12 + " 이면서 접속된 캔버스 버전:" + 11 +" 인 경우... Player.apk 파일명 바꾸기"); 		
						
						String strOrgPlayerApkName = ADCGlowBoardApplication.TEMP_PATH + "/" + service.playerApkFileName;
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  strOrgPlayerApkName : " + strOrgPlayerApkName); 		
						
						String strTmpPlayerApkRename = ADCGlowBoardApplication.TEMP_PATH + "/" + service.playerApkFileName + ".zip";
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  strTmpPlayerApkRename : " + strTmpPlayerApkRename); 	
						
						boolean bIsCopy = false;
						// The APK is copied to TEMP_PATH/<apk name>.zip, and the original is
						// deleted only after the copy succeeds.
						bIsCopy = AppUtils.copyFile2(strOrgPlayerApkName, strTmpPlayerApkRename);
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  bIsCopy : " + bIsCopy);
						
						// If the copy fails, this branch zips nothing for the APK and the original
						// stays in TEMP_PATH.
						if(true == bIsCopy)
						{
							logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  file copy success. delete org file");
							File tempFile2 = new File(strOrgPlayerApkName);
							boolean bIsDeleteOrgPlayerApk = tempFile2.delete();
							logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  bIsDeleteOrgPlayerApk : " + bIsDeleteOrgPlayerApk); 		
							
							logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS - [ zipping.... ] " + strTempZipFilePath.toString());
							R.zipFolder(strTmpPlayerApkRename, strTempZipFilePath.toString());
						}
					}					
					else
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  Canvas APK Version:" + 12 + " 아닐때 Player.apk 파일 압축 일반적으로 처리");
						logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS - [ zipping.... ] " + strTempZipFilePath.toString());
									
						// For every version other than 11, the original TEMP_PATH copy is the
						// source.
						R.zipFolder(ADCGlowBoardApplication.TEMP_PATH + "/" + service.playerApkFileName, strTempZipFilePath.toString());
					}	
				}
				catch (Exception e)
				{				
					e.printStackTrace();
				}
				
				logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  플레이어 apk 파일 zip 압축완료");
			}
			
			String strPlayListJsonFilePath = ADCGlowBoardApplication.PLAYLIST_PATH + "/playlist.json";
			logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  strPlayListJsonFilePath : " + strPlayListJsonFilePath);
			
			File tempFile33 = new File(strPlayListJsonFilePath);
			// The playlist folder is zipped only when playlist.json is present in it.
			if(true == tempFile33.exists())
			{
				String strPlayListFolderName = null;
				strPlayListFolderName = new File(ADCGlowBoardApplication.PLAYLIST_PATH).getName();
				logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  strPlayListFolderName : " + strPlayListFolderName);
				
				String strPlayListJsonDestZipFilePath = null;
				// The archive is named after the folder's last path segment. For example, a
				// PLAYLIST_PATH ending in /playlist gives SEND_ZIP_PATH/playlist.zip.
				strPlayListJsonDestZipFilePath = ADCGlowBoardApplication.SEND_ZIP_PATH + "/" + strPlayListFolderName + ".zip";
				logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_ZIPPING_CONTENTS -  strPlayListJsonDestZipFilePath : " + strPlayListJsonDestZipFilePath);
				
				try
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS --- " + strPlayListJsonDestZipFilePath);	
					R.zipFolder(ADCGlowBoardApplication.PLAYLIST_PATH, strPlayListJsonDestZipFilePath);
				}
				catch (Exception e)
				{				
					e.printStackTrace();
				}
			}
					
			int i4FileListCount = -1;
			
			logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS -  ======= [ File List : START ] =======");
			// Each entry of the send thread's fileList is handled separately, and the list size is
			// read again on every pass.
			for(i4FileListCount = 0 ; i4FileListCount < ADCMaintainRunningAppService.getSendFileThread(service).fileList.size() ; i4FileListCount ++)
			{ // 여기서 각 컨텐츠 파일마다 zip압축시작
			
				logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS -  [ " + i4FileListCount + " ]\t[ File Path ] " + ADCMaintainRunningAppService.getSendFileThread(service).fileList.get(i4FileListCount).filePath);			
				
				File tempFile3 = new File(ADCMaintainRunningAppService.getSendFileThread(service).fileList.get(i4FileListCount).filePath.toString());
				
				// Two files with the same base name map to the same .zip path.
				StringBuffer strTempZipFilePath2 = new StringBuffer(ADCGlowBoardApplication.SEND_ZIP_PATH + "/" + tempFile3.getName() + ".zip");
				logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS -  [ " + i4FileListCount + " ]\t[ Zip File Path ] " + strTempZipFilePath2.toString());
				
				try
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS -  [ " + i4FileListCount + " ]\t[ zipping.... ] " + strTempZipFilePath2.toString());	
					R.zipFolder(ADCMaintainRunningAppService.getSendFileThread(service).fileList.get(i4FileListCount).filePath.toString(), strTempZipFilePath2.toString());
				}
				catch (Exception e)
				{				
					e.printStackTrace();
				}
			}		
			logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS - ======= [ File List : END ] =======");
			

			// 폴더 통째로 한번에 zip파일로 만들기
			logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS - ======= [ 통합 zip 파일만들기 : START ] =======");
			// SEND_ZIP_PATH + ".zip" is a path beside the folder, not inside it; for example,
			// /x/sendzip becomes /x/sendzip.zip. The archive path therefore lies outside the
			// folder passed as the source.
			StringBuffer strTempZipFilePath3 = new StringBuffer(ADCGlowBoardApplication.SEND_ZIP_PATH + ".zip");
			try
			{
				logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS -  [ Bigzips zipping.... ] " + strTempZipFilePath3.toString());
				
				R.zipFolder(ADCGlowBoardApplication.SEND_ZIP_PATH, strTempZipFilePath3.toString());
			}
			catch (Exception e)
			{				
				e.printStackTrace();
			}
			logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS -  ======= [ 통합 zip 파일만들기 : END ] =======");
				

			logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_ZIPPING_CONTENTS -  컨텐츠 압축 스레드모드 수행완료. THREAD_MODE_SEND_CONTENTS 모드 시작요청");
			
			// Posts 3 regardless of how the individual zip steps ended.
			message = Message.obtain(service.timerHandler, 3);
			service.timerHandler.sendMessage(message);
		}
		return;
			
		// Job 3 sends TEMP_PATH/sendzipfiles.zip to the peer and updates the service's progress
		// counters. On success it may rewrite the matching registered SSID entry, then clears
		// TEMP_PATH. On failure it either reposts 3, or, when the error count is above zero,
		// clears TEMP_PATH and reports onError(3).
		case 3: // THREAD_MODE_SEND_CONTENTS
		{
			int i4RetryTransmit = 0;
			FileTransmitter ft = null;
			
			try
			{
				logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_SEND_CONTENTS -  This client is connecting to " + ADCMaintainRunningAppService.getSharedStatusBuffer().toString() + ":" + port + "...");
				if(null == socket)
					socket = new Socket();
				InetSocketAddress addr = new InetSocketAddress(ADCMaintainRunningAppService.getSharedStatusBuffer().toString(), port);
				// Same 30 second connect as job 1. A failure goes to the catch below, which also
				// bumps the error count.
				socket.connect(addr, 30 * 1000);// 30초 동안 접속 시도
				logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_SEND_CONTENTS -  This client is Connected.");

                ft = new FileTransmitter(socket, 65536);
                ft.setTimeout(30 * 1000);// 30초안에 상대편 응답 없으면 여기서 안넘어감.. 
                
                RETURN_CODE	rc = RETURN_CODE.OK;
				// open receives the folder and file name to send; jobs that only exchange messages
				// pass nulls instead.
				ft.open(ADCGlowBoardApplication.TEMP_PATH, "sendzipfiles.zip");
                
                // The mode text names the job for the peer and must be the first message on the
                // connection.
                while(false == ft.sendMsg("mode:sendcontents"))	// 모드 메세지를 먼저 보낸다
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS - mode check fail --- retry");
				}
                
                try
				{
					Thread.sleep(1000);
				}
				catch (Exception e)
				{
				}
                
				logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS - Send_Msg : success");
				i4RetryTransmit = 0;
				
				ProtocolMessage recvBuff = ft.recvMessage();
				if (recvBuff.returnCode != RETURN_CODE.OK)
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS - mode check 메세지 확인실패. 진행중단.");
					// Treated like a socket error, so finally takes the error path and skips the
					// success handling.
					throw new Exception("throw Exception : TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS - mode check 메세지 확인실패. 진행중단.");
				}
				
				String strChk = null;
				strChk = recvBuff.buffer.toString();
				recvBuff.reset();
				
				// Only mode:matched starts the transfer. Any other reply sets the retry flag
				// without touching the error count, so finally reposts 3 unless an earlier failure
				// left the count above zero.
				if(true == strChk.equalsIgnoreCase("mode:matched"))
				{
					long totalFileSize = ft.getFileSize();
					// The packet figures are used only for logging. For example, 200000 bytes
					// gives part 3 (3 × 65536 = 196608), remainder 3392 and n 4.
					int part = (int)totalFileSize / 65536;
					int remainder = (int)totalFileSize % 65536;
					int n = part + ((remainder > 0) ? 1 : 0);
					
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_SEND_CONTENTS -  총 파일 사이즈 : " + totalFileSize);
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_SEND_CONTENTS -  총 보낼 패킷수 : " + part);
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_SEND_CONTENTS -  보낼 패킷수 남은거 : " + remainder);
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_SEND_CONTENTS -  전송작업 반복횟수 : " + n);
					
					// The total is published before the loop and again on each chunk, and the sent
					// count starts at 0.
					service.setTotalFileSize(totalFileSize);
					service.setSendFileSize(0L);
			        
					// 파일송신하여 보내기 수행, OK가 아닐 때까지 반복
					while((rc = ft.transmit()) == RETURN_CODE.OK)
					{
						service.setTotalFileSize(totalFileSize);
						// getSentBytes gives the running total after each transmit call that
						// returns OK.
						service.setSendFileSize(ft.getSentBytes());
						
						// Logs only when the whole-number percentage is a multiple of 10. For
						// example, 131072 of 200000 bytes is 65 and is skipped; 200000 of 200000
						// is 100 and is logged.
						if((service.getSendFileSize() * 100 / service.getTotalFileSize()) % 10 == 0)
							logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS - In progress: " + service.getSendFileSize() + "/" + service.getTotalFileSize() + " Byte(s) (" 
																													+ (service.getSendFileSize() * 100 / service.getTotalFileSize()) 
																													+ " %)");
					}

					// EOF is the only success code. Any other code returned by transmit bumps the
					// error count and sets the retry flag.
					if (rc == RETURN_CODE.EOF)
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS - 전송완료됨");
						i4RetryTransmit = 0;
					}
					else
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS - 에러");
						service.incrementRemainedSendCount();
						i4RetryTransmit = 1;
					}
				}
				else
				{
					i4RetryTransmit = 1;
				}
				
				ft.close();
				ft = null;
			}
			catch (Exception e)
			{
				logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_SEND_CONTENTS -  현재소켓 이상발견");
				
				e.printStackTrace();
				
				// Counting the failure here sends finally down the cleanup path instead of the
				// repost, provided the count is above zero at that point.
				service.incrementRemainedSendCount();
				i4RetryTransmit = 1;
			}
			finally
			{
				logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_SEND_CONTENTS -  finally.. socket close");
				
				try
				{ 
					if (socket != null)
					{ 
						socket.close();			
						socket = null;
					} 
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
					
				if(null != ft)
				{
					ft.close();
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_SEND_CONTENTS -  finally.. transforter clear");
				}
					
				// With the retry flag set, the job either gives up with cleanup and onError, or
				// reposts 3 to run the whole job again.
				if(1 == i4RetryTransmit)
				{
					if(service.getRemainedSendCount() > 0)
					{ // 전송에러 관련 로컬 파일삭제 후 UI 메세지 보내기

						service.resetRemainedSendCount();
						logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  전송했던 zip폴더, zip 파일 모두삭제..");
						// Giving up deletes the whole TEMP_PATH tree, including sendzipfiles.zip
						// and the APK copy, so a later job 3 needs a new archive there.
						AppUtils.deleteDir(ADCGlowBoardApplication.TEMP_PATH);
						
				        // Each registered callback receives onError with this job's number. A
				        // RemoteException from one callback is printed and the remaining callbacks
				        // are still called; finishBroadcast follows the loop.
				        int nCount_3 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
				        
						for(int i = 0 ; i < nCount_3 ; i++)
						{							
							try
							{
								logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_GET_MAC_ADDR - OnGetMessage : " + service.getString(2131689652));
								
								((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i)).onError(mode);
							}
							catch (RemoteException e)
							{
								e.printStackTrace();
							}
						}
						
						// callback 핸들러 내부에 있는 item clear	
						ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
					}
					else
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS -  THREAD_MODE_SEND_CONTENTS 재시작 요청 - 서버의 스레드 모드와 맞추기 위해");							
						// Reposting 3 retries the send with the same archive, which is still in
						// TEMP_PATH on this path.
						message = Message.obtain(service.timerHandler, 3);
						service.timerHandler.sendMessage(message);
					}
				}
				else
				{
					// 해당 장치 전송완료한 후에는, 해당 장치의 SSID명에서 버전수정해야 함
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  getCurrentConnedtedSSID() : " + service.getCurrentConnectedSsid());
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  MySSID_Prefix : " + service.ssidPrefix);
					
					// Set to 1 when the registered-device list changes; the value decides whether
					// the list is saved below.
					int nSSIDCounter = 0;
					
					ArrayList<RegisteredDevice> deviceRegInfoList = new ArrayList<RegisteredDevice>();
					// getRegDevices may return null. In that case the list stays empty and the
					// loop does nothing.
					ArrayList<RegisteredDevice> temp = AppUtils.getRegDevices();
					
					if(null != temp)
						deviceRegInfoList.addAll(temp);
					
					int nArrayListCounter = deviceRegInfoList.size();
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  deviceRegInfoList.size() : " + nArrayListCounter);
					
					String strTempSSID = null;
					
					for(int i = 0  ; i < nArrayListCounter ; i ++)
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  SSID from XML [ " + i + " ] : " + deviceRegInfoList.get(i).getSSID2());
						
						// The match is case-insensitive against the SSID the service is connected
						// to now. A match ends the loop through one of the breaks only if the
						// prefix branch or a four-part rename applies; otherwise the loop
						// continues.
						if(true == deviceRegInfoList.get(i).getSSID2().equalsIgnoreCase(service.getCurrentConnectedSsid()))
						{								
							// An SSID that starts with ssidPrefix has its entry removed instead of
							// renamed.
							if(true == service.getCurrentConnectedSsid().startsWith(service.ssidPrefix, 0))
							{
								logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  xml에서 해당 구버전 ssid 삭제 : " + service.getCurrentConnectedSsid());
								// Each removal is followed by break, so the shifted indexes are
								// never read.
								deviceRegInfoList.remove(i);// 여기서 등록정보 리스트에서 삭제				
								nSSIDCounter = 1;
																
								int nMyCurrentCanvasAppVersion = 0;								
								PackageManager pm = service.getBaseContext().getPackageManager();		
								try
								{
									// The app's own installed versionCode, or 0 if the package
									// lookup fails.
									PackageInfo info = pm.getPackageInfo(service.getBaseContext().getPackageName(), 0);
									nMyCurrentCanvasAppVersion = info.versionCode;
								}
								catch (PackageManager.NameNotFoundException e1)
								{
									e1.printStackTrace();
								}
								
								logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS -  nMyCurrentCanvasAppVersion : " + nMyCurrentCanvasAppVersion);
								// Only when this app's version is 5 do the callbacks receive
								// OnGetMessage with string resource 2131689652.
								if(nMyCurrentCanvasAppVersion == 5)
								{
									logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS -  player apk 업데이트 이루어지니 재부팅후 캔버스 재등록 하라는 메세지 표시");
								    int n = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
								    logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS - callbackList.beginBroadcast() : " + n);
								    
									for(int i4EachChild = 0 ; i4EachChild < n ; i4EachChild ++)
									{
										try
										{ 
											logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS - OnGetMessage : " + service.getString(2131689652));
											
											((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i4EachChild)).OnGetMessage(service.getString(2131689652));
										}
										catch (RemoteException rE1)
										{
											rE1.printStackTrace();
										}										
									}
									
									// callback 핸들러 내부에 있는 item clear	
									ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
						    		logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_SEND_CONTENTS - callbackList.finishBroadcast()");
								}	

								break;
							}
							else
							{
								logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  m_CheckUpdateSSIDVersion.IsPossibleToUpdateNow() : " + service.ssidVersionChecker.isPossibleToUpdateNow());
								// A rename needs the checker prepared in job 2 to report that an
								// update is possible now; otherwise the entry stays unchanged.
								if(true == service.ssidVersionChecker.isPossibleToUpdateNow())
								{						
									// SSID 이름부분의 서브스트링 파싱. "-"문자기준
									ArrayList<String> cParsedArr = new ArrayList<String>();
									int	chkcnt = 0;
									String strToken = null;
									// StringTokenizer skips empty tokens, so consecutive dashes do
									// not add an empty part.
									StringTokenizer st = new StringTokenizer(deviceRegInfoList.get(i).getSSID2(), "-");
									
									while(st.hasMoreTokens())
									{											
										++chkcnt;
										strToken = st.nextToken();
										logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  strToken : " + strToken);	
										logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  chkcnt : " + chkcnt);
										
										cParsedArr.add(strToken);								
									}	
									
									// Only four-part SSIDs are rewritten. For example, A-xy12-B-3
									// with a stored pending count of 7 becomes A-no12-B-7: the
									// first two characters of the second part are replaced by no,
									// and the last part becomes the count.
									if(4 == cParsedArr.size())
									{
										logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  mode:reg_success_ok 메세지 수신성공. 신버전 ( SSID + 버전정보 : O ) xml로부터 SSID 버전 업데이트 xml 에 재저장");							
										strTempSSID = new StringBuffer().append(cParsedArr.get(0)).append("-").append("no").append(cParsedArr.get(1).substring(2)).append("-").append(cParsedArr.get(2)).append("-").append(Integer.toString(ADCMaintainRunningAppService.getPendingSendCount(service))).toString();
										deviceRegInfoList.get(i).setSSID2(strTempSSID);

										logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  modify SSID : " + deviceRegInfoList.get(i).getSSID2());
										
										// 업데이트가 완료되었으니 다시 초기화시킨다.
										cParsedArr.clear();
										logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  parseSSIDList 초기화");
										
										service.ssidVersionChecker.reset();
										logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  CheckIfPossibleToUpdateSSIDVersionFromRegXml  객체 초기화");
										
										// After a rename, the checker is reset and the stored
										// count is zeroed through setPendingSendCount.
										ADCMaintainRunningAppService.setPendingSendCount(service, 0);
										logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  m_nMyCanvasApkVerssion 초기화 : " + ADCMaintainRunningAppService.getPendingSendCount(service));
										
										nSSIDCounter = 1;
										break;
									}
								}
							}							
						}
					}
					
					if(1 == nSSIDCounter)
					{
						// Removing the last entry deletes CONFIG_PATH/RegDevices.xml instead of
						// saving an empty list.
						if(deviceRegInfoList.size() <= 0)
						{ // xml 등록정보가 모두 사라진 경우
							logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  xml 등록정보가 모두 삭제되었다면 xml 자체를 삭제해버린다");
							String strConfigXmlPath = ADCGlowBoardApplication.CONFIG_PATH + "/RegDevices.xml";
							logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  strConfigXmlPath : " + strConfigXmlPath);
							File fileXml = new File(strConfigXmlPath);
							boolean bIsXmlDeleted = false;
							
							if(true == fileXml.exists()){
								bIsXmlDeleted = fileXml.delete();
							}
							logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  bIsXmlDeleted : " + bIsXmlDeleted);
						}
						else
						{
							// 수정된 등록정보 리스트를 다시 저장한다.
							logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  수정된 xml 리스트 정보. 로컬 경로에 다시 저장");							
							// The changed list is saved first and then backed up.
							AppUtils.saveRegisteredApps(deviceRegInfoList);
							AppUtils.backupRegDevices();
						}
					}
					
					// Reached on every success, whether or not an entry changed: the error count
					// is reset and TEMP_PATH is deleted, so the next send needs new archives.
					service.resetRemainedSendCount();
					logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_SEND_CONTENTS -  전송했던 zip폴더, zip 파일 모두삭제..");
					AppUtils.deleteDir(ADCGlowBoardApplication.TEMP_PATH);
				}
			}
		}
		return;
			
		// Job 4 registers this device with the peer. It sends a password value and a confirmation
		// message, then reads the result; on success it restarts Wi-Fi and appends a device entry
		// to the saved list. Failed reads, a null password and a reg_fail_ok reply call
		// onRegistrationFinished(-1) and then throw, so the catch block follows with -2; other
		// exceptions report -2 alone. The finally block calls stopAllCommNow whatever the outcome.
		case 4: // THREAD_MODE_DEVICE_REG
			{
				String strToken = null;
				FileTransmitter ft = null;
				
				try
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG -  This client is connecting to " + ADCMaintainRunningAppService.getSharedStatusBuffer().toString() + ":" + port + "...");
					if(null == socket)
						socket = new Socket();
					
					InetSocketAddress addr = new InetSocketAddress(ADCMaintainRunningAppService.getSharedStatusBuffer().toString(), port);				
					service.wifiManager.getConnectionInfo();
					
					socket.connect(addr, 30 * 1000);// 30초 동안 접속 시도
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG -  This client is Connected.");
					
                    ft = new FileTransmitter(socket, 65536);
                    ft.setTimeout(30 * 1000);// 30초안에 상대편 응답 없으면 여기서 안넘어감.. 
                    logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - setRecTimeout : 30 SEC");
                    
    				ft.open(null, null);// 모드 확인할 것이니까 보낼 파일 경로 null로 해서 보내지 않는다
    				
                    while(false == ft.sendMsg("mode:registration"))	// 모드 메세지를 먼저 보낸다
    				{
    					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - Send_Msg : mode:registration - fail --- retry");
    				}
                    
                    try{
						Thread.sleep(1000);
					}catch (Exception e){}
                    
                    ProtocolMessage recvBuff = ft.recvMessage();
                    logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - mode:registration 답메세지 받아오기 시도");
                    
                    if(recvBuff.returnCode != RETURN_CODE.OK)
                    {
                    	logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - mode:registration 답메세지 받아오기 시도실패. 진행중단.");
                    	
				        int nCount_1 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
				        
				        logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - callbackList.beginBroadcast() : " + nCount_1);
					    
						for(int i4EachChild = 0 ; i4EachChild < nCount_1 ; i4EachChild ++)
						{
							try
							{ 
					    		logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - onRegistrationFinished : false");
					    		((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i4EachChild)).onRegistrationFinished(-1);
							}
							catch (RemoteException e1)
							{
								e1.printStackTrace();
							}
						}
						
						// callback 핸들러 내부에 있는 item clear	
						ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
    					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - callbackList.finishBroadcast()");
						
						// The throw sends control to the catch, which broadcasts again with -2;
						// the message text does not affect that.
						throw new Exception("throw Exception : TcpSendFileThread - THREAD_MODE_DEVICE_REG - Xml Encryption Fail.");
                    }
					
                    String strRecvMsg = recvBuff.buffer.toString();
					recvBuff.reset();
					
					// Any reply other than mode:matched skips registration without any callback,
					// and finally still calls stopAllCommNow.
					if(true == strRecvMsg.equalsIgnoreCase("mode:matched"))
					{	String strPassword = null, strNewPassword = null;
						
						// R.genEncriptionKey receives the current SSID and both SSID prefixes. Its
						// result and the service's new password are then passed to R.encryptAes.
						strPassword = R.genEncriptionKey(service.getCurrentConnectedSsid(), service.ssidPrefix, service.version5SsidPrefix);

						try
						{		
							// An exception here is rethrown as a plain Exception, so the catch
							// block reports -2 without a -1 broadcast.
							strNewPassword = R.encryptAes(strPassword, service.getNewPassword());
						}
						catch(Exception e)
						{
							e.printStackTrace();
							
							throw new Exception("throw Exception : TcpSendFileThread - THREAD_MODE_DEVICE_REG - Xml Encryption Fail.");	
						}
						
						// A null result reports -1, then reports -2 through the throw.
						if(null == strNewPassword)
						{
        					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - strNewPassword : null - 등록중단");
							
        					int nCount_1 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
        					
        					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - callbackList.beginBroadcast() : " + nCount_1);
						    
							for(int i4EachChild = 0 ; i4EachChild < nCount_1 ; i4EachChild ++)
							{
								try
								{ 
									logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - onRegistrationFinished : false");
									((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i4EachChild)).onRegistrationFinished(-1);
								}
								catch (RemoteException e1)
								{
									e1.printStackTrace();
								}
							}
							
							// callback 핸들러 내부에 있는 item clear	
							ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - callbackList.finishBroadcast()");
							
							throw new Exception("throw Exception : TcpSendFileThread - THREAD_MODE_DEVICE_REG - strNewPassword : null - 등록중단");
						}
								
						StringBuffer sbPasswordMsg = new StringBuffer();
						// The log masks the password as ********. Only the real message is sent.
						sbPasswordMsg.append("mode:" + strNewPassword);
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - 전송해야할 메세지 : mode:********");
						
						// A connected version of -1 or -2 leaves off the suffix. Any other value
						// adds :<versionBuffer>, giving for example mode:<password>:15.
						if(-1 != ADCMaintainRunningAppService.getConnectedCanvasVersion() &&
						-2 != ADCMaintainRunningAppService.getConnectedCanvasVersion())
						{
							sbPasswordMsg.append(":" + ADCMaintainRunningAppService.getVersionBuffer(service).toString());
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - 자동발행 등록번호 함께전달.. 메세지 : mode:********:" + ADCMaintainRunningAppService.getVersionBuffer(service).toString());
						}
						
						while(false == ft.sendMsg(sbPasswordMsg.toString()))
	    				{
	    					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - Send_Msg : fail - retry");
	    				}
						
						sbPasswordMsg.delete(0, sbPasswordMsg.toString().length());
						
						// A second message, mode:is_success_reg, is sent before any reply is read.
						sbPasswordMsg.append("mode:is_success_reg");
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - 전송해야할 메세지 : " + sbPasswordMsg.toString());
						
						while(false == ft.sendMsg(sbPasswordMsg.toString()))
	    				{
	    					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - Send_Msg : fail - retry");
	    				}
						
						recvBuff = ft.recvMessage();
	        			logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - need2update 메세지 받아오기 시도");
	        			
	                    if(recvBuff.returnCode != RETURN_CODE.OK){
	                    	logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - need2update 메세지 받아오기 시도실패");
	    					
	    					int nCount_1 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
	    					
	    					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - callbackList.beginBroadcast() : " + nCount_1);
						    
							for(int i4EachChild = 0 ; i4EachChild < nCount_1 ; i4EachChild ++)
							{
								try
								{ 
									logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - onRegistrationFinished : false");
									((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i4EachChild)).onRegistrationFinished(-1);
								}
								catch (RemoteException e1)
								{
									e1.printStackTrace();
								}
							}
							
							// callback 핸들러 내부에 있는 item clear	
							ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
	    					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - callbackList.finishBroadcast()");
	    					
	    					throw new Exception("throw Exception : TcpSendFileThread - THREAD_MODE_DEVICE_REG - need2update 메세지 받아오기 시도실패.");
	                    }
	                    
	                    strRecvMsg = recvBuff.buffer.toString();
						recvBuff.reset();	
						
						// reg_fail_ok must match the whole reply (ignoring case), while the
						// success text below only has to be contained, because a MAC address
						// follows it after a ^.
						if(true == strRecvMsg.equalsIgnoreCase("mode:reg_fail_ok"))
						{
							int nCount_1 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
							
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - callbackList.beginBroadcast() : " + nCount_1);
							
							for(int i4EachChild = 0 ; i4EachChild < nCount_1 ; i4EachChild ++)
							{
								try
								{ 
									logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - onRegistrationFinished : false");
									((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i4EachChild)).onRegistrationFinished(-1);
								}
								catch (RemoteException e1)
								{
									e1.printStackTrace();
								}
							}
							
							// callback 핸들러 내부에 있는 item clear	
							ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - callbackList.finishBroadcast()");
							
							throw new Exception("throw Exception : TcpSendFileThread - THREAD_MODE_DEVICE_REG - Canvas Xml Decryption Fail.");
						}						
        				
					    // mode:reg_success_ok 메세지에 MAC 주소 정보가 '^' 뒤에 붙어 전달된다.
						if(true == strRecvMsg.contains("mode:reg_success_ok"))
						{								
							// On success, Wi-Fi is switched off if it was on, left off for 5
							// seconds and switched back on; the callbacks get
							// onRegistrationFinished(0) before the saved list is updated.
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - mode:reg_success_ok 메세지 수신성공. 등록완료.");
							
							// 등록성공하면 와이파이 재시작
				        	if(service.wifiManager.isWifiEnabled())
				        	{
				        		service.wifiManager.setWifiEnabled(false);
				        	}
				        	
				        	try{
								Thread.sleep(5000);
							}catch (Exception e){}
				        	
				        	// setWifiEnabled(true) is called even if Wi-Fi was already off at the
				        	// start.
				        	service.wifiManager.setWifiEnabled(true);					        	
							
							int nCount_1 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
							
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - callbackList.beginBroadcast() : " + nCount_1);
						    
							for(int i4EachChild = 0 ; i4EachChild < nCount_1 ; i4EachChild ++)
							{
								try
								{ 
									logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - onRegistrationFinished : true");
									
									((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i4EachChild)).onRegistrationFinished(0);
								}
								catch (RemoteException e1)
								{
									e1.printStackTrace();
								}
							}
							
							// callback 핸들러 내부에 있는 item clear	
							ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
							
							// Records the SSID on which this registration was made.
							ADCMaintainRunningAppService.setConnectedSsid(service, service.getCurrentConnectedSsid());
							
							int nReceivedMacAddrIndex = -1;
							String strExtractedMAC = null;
							// The MAC is the text after the last ^, cut two characters past its
							// last colon. For example, ...reg_success_ok^11:22:33:44:55:66zz gives
							// 11:22:33:44:55:66. With no ^, the MAC stays null and is stored as
							// null.
							nReceivedMacAddrIndex = strRecvMsg.lastIndexOf('^');
							
							System.out.println("in caps>>>>>>>>>>>" + nReceivedMacAddrIndex + ":strChkIsDeviceRegSuccess:" + strRecvMsg);
							if(nReceivedMacAddrIndex != -1)
							{
								strExtractedMAC = strRecvMsg.substring((nReceivedMacAddrIndex+1));
								strExtractedMAC = strExtractedMAC.substring(0, (strExtractedMAC.lastIndexOf(':') + 3));
								System.out.println("get macadress during registration>>>>>>>>>>>>>" + strExtractedMAC + ":len:" + strExtractedMAC.length());
							}
							
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - callbackList.finishBroadcast()");
							
							ArrayList<RegisteredDevice> deviceRegInfoList = new ArrayList<RegisteredDevice>();
							
							ArrayList<RegisteredDevice> temp = AppUtils.getRegDevices();
							
							if(null != temp)
								deviceRegInfoList.addAll(temp);
							
							deviceRegInfoList.size();
							
							// verifyConnectedCanvasVersionFromSsid runs on ssidBuffer first, so
							// the version test below reads the value as it stands after this call.
							ADCMaintainRunningAppService.verifyConnectedCanvasVersionFromSsid(ADCGlowBoardApplication.ssidBuffer.toString());
							
							// A fresh read of the saved list, or an empty list if there is none.
							// The new entry is appended without first searching the list for the
							// same SSID.
							ArrayList<RegisteredDevice> regInfoList = AppUtils.getRegDevices();
							
							if(null == regInfoList)
								regInfoList = new ArrayList<RegisteredDevice>();
							
							// 접속한 SSID를 "-" 문자기준으로 파싱
							ArrayList<String> cParsedArr = new ArrayList<String>();
							
							int	chkcnt = 0;
							// ssidBuffer is split on dashes, and the branch below depends on
							// whether it has four parts or two.
							StringTokenizer st1 = new StringTokenizer(ADCGlowBoardApplication.ssidBuffer.toString(), "-");
							
							while(st1.hasMoreTokens())
							{											
								++chkcnt;
								strToken = st1.nextToken();
								logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - strToken : " + strToken);	
								logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - chkcnt : " + chkcnt);
								
								cParsedArr.add(strToken);								
							}
							
							// The else-if below belongs to this test. The two-part case runs only
							// when the connected version is -1 or -2, and the four-part case only
							// when it is neither.
							if(-1 != ADCMaintainRunningAppService.getConnectedCanvasVersion() &&
							-2 != ADCMaintainRunningAppService.getConnectedCanvasVersion())
							{
								// The first part must equal version5SsidPrefix without its last
								// character. For example, with prefix P-, SSID P-reg-X-2 and
								// versionBuffer 15, the entry is saved as P-no15-X-2: parts 0 and
								// 1 are replaced and parts 2 and 3 are kept.
								if(4 == cParsedArr.size() && true == cParsedArr.get(0).equalsIgnoreCase(service.version5SsidPrefix.substring(0, service.version5SsidPrefix.length() - 1)))
								{
									logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - mode:reg_success_ok 메세지 수신성공. 신버전 ( SSID + 버전정보 : O ) 등록성공. xml로부터 등록을 시도한 ssid 정보를 업데이트 ( 등록번호 : noreg --> noxxx / 버전번호 : 1 증가 ) 하여 xml 에 저장");							
									
									StringBuffer strBuff = new StringBuffer();
									strBuff.append(service.version5SsidPrefix);
									strBuff.append("no");													
									strBuff.append(ADCMaintainRunningAppService.getVersionBuffer(service).toString());
									strBuff.append("-");
									strBuff.append(cParsedArr.get(2));
									strBuff.append("-");
									strBuff.append(cParsedArr.get(3));												
									
									logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - modify SSID : " + strBuff.toString());
									
									// 등록정보 추가
									RegisteredDevice infoChild = new RegisteredDevice(strBuff.toString(), service.getNewName(), service.getNewPassword(), 1);
									infoChild.setMacAddress(strExtractedMAC);
									regInfoList.add(infoChild);
								}
							}
							else if(2 == cParsedArr.size() && true == cParsedArr.get(0).equalsIgnoreCase(service.ssidPrefix.substring(0, service.ssidPrefix.length() - 1)))
							{	
								// A two-part SSID whose first part equals ssidPrefix without its
								// last character is saved unchanged; for example, Q-abc with
								// prefix Q-.
								logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - mode:reg_success_ok 메세지 수신성공. xml에서 등록된 정보 못찾은 경우 ( 등록정보 추가 ) - SSID, 이름, 패스워드 추가");
								
								RegisteredDevice deviceRegInfo = new RegisteredDevice(ADCGlowBoardApplication.ssidBuffer.toString(), service.getNewName(), service.getNewPassword(), 1);
								deviceRegInfo.setMacAddress(strExtractedMAC);
								regInfoList.add(deviceRegInfo);
							}
							
							cParsedArr.clear();
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICD_REG - parseSSIDList 초기화");				
							
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - mode:reg_success_ok 메세지 수신성공. 수정된 xml 리스트 정보. 로컬 경로에 다시 저장");							
							// The list is saved and backed up even when neither branch added an
							// entry.
							AppUtils.saveRegisteredApps(regInfoList);
							AppUtils.backupRegDevices();
						}
					}
				}
				catch (Exception e)
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - 현재소켓 이상발견");
					
					e.printStackTrace();
					
			        // Every exception in job 4 ends here with onRegistrationFinished(-2),
			        // including the thrown ones that already sent -1.
			        int nCount_1 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
					
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - callbackList.beginBroadcast() : " + nCount_1);
				    
					for(int i4EachChild = 0 ; i4EachChild < nCount_1 ; i4EachChild ++)
					{
						try
						{
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - onRegistrationFinished : false");
							((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i4EachChild)).onRegistrationFinished(-2);
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
					}
					
					// callback 핸들러 내부에 있는 item clear	
					ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
				}
				finally
				{
					try
					{ 
						if (socket != null)
						{ 
							socket.close();			
							socket = null;
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG -  finally.. socket close");
						} 
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
					
					if(null != ft)
					{
						ft.close();
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG -  finally.. transforter clear");
					}
					
					try
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG - 모든과정 완료되면 와이파이 연결종료. WIFI STATUS : ON -> OFF");
						// stopAllCommNow is the last step of job 4, after success or failure
						// alike. A RemoteException from it is only printed.
						ADCMaintainRunningAppService.getBinder(service).stopAllCommNow();
					}
					catch (RemoteException e1)
					{
						e1.printStackTrace();
					}
				}				
			}
			
			return;
			
		// Job 5 asks the peer to release this device's registration and removes the matching entry
		// from the saved list. Callbacks receive onDeviceRegReleaseFinished(true) after a
		// mode:matched reply. A failed first read reports false twice, through the throw and then
		// the catch, and a reply other than mode:matched sends no callback.
		case 5: // THREAD_MODE_DEVICE_REG_RELEASE
		{	
			FileTransmitter ft = null;
			
			try
			{
				// Unlike the other jobs, this one first closes any socket left on this object, so
				// the null test below then makes a new Socket.
				if(null != socket)
				{
					socket.close();			
					socket = null;
				}
				
				logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE -  This client is connecting to " + ADCMaintainRunningAppService.getSharedStatusBuffer().toString() + ":" + port + "...");
				
				if(null == socket)
					socket = new Socket();
				
				InetSocketAddress addr = new InetSocketAddress(ADCMaintainRunningAppService.getSharedStatusBuffer().toString(), port);
					
				socket.connect(addr, 30 * 1000);// 30초 동안 접속 시도
				logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE -  This client is Connected.");
				
				ft = new FileTransmitter(socket, 65536);
                ft.setTimeout(30 * 1000);// 30초안에 상대편 응답 없으면 여기서 안넘어감.. 
                logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - setRecTimeout : 30 SEC");
                
                RETURN_CODE	rc = RETURN_CODE.OK;
				ft.open(null, null);// 모드 확인할 것이니까 보낼 파일 경로 null로 해서 보내지 않는다
                
                while(false == ft.sendMsg("mode:reg_release"))	// 모드 메세지를 먼저 보낸다
				{
                	logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - Send_Msg : mode:reg_release - fail --- retry");
				}
                
                try{
					Thread.sleep(1000);
				}catch (Exception e){}
                
                ProtocolMessage recvBuff = ft.recvMessage();
                logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - mode:reg_release 답메세지 받아오기 시도");
    			
                if(recvBuff.returnCode != RETURN_CODE.OK){
                	logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - mode:reg_release 답메세지 받아오기 시도실패.. 진행중단");
					
			        int nCount_1 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
					
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - callbackList.beginBroadcast() : " + nCount_1);
				    
					for(int i4EachChild = 0 ; i4EachChild < nCount_1 ; i4EachChild ++)
					{
						try
						{
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - onDeviceRegReleaseFinished : infolist - i : " + i4EachChild);
							
							((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i4EachChild)).onDeviceRegReleaseFinished(false);
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
					}
					
					// callback 핸들러 내부에 있는 item clear	
					ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
					
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - callbackList.finishBroadcast()");
					throw new Exception("throw Exception : TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - mode:reg_release 답메세지 받아오기 시도실패.. 진행중단");
                }

                String strRecvMsg = recvBuff.buffer.toString();
				recvBuff.reset();
				
				// No second message is sent: mode:matched alone completes the release on this
				// side. Any other reply leads only to the finally block.
				if(true == strRecvMsg.equalsIgnoreCase("mode:matched"))
				{					
					boolean bIsMyCanceledSSIDFound = false;
					ArrayList<RegisteredDevice> deviceRegInfoList = new ArrayList<RegisteredDevice>();
					deviceRegInfoList.addAll(AppUtils.getRegDevices());
					
					int nArrayListCounter = deviceRegInfoList.size();
					
					for(int i = 0 ; i < nArrayListCounter ; i ++)
					{
						// Exact, case-sensitive match against ssidBuffer. Only the first match is
						// removed.
						if(true == deviceRegInfoList.get(i).getSSID2().equals(ADCGlowBoardApplication.ssidBuffer.toString()))
						{
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - mode:reg_release_ok 메세지 수신성공. 등록해제 완료. xml에서 등록된 정보 찾은 경우, 해당 등록정보 삭제");
							deviceRegInfoList.remove(i);// 여기서 등록정보 리스트에서 삭제
							bIsMyCanceledSSIDFound = true;
							break;
						}						
					}
					
					if(false == bIsMyCanceledSSIDFound)
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - mode:reg_release_ok 메세지 수신성공. xml에서 등록된 정보 못찾았다");	
					}
					
					// An emptied list deletes configPathBuffer/RegDevices.xml; otherwise the
					// shorter list is saved and backed up.
					if(deviceRegInfoList.size() <= 0)
					{
						if(true == AppUtils.fileExists(ADCGlowBoardApplication.configPathBuffer.toString() + "/RegDevices.xml"))
						{
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - mode:reg_release_ok 메세지 수신성공. 기존 xml 파일 존재확인됨. 삭제");								
							File fileOldXml = new File(ADCGlowBoardApplication.configPathBuffer.toString() + "/RegDevices.xml");
							fileOldXml.delete();
						}
					}
					else
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - mode:reg_release_ok 메세지 수신성공. 수정된 xml 리스트 정보. 로컬 경로에 다시 저장");							
						AppUtils.saveRegisteredApps(deviceRegInfoList);
						AppUtils.backupRegDevices();
					}
					
					try
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - 모든과정 완료되면 와이파이 연결종료. WIFI STATUS : ON -> OFF");
						// stopAllCommNow is called here, before the callbacks, and again in
						// finally, so a successful release calls it twice.
						ADCMaintainRunningAppService.getBinder(service).stopAllCommNow();
					}
					catch (RemoteException e1)
					{
						e1.printStackTrace();
					}
					
			        int nCount_1 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
					
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - callbackList.beginBroadcast() : " + nCount_1);
				    
					for(int i4EachChild = 0 ; i4EachChild < nCount_1 ; i4EachChild ++)
					{
						try
						{
							logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - onDeviceRegReleaseFinished : infolist - i : " + i4EachChild);
							
							((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i4EachChild)).onDeviceRegReleaseFinished(true);
						}
						catch (RemoteException e1)
						{
							e1.printStackTrace();
						}
					}
					
					// callback 핸들러 내부에 있는 item clear	
					ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
					
					ADCMaintainRunningAppService.setConnectedSsid(service, service.getCurrentConnectedSsid());
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - callbackList.finishBroadcast()");						
				}
			}
			catch (Exception e)
			{
				logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - 현재소켓 이상발견");
				
				e.printStackTrace();
				
		        // Any exception, including the throw after a failed read, reports false to every
		        // callback.
		        int nCount_1 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
				
				logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - callbackList.beginBroadcast() : " + nCount_1);
			    
				for(int i4EachChild = 0 ; i4EachChild < nCount_1 ; i4EachChild ++)
				{
					try
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - onDeviceRegReleaseFinished : infolist - i : " + i4EachChild);
						
						((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i4EachChild)).onDeviceRegReleaseFinished(false);
					}
					catch (RemoteException e1)
					{
						e1.printStackTrace();
					}
				}
				
				// callback 핸들러 내부에 있는 item clear	
				ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
			} 
			finally 
			{ 
				try
				{ 
					if (socket != null)
					{ 
						socket.close();			
						socket = null;
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE -  finally.. socket close");
					} 
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
				
				if(null != ft)
				{
					ft.close();
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE -  finally.. transforter clear");
				}
				
				try
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_DEVICE_REG_RELEASE - finally.. 모든과정 완료되면 와이파이 연결종료. WIFI STATUS : ON -> OFF");
					ADCMaintainRunningAppService.getBinder(service).stopAllCommNow();
				}
				catch (RemoteException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		
		return;
		
		// Job 6 sends CONFIG_PATH/canvassettings.json the same way job 3 sends its archive: mode
		// message, mode:matched, then transmit until a code other than OK. Success only resets the
		// error count. Failure reposts 6, or, when the error count is above zero, deletes
		// TEMP_PATH and reports onError(6).
		case 6: // THREAD_MODE_CANVAS_SETTINGS
			{
				int i4RetryTransmit = 0;
				FileTransmitter ft = null;
				
				try
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  This client is connecting to " + ADCMaintainRunningAppService.getSharedStatusBuffer().toString() + ":" + port + "..." + socket);
					if(null == socket)
						socket = new Socket();
					
					// SO_REUSEADDR is set before connect; this is the only job that sets it.
					socket.setReuseAddress(true);
					InetSocketAddress addr = new InetSocketAddress(ADCMaintainRunningAppService.getSharedStatusBuffer().toString(), port);
					socket.connect(addr, 30 * 1000);// 30초 동안 접속 시도
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  This client is Connected.");
	                
	                ft = new FileTransmitter(socket, 65536);
	                ft.setTimeout(30 * 1000);// 30초안에 상대편 응답 없으면 여기서 안넘어감.. 
	                
	                RETURN_CODE	rc = RETURN_CODE.OK;
					ft.open(ADCGlowBoardApplication.CONFIG_PATH, "canvassettings.json");
	                
	                while(false == ft.sendMsg("mode:canvassettings"))	// 모드 메세지를 먼저 보낸다
					{
	                	logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CANVAS_SETTINGS - mode check fail --- retry");	
					}
	                
	                try
					{
						Thread.sleep(1000);
					}
					catch (Exception e)
					{
					}
					
					logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CANVAS_SETTINGS - Send_Msg : success");
					i4RetryTransmit = 0;
					
					ProtocolMessage recvBuff = ft.recvMessage();
					if (recvBuff.returnCode != RETURN_CODE.OK)
					{
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CANVAS_SETTINGS - mode check 메세지 확인실패. 진행중단.");
						// Treated like a socket error, so finally takes the error path and skips the
						// success handling.
						throw new Exception("throw Exception : TcpClientSendFilesThread - THREAD_MODE_CANVAS_SETTINGS - mode check 메세지 확인실패. 진행중단.");
					}
					
					String strChk = null;
					strChk = recvBuff.buffer.toString();
					recvBuff.reset();
					
					if(true == strChk.equalsIgnoreCase("mode:matched"))
					{
						long totalFileSize = ft.getFileSize();
						int part = (int)totalFileSize / 65536;
						int remainder = (int)totalFileSize % 65536;
						int n = part + ((remainder > 0) ? 1 : 0);
						
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  총 파일 사이즈 : " + totalFileSize);
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  총 보낼 패킷수 : " + part);
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  보낼 패킷수 남은거 : " + remainder);
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  전송작업 반복횟수 : " + n);
						
						service.setTotalFileSize(totalFileSize);
						service.setSendFileSize(0L);
				        
						// 파일송신하여 보내기 수행, OK가 아닐 때까지 반복
						while((rc = ft.transmit()) == RETURN_CODE.OK)
						{
							service.setTotalFileSize(totalFileSize);
							service.setSendFileSize(ft.getSentBytes());
							
							if((service.getSendFileSize() * 100 / service.getTotalFileSize()) % 10 == 0)
								logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CANVAS_SETTINGS - In progress: " + service.getSendFileSize() + "/" + service.getTotalFileSize() + " Byte(s) (" 
										+ (service.getSendFileSize() * 100 / service.getTotalFileSize()) 
										+ " %)");
						}

						if (rc == RETURN_CODE.EOF)
						{
							logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CANVAS_SETTINGS - 전송완료됨");
							i4RetryTransmit = 0;
						}
						else
						{
							logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CANVAS_SETTINGS - 에러");
							service.incrementRemainedSendCount();
							i4RetryTransmit = 1;
						}
					}
					else
					{
						i4RetryTransmit = 1;
					}
					
					ft.close();
					ft = null;
				}
				catch (Exception e)
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  현재소켓 이상발견");
					
					e.printStackTrace();
					
					service.incrementRemainedSendCount();
					i4RetryTransmit = 1;
				}
				finally
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  finally.. socket close");
					
					try
					{ 
						if (socket != null)
						{ 
							socket.close();			
							socket = null;
						} 
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
					
					if(null != ft)
					{
						ft.close();
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  finally.. transforter clear");
					}
					
					if(1 == i4RetryTransmit)
					{
						if(service.getRemainedSendCount() > 0)
						{ // 전송에러 관련 로컬 파일삭제 후 UI 메세지 보내기
							service.resetRemainedSendCount();
							logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_CANVAS_SETTINGS -  전송했던 zip폴더, zip 파일 모두삭제..");
							// The cleanup deletes TEMP_PATH; the settings file under CONFIG_PATH
							// is not touched.
							AppUtils.deleteDir(ADCGlowBoardApplication.TEMP_PATH);
							
					        int nCount_3 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
					        
							for(int i = 0 ; i < nCount_3 ; i++)
							{							
								try
								{
									logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_GET_MAC_ADDR - OnGetMessage : " + service.getString(2131689652));
									
									((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i)).onError(mode);
								}
								catch (RemoteException e)
								{
									e.printStackTrace();
								}
							}
							
							// callback 핸들러 내부에 있는 item clear	
							ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
						}
						else
						{
							logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CANVAS_SETTINGS -   재시작 요청 - 서버의 스레드 모드와 맞추기 위해");							
							message = Message.obtain(service.timerHandler, 6);
							service.timerHandler.sendMessage(message);
						}
					}
					else
					{
						// Success leaves files in place and only resets the error count.
						service.resetRemainedSendCount();
					}					
				}
			}
	
			return;	
	
		// Job 7 asks the peer for a MAC address and passes the reply text, a | and the current
		// ssidBuffer to OnGetMessage on each callback. stopAllCommNow runs as soon as a reply is
		// read, or before the throw when the read fails.
		case 7: // THREAD_MODE_GET_MAC_ADDR
			{
				int i4RetryTransmit = 0;
				FileTransmitter ft = null;
				
				try
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_GET_MAC_ADDR -  This client is connecting to " + ADCMaintainRunningAppService.getSharedStatusBuffer().toString() + ":" + port + "...");
					if(null == socket)
						socket = new Socket();
					
					InetSocketAddress addr = new InetSocketAddress(ADCMaintainRunningAppService.getSharedStatusBuffer().toString(), port);
					socket.connect(addr, 30 * 1000);// 30초 동안 접속 시도
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_GET_MAC_ADDR -  This client is Connected.");
	                
	                ft = new FileTransmitter(socket, 65536);
	                ft.setTimeout(30 * 1000);// 30초안에 상대편 응답 없으면 여기서 안넘어감.. 
	                
	                RETURN_CODE	rc = RETURN_CODE.OK;
					ft.open(null, null);// 모드 확인할 것이니까 보낼 파일 경로 null로 해서 보내지 않는다
	                
	                while(false == ft.sendMsg("mode:getmacaddr"))	// 모드 메세지를 먼저 보낸다
					{
	                	logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_GET_MAC_ADDR - mode check fail --- retry");
					}
	                
	                try
					{
						Thread.sleep(1000);
					}
					catch (Exception e)
					{
					}
										
					ProtocolMessage recvBuff = ft.recvMessage();					
					
	                if (recvBuff.returnCode != RETURN_CODE.OK)
					{
	                	logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_GET_MAC_ADDR - mode check 메세지 확인실패. 진행중단.");
	                	// On a failed read, stopAllCommNow runs before the throw, so the catch
	                	// block's error count and the finally cleanup happen after it.
	                	ADCMaintainRunningAppService.getBinder(service).stopAllCommNow();
	                	throw new Exception("throw Exception : TcpClientSendFilesThread - THREAD_MODE_GET_MAC_ADDR - mode check 메세지 확인실패. 진행중단.");
					}
	                
					String strChk = null;
					strChk = recvBuff.buffer.toString();
					recvBuff.reset();
					
					// The transmitter is closed and nulled before the reply is examined, so on
					// this path finally only closes the socket.
					ft.close();
					ft = null;
					
					ADCMaintainRunningAppService.getBinder(service).stopAllCommNow();
					
					// Any reply containing macaddr: counts as success. For example, the reply
					// macaddr:11:22:33:44:55:66 with SSID S-1 reaches the callbacks as
					// macaddr:11:22:33:44:55:66|S-1.
					if(true == strChk.contains("macaddr:"))
					{
						int nCount_1 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
						
						logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_GET_MAC_ADDR - callbackList.beginBroadcast() : " + nCount_1 + ":macAddr:" + strChk);
						
						for(int i4EachChild = 0 ; i4EachChild < nCount_1 ; i4EachChild ++)
						{
							try
							{ 
								logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_GET_MAC_ADDR - OnGetMessage : " + service.getString(2131689652));
								((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i4EachChild)).OnGetMessage(strChk + "|" + ADCGlowBoardApplication.ssidBuffer.toString());
							}
							catch (RemoteException e1)
							{
								e1.printStackTrace();
							}
						}
						
						// callback 핸들러 내부에 있는 item clear	
						ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
						i4RetryTransmit = 0;
					}
					else
					{
						// A reply without macaddr: sets the retry flag but not the error count, so
						// finally reposts 7 unless the count is already above zero.
						i4RetryTransmit = 1;
					}
				}
				catch (Exception e)
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  현재소켓 이상발견");
					
					e.printStackTrace();
					
					// Counting the failure sends finally to the cleanup and onError(7) path,
					// provided the count is above zero at that point.
					service.incrementRemainedSendCount();
					i4RetryTransmit = 1;
				}
				finally
				{
					logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  finally.. socket close");
					
					try
					{ 
						if (socket != null)
						{ 
							socket.close();			
							socket = null;
						} 
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
					}
					
					if(null != ft)
					{
						ft.close();
						logDebug("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - THREAD_MODE_CANVAS_SETTINGS -  finally.. transforter clear");
					}
					
					if(1 == i4RetryTransmit)
					{
						if(service.getRemainedSendCount() > 0)
						{
							service.resetRemainedSendCount();
							logDebug("[ ADCMaintainRunningAppService ]", "TcpCheckConnectionClientThread - THREAD_MODE_CANVAS_SETTINGS -  전송했던 zip폴더, zip 파일 모두삭제..");
							AppUtils.deleteDir(ADCGlowBoardApplication.TEMP_PATH);
							
					        int nCount_3 = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
					        
							for(int i = 0 ; i < nCount_3 ; i++)
							{							
								try
								{
									logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_GET_MAC_ADDR - OnGetMessage : " + service.getString(2131689652));
									
									((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i)).onError(mode);
								}
								catch (RemoteException e)
								{
									e.printStackTrace();
								}
							}
							
							// callback 핸들러 내부에 있는 item clear	
							ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
						}
						else
						{
							logDebug("[ ADCMaintainRunningAppService ]", "TcpClientSendFilesThread - THREAD_MODE_CANVAS_SETTINGS -   재시작 요청 - 서버의 스레드 모드와 맞추기 위해");							
							message = Message.obtain(service.timerHandler, 7);
							service.timerHandler.sendMessage(message);
						}
					}
					else
					{
						service.resetRemainedSendCount();
					}
				}				
			}
	
			return;	
	
		// Reached only while mode is still -1, because setThreadMode stores no other value.
		default:
			return;
		}
	}
	
	// 소켓 닫기 및 쓰레드 종료
	@Override
	public final void interrupt() {
		// interrupt resets the service's progress counters to zero and closes the socket before
		// the standard interrupt; closing a Socket releases socket I/O blocked on it in another
		// thread with an exception.
		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - interrupt() - START");
		// 관련변수 초기화
		service.setTotalFileSize(0L);
		service.setSendFileSize(0L);
		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - interrupt() - 관련변수 초기화");

		if(socket != null) {
			Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - interrupt() -  socket 초기화 !!");
			try {
				socket.close();
				socket = null;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - interrupt() - END");
		
		// Thread.interrupt also sets the interrupt flag, which makes the one-second sleeps in run
		// throw InterruptedException; run catches and ignores those.
		super.interrupt();
	}

}

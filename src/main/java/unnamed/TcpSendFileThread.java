package unnamed;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import java.net.Socket;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

public final class TcpSendFileThread extends Thread {
	
	// 유니캐스트(unicast)방식은 특정호스트에 전송하기 위해 소켓을 생성할 때 특정IP와 Port번호를 입력해 주어야 합니다. 
	private Socket socket = null;
	private int port = 9090;

	// 핸들러와 메시지변수 생성
	private Handler handler = null;
	private Message message = null;
	
	// APK파일 업데이트를 위한 파라미터를 저장할 클래스변수 생성
	private ParseState apkUpdateInfo = null;
	
	private ADCMaintainRunningAppService service = null;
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
		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - 생성자 - Server IP : " + ADCMaintainRunningAppService.getServerIp().toString() + ", Port : " + this.port);
		
		// 3. 변수 초기화
		service.setLastSendTime(0L);
		service.setSendCount(0L);
		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - 생성자 - 관련변수 초기화");

		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - 생성자 END");
	}
	
	//쓰레드 모드 설정 함수
	public final void setThreadMode(int mode){
		
		// Only values 1 to 7 change the mode; any other value leaves the previous mode, which is
		// -1 if never set. Cases 6 and 7 log the same label.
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
	
	// 소켓 닫기 및 쓰레드 종료
	@Override
	public final void interrupt() {
		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - interrupt() - START");
		// 관련변수 초기화
		service.setLastSendTime(0L);
		service.setSendCount(0L);
		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - interrupt() - 관련변수 초기화");

		if(socket != null) {
			Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - interrupt() -  socket 초기화 !!");
			try {
				// Closing the socket is what unblocks a thread stuck in a blocking read or write
				// on it; the interrupt flag alone does not wake socket I/O.
				socket.close();
				socket = null;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		Log.d("[ ADCMaintainRunningAppService ]", "TcpSendFileThread - interrupt() - END");
		
		// Chains to Thread.interrupt only after the socket is closed, so the thread stops even
		// when the close fails, since that exception is caught and only printed.
		super.interrupt();
	}

}

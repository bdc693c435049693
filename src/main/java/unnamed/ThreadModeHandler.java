/*
 * Handler that turns each message into a fresh TcpSendFileThread for the service: the message's
 * what becomes the thread mode, the thread is made a daemon and started, and it is stored in the
 * service's clientThread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

/**
 * Runs the session mode given as msg.what (1 to 7) on a new TcpSendFileThread, the way
 * ConnectionBinder.setFileList2Service starts mode 1; the threads post their follow-up modes here.
 */
public final class ThreadModeHandler extends Handler {

	private ADCMaintainRunningAppService service;

	public ThreadModeHandler(ADCMaintainRunningAppService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("[ ADCMaintainRunningAppService ]", "m_ThreadModeHandler - mode : " + msg.what);

		// The previous clientThread reference is overwritten here without being stopped.
		service.clientThread = new TcpSendFileThread(service, this);
		service.clientThread.setThreadMode(msg.what);
		// setDaemon must come before start, since Thread throws IllegalThreadStateException
		// otherwise; as a daemon the thread does not keep the process's JVM alive.
		service.clientThread.setDaemon(true);
		service.clientThread.start();
	}
}

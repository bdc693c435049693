/*
 * Uploads a list of local files one at a time and reports each stage as a local broadcast.
 * onStartCommand takes the list from the "file_list" extra, cancels any running task and calls
 * startBatchUpload. That method sums the file sizes, announces the batch and starts a
 * FileUploadTask for the first entry, with this service as its listener. Each onUploadSuccess
 * callback starts the next entry until the list is used up, then announces the batch end.
 */
package kr.co.jaldaro.serverutilities.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.models.UploadData;

import unnamed.DialogHelper;
import unnamed.FileUploadTask;
import unnamed.UploadListener;

public class FileUploadService extends Service implements UploadListener {
	private int m_iUploadIndex;
	private FileUploadTask m_fileUploadTask;
	private ArrayList<UploadData> m_alUploadFileList;
	private long m_lTotalBytes;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		System.out.println("in start command>>>>>>>>" + intent);

		if (intent != null) {
			// The list must hold at least one entry, because startBatchUpload reads entry 0. The
			// old task is cancelled first so that two tasks never drive the shared index and byte
			// total at once.
			m_alUploadFileList = (ArrayList<UploadData>) intent.getSerializableExtra("file_list");
			if (m_fileUploadTask != null)
				m_fileUploadTask.cancel(true);
			startBatchUpload();
		}
		// With START_STICKY the system may restart the service with a null intent, and the null
		// check above skips that case.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_fileUploadTask!=null)
			m_fileUploadTask.cancel(true);
		stopSelf();
	}
	
	private void startBatchUpload() {
		DialogHelper.log("FileUploadService", "in FileUpload start>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		m_iUploadIndex = 0;
		long iTotalFileSize = 0;
		for (UploadData oData : m_alUploadFileList) {
			iTotalFileSize += (new File(oData.localPath).length());
		}
		// The batch start sends the summed size as file_size and leaves total_file_size out. Its
		// index extra is 0 because the counter was just reset.
		broadcastEvent("jaldaro.file.batch.upload.start",null,iTotalFileSize,-1);		//Activity에서는 현재 전송할 파일(current_file), 파일사이즈(file_size), 전체 파일 사이즈(total_file_size), index(몇번째인지 알려준다)

		UploadData oData = m_alUploadFileList.get(m_iUploadIndex);
		String strFilePath = oData.localPath;
		String strUrl = oData.url;

		m_fileUploadTask = new FileUploadTask(this, this);		//AsyncTask
		m_fileUploadTask.setFilePath(strFilePath);
		m_fileUploadTask.execute(strUrl);
		// The byte total is reset only here, at batch start, so progress keeps adding up across
		// all files of the batch.
		m_lTotalBytes = 0;
		// m_iUploadIndex now points at the next entry to start, which is 1 after the first launch.
		m_iUploadIndex++;			//파일 전송 시작할때마다 하나씩 더해준다
	}

	private void broadcastEvent(String action, String current_file, long file_size, long total_file_size) {
		Intent intent = new Intent(action);
		if (current_file != null)
			intent.putExtra("current_file", current_file);
		if (file_size != -1)
			intent.putExtra("file_size", file_size);
		if (total_file_size != -1)
			intent.putExtra("total_file_size", total_file_size);

		// Integer division halves the counter: with m_iUploadIndex at 3 the index extra is 1.
		intent.putExtra("index", m_iUploadIndex/2);
		
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public final void onUploadSuccess(String strResult) {
		// upload success
		broadcastEvent("jaldaro.file.upload.end", strResult, m_lTotalBytes, -1);		//파일 하나의 전송이 끝남

		// With three files, the first success sees 1 < 3 and starts entry 1, and the second
		// success starts entry 2. The third sees that 3 < 3 is false and sends the batch end.
		if (m_iUploadIndex < m_alUploadFileList.size()) {
			UploadData oData = m_alUploadFileList.get(m_iUploadIndex);
			String strFilePath = oData.localPath;
			String strUrl = oData.url;

			m_fileUploadTask = new FileUploadTask(this, this);		//다음 파일 전송을 위해 호출
			m_fileUploadTask.setFilePath(strFilePath);
			m_fileUploadTask.execute(strUrl);

			m_iUploadIndex++;								//다음 파일을 위해 index를 더해준다.
		}
		else // upload batch completed!!
		{
			broadcastEvent("jaldaro.file.batch.upload.end", null, -1, -1);		//파일 모두 전송이 끝남
		}
	}

	@Override
	public final void onUploadStarted(String _ulFilePath, long totalBytes) {
		// upload Started
		broadcastEvent("jaldaro.file.upload.start", _ulFilePath, totalBytes, -1);
	}

	@Override
	public final void onUploadProgress(String uploadFilePath, long fileSize, long writeBytes) {
		// upload progress
		m_lTotalBytes += writeBytes;
		// writeBytes is added before sending, so total_file_size carries the running sum while
		// file_size carries this file's size.
		broadcastEvent("jaldaro.file.upload.progress", uploadFilePath, fileSize, m_lTotalBytes);
	}

	/**
	 * A failure is only broadcast; no next task is started, so the batch does not advance past
	 * this file.
	 */
	@Override
	public final void onUploadFailure(String uploadFilePath) {
		// upload failure
		broadcastEvent("jaldaro.file.upload.error", uploadFilePath, -1, -1);
	}
}

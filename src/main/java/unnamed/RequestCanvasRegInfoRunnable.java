/*
 * Tells every registered callback which devices are on record for the canvas. run() checks for
 * RegDevices.xml under CONFIG_PATH, loads its entries through AppUtils.getRegDevices(), and treats
 * an empty list the same as a missing file. It then walks the service's callback list between
 * beginBroadcast and finishBroadcast, passing each AppUpdateCallback either a RegInfoItemList of
 * the devices or null.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

final class RequestCanvasRegInfoRunnable implements Runnable
{
	private ConnectionBinder service;
	
	public RequestCanvasRegInfoRunnable(final ConnectionBinder sv)
    {
    	this.service = sv;
    	Log.d("[ request_canvas_reginfo_runnable ]", "생성자() - START");
    	Log.d("[ request_canvas_reginfo_runnable ]", "생성자() - END");
    }
	
	@Override
	public final void run()
	{
		final String TAG = "[ request_canvas_reginfo_runnable ]";
		Log.d(TAG, "run() - START");
		
		// 등록된 장치가 있는지 확인하기 위해서.
		String strConfigXmlPath = ADCGlowBoardApplication.CONFIG_PATH + "/RegDevices.xml";
		Log.d(TAG, "run() -  strConfigXmlPath : " + strConfigXmlPath);
		boolean bIsXmlExist = (true == AppUtils.fileExists(strConfigXmlPath))?true:false;
		Log.d(TAG, "run() -  bIsXmlExist : " + bIsXmlExist);
		int nDeviceRegInfoListSize = 0;
		ArrayList<RegisteredDevice> regDeviceList = null;	// xml 데이터를 복호화 하여, 파싱한 후에 객체화 한 리스트.
		if (true == bIsXmlExist)	// 파일이 있는 경우
		{
			regDeviceList = new ArrayList<RegisteredDevice>();
			regDeviceList.addAll(AppUtils.getRegDevices());
			Log.d(TAG, "run() -  RegDevicesInfo.xml 복호화 - 파싱한 이후 리스트 객체로 받아오기.");
			nDeviceRegInfoListSize = regDeviceList.size();
			Log.d(TAG, "run() -  nDeviceRegInfoListSize : " + nDeviceRegInfoListSize);
		}
		
		// Clearing the flag here also keeps the loop from reading regDeviceList when it holds
		// nothing, since regDeviceList is only filled when the file exists; for example, a file
		// with zero entries gives a size of 0, the flag drops to false and each callback receives
		// null.
		if (nDeviceRegInfoListSize <= 0) // 목록이 비어 있으면 XML 파일이 없는 경우와 같이 처리한다.
		{
			Log.d(TAG, "run() -  nDeviceRegInfoListSize <= 0 상황. 다른 파트에서 xml 조작시 아이템 없는데도 파일 삭제안한 실수. bIsXmlExist : true 세팅.");
			bIsXmlExist = false;
		}
		
		// N callbacks are visited by index from 0 to N-1, and every path through the loop reaches
		// finishBroadcast below because each callback's exception is caught inside the loop.
		final int N = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
		Log.d(TAG, "run() - callbackList.beginBroadcast() : " + N);
		
		for (int i=0; i<N; i++)
		{
			String strMsg = null;
			// A RemoteException from one callback is only printed, so the remaining callbacks are
			// still notified.
			try 
			{
				if (true == bIsXmlExist)	// XML 파일이 있는 경우.
				{	// 복호화 된 +파싱 +객체화 되어있는 List 객체를 다시 ADCRegInfoItemList 객체에 콘테신 시킨다.
					// A fresh RegInfoItemList is built for each callback, and each one holds the
					// same RegisteredDevice objects.
					RegInfoItemList parcelableItemList = new RegInfoItemList();
					parcelableItemList.items.addAll(regDeviceList);
					strMsg = "run() - xml 로딩 성공 -  ADCRegInfoItemList 객체에 xml 로딩정보 세팅.";
					Log.d("[ ADCMaintainRunningAppService ]", strMsg);
	    			((AppUpdateCallback)ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i)).onRequestCanvasRegInfo(parcelableItemList);
	    			strMsg = "run() - xml 로딩 성공 -  onRequestCanvasRegInfo( ADCRegInfoItemList ) 수행. - infolist - i : " + i;
				}
				else	// XML 파일이 없는 경우.
				{
					((AppUpdateCallback)ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i)).onRequestCanvasRegInfo(null);
					strMsg = "run() -  xml 로딩 실패 - onRequestCanvasRegInfo( null ) 수행. - infolist - i : " + i;
				}
				Log.d("[ ADCMaintainRunningAppService ]", strMsg);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
		Log.d(TAG, "run() - callbackList.finishBroadcast()");
		
		Log.d(TAG, "run() - END");
	}
}

/*
 * Service callback for the settings activity, and only three events do work. OnGetMessage parses a
 * "macaddr:" message and looks up the device in the XML registry. Depending on the canvas mode, it
 * then either sends canvas info or starts registration. onCCOnlineUnsupported and onError post
 * runnables to the activity's handler, so their UI work runs on that handler's thread. All other
 * callbacks are empty.
 */
package unnamed;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class CanvasSettingsCallback extends AppUpdateCallbackStub {

    final ADCCanvasSettingsActivity activity;

    public CanvasSettingsCallback(ADCCanvasSettingsActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void OnGetMessage(String s) {
        if (s != null) {
            // The expected shape is macaddr:<value>|<key>. For "macaddr:AA|dev1", i is 7 (always,
            // because the prefix was checked), j is 10, s1 is "AA" and s2 is "dev1". A message
            // without '|' gives j of -1, and substring then throws
            // StringIndexOutOfBoundsException.
            if (s.startsWith("macaddr:")) {
                int i = s.indexOf(":");
                int j = s.lastIndexOf("|");
                String s1 = s.substring(i + 1, j);
                String s2 = s.substring(j + 1);
                ADCXmlInfoManager registry = ADCXmlInfoManager.getInstance();
                RegisteredDevice regitem = null;
                // The lookup runs only when RegDevices.xml exists; otherwise regitem stays null,
                // and nothing is sent.
                if (true == AppUtils.fileExists(
                        (new StringBuilder()).append(ADCGlowBoardApplication.configPathBuffer.toString())
                                .append("/RegDevices.xml").toString())) {
                    regitem = registry.findDevice(s2);
                }
                if (regitem == null) {
                    return;
                }
                // The in-progress flag is set before either send path starts, and only once a
                // registered device was found.
                ADCCanvasSettingsActivity.setSendInProgress(activity, true);

                // Canvas mode 1 sends canvas info, and any other mode value goes to
                // registerCanvasWithProgress. Both receive s1 and the registered device's getName2
                // value.
                if (ADCCanvasSettingsActivity.getCanvasMode( activity ) == 1) {
                    ADCCanvasSettingsActivity.sendCanvasInfo(activity, s1, regitem.getName2());
                } else {
                    ADCCanvasSettingsActivity.registerCanvasWithProgress(activity, s1, regitem.getName2());
                }
            }
        }
    }

    @Override
    public final void OnSearchingDeviceFinished(StringInfoListParcelable searchresults) {
    }

    @Override
    public final void onAddExistingRegFinished(boolean flag) {
    }

    @Override
    public final void onAppUpdateProcessChanged(int i, int j, String s) {
    }

    @Override
    public final void onCCOnlineUnsupported() {
        // The dialog runnable waits 500 ms on the activity's handler before it runs.
        ADCCanvasSettingsActivity.getHandler(activity).postDelayed(new ShowDialogRunnable(this), 500L);
    }

    @Override
    public final void onCanvasSettingsUnsupported() {
    }

    @Override
    public final void onDeleteExistingReg(boolean flag) {
    }

    @Override
    public final void onDeviceRegReleaseFinished(boolean flag) {
    }

    @Override
    public final void onError(int i) {
        // Every error code is posted, and ErrorToastRunnable acts only on code 7.
        ADCCanvasSettingsActivity.getHandler(activity).post(new ErrorToastRunnable(this, i));
    }

    @Override
    public final void onRegistrationFinished(int i) {
    }

    @Override
    public final void onRequestCanvasRegInfo(RegInfoItemList arraylist) {
    }
}

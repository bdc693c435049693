/*
 * Counter that allows a post-send SSID update after at least one count since the last reset. reset
 * clears it before a send, count4UpdateDecision adds one, and isPossibleToUpdateNow reports
 * whether any count happened.
 */
package unnamed;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

/**
 * Decides whether the canvas SSID stored in RegDevices.xml may take the new player version after
 * a send: THREAD_MODE_ZIPPING_CONTENTS counts the player apk when it goes into the send, and
 * THREAD_MODE_SEND_CONTENTS rewrites the SSID only when one was counted.
 */
public final class SsidVersionUpdateChecker {

	/**
	 * Number of counts since the last reset.
	 */
	private int count = 0;

	public SsidVersionUpdateChecker(ADCMaintainRunningAppService service) {
	}

	public final void reset() {
		count = 0;
	}

	public final void count4UpdateDecision() {
		count++;
	}

	/**
	 * True after at least one count since the last reset; a new object starts at false.
	 */
	public final boolean isPossibleToUpdateNow() {
		return count > 0;
	}
}

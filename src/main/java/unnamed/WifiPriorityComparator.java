/*
 * Orders WifiConfiguration objects by their priority field for sorting; arguments of any other
 * type fail the casts with ClassCastException.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;

import java.util.Comparator;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

/**
 * 와이파이 설정 우선순위 비교자.
 * 설정선호순위(priority) 값기반으로 오름차순 정렬.
 */
public final class WifiPriorityComparator implements Comparator {

    private ADCMaintainRunningAppService service;

    public WifiPriorityComparator(ADCMaintainRunningAppService service) {
        super();
        this.service = service;

    }
    @Override
    public final int compare(Object o1, Object o2) {
        WifiConfiguration configuration1;
        WifiConfiguration configuration2;

        configuration1 = (WifiConfiguration) o1;
        configuration2 = (WifiConfiguration) o2;
        // Example: priorities 3 and 7 give -4, so the priority-3 configuration sorts first.
        return (configuration1).priority - (configuration2).priority;
    }
}

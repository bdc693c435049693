/*
 * Receives the accessory whose AccessoryAdapter row got a touch release.
 */
package unnamed;

import kr.co.jaldaro.serverutilities.models.Accessory;

public interface AccessorySelectListener2
{
	public void onAccessorySelected(Accessory item);
}

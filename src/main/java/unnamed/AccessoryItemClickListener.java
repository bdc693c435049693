/*
 * Reacts to a tap in the accessory list by showing the tapped accessory's shape category, then a
 * moment later moves the shape pager forward.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import kr.co.jaldaro.serverutilities.models.Accessory;

final class AccessoryItemClickListener implements AdapterView.OnItemClickListener {
    final DrawingController controller;

    AccessoryItemClickListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
        // Stores the tapped item's id on the controller before showShapeCategory reads it; each
        // item must be an Accessory or the cast fails.
        controller.accessoryType = ((Accessory) controller.accessoryAdapter2.getItem(position)).id;
        controller.showShapeCategory(controller.accessoryType, controller.accessoryAdapter2);
        // The 100 ms delay lets the category show before the pager animates to page 1.
        controller.shapePager.postDelayed(new PagerScrollRunnable(this), 100L);
    }
}

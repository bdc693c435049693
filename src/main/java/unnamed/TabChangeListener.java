/*
 * Reacts to sticker panel tab switches. Outside the online edition, tabs other than tab3 update
 * the shop tab, the aniMode flag, the pager (except on tab4), the separator and the done button.
 * Previews are then stopped. tab3, or tab2 in the online edition, opens the system image picker;
 * tab4 sets up effect controls and refreshes the preview.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;

final class TabChangeListener implements TabHost.OnTabChangeListener {
    private DrawingController controller;

    private TabHost tabHost;

    TabChangeListener(final DrawingController controller, final TabHost tabHost) {
        this.controller = controller;
        this.tabHost = tabHost;
    }

    @Override
    public void onTabChanged(String tabId) {
        ViewGroup panel;

        // Tab ids are compared ignoring case throughout.
        if (!tabId.equalsIgnoreCase("tab3") && !AppUtils2.onlineEdition) {

            // The panel is found by a tag equal to the tab id and is read unchecked for the done
            // button below.
            panel = (ViewGroup) controller.stickerLayout
                    .findViewWithTag(tabId);

            // The tab at index 3 is shown or hidden by stickerSettings.hideTab on every switch.
            View shopTab = tabHost.getTabWidget().getChildTabViewAt(3);
            if (DrawUtils.stickerSettings.hideTab) {
                shopTab.setVisibility(View.GONE);
            } else {
                shopTab.setVisibility(View.VISIBLE);
            }

            // aniMode is true only while tab2 is selected.
            controller.aniMode = tabId
                    .equalsIgnoreCase("tab2");

            // On tab4 the pager is not re-fetched, so controller.stickerPager keeps its previous
            // value.
            if (!tabId.equalsIgnoreCase("tab4")) {
                controller.stickerPager =
                        (ViewPager) panel.findViewById(R.id.viewPager);

                View cv = tabHost.getCurrentView();
                controller.getTabSettings(cv);


                DrawingController.reloadStickerPager(controller, controller.stickerPager, false);

                if (controller.stickerPager != null) {
                    controller.stickerPager.setCurrentItem(0);
                }
            }
            // hide the separator on tab4
            View sep = tabHost.getCurrentView().findViewById(R.id.speed_settings_separator);
            if (sep != null) {
                if (tabId.equalsIgnoreCase("tab4")) {
                    sep.setVisibility(View.GONE);
                } else {
                    sep.setVisibility(View.VISIBLE);
                }
            }
            // The done button is re-fetched for each tab and wired to the controller as its click
            // listener.
            controller.brushButton = (ImageButton) panel.findViewById(R.id.sticker_tool_done_btn);
            controller.brushButton.setOnClickListener(controller);

        }
        if (!AppUtils2.onlineEdition) {
            controller.stopPreviews();
        }
        if (tabId.equalsIgnoreCase("tab3")
                || (AppUtils2.onlineEdition && tabId
                .equalsIgnoreCase("tab2"))) {
            // Marked handled before the picker starts; the result returns to the activity's
            // onActivityResult with request code 2.
            DrawingController.markResultHandled(controller, true);
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            controller.activity.startActivityForResult(intent, 2);
        } else if (tabId.equalsIgnoreCase("tab4") && !AppUtils2.onlineEdition) {
            controller.setupEffectControls(controller.stickerLayout);
            controller.refreshPreview();
        }
    }
}

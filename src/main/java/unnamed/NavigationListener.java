/*
 * Turns a side-menu section number into an action on the owning HomeActivity: switching between
 * the drawing grid and gallery tabs, starting the canvas connection, showing login or logout, or
 * stepping the canvas handler. A flag set inside the branches decides at the end whether the side
 * menu re-selects the stored section or stores and selects the tapped one. State is shared through
 * static fields of AppUtils2 and DialogHelper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.R;

/**
 * Maps side-menu section numbers to home-screen views. Numbering differs when
 * AppUtils2.onlineEdition is set.
 */
public final class NavigationListener implements SectionListener {
	final HomeActivity activity;

	public NavigationListener(HomeActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onSectionSelected(int section) {
		// Set by branches that open a dialog or redirect, so the menu re-syncs to the stored
		// section instead of the tapped one.
		boolean callRefreshSideMenu = false;

		// The drawing adapter reloads only when AppUtils2.initialized is set, and clearing the
		// flag makes later visits skip the reload.
		if (section == 1) {
			if (AppUtils2.imageLoader != null) {
				AppUtils2.imageLoader.pause();
				AppUtils2.imageLoader.getMemoryCache().clear();
			}
			if (activity.categoryAdapter != null) {
				activity.categoryAdapter.removeAll();
			}
			HomeActivity.getHeaderName(activity).setText(activity.getString(AppUtils2.onlineEdition ? R.string.nav_my_drawings_oe : R.string.nav_my_drawings));
			HomeActivity.getDrawingGrid(activity).setVisibility(View.VISIBLE);
			HomeActivity.getGalleryTabs(activity).setVisibility(View.GONE);
			HomeActivity.getPrivateGrid(activity).setVisibility(View.GONE);
			if (AppUtils2.initialized) {
				AppUtils2.initialized = false;
				HomeActivity.getDrawingAdapter(activity).reload();
			}
		} else if (!AppUtils2.onlineEdition && section == 3 || AppUtils2.onlineEdition && section == 2) {
			// Because && binds tighter than ||, the condition means offline section 3 or online
			// section 2. The early return skips both side-menu paths below.
			HomeActivity.startCanvasConnection(activity);
			return;
		} else if (section == 2) {
			// Reached only offline, since online section 2 is taken by the branch above.
			HomeActivity.getHeaderName(activity).setText(activity.getString(R.string.nav_marketplace));
			HomeActivity.getDrawingGrid(activity).setVisibility(View.GONE);
			HomeActivity.getGalleryTabs(activity).setVisibility(View.VISIBLE);
			HomeActivity.getPrivateGrid(activity).setVisibility(View.GONE);
			// If the category adapter is already in the grid and section 2 is current, each file's
			// progress is refreshed in place. Otherwise both adapters are emptied, the download
			// index resets to 0, and a new gallery XML request is queued.
			if (activity.categoryAdapter != null && HomeActivity.getGalleryGrid(activity) != null &&
			   HomeActivity.getGalleryGrid(activity).getAdapter() == activity.categoryAdapter &&
			   HomeActivity.getNavSection(activity) == 2) {
				// category list is already shown: update every file entry
				for (int i = 0; i < activity.categoryAdapter.category.files.size(); i++) {
					activity.categoryAdapter.updateProgress(activity.categoryAdapter.category.getFile(i));
				}
			} else {
				if (activity.galleryAdapter != null) {
					activity.galleryAdapter.clear();
				}
				if (activity.categoryAdapter != null) {
					activity.categoryAdapter.removeAll();
				}
				HomeActivity.resetDownloadIndex(activity, 0);
				ServerApiClient service = new ServerApiClient(activity, activity);
				service.fetchGalleryXml();
				HomeActivity.getRequestQueue(activity).add(service);
			}
		} else if (section == 40) {
			// No cookie opens the login dialog. With a cookie, a yes/no dialog opens whose buttons
			// share one LogoutDialogListener, and the dialog is stored in AppUtils2.alertDialog so
			// that listener can dismiss it.
			if (DialogHelper.galleryData.cookie == null) {
				HomeActivity.showLoginDialog(activity, 0);
			} else {
				LogoutDialogListener listener = new LogoutDialogListener(NavigationListener.this);
				DialogHelper.showDialog(AppUtils2.alertDialog = DialogHelper.createDialog(
				   activity,
				   activity.getString(R.string.dialog_confirm_title),
				   activity.getString(R.string.dialog_confirm_logout_content),
				   activity.getString(R.string.dialog_yes),
				   listener,
				   activity.getString(R.string.dialog_no),
				   listener
				), activity.getWindow());
			}
			callRefreshSideMenu = true;
		} else if (section == 6 || (AppUtils2.onlineEdition && section == 4)) {
			// Offline this branch is section 6, online section 4. Canvas mode 1 refuses with a
			// toast; otherwise the drawing grid is shown and the canvas handler steps back.
			if (AppUtils2.canvasMode == 1) {
				callRefreshSideMenu = true;
				HomeActivity.setNavSection(activity, 1);
				Toast.makeText(activity, activity.getString(R.string.toast_canvas_settings_unavailable), Toast.LENGTH_SHORT).show();
			} else {
				if (activity.categoryAdapter != null) {
					activity.categoryAdapter.removeAll();
				}
				HomeActivity.getHeaderName(activity).setText(activity.getString(AppUtils2.onlineEdition ? R.string.nav_my_drawings_oe : R.string.nav_my_drawings));
				HomeActivity.getDrawingGrid(activity).setVisibility(View.VISIBLE);
				HomeActivity.getGalleryTabs(activity).setVisibility(View.GONE);
				HomeActivity.getPrivateGrid(activity).setVisibility(View.GONE);
				if (AppUtils2.initialized) {
					AppUtils2.initialized = false;
					HomeActivity.getDrawingAdapter(activity).reload();
				}
				if (HomeActivity.getMainController(activity) != null) {
					if (HomeActivity.getMainController(activity).canvasHandler != null) {
						MainController controller = HomeActivity.getMainController(activity);
						Activity act = activity;
						System.out.println("in onCanvasSettings>>>>>>>>>>>>>>>>>>>>");
						// On API 23 and later, offline only, the step back happens only when the
						// GPS provider is enabled; otherwise the controller shows its GPS alert
						// instead.
						if (Build.VERSION.SDK_INT >= 23 && !AppUtils2.onlineEdition) {
							LocationManager manager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
							if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
								controller.showGpsDisabledAlert(act);
							} else {
								if (controller.canvasHandler != null) {
									controller.canvasHandler.previous();
								}
							}
						} else {
							if (controller.canvasHandler != null) {
								controller.canvasHandler.previous();
							}
						}
					}
				}
				HomeActivity.setNavSection(activity, 1);
				callRefreshSideMenu = true;
			}
		} else if (section == 4 || section == 3) {
			// Offline section 3 and online section 4 are taken earlier, so this branch gets
			// offline 4 and online 3.
			HomeActivity.showDrawings(activity);
			callRefreshSideMenu = true;
		} else if (section == 5) {
			// Mirrors the canvas-settings branch, but steps the handler forward with no GPS check.
			if (activity.categoryAdapter != null) {
				activity.categoryAdapter.removeAll();
			}
			HomeActivity.getHeaderName(activity).setText(activity.getString(AppUtils2.onlineEdition ? R.string.nav_my_drawings_oe : R.string.nav_my_drawings));
			HomeActivity.getDrawingGrid(activity).setVisibility(View.VISIBLE);
			HomeActivity.getGalleryTabs(activity).setVisibility(View.GONE);
			HomeActivity.getPrivateGrid(activity).setVisibility(View.GONE);
			if (AppUtils2.initialized) {
				AppUtils2.initialized = false;
				HomeActivity.getDrawingAdapter(activity).reload();
			}
			if (HomeActivity.getMainController(activity) != null) {
				if (HomeActivity.getMainController(activity).canvasHandler != null) {
					HomeActivity.getMainController(activity).canvasHandler.next();
				}
			}
			HomeActivity.setNavSection(activity, 1);
			callRefreshSideMenu = true;
		}

		// A section that matches no branch also takes the else path, so its number is still stored
		// and selected.
		if (callRefreshSideMenu) {
			HomeActivity.getSideMenu(activity).selectSection(HomeActivity.getNavSection(activity));
		} else {
			HomeActivity.clearGalleryLoaded(activity, false);
			HomeActivity.setNavSection(activity, section);
			HomeActivity.getSideMenu(activity).selectSection(section);
		}
	}
}

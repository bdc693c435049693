/*
 * Shows one saved drawing. createView wires the top-bar buttons, derives the preview image path
 * from the drawing's file path and loads a downscaled bitmap; onResume reloads it and close
 * releases it. The edit button opens an aspect-ratio dialog whose rows and buttons share the
 * choice through DrawUtils.aspectRatio and the dialog through AppUtils2.alertDialog. Overflow
 * items come back through onOverflowItemSelected, and play, delete and settings go to the
 * controller, PlayActivity or eventListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.PlayActivity;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.RecyclingImageView;

import java.util.ArrayList;

/**
 * Shows a saved drawing with its edit, play and overflow actions.
 */
public final class DrawingDisplayFragment extends BaseFragment
        implements View.OnClickListener {

    private MainController controller;
    private ImageButton editButton;
    private ImageButton playButton;
    private TextView nameText;

    private RecyclingImageView imageView;
    private RecyclingBitmapDrawable bitmapDrawable;

    /**
     * Preview image beside the drawing file, with its extension swapped. It stays null when
     * playData has no file path, which turns off image loading and send-and-play.
     */
    private String imagePath;

    // used to track the first layout pass
    boolean layoutAdjusted;

    /**
     * DeleteDialogListener dismisses and clears this when either button is pressed.
     */
    AlertDialog deleteDialog;

    @Override
    public final boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    public final void close() {
        super.close();
        // Clears the displayed flag set in loadImage before dropping the reference. The null check
        // covers a close before any image loaded and a second close.
        if (bitmapDrawable != null) {
            bitmapDrawable.setDisplayed(false);
            bitmapDrawable = null;
        }
    }

    @Override
    public final void createView() {
        controller = MainController.getInstance();
        StyledSpan.dismiss();
        rootView = View.inflate(activity, R.layout.display_image_layout, null);
        View topView = rootView.findViewById(R.id.top_view);
        editButton = (ImageButton) topView.findViewById(R.id.action_edit_btn);
        editButton.setOnClickListener(this);
        playButton = (ImageButton) topView.findViewById(R.id.action_play_btn);
        playButton.setOnClickListener(this);
        nameText = (TextView) topView.findViewById(R.id.drawingName);

        View overFlowBtn = topView.findViewById(R.id.action_overflow_btn);
        overFlowBtn.setOnClickListener(new OverflowClickListener(this, overFlowBtn));

        // Without playData nothing can be shown, so the fragment reports the failure and closes
        // itself; imagePath and imageView stay unset.
        if (playData == null) {
            Toast.makeText(activity, activity.getString(R.string.toast_failed_load_drawing), Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        if (playData.filePath != null) {
            int index = playData.filePath.lastIndexOf('.');
            // Replaces everything after the last dot: with onlineEdition set, "/x/art.gbf" becomes
            // "/x/art.png", otherwise "/x/art.jpg".
            imagePath = playData.filePath.substring(0, index) + (AppUtils2.onlineEdition ? ".png" : ".jpg");
        }
        nameText.setText(playData.fileName);
        imageView = (RecyclingImageView) rootView.findViewById(R.id.display_img_view);
        // The listener sizes the image card once the first layout has given it real dimensions;
        // layoutAdjusted makes later layout passes skip it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));
        loadImage();
    }
    /**
     * Called from both createView and onResume, so a new drawable replaces the field each time.
     */
    private void loadImage() {
        if (imagePath != null) {
            try {
                // for display we don't need the original size, so we need to load the image scaled
                // down to a size that we can display
                BitmapFactory.Options bop = new BitmapFactory.Options();
                // The first decode only reads the image bounds into bop, without loading pixels,
                // so the sample size can be chosen before the real decode.
                bop.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, bop);
                int dimension = AppUtils2.maxCanvasWidth;
                // The pixel limit is the square of the maximum canvas width; for example, a width
                // of 2048 gives 4,194,304 pixels.
                int PIXEL_LIMIT = dimension * dimension;
                int sample = BitmapSizeUtil.calculateInSampleSize(bop, dimension, PIXEL_LIMIT);
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                bfo.inSampleSize = sample;
                Bitmap img = BitmapFactory.decodeFile(imagePath, bfo);
                bitmapDrawable = new RecyclingBitmapDrawable(activity.getResources(), img);
                imageView.setImageDrawable(bitmapDrawable);
                bitmapDrawable.setDisplayed(true);
            }
            catch (Exception e) {
                // do nothing
            }
        }
    }

    // edit and play button actions
    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.action_edit_btn) {
            AppUtils2.hasSkippedAspect();
            // show a pop up to let user choose
            View popView = View.inflate(activity, R.layout.new_drawing_layout, null);

            // preset the aspect ratio if it has not been defined
            if (playData.aspectRatio == 0) {
                // A stored ratio of 0 means none was set; 1.6 is used and marked as a change to save.
                playData.aspectRatio = 1.6F;
                playData.stepsChanged = true;
            }
            // The shared ratio starts as the drawing's own, so pressing OK without tapping a row
            // keeps that ratio.
            DrawUtils.aspectRatio = playData.aspectRatio;

            // Maps the ratio back to its row in the same order AspectOptionClickListener uses. A
            // ratio not in the list preselects row 0 but leaves DrawUtils.aspectRatio unchanged.
            int i;
            // set default selection based on the previously saved aspect ratio
            if (DrawUtils.aspectRatio == 1.7778F) {
                i = 0;
            }
            else if (DrawUtils.aspectRatio == 1.6F) {
                i = 1;
            }
            else if (DrawUtils.aspectRatio == 0.5625F) {
                i = 2;
            }
            else if (DrawUtils.aspectRatio == 0.625F) {
                i = 3;
            }
            else {
                i = 0; // default selection
            }

            // One listener serves every row and tells the rows apart by their tags.
            AspectOptionClickListener listener =
                    new AspectOptionClickListener(this, popView);

            TextView title = (TextView) popView.findViewById(R.id.title);
            title.setText(activity.getString(R.string.aspect_edit_selection_title));

            LinearLayout layout = (LinearLayout) popView.findViewById(R.id.aspectSelContainer);
            for (int index = 0; index < layout.getChildCount(); index++) {
                View child = layout.getChildAt(index);
                child.setOnClickListener(listener);

                View selector = child.findViewById(R.id.selector);
                if (i == index) {
                    selector.setVisibility(View.VISIBLE);
                }
                else {
                    selector.setVisibility(View.INVISIBLE);
                }
            }
            CheckBox dontAskCheckBox = (CheckBox) popView.findViewById(R.id.dontAskCheckBox);
            AspectDialogListener listener2 = new AspectDialogListener(this, dontAskCheckBox);
            // Kept in the static AppUtils2.alertDialog so that AspectDialogListener can dismiss
            // and clear it; one listener handles both OK and Cancel by checking the button
            // constant.
            AppUtils2.alertDialog = DialogHelper.createDialog(activity, null, popView,
                    activity.getString(R.string.dialog_ok), listener2,
                    activity.getString(R.string.dialog_cancel), listener2);
            DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
        }
        else if (view.getId() == R.id.action_play_btn) {
            // With a controller, the player starts through it with the activity's requested
            // orientation. Otherwise PlayActivity is launched directly with the single file path,
            // not full screen, under request code 2.
            if (controller != null) {
                ArrayList<String> imgPaths = new ArrayList<>();
                imgPaths.add(playData.filePath);

                int orientation = activity.getRequestedOrientation();
                controller.startPlayer(activity, imgPaths, false, false, orientation);
            }
            else {
                Intent i = new Intent(activity, PlayActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.putExtra("full_screen_play", false);
                ArrayList<String> imagePaths = new ArrayList<>();
                imagePaths.add(playData.filePath);
                i.putExtra("file_url", imagePaths);
                i.putExtra("close_on_back", false);
                activity.startActivityForResult(i, 2);
            }
        }
    }
    /**
     * Returns true for each item it handles, even send-and-play with no preview path, so the popup
     * treats the click as consumed; any other id returns false.
     */
    public final boolean onOverflowItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.playModeSettings) {
            if (eventListener != null) {
                eventListener.onEvent(2, playData);
            }
            return true;
        }
        if (id == R.id.sendAndPlay) {
            // Without a preview path there is no base name from which to build the .gbf path.
            if (imagePath == null) {
                return true;
            }
            ArrayList<String> imagePaths = new ArrayList<>();
            int index = imagePath.lastIndexOf('.');
            // Builds the path from the preview image; for example, "/x/art.png" becomes
            // "/x/art.gbf".
            imagePaths.add(imagePath.substring(0, index) + ".gbf");
            if (controller != null) {
                // With a canvas handler, the controller sends the file straight away; otherwise a
                // progress message is shown while the player starts.
                if (controller.canvasHandler != null) {
                    controller.sendAndPlay(imagePaths, activity);
                }
                else {
                    StyledSpan.show(activity, activity.getString(R.string.progress_dialog_content), activity.getWindow());
                    controller.startPlayer(activity, imagePaths, true, false);
                }
            }
            return true;
        }
        else if (id == R.id.delete) {
            DeleteDialogListener deleteDialogClick = new DeleteDialogListener(this);
            deleteDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_confirm_title),
                    activity.getString(R.string.dialog_confirm_delete_drawing_content),
                    activity.getString(R.string.dialog_yes), deleteDialogClick,
                    activity.getString(R.string.dialog_no), deleteDialogClick);
            DialogHelper.showDialog(deleteDialog, activity.getWindow());
            return true;
        }
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloads the preview on every resume, and the new drawable replaces the one made in
        // createView.
        loadImage();
    }

}

/*
 * Imports files shared into the app. onCreate closes other activities, binds AppUtils2 and
 * DialogHelper to this activity and loads gallery data if none is held. It then opens a FilePicker
 * on the launching intent once external storage may be read, asking for that permission first if
 * needed. Chosen files go to AppUtils2.shareMediaFiles with an ImportCompleteCallback, and a
 * refused permission finishes the activity.
 */
package kr.co.jaldaro.Utility;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.jaldaro.drawinglib.MainController;
import com.kbeanie.multipicker.api.FilePicker;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImportCompleteCallback;
import unnamed.AppLog;
import unnamed.DialogHelper;
import unnamed.AppUtils2;

/**
 * 공유 인텐트로 전달된 파일을 선택해 처리하는 액티비티
 */

public class ImportActivity extends AppCompatActivity
        implements FilePickerCallback {
    /**
     * Recorded only when the intent has both a type and an action; otherwise both stay null, and
     * they feed just the log line.
     */
    private String type, action;

    /**
     * The picker intent is derived from this activity's own launch intent, and results return
     * through onFilesChosen or onError on this object.
     */
    private void launchFilePicker() {
        FilePicker filePicker = new FilePicker(this);
        filePicker.setFilePickerCallback(this);
        filePicker.submit(IntentUtils.getPickerIntentForSharing(getIntent()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainController.getInstance().finishAllActivities();
        overridePendingTransition(0, 0);

        // 설정값 초기화 Activity 바인딩
        AppUtils2.initialize(this);
        DialogHelper.initialize(this);

        if (DialogHelper.galleryData == null) {
            DialogHelper.initGalleryData();
        }

        if (getIntent() != null) {
            if(getIntent().getType() != null && getIntent().getAction() != null) {
                type = getIntent().getType();
                action = getIntent().getAction();
                Log.i("ShareActivity", "onCreate: Action: " + action + " Type: " + type);
            }
        }

        // The request below uses code 0, the one onRequestPermissionsResult handles.
        boolean permission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (permission) {
            launchFilePicker();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Picker errors are ignored, so the activity stays open with nothing chosen.
     */
    @Override
    public void onError(String s) {
    }

    @Override
    public void onFilesChosen(List<ChosenFile> list) {
        AppLog.debug("ShareActivity","on file chosed>>>>>>>" + list);
        // Copies the chosen list into a new ArrayList and hands it on with a callback bound to
        // this activity.
        final ArrayList<ChosenFile> files = new ArrayList<ChosenFile>();
        files.addAll(list);

        AppUtils2.shareMediaFiles(this, false, files, new ImportCompleteCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int resCode, String[] permissions, int[] grantResults) {
        switch (resCode) {
            case 0: {
                // An empty grantResults array, as from an interrupted request, counts as a denial
                // and finishes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("CHOUL", "OK 허용죔");
                    launchFilePicker();
                } else {
                    Log.w("CHOUL", "FAIL 허용거부 : 종료 ");
                    finish();
                }
            }
        }
    }
}

/*
 * Stand-in for com.kbeanie.multipicker.api.callbacks.FilePickerCallback (the multipicker library), which no
 * registry serves here.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.util.List;

/** Told on the main thread of the files that a FilePicker hands back, or why it could not. */
public interface FilePickerCallback {
    void onFilesChosen(List<ChosenFile> files);

    void onError(String message);
}

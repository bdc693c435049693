package unnamed;

/**
 * Same as the select listener, but it only previews: the adapter selection is left unchanged.
 */
final class MediaPreviewListener implements ItemSelectListener {
    private DrawingController editor;

    MediaPreviewListener(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(int index) {
        String url = ((BrushItem) this.editor.imagePickerAdapter.getItem(index)).url;
        if (!url.startsWith("file://")) {
            url = "file://" + url;
        }
        DrawingController.setImageBackground(this.editor, url, DrawUtils.backgroundSettings.index);
    }
}

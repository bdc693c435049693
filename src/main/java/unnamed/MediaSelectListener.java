package unnamed;

final class MediaSelectListener implements ItemSelectListener {
    private DrawingController editor;

    MediaSelectListener(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(int index) {
        String url = ((BrushItem) this.editor.imageAdapter.getItem(index)).url;
        if (!url.startsWith("file://")) {
            url = "file://" + url;
        }
        DrawingController.setImageBackground(this.editor, url, DrawUtils.backgroundSettings.index);
        // The adapter's highlighted position is updated only after the background has been set.
        this.editor.imageAdapter.selectPosition(index);
    }
}

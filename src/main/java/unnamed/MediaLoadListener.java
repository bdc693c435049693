package unnamed;

final class MediaLoadListener implements ItemSelectListener {
    private DrawingController editor;

    MediaLoadListener(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(int index) {
        String url = ((BrushItem) this.editor.imageAdapter.getItem(index)).url;
        if (!url.startsWith("file://")) {
            url = "file://" + url;
        }
        DrawingController.setVideoBackground(this.editor, url);
    }
}

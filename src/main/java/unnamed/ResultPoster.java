/*
 * Runs on the handler's thread after a render and hands the compressed bytes to the renderer's
 * resultCallback, doing nothing if none is set.
 */
package unnamed;

/**
 * 렌더링 완료 후 콜백 전달 작업
 * */
final class ResultPoster implements Runnable {

    private byte[] imageBytes;

    /** 렌더링 작업 */
    private RenderTask task;

    ResultPoster(RenderTask renderTask, byte[] bytes) {
        this.task = renderTask;
        this.imageBytes = bytes;
    }

    @Override
    public final void run() {
        if (this.task.owner.resultCallback != null) {
            this.task.owner.resultCallback.onResult(this.imageBytes);
        }
    }
}

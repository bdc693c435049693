/*
 * Copies the file path of the controller's current play data into its imagePath field when run.
 */
package unnamed;

final class FilePathUpdateTask
implements Runnable
{
  private DrawingController owner;

  FilePathUpdateTask(DrawingController ctx)
  {
    owner = ctx;
  }

  public final void run()
  {
    DrawingController owner = this.owner;
    owner.imagePath = owner.drawController.playData.filePath;
  }
}

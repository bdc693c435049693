package unnamed;

public final class BrushItem
{
	public String url;
	/**
	 * The adapters shown here never read hidden.
	 */
	public boolean hidden;
    public boolean disabled;
	public String title;

    //used internally for selected state
    public boolean selected;
}

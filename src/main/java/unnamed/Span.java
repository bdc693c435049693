/*
 * Records one filled run: columns startX through endX inclusive, on row y.
 */
package unnamed;

public final class Span {
	public int startX, endX, y;
	private FloodFill owner;

	public Span(FloodFill fill, int x1, int x2, int y) {
		this.owner = fill;
		this.startX = x1;
		this.endX = x2;
		this.y = y;
	}
}

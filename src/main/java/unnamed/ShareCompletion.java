/*
 * Final step of a share: closes any StyledSpan dialog, then passes the collected URIs to the
 * owning task's listener if one is set.
 */
package unnamed;

final class ShareCompletion implements Runnable {
	private UriCollector parent;

	ShareCompletion(UriCollector collector) {
		parent = collector;
	}

	@Override
	public final void run() {
		// A failure while dismissing is ignored, so the listener is still called.
		try {
			StyledSpan.dismiss();
		} catch (Exception e) {
		}
		if (parent.owner.listener != null)
			parent.owner.listener.onUrisSelected(parent.uris);
	}
}

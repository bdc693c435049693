/*
 * Plain mutable record with getters and setters. reset restores the initial values: a null name,
 * an empty path, code 0 and a false flag.
 */
package unnamed;

/**
 * The player apk of one THREAD_MODE_CHECK_APK_VERSION run: its file name (text), the path of its
 * copy in the send folder (label, empty while there is no copy), its versionCode (code) and the
 * need2update flag (finished).
 * TcpSendFileThread keeps one and clears it with reset() at the end of the run.
 */
public final class ParseState {

	private String text = null;
	private String label = "";
	private int code = 0;
	private boolean finished = false;

	/**
	 * The owner argument is not kept.
	 */
	public ParseState(TcpSendFileThread owner) {
	}

	public final void reset() {
		text = null;
		label = "";
		code = 0;
		finished = false;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	/**
	 * No setter exists for finished, so it stays false after construction and after reset.
	 */
	public final boolean isFinished() {
		return finished;
	}
}

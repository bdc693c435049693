/*
 * Serializable upload job pairing a remote URL and a local path with its Template.
 */
package kr.co.jaldaro.serverutilities.models;

import java.io.Serializable;

public class UploadData implements Serializable{

	static final long serialVersionUID = 1l;
	public String url;
	public String localPath;
	public Template template;
}

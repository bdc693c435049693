/*
 * Describes one gallery item: its title, directory, image and GBF file names, dimensions, URL,
 * size, and downloaded or selected flags.
 */
package kr.co.jaldaro.serverutilities.models;

public class GBFFile{

	public String title;

	public String dirName;

	public String imgFileName;

	public String gbfFileName;

	public int width;

	public int height;

	public String url;

	public long lastModified;

	public long fileSize;


	public boolean isDownloaded;

	public boolean isSelected;

}

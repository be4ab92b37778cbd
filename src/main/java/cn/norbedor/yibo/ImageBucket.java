/*
 * Data holder for a named image group; count is kept apart from imageList's size.
 */
package cn.norbedor.yibo;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}

/*
 * FilenameFilter that accepts readable, non-empty regular files whose name ends in .jpg, ignoring
 * case. When pattern is set, the lowercased name must also contain it.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import java.io.File;
import java.io.FilenameFilter;

public final class JpgFileFilter implements FilenameFilter {
	String pattern = null;

	public final boolean accept(File targetDirectory, String filename) {
		boolean result = false;

		final String path = targetDirectory.getAbsolutePath() + "/"
				+ filename;
		final File target = new File(path);
		// pattern is matched against the lowercased name, so a pattern with capitals never
		// matches; for example, pattern "cat" accepts "MyCat.JPG".
		if (target.isFile() && target.canRead() && target.length() > 0
				&& (pattern == null || filename.toLowerCase().contains(pattern))) {
			if (filename != null && filename.length() != 0
					&& filename.toLowerCase().endsWith(".jpg")) {
				result = true;
			}
		} else if (target.isDirectory() && target.canRead()
				&& target.listFiles().length > 0) {
		}
		// Directories are never accepted, because result stays false on that branch.
		return result;
	}
}

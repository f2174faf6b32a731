/*
 * Orders Files by last-modified time, oldest first, for sorting by age; the service reference is
 * stored but not used in the comparison.
 */
package gpc.myweb.hinet.net.FloatingWorld;

import java.io.File;
import java.util.Comparator;

final class FileTimeComparator implements Comparator {
	final RService service;
	
	FileTimeComparator(RService service) {
		this.service = service;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		File file1 = (File) obj1;
		File file2 = (File) obj2;
		// Compares with relational operators rather than subtracting, so the long timestamps never
		// have to fit an int result; equal times give 0.
		return file1.lastModified() > file2.lastModified() ? 1 : (file1.lastModified() < file2.lastModified() ? -1 : 0);
	}

}

/*
 * Orders SearchedDir entries by dirName with case-sensitive String.compareTo, so "Zoo" sorts
 * before "apps".
 */
package com.sysalor.elivetv.nativeplayer;

import java.util.Comparator;

final class DirNameComparator implements Comparator {
	final NativePlayerActivity activity;

	DirNameComparator(NativePlayerActivity hostActivity) {
		activity = hostActivity;
	}

	public final int compare(SearchedDir dir, SearchedDir other) {
		return dir.dirName.compareTo(other.dirName);
	}

	@Override
	public final int compare(Object first, Object second) {
		return compare((SearchedDir) first, (SearchedDir) second);
	}
}

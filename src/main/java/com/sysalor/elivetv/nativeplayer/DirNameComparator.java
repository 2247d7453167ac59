package com.sysalor.elivetv.nativeplayer;

import java.util.Comparator;

/**
 * Orders SearchedDir entries by dirName using case-sensitive String.compareTo; a null dirName
 * throws.
 */
final class DirNameComparator implements Comparator {
	final NativePlayerActivity activity;

	DirNameComparator(NativePlayerActivity nativePlayerActivity) {
		activity = nativePlayerActivity;
	}

	public final int compare(SearchedDir searchedDir, SearchedDir searchedDir1) {
		return searchedDir.dirName.compareTo(searchedDir1.dirName);
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		return compare((SearchedDir) obj, (SearchedDir) obj1);
	}
}

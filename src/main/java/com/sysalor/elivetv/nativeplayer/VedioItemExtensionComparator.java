/*
 * Sorts VedioItem entries by lower-cased extension, the text after the last dot, and then by
 * case-sensitive title.
 */
package com.sysalor.elivetv.nativeplayer;

import java.util.Comparator;

final class VedioItemExtensionComparator implements Comparator {
	final NativePlayerActivity activity;

	VedioItemExtensionComparator(NativePlayerActivity hostActivity) {
		activity = hostActivity;
	}

	public final int compare(VedioItem item, VedioItem other) {
		// For example, "x.MP4" and "y.avi" yield "mp4" and "avi", so y.avi sorts first; a title
		// with no dot is compared whole.
		String ext = (item.title).substring(1 + (item.title).lastIndexOf("."),
				(item.title).length()).toLowerCase();
		String otherExt = (other.title).substring(1 + (other.title).lastIndexOf("."),
				(other.title).length()).toLowerCase();
		int order = ext.compareTo(otherExt);
		if (order == 0)
			return (item.title).compareTo(other.title);
		else
			return order;
	}

	@Override
	public final int compare(Object first, Object second) {
		return compare((VedioItem) first, (VedioItem) second);
	}
}

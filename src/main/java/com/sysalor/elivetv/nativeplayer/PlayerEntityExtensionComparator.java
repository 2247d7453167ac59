/*
 * Sorts PlayerEntity items by file extension first and by full title second.
 */
package com.sysalor.elivetv.nativeplayer;

import java.util.Comparator;

final class PlayerEntityExtensionComparator implements Comparator {
	final NativePlayerActivity activity;

	PlayerEntityExtensionComparator(NativePlayerActivity hostActivity) {
		activity = hostActivity;
	}

	public final int compare(PlayerEntity entity, PlayerEntity other) {
		// The extension is the lower-cased text after the last dot, so "b.AVI" precedes "a.mkv"; a
		// title without a dot is compared whole.
		String ext = (entity.title).substring(1 + (entity.title).lastIndexOf("."),
				(entity.title).length()).toLowerCase();
		String otherExt = (other.title).substring(1 + (other.title).lastIndexOf("."),
				(other.title).length()).toLowerCase();
		int order = ext.compareTo(otherExt);
		// When the extensions are equal, the titles decide, compared case-sensitively.
		if (order == 0)
			return (entity.title).compareTo(other.title);
		else
			return order;
	}

	@Override
	public final int compare(Object first, Object second) {
		return compare((PlayerEntity) first, (PlayerEntity) second);
	}
}

package com.sysalor.elivetv.nativeplayer;

import java.util.Comparator;

/**
 * Orders entries by lowercased extension, then by full title. "a.MKV" gives "mkv"; a title without
 * a dot uses the whole lowercased title.
 */
final class PlayerEntityExtensionComparator implements Comparator {
	final NativePlayerActivity activity;

	PlayerEntityExtensionComparator(NativePlayerActivity hostActivity) {
		activity = hostActivity;
	}

	public final int compare(PlayerEntity playerentity, PlayerEntity playerentity1) {
		String s = (playerentity.title).substring(1 + (playerentity.title).lastIndexOf("."),
				(playerentity.title).length()).toLowerCase();
		String s1 = (playerentity1.title).substring(1 + (playerentity1.title).lastIndexOf("."),
				(playerentity1.title).length()).toLowerCase();
		int i = s.compareTo(s1);
		// The tie-break on the full title is case-sensitive.
		if (i == 0)
			return (playerentity.title).compareTo(playerentity1.title);
		else
			return i;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		return compare((PlayerEntity) obj, (PlayerEntity) obj1);
	}
}

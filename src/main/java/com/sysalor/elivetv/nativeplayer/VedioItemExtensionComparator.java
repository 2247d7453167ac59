package com.sysalor.elivetv.nativeplayer;

import java.util.Comparator;

/**
 * Orders items by lowercased extension, then by full title. "b.Avi" gives "avi"; a title without a
 * dot uses the whole title.
 */
final class VedioItemExtensionComparator implements Comparator {
	final NativePlayerActivity activity;

	VedioItemExtensionComparator(NativePlayerActivity hostActivity) {
		activity = hostActivity;
	}

	public final int compare(VedioItem vedioitem, VedioItem vedioitem1) {
		String s = (vedioitem.title).substring(1 + (vedioitem.title).lastIndexOf("."),
				(vedioitem.title).length()).toLowerCase();
		String s1 = (vedioitem1.title).substring(1 + (vedioitem1.title).lastIndexOf("."),
				(vedioitem1.title).length()).toLowerCase();
		int i = s.compareTo(s1);
		if (i == 0)
			return (vedioitem.title).compareTo(vedioitem1.title);
		else
			return i;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		return compare((VedioItem) obj, (VedioItem) obj1);
	}
}

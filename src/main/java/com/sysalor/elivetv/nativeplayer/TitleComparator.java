/*
 * Orders VedioItem entries alphabetically by title, ignoring case; the adapter sorts folders and
 * files with it before display.
 */
package com.sysalor.elivetv.nativeplayer;

import java.util.Comparator;

final class TitleComparator implements Comparator<VedioItem>
{
	
    TitleComparator(FileBrowserAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public final int compare(VedioItem lhs, VedioItem rhs)
    {
        return lhs.title.compareToIgnoreCase(rhs.title);
    }

	private final FileBrowserAdapter owner;
}

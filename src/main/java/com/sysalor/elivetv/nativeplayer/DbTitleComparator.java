/*
 * Orders VedioItem entries alphabetically by title, ignoring case; the adapter uses it to sort the
 * rows it loads from the database.
 */
package com.sysalor.elivetv.nativeplayer;

import java.util.Comparator;

final class DbTitleComparator implements Comparator<VedioItem>
{
    DbTitleComparator(FileBrowserAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public final int compare(VedioItem object1, VedioItem object2)
    {
        return object1.title.compareToIgnoreCase(object2.title);
    }

	private final FileBrowserAdapter owner;
}

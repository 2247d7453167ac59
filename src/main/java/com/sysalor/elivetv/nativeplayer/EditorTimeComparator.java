package com.sysalor.elivetv.nativeplayer;

import java.util.Comparator;

final class EditorTimeComparator implements Comparator<VedioItem>
{

    EditorTimeComparator(FileBrowserAdapter owner)
    {
        this.owner = owner;
    }
    /**
     * Swapping the operands gives newest first. Times compare as decimal strings, which follows
     * numeric order only while both have the same digit count.
     */
    @Override
    public final int compare(VedioItem lhs, VedioItem rhs)
    {
        String lt = Long.toString(rhs.lasttime);
        String rt = Long.toString(lhs.lasttime);
        return lt.compareToIgnoreCase(rt);
    }

	private final FileBrowserAdapter owner;
}

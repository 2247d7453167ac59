package com.sysalor.elivetv.nativeplayer;

import java.util.ArrayList;

/**
 * One folder found by the scan; vedioList and transList stay index-aligned.
 */
public class SearchedDir {
    public String dirName;
    public long lasttime;
    public ArrayList vedioList;
    public ArrayList transList;
}

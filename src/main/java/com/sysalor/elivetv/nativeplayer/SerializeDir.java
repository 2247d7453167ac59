/*
 * Serializable copy of a folder's name, time and entity list; it has no vedioList field.
 */
package com.sysalor.elivetv.nativeplayer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The saved form of a SearchedDir.
 */
public class SerializeDir implements Serializable {
    private static final long serialVersionUID = 1L;
    public String dirName;
    public long lasttime;
    public ArrayList transList;
}

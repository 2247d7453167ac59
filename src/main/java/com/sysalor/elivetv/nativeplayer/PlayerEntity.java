package com.sysalor.elivetv.nativeplayer;

import java.io.Serializable;

/**
 * One playlist entry handed to the player and saved with the folder list.
 */
public class PlayerEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String path;
    public String title;
    public long lasttime;
    public long fileSize;
}

package com.dv.medialibrary.media;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The playback engine the players are set up with. ExoPlayer is not part of this build, so the
 * engine plays through the platform MediaPlayer that JiaoZi's JZMediaSystem drives.
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}

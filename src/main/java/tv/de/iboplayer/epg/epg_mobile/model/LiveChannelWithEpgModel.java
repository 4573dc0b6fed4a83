package tv.de.iboplayer.epg.epg_mobile.model;

import tv.de.iboplayer.models.EPGChannel;

/**
 * A live channel as the guide lists it.
 */
public class LiveChannelWithEpgModel {
    private EPGChannel liveTVModel;

    public EPGChannel getLiveTVModel() {
        return liveTVModel;
    }

    public void setLiveTVModel(EPGChannel liveTVModel) {
        this.liveTVModel = liveTVModel;
    }
}

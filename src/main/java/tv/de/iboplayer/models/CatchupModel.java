package tv.de.iboplayer.models;

import java.util.List;

/**
 * One day of a stream's catch-up guide: its label and its past programmes.
 */
public class CatchupModel {
    private String name;
    private List<EPGEvent> epgEvents;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<EPGEvent> getEpgEvents() {
        return epgEvents;
    }

    public void setEpgEvents(List<EPGEvent> epgEvents) {
        this.epgEvents = epgEvents;
    }
}

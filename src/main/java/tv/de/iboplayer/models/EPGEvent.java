/*
 * Holds one programme entirely as the strings the server sent. getStartTime and getEndTime parse
 * t_time and t_time_to with Constants.stampFormat on each call. The catch-up URL, its length and
 * the time shown in the list all derive from those two fields. start_timestamp and stop_timestamp
 * are only carried along, for example through the preferences JSON.
 */
package tv.de.iboplayer.models;

import java.text.ParseException;
import java.util.Date;
import tv.de.iboplayer.apps.Constants;

/**
 * A programme of one stream as the server's EPG table gives it.
 */
public class EPGEvent {
    private String id;
    private String epg_id;
    private String title;
    private String dec;
    private String t_time;
    private String t_time_to;
    private String channel_id;
    private String start_timestamp;
    private String stop_timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getT_time() {
        return t_time;
    }

    public void setT_time(String t_time) {
        this.t_time = t_time;
    }

    public String getT_time_to() {
        return t_time_to;
    }

    public void setT_time_to(String t_time_to) {
        this.t_time_to = t_time_to;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public String getStop_timestamp() {
        return stop_timestamp;
    }

    public void setStop_timestamp(String stop_timestamp) {
        this.stop_timestamp = stop_timestamp;
    }

    /**
     * t_time is the server's local time in Constants.stampFormat; add IboPlayerAPP.SERVER_OFFSET
     * for device time.
     */
    public Date getStartTime() {
        return parse(t_time);
    }

    /**
     * Uses the same server-local clock as getStartTime, so end minus start is the programme's
     * length in milliseconds.
     */
    public Date getEndTime() {
        return parse(t_time_to);
    }

    /**
     * A stamp that cannot be parsed becomes an unchecked IllegalArgumentException with the stamp
     * as its message, so callers get an exception rather than a null date.
     */
    private static Date parse(String stamp) {
        try {
            return Constants.stampFormat.parse(stamp);
        } catch (ParseException e) {
            throw new IllegalArgumentException(stamp, e);
        }
    }

}

/*
 * Enumerates four content kinds, with constant names kept in lower case.
 */
package tv.de.iboplayer.apps;

public enum CategoryType {
    live,
    vod,
    series,
    tv_guide
}

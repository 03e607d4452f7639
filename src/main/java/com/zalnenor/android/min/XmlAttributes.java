package com.zalnenor.android.min;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads attributes and VAST time values of parsed XML.
 */
public final class XmlAttributes {

    /**
     * @return the attribute's value, or null if the element has no such attribute.
     */
    public static String getAttribute(final NamedNodeMap attributes, final String name) {
        if (attributes == null) {
            return null;
        }
        final Node node = attributes.getNamedItem(name);
        return node == null ? null : node.getNodeValue();
    }

    /**
     * Parses a VAST time "HH:MM:SS" or "HH:MM:SS.mmm" into milliseconds.
     *
     * @throws VastLinearException (code 101) if the value is no such time.
     */
    public static long parseDuration(final String value) {
        final String[] parts = value.trim().split(":");
        try {
            if (parts.length != 3) {
                throw new NumberFormatException(value);
            }
            final long hours = Long.parseLong(parts[0]);
            final long minutes = Long.parseLong(parts[1]);
            final double seconds = Double.parseDouble(parts[2]);
            return (hours * 3600 + minutes * 60) * 1000 + Math.round(seconds * 1000);
        } catch (final NumberFormatException e) {
            throw new VastLinearException("invalid Duration: " + value, 101);
        }
    }
}

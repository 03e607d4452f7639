/*
 * Checks a parsed VAST document. parseVersion reads the version attribute of the VAST root and
 * splits it into numeric parts. It rejects anything below version 2 with a VastVersionException
 * and otherwise returns a new VastAd built from that version. validateAdElement separately
 * requires a first Ad element, and throws a NoAdException carrying the result's error tracker URLs
 * when there is none.
 */
package com.zalnenor.android.min;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Validates the vast version.
 *
 */
public final class VastVersionValidator
{
    /**
     * extract vast version from parsed xml document
     */
    public static VastAd parseVersion( Document doc, XPath xpath ) throws VastVersionException, XPathExpressionException
    {
        // XPath string evaluation yields an empty string when the attribute is missing. That
        // becomes a version with no parts, which is rejected.
        final String version =  xpath.evaluate("//VAST/@version" , doc);

        try
        {
            // split the version into its numeric parts; parts that are no numbers are skipped
            final String trimmed = version.trim();
            int[] parts;
            if (trimmed.length() == 0)
            {
                parts = new int[0];
            }
            else
            {
                final String[] tokens = trimmed.split("\\.");
                // The array keeps one slot per token while parsed numbers are packed at the front,
                // so skipped tokens leave trailing zeros: "2.x" gives [2, 0] and "x.3" gives [3,
                // 0].
                parts = new int[tokens.length];
                int count = 0;
                for (int i = 0; i < tokens.length; i++)
                {
                    try
                    {
                        // Tokens that do not parse, including values beyond int range, are skipped
                        // here, so this loop never reaches the outer NumberFormatException
                        // handler.
                        parts[count] = Integer.parseInt(tokens[i]);
                        count++;
                    }
                    catch (NumberFormatException e)
                    {
                    }
                }
            }
            final Version comparedTo = new Version(parts);

            // compare against the minimum version 2, missing parts count as 0
            int[] minimum = {2};
            minimum = Arrays.copyOf(minimum, minimum.length);
            int[] current = comparedTo.components;
            // The shorter array is padded with zeros. For "1.9" the minimum becomes [2, 0] and the
            // first difference, 1 - 2 = -1, rejects it; "2.0" gives 0 and "3" gives 1, and both
            // are accepted.
            if (current.length != minimum.length)
            {
                if (current.length > minimum.length)
                {
                    minimum = Arrays.copyOf(minimum, current.length);
                }
                else
                {
                    current = Arrays.copyOf(current, minimum.length);
                }
            }
            int comparison = 0;
            for (int i = 0; i < current.length; i++)
            {
                final int difference = current[i] - minimum[i];
                if (difference != 0)
                {
                    comparison = difference;
                    break;
                }
            }

            // Only a negative first difference rejects. An empty version compares [0] with [2] and
            // fails.
            if( comparison < 0 )
            {
                throw new VastVersionException(version);
            }

            return new VastAd(comparedTo);
        }
        catch (NumberFormatException e)
        {
            // version is malformed
            throw new VastVersionException(version);
        }
    }

    /**
     * validate that the vast xml document has an ad definition.
     */
    public static void validateAdElement(final Document doc, final XPath xpath, final VastAd parseResult)
    {
        try
        {
            // Retrieve the Ad element.
            final NodeList adElements = (NodeList) xpath.evaluate(
                    "//VAST/Ad[1]",
                    doc,
                    XPathConstants.NODESET);

            if (adElements.getLength() == 0)
            {
                // No Ad element exists -> abort parsing

                final VastException exception = new NoAdException("no Ad element found");
                // The URLs come from the tracking events already stored in parseResult, or are an
                // empty list when there is no error entry.
                final Collection errorTrackers =
                        NullSafe.mapOrDefault(
                                (Collection) parseResult.trackingEvents.get(TrackingEvent.error),
                                new VastVersionValidator$$ExternalSyntheticLambda0(),
                                Collections.emptyList());
                exception.errors.addAll( errorTrackers );

                throw exception;
            }
        }
        catch (Throwable t)
        {
            // Rethrows the NoAdException or any XPath failure as it is, without declaring it.
            throw sneakyThrow(t);
        }
    }

    /**
     * The erased unchecked cast throws the original throwable unchanged; the return type only lets
     * callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}

/*
 * Reads the linear creative of the first inline VAST ad from a parsed XML document into a VastAd.
 * parseTracking lets the base parser fill the result first. It then adds media files, the
 * click-through URL, the duration, the ad serving id, universal ad ids and ad parameters, each
 * found with its own XPath query. A missing or unset Duration aborts with a VastLinearException
 * with code 101 that carries the error tracker URLs. Any failure leaves the method through
 * sneakyThrow, unchanged.
 */
package com.zalnenor.android.min;

import java.util.Collection;
import java.util.Collections;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the linear creative of an inline VAST ad.
 */
public final class VastLinearParser extends VastParser
{
    @Override
    public final String getRootPath()
    {
        // Points at the first Ad's InLine element; the universal ad id query below is built on
        // this path.
        return "//VAST/Ad[1]/InLine";
    }

    @Override
    public final VastAd parseTracking(final Document doc, final XPath xpath, final VastAd parseResult)
    {
        try
        {
            // Runs first, so the error trackers read later from parseResult.trackingEvents include
            // whatever the base parse recorded.
            super.parseTracking(doc,xpath,parseResult);

            // Retrieve the MediaFile elements within the linear path.
            final NodeList mediaFiles = (NodeList) xpath.evaluate(
                    this.getLinearPath() + "/MediaFiles/MediaFile",
                    doc,
                    XPathConstants.NODESET);

            for (int i = 0; i < mediaFiles.getLength(); ++i)
            {
                final Node current = mediaFiles.item(i);
                // Surrounding whitespace is trimmed, so a MediaFile whose text is only whitespace
                // is skipped.
                final String url = current.getTextContent().trim();

                if (url.length() > 0)
                {
                    final NamedNodeMap attributes = current.getAttributes();
                    final String mimeType = XmlAttributes.getAttribute(attributes, "type");
                    final String widthStr = XmlAttributes.getAttribute(attributes, "width");
                    // Missing or non-numeric attributes give 0. Integer.parseInt does not trim, so
                    // width=" 640" also yields 0.
                    final int width = widthStr != null ? _int(widthStr, 0) : 0;
                    final String heightStr = XmlAttributes.getAttribute(attributes, "height");
                    final int height = heightStr != null ? _int(heightStr, 0) : 0;
                    final String bitrateStr = XmlAttributes.getAttribute(attributes, "bitrate");
                    final int bitrate = bitrateStr != null ? _int(bitrateStr, 0) : 0;
                    final String scalableStr = XmlAttributes.getAttribute(attributes, "scalable");
                    // Boolean.parseBoolean is true only for "true" in any case, so "1" or "yes"
                    // give false. An absent scalable means false, and an absent
                    // maintainAspectRatio means true.
                    final boolean scalable = scalableStr != null ? Boolean.parseBoolean(scalableStr) : false;
                    final String maintainAspectRatioStr = XmlAttributes.getAttribute(attributes, "maintainAspectRatio");
                    final boolean maintainAspectRatio = maintainAspectRatioStr != null ? Boolean.parseBoolean(maintainAspectRatioStr) : true;
                    final String apiFramework = XmlAttributes.getAttribute(attributes, "apiFramework");
                    final MediaFile mediaFile = new MediaFile(
                            url,
                            mimeType,
                            width,
                            height,
                            bitrate,
                            scalable,
                            maintainAspectRatio,
                            apiFramework);
                    // Media files are appended in document order.
                    parseResult.mediaFiles.add(mediaFile);
                }
            }

            // Retrieve the click url
            final NodeList clickElements = (NodeList) xpath.evaluate(
                    this.getLinearPath() + "/VideoClicks/ClickThrough",
                    doc,
                    XPathConstants.NODESET);

            // Each non-empty ClickThrough overwrites the previous one, so the last non-empty one
            // wins.
            for (int i = 0; i < clickElements.getLength(); ++i)
            {
                final Node current = clickElements.item(i);
                final String url = current.getTextContent().trim();
                if (url.length() > 0)
                {
                    parseResult.clickThroughUrl = url;
                }
            }

            // Retrieve the Duration element within the linear path.
            final NodeList durationElements = (NodeList) xpath.evaluate(
                    this.getLinearPath() + "/Duration",
                    doc,
                    XPathConstants.NODESET);

            // Computed before the Duration checks so that both failures can attach these URLs. An
            // absent error entry gives an empty list.
            final Collection errorTrackers = NullSafe.mapOrDefault(
                    (Collection) parseResult.trackingEvents.get(TrackingEvent.error),
                    new VastVersionValidator$$ExternalSyntheticLambda0(),
                    Collections.emptyList());

            if( durationElements.getLength() == 0 )
            {
                final VastException exception =
                        new VastLinearException("Linear is missing Duration element", 101);
                exception.errors.addAll(errorTrackers);

                throw exception;
            }

            // Only the first Duration element is read, untrimmed; its format is left to
            // XmlAttributes.parseDuration.
            final String duration = durationElements.item(0).getTextContent();
            if( duration == null )
            {
                final VastException exception =
                        new VastLinearException("Duration value is not set", 101);
                exception.errors.addAll(errorTrackers);

                throw exception;
            }

            parseResult.duration = XmlAttributes.parseDuration(duration);

            // extract the AdServingId
            final NodeList adServingId = (NodeList) xpath.evaluate(
                    "//VAST/Ad[1]/InLine/AdServingId",
                    doc,
                    XPathConstants.NODESET);
            // The path repeats getRootPath literally. A whitespace-only id becomes an empty string
            // after trim.
            if( adServingId.getLength() > 0 )
            {
                final Node node = adServingId.item(0);
                final String adServingIdValue = node.getTextContent();

                if( adServingIdValue != null )
                {
                    parseResult.adServingId = adServingIdValue.trim();
                }
            }

            // extract universal ad ids
            final NodeList universalAdIdNodes = (NodeList) xpath.evaluate(
                    this.getRootPath() + "/Creatives/Creative[1]/UniversalAdId",
                    doc,
                    XPathConstants.NODESET);

            // Only the first Creative is searched, and every UniversalAdId in it is added. The
            // text is trimmed, and idRegistry is whatever XmlAttributes returns for the attribute.
            for (int i = 0; i < universalAdIdNodes.getLength(); ++i)
            {
                final Node current = universalAdIdNodes.item(i);

                final String idRegistry = XmlAttributes.getAttribute(current.getAttributes(), "idRegistry");
                final String textContent = current.getTextContent();
                final String idValue = textContent != null ? textContent.trim() : null;

                final UniversalAdId adId = new UniversalAdId(idRegistry, idValue);

                parseResult.universalAdIds.add(adId);
            }

            // extract AdParameters
            NodeList adParamsElements = (NodeList) xpath.evaluate(getLinearPath() + "/AdParameters", doc, XPathConstants.NODESET);
            // Only the first AdParameters element is kept, with its text untrimmed. With none,
            // adParameters is left as it was.
            if (adParamsElements.getLength() > 0)
            {
                final String adParams = adParamsElements.item(0).getTextContent();

                parseResult.adParameters = adParams;
            }

            return parseResult;
        }
        catch (Throwable t)
        {
            // Rethrows the caught throwable itself, checked ones included, without wrapping.
            // Callers therefore see the VastLinearException or XPath error exactly as it was
            // thrown.
            throw sneakyThrow(t);
        }
    }

    /**
     * Parses the given value as int, returns the fallback if it is no valid number.
     */
    private static int _int(final String value, final int fallback)
    {
        // Catches any exception, so an overflowing value such as "99999999999" also returns the
        // fallback.
        try
        {
            return Integer.parseInt(value);
        }
        catch (Exception e)
        {
            return fallback;
        }
    }

    /**
     * The unchecked cast to T is erased, so the original throwable is thrown and no throws clause
     * is demanded. The RuntimeException return type only lets callers write throw sneakyThrow(t);
     * the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}

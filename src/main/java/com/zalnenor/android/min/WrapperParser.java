/*
 * Parses the Wrapper element of a VAST document's first Ad. After the base parser fills in
 * tracking, it records the followAdditionalWrappers attribute of the first such Wrapper, which
 * defaults to true, and stores the trimmed VASTAdTagURI. A missing or blank URI throws a
 * VastParseException that carries the error tracking URLs parsed so far.
 */
package com.zalnenor.android.min;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class WrapperParser extends VastParser {

    @Override
    public final String getRootPath() {
        return "//VAST/Ad[1]/Wrapper";
    }

    @Override
    public final VastAd parseTracking(Document document, XPath xPath, VastAd result) throws XPathExpressionException, VastParseException {
        // The base tracking runs first so that result.trackingEvents already holds the error URLs
        // used below.
        super.parseTracking(document, xPath, result);
        NodeList wrappers = (NodeList) xPath.evaluate("//VAST/Ad[1]/Wrapper", document, XPathConstants.NODESET);

        // Get the value of the `followAdditionalWrappers` attribute for the first wrapper
        boolean followAdditionalWrappers = true;
        if(wrappers.getLength() > 0) {
            Node wrapper = wrappers.item(0);
            NamedNodeMap attributes = wrapper.getAttributes();
            final String attr = XmlAttributes.getAttribute(attributes, "followAdditionalWrappers");
            if (attr != null) {
                // Boolean.parseBoolean returns true only for "true" in any case, so a value such
                // as "yes" or "1" turns following off.
                followAdditionalWrappers = Boolean.parseBoolean(attr);
            }
        }
        result.followAdditionalWrappers = followAdditionalWrappers;

        NodeList xmlVastAdTagURI = (NodeList) xPath.evaluate("//VAST/Ad[1]/Wrapper" + "/VASTAdTagURI", document, XPathConstants.NODESET);

        String adTagUri = null;
        if (xmlVastAdTagURI.getLength() > 0) {
            Node item = xmlVastAdTagURI.item(0);
            // Text is trimmed, so a whitespace-only URI counts as blank and leads to the exception
            // below.
            adTagUri = item.getTextContent().trim();
        }

        // With no error tracking entries the exception carries an empty list.
        List<String> allErrors = Collections.emptyList();
        Collection<TrackingEntry> errorTrackings = result.trackingEvents.get(TrackingEvent.error);
        if (errorTrackings != null) {
            allErrors = FluentList.of(errorTrackings).map(TrackingEntry::getUrl).items;
        }

        if(adTagUri == null || adTagUri.length() == 0) {
            VastParseException error = new VastParseException("wrapper without VASTAdTagURI");
            error.errors.addAll(allErrors);
            throw error;
        } else {
            result.adTagUri = adTagUri;
        }
        return result;
    }
}

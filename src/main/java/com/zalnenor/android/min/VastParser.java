/*
 * Reads a parsed VAST XML document with XPath and fills a VastAd with tracking URLs per event, the
 * raw skip offset and OM verification resources. Subclasses supply getRootPath(), and every query
 * is built from it, including the linear path, which looks only at the first creative.
 * parseTracking runs a fixed sequence of queries and returns the VastAd it was given. It needs
 * data.version set because the version picks where verifications are read. Text that is empty
 * after trimming is skipped throughout.
 */
package com.zalnenor.android.min;

import java.util.Arrays;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public abstract class VastParser {
    
    /**
     * Evaluate the given expression and call accept() of callback for every non-empty trimmed text content
     */
    public static void collectTexts(Document doc, XPath xpath, String expression, Callback<String> callback)
            throws XPathExpressionException {
        // An empty node set triggers no callback, and a node holding only spaces is skipped.
        var nodes = (NodeList) xpath.evaluate(expression, doc, XPathConstants.NODESET);
        for (int i = 0; i < nodes.getLength(); i++) {
            var content = nodes.item(i).getTextContent().trim();
            if (content.length() > 0)
                callback.accept(content);
        }
    }
    
    /** Returns the XPath to &lt;Linear&gt; where tracking and click urls etc. are described for linear ads */
    public final String getLinearPath() {
        // Example: a root of /VAST/Ad/InLine gives /VAST/Ad/InLine/Creatives/Creative[1]/Linear.
        return getRootPath() + "/Creatives/Creative[1]/Linear"; // only the first creative is considered
    }
    
    /**
     * Must be an absolute XPath without a trailing slash, since every suffix appended to it starts
     * with "/".
     */
    public abstract String getRootPath();
    
    /**
     * Parse tracking metadata
     */
    public VastAd parseTracking(Document vastDoc, XPath xpath, VastAd data) throws XPathExpressionException {
        // <Error>url</Error>
        {
            // Each non-empty Error text becomes an error entry with no offset.
            var errorNodes = (NodeList) xpath.evaluate(getRootPath() + "/Error", vastDoc, XPathConstants.NODESET);
            for (int i = 0; i < errorNodes.getLength(); i++) {
                var content = errorNodes.item(i).getTextContent().trim();
                if (content.length() > 0)
                    data.addTracking(TrackingEvent.error, content, null);
            }
        }
        
        // <Tracking event="start|pause|resume|" => start, pause, resume etc. comes from <Tracking> ...
        {
            var trackingNodes = (NodeList) xpath.evaluate(getLinearPath() + "/TrackingEvents/Tracking", vastDoc, XPathConstants.NODESET);
            for (int i = 0; i < trackingNodes.getLength(); i++) {
                var node = trackingNodes.item(i);
                var content = node.getTextContent().trim();
                if (content.length() > 0) {
                    var attrs = node.getAttributes();
                    if (attrs != null) {
                        
                        // The event attribute must match a TrackingEvent constant name exactly,
                        // because valueOf is case-sensitive. A missing or unknown event drops the
                        // node silently, and the offset is kept raw and may be null.
                        var eventAttr = attrs.getNamedItem("event");
                        var offsetAttr = attrs.getNamedItem("offset");
    
                        TrackingEvent event = null;
                        if (eventAttr != null) {
                            try {
                                event = TrackingEvent.valueOf(eventAttr.getNodeValue());
                            }
                            catch (IllegalArgumentException ignore) {}
                        }
    
                        String offset = offsetAttr == null ? null : offsetAttr.getNodeValue();
    
                        if (event != null)
                            data.addTracking(event, content, offset);
                    }
                }
            }
        }
        // <ClickTracking> => TrackingEvent.click
        {
            // Same rule as the manual loops, expressed through collectTexts.
            collectTexts(vastDoc, xpath, getLinearPath() + "/VideoClicks/ClickTracking",
                         content -> data.addTracking(TrackingEvent.click, content, null));
        }
        
        // <Impression> => TrackingEvent.impression
        {
            var impressionNodes = (NodeList) xpath.evaluate(getRootPath() + "/Impression", vastDoc, XPathConstants.NODESET);
            for (int i = 0; i < impressionNodes.getLength(); i++) {
                var content = impressionNodes.item(i).getTextContent().trim();
                if (content.length() > 0)
                    data.addTracking(TrackingEvent.impression, content, null);
            }
        }
        // <Viewable> and <NotViewable> inside <ViewableImpression>
        {
            collectTexts(vastDoc, xpath, getRootPath() + "/ViewableImpression/Viewable", v -> data.addTracking(TrackingEvent.viewable, v, null));
        
            // <NotViewable> => TrackingEvent.notViewable
            var notViewableNodes = (NodeList) xpath.evaluate(getRootPath() + "/ViewableImpression/NotViewable", vastDoc, XPathConstants.NODESET);
            for (int i = 0; i < notViewableNodes.getLength(); i++) {
                var content = notViewableNodes.item(i).getTextContent().trim();
                if (content.length() > 0)
                    data.addTracking(TrackingEvent.notViewable, content, null);
            }
        }
        
        // <Linear skipoffset="00:00:01.0000"> => the raw attribute value is stored
        {
            // If several nodes match, the last one's value remains; if none match, skipOffset is
            // left as it was.
            var skippableLinear = (NodeList) xpath.evaluate(getLinearPath(), vastDoc, XPathConstants.NODESET);
            for (int i = 0; i < skippableLinear.getLength(); i++) {
                data.skipOffset = XmlAttributes.getAttribute(skippableLinear.item(i).getAttributes(), "skipoffset");
            }
        }
    
        // VAST 4.1 and later, earlier versions carry it inside an AdVerifications extension:
        // <AdVerifications>
        //  <Verification vendor="">
        //      <JavaScriptResource>source code or url</JavaScriptResource>
        //      <VerificationParameters></VerificationParameters>
        //  </Verification>
        // </AdVerifications>
        {
            // compare the document version with 4.1, the shorter one padded with zeros
            var minVersion = new int[]{4, 1};
            var components = data.version.components;
            // Arrays.copyOf pads with zeros and creates new arrays, so data.version is not
            // changed. Example: "4" gives [4,0] against [4,1], comparing -1, so the extension path
            // is used. "4.1.0" pads the minimum to [4,1,0], comparing 0, and "4.2" compares 1;
            // both use the direct path.
            if (components.length != minVersion.length) {
                if (components.length > minVersion.length)
                    minVersion = Arrays.copyOf(minVersion, components.length);
                else
                    components = Arrays.copyOf(components, minVersion.length);
            }
            int versionCompare = 0;
            for (int i = 0; i < components.length; i++) {
                versionCompare = components[i] - minVersion[i];
                if (versionCompare != 0)
                    break;
            }
            
            var baseXPath = versionCompare >= 0 ? (getRootPath() + "/AdVerifications/Verification") :
                             (getRootPath() + "/Extensions/Extension[@type=\"AdVerifications\"]/AdVerifications/Verification");
            NodeList verificationNodes = (NodeList) xpath.evaluate(baseXPath, vastDoc, XPathConstants.NODESET);
            for (int vi = 0; vi < verificationNodes.getLength(); vi++) {
                var verificationNode = verificationNodes.item(vi);
    
                // note that there can be multiple JavaScriptResource elements but with different apiFramework and browserOptional attribute.
                // JavaScriptResource doesn't have a vendorKey attribute so we have to fetch the vendor key before we can do anything
    
                String verificationVendor = XmlAttributes.getAttribute(verificationNode.getAttributes(), "vendor");
                if (verificationVendor == null)
                    break; // parsing stops at the first verification without vendor
    
                var verification = new OmVerification(verificationVendor);
    
                // Relative XPath evaluated against the current Verification node, not the
                // document.
                NodeList scriptNodes = (NodeList) xpath.evaluate("JavaScriptResource", verificationNode, XPathConstants.NODESET);
                for (int si = 0; si < scriptNodes.getLength(); si++) {
                    var scriptNode = scriptNodes.item(si);
    
                    var resourceUrl = scriptNode.getTextContent().trim();
                    if (resourceUrl.length() <= 0)
                        continue; // skip empty resources but do not abort parsing
    
                    var attrs = scriptNode.getAttributes();
                    
                    var apiFramework = XmlAttributes.getAttribute(attrs, "apiFramework");
                    var browserRequired = XmlAttributes.getAttribute(attrs, "browserOptional");
                    // A missing browserOptional counts as true; otherwise parseBoolean yields true
                    // only for "true", ignoring case.
                    var optional = browserRequired == null ? true : Boolean.parseBoolean(browserRequired);
    
                    // Resources without an apiFramework are dropped.
                    if (apiFramework != null)
                        verification.resources.add(new OmVerification.Resource(resourceUrl, apiFramework, optional));
                }
    
                // A verification without usable resources is neither added nor has its tracking
                // events or parameters read.
                if (!verification.resources.isEmpty()) {
                    data.verifications.add(verification);
                    
                    // only tracking events of type verificationNotExecuted are collected
                    NodeList omTrackingNodes = (NodeList) xpath.evaluate("TrackingEvents/Tracking", verificationNode, XPathConstants.NODESET);
                    for (int i = 0; i < omTrackingNodes.getLength(); i++) {
                        var omTrackingNode = omTrackingNodes.item(i);
                        var eventAttrStr = XmlAttributes.getAttribute(omTrackingNode.getAttributes(), "event");
                        
                        TrackingEvent type = null;
                        try {
                            if (eventAttrStr != null)
                                type = TrackingEvent.valueOf(eventAttrStr);
                        }
                        catch (IllegalArgumentException ignore) {}
                        
                        // Calling equals on the constant also handles a null type.
                        if (TrackingEvent.verificationNotExecuted.equals(type)) {
                            var content = omTrackingNode.getTextContent().trim();
                            if (content.length() > 0) {
                                verification.trackingEvents.add(new TrackingEntry(type, content, null));
                            }
                        }
                    }
                    
                    NodeList verificationParametersNodes = (NodeList) xpath.evaluate("VerificationParameters", verificationNode, XPathConstants.NODESET);
                    if (verificationParametersNodes.getLength() > 0) {
                        // Only the first VerificationParameters element is read; without one,
                        // parameters keeps its prior value.
                        verification.parameters = verificationParametersNodes.item(0).getTextContent().trim();
                    }
                }
            }
        }
        
        // The same instance passed in, now filled, so callers may ignore the return value.
        return data;
    }
    
}

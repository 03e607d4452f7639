/*
 * Loads a VAST tag and follows its chain of wrapper tags into one PlaylistData. parse starts a
 * recursive parseInto at depth zero. Each level opens and parses the document, checks the version
 * and ad element, picks a wrapper or inline parser for the first Ad, and merges the result into
 * the shared playlist. It then recurses into the wrapper's ad tag URI. On failure, parse attaches
 * the error URLs merged so far and a tag URL to the exception before rethrowing it.
 */
package com.zalnenor.android.min;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class VastParser2 implements VastLoader {
	public final VastVersionValidator xpathHelper;
	public final Mapper<String, InputStream> streamOpener;
	public final int maxDepth;
	public final Mapper<InputStream, Document> documentParser;

	public VastParser2(
			VastVersionValidator xpathHelper,
			Mapper<String, InputStream> streamOpener,
			int maxDepth,
			Mapper<InputStream, Document> documentParser) {
		this.xpathHelper = xpathHelper;
		this.streamOpener = streamOpener;
		this.maxDepth = maxDepth;
		this.documentParser = documentParser;
	}

	@Override
	public PlaylistData parse(String url) {
		PlaylistData data = new PlaylistData();
		try {
			parseInto(url, data, 0, true);
		} catch (VastException e) {
			// Error URLs come from the playlist, so only levels merged before the failure
			// contribute, and a failure inside the first document leaves the list empty.
			List<TrackingEntry> errorEntries = data.entriesByType.get(TrackingEvent.error);
			List<String> errorUrls = Collections.emptyList();
			if (errorEntries != null) {
				FluentList<TrackingEntry> wrapped = FluentList.of(errorEntries);
				List<String> urls = new ArrayList<>(wrapped.items.size());
				for (TrackingEntry entry : wrapped.items) {
					urls.add(entry.getUrl());
				}
				errorUrls = new FluentList<>(urls).items;
			}
			e.errors.addAll(errorUrls);
			// Each enclosing level overwrites tagUrl with its own wrapper URL, so a failure at any
			// nested level arrives with the first wrapper's target URL. The given URL is used only
			// when none was set.
			if (e.tagUrl == null) e.tagUrl = url;
			throw e;
		}
		return data;
	}

	public void parseInto(
			String url,
			PlaylistData playlist,
			int wrapperDepth,
			boolean allowWrappers) {
		String wrapperUrl;
		VastAd tracking;
		InputStream i;
		try {
			// Any failure while opening the stream counts as a fetch error.
			i = streamOpener.apply(url);
		} catch (Throwable e) {
			throw new VastFetchException(e);
		}
		Document doc;
		try {
			doc = documentParser.apply(i);
		} catch (Throwable e) {
			// IO failures during parsing are fetch errors, and anything else is reported as
			// malformed XML.
			if (e instanceof IOException) {
				throw new VastFetchException(e);
			}
			throw new VastFormatException("SAX parsing failed", e);
		} finally {
			if (i != null) {
				try {
					i.close();
				} catch (IOException ignored) {
				}
			}
		}
		xpathHelper.getClass();
		XPath xpath = XPathFactory.newInstance().newXPath();
		try {
			VastAd tpl = VastVersionValidator.parseVersion(doc, xpath);
			NodeList nodeList = (NodeList) xpath.evaluate("//VAST/Error", doc, XPathConstants.NODESET);
			for (int i1 = 0; i1 < nodeList.getLength(); i1++) {
				String errorUrl = nodeList.item(i1).getTextContent().trim();
				if (errorUrl.length() > 0) {
					tpl.addTracking(TrackingEvent.error, errorUrl, null);
				}
			}
			VastVersionValidator.validateAdElement(doc, xpath, tpl);
			VastParser parser;
			// Only the first Ad is examined, and Wrapper is checked before InLine; a document with
			// neither is rejected.
			if (((NodeList) xpath.evaluate("//VAST/Ad[1]/Wrapper", doc, XPathConstants.NODESET)).getLength() > 0) {
				parser = new WrapperParser();
			} else if (((NodeList) xpath.evaluate("//VAST/Ad[1]/InLine", doc, XPathConstants.NODESET)).getLength() > 0) {
				parser = new VastLinearParser();
			} else {
				throw new VastFormatException("This is no VAST Tag", null);
			}
			tracking = parser.parseTracking(doc, xpath, tpl);
		} catch (XPathExpressionException e) {
			throw new VastXPathException(e);
		}
		// The verifications of every level add up.
		playlist.verifications.addAll(tracking.verifications);
		// Entries for an event type already present are appended, so tracking URLs from every
		// wrapper level are kept together, and new types get their own copy of the list.
		for(Map.Entry<TrackingEvent, List<TrackingEntry>> entry : tracking.trackingEvents.entrySet()) {
			List<TrackingEntry> entries =
					playlist.entriesByType
							.get(entry.getKey());
			if (entries != null) {
				entries.addAll(entry.getValue());
			} else {
				playlist.entriesByType.put(
						entry.getKey(),
						new ArrayList<>(entry.getValue())
				);
			}
		}
		// Duration and click-through are overwritten at each level, so the innermost wins; id and
		// skip offset and AdParameters change only when present.
		playlist.entries.addAll(tracking.mediaFiles);
		playlist.duration = tracking.duration;
		if (tracking.adServingId != null) {
			playlist.id = tracking.adServingId;
		}
		playlist.clickThroughUrl = tracking.clickThroughUrl;
		if (tracking.skipOffset != null)  {
			playlist.skipOffset = tracking.skipOffset;
		}
		if (tracking.adParameters != null) {
			playlist.parameters = tracking.adParameters;
		}
		// With maxDepth 2, the documents at depths 0, 1 and 2 may each follow a wrapper, so up to
		// four documents load, and a wrapper found at depth 3 throws. Whether the next level may
		// hold wrappers at all comes from followAdditionalWrappers.
		if ((wrapperUrl = tracking.adTagUri) != null) {
			if (!allowWrappers) {
				throw new WrapperNotAllowedException("no additional wrappers allowed");
			}
			if (wrapperDepth > maxDepth) {
				throw new WrapperDepthException("maximum wrapper depth exceeded: " + wrapperDepth);
			}
			try {
				parseInto(wrapperUrl, playlist, wrapperDepth + 1, tracking.followAdditionalWrappers);
			} catch (VastException e) {
				e.tagUrl = wrapperUrl;
				throw e;
			}
		}
	}
}

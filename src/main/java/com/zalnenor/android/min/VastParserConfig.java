package com.zalnenor.android.min;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * How the VAST loader reads a VAST document: its XML parser, made once.
 */
public final class VastParserConfig {

    public final Lazy<Mapper<InputStream, Document>> settings = new Lazy<>(() -> VastParserConfig::parse);

    static Document parse(final InputStream xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        } catch (final Exception e) {
            throw VastParserConfig.<RuntimeException>rethrow(e);
        }
    }

    // Rethrows checked exceptions unchanged, so the VAST loader tells fetch and format failures apart.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}

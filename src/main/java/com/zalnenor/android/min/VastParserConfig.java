package com.zalnenor.android.min;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * How the VAST loader reads a VAST document: its XML parser, made once.
 */
public final class VastParserConfig {

    public final Lazy<Mapper<InputStream, Document>> settings = new Lazy<>(() -> VastParserConfig::parse);

    static Document parse(final InputStream xml) {
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            feature(factory, "http://xml.org/sax/features/external-general-entities", false);
            feature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            feature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return factory.newDocumentBuilder().parse(xml);
        } catch (final Exception e) {
            throw VastParserConfig.<RuntimeException>rethrow(e);
        }
    }

    private static void feature(final DocumentBuilderFactory factory, final String name, final boolean value) {
        try {
            factory.setFeature(name, value);
        } catch (final ParserConfigurationException e) {
            // Feature not known to this platform's parser.
        }
    }

    // Rethrows checked exceptions unchanged, so the VAST loader tells fetch and format failures apart.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Builds VAST loaders for a tag response. apply pairs a new VastFetcher with a VastParser2,
 * together with the response's wrapper depth and the current parser settings. The fetcher expands
 * macros in a URL and checks the result against the tag's whitelist and blacklist. It then sends
 * the request with optional headers and, when reporting is sampled, reports both the request and
 * the response. A status outside 200 to 299 is rejected. The URL the response reports is checked
 * again before the body comes back as a stream. Any failure, checked or not, leaves the fetcher
 * without being wrapped.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models;
import com.zalnenor.proto.Tags;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public final class VastStreamFactory implements VastLoaderFactory {

    public final EventReporter reporter;

    /**
     * Called once per fetcher to get the macro expander for that response.
     */
    public final Mapper<Tags.GetNativeTagResponse, UrlBuilder> expanderMapper;

    /**
     * When null, requests go out with an empty header map.
     */
    public final HeaderProvider headerProvider;

    /**
     * When null, URL validation is skipped entirely; it is only tested for null, while the checks
     * themselves use UrlValidator's static methods.
     */
    public final UrlValidator validator;

    /**
     * One instance is shared by all loaders; its settings are read anew on each apply.
     */
    public final VastParserConfig parserConfig;

    /**
     * Mapper from a raw VAST URL template to the response body stream, bound to one tag response
     * and request.
     */
    public final class VastFetcher implements Mapper {

        public final Tags.GetNativeTagResponse response;

        public final UrlBuilder macroExpander;

        public final RequestHandler.TagRequest tagRequest;

        public VastFetcher(Tags.GetNativeTagResponse response, RequestHandler.TagRequest tagRequest) {
            this.response = response;
            // The expander is built once at construction and reused for every URL this fetcher
            // loads.
            this.macroExpander = VastStreamFactory.this.expanderMapper.apply(response);
            this.tagRequest = tagRequest;
        }

        // Checks the URL against the tag's white- and blacklist; reports and throws when it fails.
        public final void validate(URI uri, String label) {
            VastStreamFactory factory = VastStreamFactory.this;
            if (factory.validator != null) {
                Tags.GetNativeTagResponse response = this.response;
                boolean valid;
                if (uri != null) {
                    String url = uri.toString();
                    Models.TagConfig config = response.getTag().getConfig();
                    List<String> vastRequestWhitelistList = config.getVastRequestWhitelistList();
                    List<String> vastRequestBlacklistList = config.getVastRequestBlacklistList();
                    // A URL must match the tag's whitelist and also pass its blacklist check to be
                    // valid.
                    valid = UrlValidator.matchesWhitelist(url, (List) vastRequestWhitelistList) && UrlValidator.passesBlacklist(url, (List) vastRequestBlacklistList);
                } else {
                    // A null URI counts as failing validation.
                    valid = false;
                }
                if (!valid) {
                    // Only the report depends on sampling; an invalid URL throws either way.
                    if (response.getReportingShouldSample()) {
                        RequestHandler.TagRequest request = this.tagRequest;
                        factory.reporter.accept(new ValidationFailedReport(request.tagId, request.placement, response, uri));
                    }
                    throw new IllegalArgumentException(String.format("%s failed validation: %s", label, uri.toString()));
                }
            }
        }

        @Override
        public final Object apply(Object value) {
            try {
                Tags.GetNativeTagResponse response = this.response;
                String url = (String) value;
                URI uri;
                try {
                    // How unknown macros are handled comes from the tag config's unknown-macros
                    // setting.
                    uri = this.macroExpander.build(url, UrlMode.of(response.getTag().getConfig().getUnknownMacros()));
                } catch (URISyntaxException e) {
                    // The message gets the prefix "Invalid VAST URL: ", while the original input
                    // and error index are kept.
                    throw new URISyntaxException(e.getInput(), new StringBuilder("Invalid VAST URL: ").append(e.getReason()).toString(), e.getIndex());
                }
                // Checked before any network request is made.
                validate(uri, "initial URI");
                VastStreamFactory factory = VastStreamFactory.this;
                HeaderProvider headerProvider = factory.headerProvider;
                Map headers;
                if (headerProvider == null) {
                    headers = null;
                } else {
                    headers = (Map) headerProvider.apply(response);
                }
                boolean reportingShouldSample = response.getReportingShouldSample();
                EventReporter reporter = factory.reporter;
                RequestHandler.TagRequest request = this.tagRequest;
                if (reportingShouldSample) {
                    // The report carries both the expanded URI and the raw template, plus the
                    // headers, with an empty map standing in for null.
                    reporter.accept(new VastRequestReport(request.tagId, request.placement, this.response, uri.toString(), url, headers == null ? new HashMap<>() : headers));
                }
                HttpResponse httpResponse = HttpRequest.forUri(uri, headers == null ? new HashMap<>() : headers).execute(null);
                // The response is reported before its status is checked, so failing responses are
                // reported too.
                if (response.getReportingShouldSample()) {
                    reporter.accept(new VastResponseReport(request.tagId, request.placement, this.response, httpResponse.statusCode, URI.create(httpResponse.url), url, httpResponse.headers, httpResponse.body));
                }
                // Example: 204 passes, while 301 or 404 throws an HttpException that carries the
                // status.
                if (httpResponse.statusCode < 200 || httpResponse.statusCode >= 300) {
                    throw new HttpException(httpResponse.statusCode, "HTTP " + httpResponse.statusCode + " for " + uri, null);
                }
                // A failure here discards the body even though the request succeeded.
                validate(URI.create(httpResponse.url), "final URI");
                return new ByteArrayInputStream(httpResponse.body);
            } catch (Throwable thrown) {
                // rethrow never returns; the throw keyword only marks that the method ends here.
                throw rethrow(thrown);
            }
        }

        // Rethrows checked exceptions without declaring them.
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The unchecked cast lets the original throwable propagate as itself, neither wrapped
            // nor changed.
            throw (T) thrown;
        }
    }

    public VastStreamFactory(EventReporter reporter, Mapper<Tags.GetNativeTagResponse, UrlBuilder> expanderMapper, HeaderProvider headerProvider, UrlValidator validator) {
        this.reporter = reporter;
        this.expanderMapper = expanderMapper;
        this.headerProvider = headerProvider;
        this.validator = validator;
        this.parserConfig = new VastParserConfig();
    }

    @Override
    public final VastLoader apply(Tags.GetNativeTagResponse tagResponse, RequestHandler.TagRequest tagRequest) {
        VastFetcher fetcher = new VastFetcher(tagResponse, tagRequest);
        int maxWrapperDepth = tagResponse.getMaxWrapperDepth();
        // Each loader gets its own fetcher and version validator, while the parser settings come
        // from the shared config at this moment.
        return new VastParser2(new VastVersionValidator(), fetcher, maxWrapperDepth, this.parserConfig.settings.get());
    }
}

/*
 * Turns a URL template into a URI by filling in placeholders and bracketed parameters. fromEvent
 * and fromResponse collect the placeholder map and the NamedValue parameters from an event or a
 * tag response. build then applies them in a fixed order: literal placeholder replacement, a
 * URL-encoded parameter value for each [NAME], a UrlMode-dependent value for any bracket token
 * left over, trimming, and the ESCAPES table. Any exception, checked or not, leaves build
 * unwrapped.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlaceholderUrlBuilder implements UrlBuilder {

    public final NamedValue[] parameters;
    public final Map<String, String> placeholders;

    public PlaceholderUrlBuilder(Map<String, String> map, NamedValue... namedValueArr) {
        this.placeholders = map;
        this.parameters = namedValueArr;
    }

    public static PlaceholderUrlBuilder fromEvent(EventContext eventContext, Supplier2<String> appIdFactory, Supplier2<String> advertisingIdFactory) {
        SlotInfo slotInfo;
        // The placeholder map defaults to an empty HashMap. The video index is set only for an
        // IndexedEventContext and is otherwise null; build skips null values, so such tokens fall
        // through to its leftover handling.
        return new PlaceholderUrlBuilder(
                (Map<String, String>) NullSafe.mapOrDefault(eventContext.getPlaceholderSource(), new MapKeyFunction(2),  new HashMap<String, String>()),
                new ClientIdParameter(eventContext.getClientId()),
                new SessionParameter(eventContext.getSessionId()),
                new CacheBuster(),
                new TimestampParameter(eventContext.getTimestamp()),
                new RandomParameter(),
                new AppIdParameter(appIdFactory),
                new DeviceIdParameter(appIdFactory),
                new AdvertisingIdParameter(advertisingIdFactory),
                new LimitAdTrackingParameter(advertisingIdFactory),
                new GeoParameter(eventContext.getGeo()),
                new BreakPositionParameter(eventContext.getPlacementContext()),
                new NameValuePair("UNIVERSALADID", universalAdIds(eventContext.getUniversalAdId())),
                new VideoIndexParameter(eventContext instanceof IndexedEventContext ? Integer.valueOf(((IndexedEventContext) eventContext).index) : null),
                new PrivacyParameter((Boolean) NullSafe.mapOrDefault(eventContext.getSlotInfo(), new MapBoolFunction(1), Boolean.FALSE)),
                new MuteParameter((slotInfo = eventContext.getSlotInfo()) != null ? slotInfo.isEnabled() : Boolean.FALSE),
                new ContentIdParameter(eventContext.getSlotInfo() != null ? eventContext.getSlotInfo().getContentId() : null));
    }

    public static PlaceholderUrlBuilder fromResponse(Tags.GetNativeTagResponse response, Supplier2<String> appIdFactory, Supplier2<String> advertisingIdFactory, Supplier2<SlotInfo> slotInfoFactory) {
        Map<String, String> map = response.getTag().getConfig().getVastRequestPlaceholdersMap();
        SlotInfo slotInfo;
        SlotInfo slotInfo2;
        // slotInfoFactory is called separately for the privacy, mute and content id values, up to
        // four times, so the values can come from different SlotInfo objects if the factory's
        // result changes between calls.
        return new PlaceholderUrlBuilder(map,
                new CacheBuster(),
                new RandomParameter(),

                new AppIdParameter(appIdFactory),
                new DeviceIdParameter(appIdFactory),
                new AdvertisingIdParameter(advertisingIdFactory),
                new LimitAdTrackingParameter(advertisingIdFactory),
                new BreakPositionParameter(response.getTrackingConfig().getPlacementContext()),
                new PrivacyParameter((slotInfo = slotInfoFactory.get()) == null ? Boolean.FALSE : slotInfo.isEnabled()),
                new MuteParameter((slotInfo2 = slotInfoFactory.get()) == null ? Boolean.FALSE : slotInfo2.isEnabled()),
                new ContentIdParameter(slotInfoFactory.get() == null ? null : slotInfoFactory.get().getContentId()),
                new VersionParameter(),
                new ModeParameter());
    }

    /**
     * The universal ad IDs as "registry value" pairs joined with commas, e.g. two ids give
     * "r1 v1,r2 v2"; null for none.
     */
    static String universalAdIds(final Collection<UniversalAdId> ids) {
        if (ids.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<UniversalAdId> it = ids.iterator();
        while (it.hasNext()) {
            UniversalAdId adId = it.next();
            sb.append(String.format("%s %s", adId.idRegistry, adId.value));
            if (it.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * build applies these rows top to bottom to the filled URL. Order matters: a doubled %% is
     * escaped before the last rule, and a trailing % becomes %25. The last rule prefixes %25 to a
     * % that is followed by a non-hex character, or by one hex digit and then a non-hex character,
     * so "%zz" becomes "%25zz" while "%3A" stays.
     */
    static final String[][] ESCAPES = {
            {"%%", "%25%25"},
            {"ä", "%C3%A4"},
            {"ö", "%C3%B6"},
            {"ü", "%C3%BC"},
            {"ß", "%C3%9F"},
            {"\\{", "%7B"},
            {"\\}", "%7D"},
            {"\\[", "%5B"},
            {"\\]", "%5D"},
            {"%$", "%25"},
            {" ", "%20"},
            {"\\|", "%7C"},
            {"`", "%60"},
            {"\\^", "%5E"},
            {"\\\\", "%5C"},
            {"%((?:[0-9a-fA-F][^0-9a-fA-F])|(?:[^0-9a-fA-F].?))", "%25$1"},
    };

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final URI build(String pattern, UrlMode urlMode) {
        try {
            String value;
            String key;
            // Placeholder keys are replaced as plain text, not as patterns, and before any
            // parameter, so a placeholder value may itself contain [NAME] tokens that are filled
            // next.
            for (Map.Entry<String, String> entry : this.placeholders.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
                pattern = pattern.replace(key, value);
            }
            // Each non-null parameter value is URL-encoded and replaces every [NAME] token; a null
            // value leaves the token for the leftover pass below.
            for (NamedValue namedValue : this.parameters) {
                value = (String) namedValue.getValue();
                if (value != null) {
                    StringBuilder sb2 = new StringBuilder();
                    // The opening bracket is escaped for the regex; the closing one needs no
                    // escape.
                    sb2.append("\\[");
                    sb2.append(namedValue.getName());
                    sb2.append("]");
                    key = sb2.toString();
                    Matcher matcher = Pattern.compile(key).matcher(pattern);
                    try {
                        value = URLEncoder.encode(value, "utf-8");
                    }
                    catch (UnsupportedEncodingException e) {
                        // If UTF-8 encoding is unsupported, the parameter is skipped.
                        continue;
                    }
                    pattern = matcher.replaceAll(value);
                }
            }
            // Matches the shortest bracketed token, so "[A][B]" gives two matches.
            Matcher unescapedMatcher = Pattern.compile("(\\[.+?])").matcher(pattern);
            StringBuffer stringBuffer = new StringBuffer();
            while (unescapedMatcher.find()) {
                String group = unescapedMatcher.group(1);
                // UrlMode ordinal 0 keeps the token in URL-encoded form, e.g. [FOO] becomes
                // %5BFOO%5D; ordinal 2 writes -1, ordinal 3 writes -2, and any other ordinal
                // removes the token.
                int ordinal = urlMode.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            value = "";
                        } else {
                            value = "-2";
                        }
                    } else {
                        value = "-1";
                    }
                } else {
                    try {
                        value = URLEncoder.encode(group, "utf-8");
                    }
                    catch (UnsupportedEncodingException e) {
                        value = "";
                    }
                }
                unescapedMatcher.appendReplacement(stringBuffer, value);
            }
            unescapedMatcher.appendTail(stringBuffer);
            String phase1string = stringBuffer.toString().trim().trim();

            int i=0;
            String[][] escapeTable = ESCAPES;
            // The bound matches the 16 rows of ESCAPES, each a regex and its replacement.
            for (i = 0; i < 16; i++) {
                phase1string = phase1string.replaceAll(escapeTable[i][0], escapeTable[i][1]);
            }

            // A template that ends up empty throws URISyntaxException, so no empty URI is built.
            if (phase1string.length() != 0) {
                return new URI(phase1string);
            }
            throw new URISyntaxException(phase1string, "cannot be empty");
        }
        catch (Throwable th) {
            // rethrow lets checked exceptions such as URISyntaxException escape build without a
            // throws clause.
            throw rethrow(th);
        }
    }
}

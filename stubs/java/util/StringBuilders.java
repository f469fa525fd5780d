// Stand-in for a piece of an analytics SDK (its string builder helper) that the first commit's library fragments call; written from
// those calls, with only the members they use.
package util;

/**
 * Builds a StringBuilder from parts.
 */
public final class StringBuilders {

    public static StringBuilder of(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}

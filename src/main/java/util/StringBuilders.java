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

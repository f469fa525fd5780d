// Stand-in for a piece of an analytics SDK (its string builder helper) that com/yandex/metrica/impl/ob calls,
// with only the members it uses.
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

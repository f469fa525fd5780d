// Stand-in for a piece of a metrics library (the drop-reason enum's interface) that app/metrics/batch and
// com/yandex/metrica/impl/ob call, with only the members they use.
package h9;

/**
 * An enum constant with a fixed number that a() returns.
 */
public interface e_2 {
    int a();
}

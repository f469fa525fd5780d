// Stand-in for a piece of a metrics library (the drop-reason enum's interface) that the first commit's library fragments call; written from
// those calls, with only the members they use.
package h9;

/**
 * An enum constant with a fixed number that a() returns.
 */
public interface e_2 {
    int a();
}

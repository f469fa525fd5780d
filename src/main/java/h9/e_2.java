package h9;

/**
 * An enum constant with a fixed number that a() returns.
 */
public interface e_2 {
    int a();
}

/*
 * Value object holding four network flags; equality, hashing and the text form are all based on
 * exactly those flags.
 */
package work.constraints;

/**
 * Snapshot of the network connectivity flags.
 */
public class NetworkState {

    public boolean connected;

    public boolean validated;

    public boolean metered;

    public boolean notRoaming;

    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetworkState)) return false;

        NetworkState that = (NetworkState) o;
        return connected == that.connected
                && validated == that.validated
                && metered == that.metered
                && notRoaming == that.notRoaming;
    }

    /**
     * The flags add 0x1, 0x10, 0x100 and 0x1000, so connected plus metered gives 0x101 (257). All
     * 16 combinations hash differently, consistent with equals.
     */
    @Override
    public int hashCode() {
        // Each flag takes its own hex digit
        int result = connected ? 1 : 0;
        if (validated) {
            result += 0x10;
        }
        if (metered) {
            result += 0x100;
        }
        return notRoaming ? result + 0x1000 : result;
    }

    @Override
    public String toString() {
        // Prints each flag as true or false, for example [ Connected=true Validated=false
        // Metered=false NotRoaming=true ].
        return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]",
                connected, validated, metered, notRoaming);
    }
}

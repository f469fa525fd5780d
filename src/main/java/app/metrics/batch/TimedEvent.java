package app.metrics.batch;

import com.google.firebase.encoders.proto.ProtoEnum;

/**
 * Pairs a time with the reason an event was dropped.
 */
public final class TimedEvent {
    public static final int DEFAULT;
    public final long time;
    public final DropReason reason;

    static {
        DEFAULT = 0;
    }

    /**
     * getNumber() returns the explicit code, not the ordinal. Reordering constants keeps their codes;
     * editing the numbers changes them.
     */
    public enum DropReason implements ProtoEnum {
        REASON_UNKNOWN(0),
        MESSAGE_TOO_OLD(1),
        CACHE_FULL(2),
        PAYLOAD_TOO_BIG(3),
        MAX_RETRIES_REACHED(4),
        INVALID_PAYLOD(5),
        SERVER_ERROR(6);
        
        public final int code;

        private DropReason(int code) {
            this.code = code;
        }

        @Override
        public int getNumber() {
            return this.code;
        }
    }

    public TimedEvent(long time, DropReason reason) {
        this.time = time;
        this.reason = reason;
    }
}

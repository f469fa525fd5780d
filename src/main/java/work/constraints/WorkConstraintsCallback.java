package work.constraints;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Receives lists of work spec IDs when their constraints become met or become unmet.
 */
public interface WorkConstraintsCallback {
    /**
     * Callback for when all constraints have been met.
     */
    void onAllConstraintsMet(@NonNull List<String> workSpecId);

    /**
     * Callback for when all constraints have not been met.
     */
    void onAllConstraintsNotMet(@NonNull List<String> workSpecId);
}

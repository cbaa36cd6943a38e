package sequence;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public
class SequenceHelper extends db.JobSupportKt

{
    /**
     * Checks the receiver with Intrinsics.checkNotNullParameter, then wraps the iterator.
     */
    public static final Sequence asSequence(Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        Sequence sequence = new IteratorSequence(iterator);

        // An existing ConstrainedOnceSequence is returned as is, so it is never wrapped twice.
        if (sequence instanceof ConstrainedOnceSequence) {
            return sequence;
        }

        return new ConstrainedOnceSequence(sequence);
    }
}

package sequence;

import sequence.a_2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public
class SequenceHelper extends y3.a_2

{
    /**
     * Checks the receiver with Intrinsics.checkNotNullParameter, then wraps the iterator.
     */
    public static final Sequence asSequence(Iterator iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        Sequence sequence = new IteratorSequence(iterator);

        // An existing a_2 is returned as is, so it is never wrapped twice.
        if (sequence instanceof a_2) {
            return sequence;
        }

        return new a_2(sequence);
    }
}

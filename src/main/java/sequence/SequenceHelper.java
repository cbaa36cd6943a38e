package sequence;

import sequence.a_2;
import g4.f_2;

import java.util.Iterator;

public
class SequenceHelper extends y3.a_2

{
    /**
     * Checks the receiver with f_2.l, then wraps the iterator.
     */
    public static final Sequence asSequence(Iterator iterator) {
        f_2.l(iterator, "<this>");
        Sequence sequence = new IteratorSequence(iterator);

        // An existing a_2 is returned as is, so it is never wrapped twice.
        if (sequence instanceof a_2) {
            return sequence;
        }

        return new a_2(sequence);
    }
}

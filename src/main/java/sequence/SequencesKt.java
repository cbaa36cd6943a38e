/*
 * Copies every element of a sequence, in iteration order, into an ArrayList, then returns whatever
 * CollectionsKt.optimizeReadOnlyList makes of it, so callers should treat the result as read-only.
 */
package sequence;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequencesKt extends SequenceHelper

{
    public static final List<?> toList(Sequence<?> sequence) {
        ArrayList<Object> arraylist = new ArrayList<Object>();
        for (Iterator<?> iterator = sequence.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            arraylist.add(obj);
        }
        return CollectionsKt.optimizeReadOnlyList(arraylist);
    }
}

/*
 * Exposes an existing iterator as a Sequence; iterator() hands back that same object on each call,
 * so it can be consumed only once.
 */
package sequence;

import java.util.Iterator;

public final class IteratorSequence implements Sequence<Object>

{
    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator<Object> iterator() {
        return iterator;
    }



}

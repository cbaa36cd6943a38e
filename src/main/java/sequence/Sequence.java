package sequence;

import java.util.Iterator;

/**
 * Source of elements read through an iterator; implementations decide whether it can be walked
 * more than once.
 */
public interface Sequence<T>

{
    /**
     * Returns an iterator over elements of the sequence.
     */
    Iterator<T> iterator();
}

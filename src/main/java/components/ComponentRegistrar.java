package components;

import java.util.List;

/**
 * Source of the components a library registers.
 */
public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}

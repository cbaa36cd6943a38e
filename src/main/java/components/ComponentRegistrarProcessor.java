package components;

import java.util.List;

/**
 * Turns the components of a registrar into the list that gets registered.
 */
public interface ComponentRegistrarProcessor {
    List<Component<?>> processRegistrar(ComponentRegistrar registrar);
}

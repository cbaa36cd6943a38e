package app.registry;

import com.google.firebase.components.ComponentRegistrar;

import components.Component;
import components.ComponentRegistrarProcessor;

import f9.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds every named component of a registrar with a factory that wraps the original component.
 */
public class NamedComponentRegistrar implements ComponentRegistrarProcessor {

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar instance) {
        // The registrar's component order is kept: unnamed components pass through unchanged, and
        // named ones are replaced one for one.
        List<Component<?>> components = new ArrayList<>();

        for (Component<?> component : instance.getComponents()) {
            if (component.name == null) {
                components.add(component);
            } else {
                // The rebuilt component copies every field of the original except the factory,
                // which is given the name and the original component.
                e_2 factory = new e_2(component.name, component, 1);

                components.add(
                        new Component<>(component.name,
                                component.providedInterfaces,
                                component.dependencies,
                                component.instantiation,
                                component.type,
                                /* factory= */ factory,
                                component.publishedEvents));
            }
        }
        return components;
    }
}

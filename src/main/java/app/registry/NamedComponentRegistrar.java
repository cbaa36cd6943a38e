package app.registry;

import android.os.Trace;

import com.google.firebase.components.ComponentFactory;

import components.Component;
import components.ComponentRegistrar;
import components.ComponentRegistrarProcessor;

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
                // It makes the component through the original factory inside a trace section
                // named after it.
                String name = component.name;
                ComponentFactory factory = container -> {
                    Trace.beginSection(name);
                    try {
                        return component.factory.create(container);
                    } finally {
                        Trace.endSection();
                    }
                };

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

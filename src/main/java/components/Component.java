package components;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Dependency;

import java.util.Set;

/**
 * A component a registrar offers: an optional name, the interfaces it provides, what it depends
 * on, how and when it is made (instantiation, type), the factory that makes it and the events it
 * publishes.
 */
public final class Component<T> {
    public final String name;
    public final Set<Class<? super T>> providedInterfaces;
    public final Set<Dependency> dependencies;
    public final int instantiation;
    public final int type;
    public final ComponentFactory<T> factory;
    public final Set<Class<?>> publishedEvents;

    public Component(String name, Set<Class<? super T>> providedInterfaces, Set<Dependency> dependencies,
                     int instantiation, int type, ComponentFactory<T> factory, Set<Class<?>> publishedEvents) {
        this.name = name;
        this.providedInterfaces = providedInterfaces;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }
}

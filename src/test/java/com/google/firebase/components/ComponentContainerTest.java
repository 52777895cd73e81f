/*
 * Specifies through tests how the container m must behave. Components are declared with the
 * component helper, which puts one interface, a dependency set and a factory into an a_2, and some
 * are supplied by a d registrar. The first test appends to built inside each factory, to see when
 * and how often factories run. The second test expects constructor exceptions for invalid setups.
 * JUnit makes a new instance for each test, so built always starts empty.
 */
package com.google.firebase.components;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComponentContainerTest {
    interface Engine {
    }

    interface Car {
    }

    static final class CarImpl implements Car {
        final Engine engine;

        CarImpl(Engine engine) {
            this.engine = engine;
        }
    }

    /**
     * Filled by the factories in the order they run, so it shows both whether they ran and in what
     * order.
     */
    private final List<String> built = new ArrayList<>();

    // Components resolve by interface, each built once, only when first asked for, with its dependency.
    @Test
    public void resolvesEachComponentLazilyAndOnce() {
        // Engine is supplied through the registrar while Car is passed directly, so both sources
        // are covered.
        d registrar = () -> Collections.singletonList(component(Engine.class, c -> {
            built.add("engine");
            return new Engine() { };
        }));
        m container = new m(Collections.singletonList(registrar), component(Car.class, c -> {
            // The car factory looks up Engine on its argument before recording itself, so built is
            // expected to end as engine, car.
            CarImpl car = new CarImpl(c.a(Engine.class));
            built.add("car");
            return car;
        }, new e(Engine.class, e.REQUIRED, e.DIRECT)));
        // Still empty after construction: no factory may run before the first lookup.
        assertEquals(asList(), built);

        CarImpl car = (CarImpl) container.a(Car.class);
        // The same object on a second lookup, and an engine identical to the car's, mean each
        // factory ran once.
        assertSame(car, container.a(Car.class));
        assertSame(car.engine, container.a(Engine.class));
        assertEquals(asList("engine", "car"), built);
        // A type that no component declares is expected to give null, not an exception.
        assertNull(container.a(String.class));
    }

    // Rules: a second provider of an interface, a cycle and a missing required dependency are refused; a missing optional one is not.
    @Test
    public void refusesDuplicatesCyclesAndMissingRequiredDependencies() {
        c_2<Engine> engine = c -> new Engine() { };
        c_2<Car> car = c -> new CarImpl(null);
        // Two components for Engine: IllegalArgumentException is expected.
        assertThrows(IllegalArgumentException.class, () -> new m(Collections.emptyList(),
                component(Engine.class, engine), component(Engine.class, engine)));
        // Engine requires Car and Car requires Engine, a cycle, so f is expected.
        assertThrows(f.class, () -> new m(Collections.emptyList(),
                component(Engine.class, engine, new e(Car.class, e.REQUIRED, e.DIRECT)),
                component(Car.class, car, new e(Engine.class, e.REQUIRED, e.DIRECT))));
        // Car requires an Engine that nothing provides, so h is expected.
        assertThrows(h.class, () -> new m(Collections.emptyList(),
                component(Car.class, car, new e(Engine.class, e.REQUIRED, e.DIRECT))));
        // The same dependency marked OPTIONAL must not throw; the test passes by reaching its end.
        new m(Collections.emptyList(), component(Car.class, car, new e(Engine.class, e.OPTIONAL, e.DIRECT)));
    }

    /**
     * Only the given class goes into the interface set, and repeated dependencies collapse in the
     * HashSet.
     */
    private static <T> a_2<T> component(Class<T> type, c_2<T> factory, e... dependencies) {
        Set<Class<? super T>> interfaces = new HashSet<>();
        interfaces.add(type);
        return new a_2<>(interfaces, new HashSet<>(asList(dependencies)), factory);
    }
}

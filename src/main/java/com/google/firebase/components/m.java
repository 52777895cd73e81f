/*
 * Builds a component container from the components of each registrar plus the extra ones passed
 * in, and rejects bad graphs by throwing from the constructor. Each provided interface maps to one
 * graph node, and nodes are linked along dependencies. A Kahn-style sort then orders them, and
 * each component gets one lazy provider registered under every interface it provides. After
 * construction, lookups only read the providers map.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class m implements b_2 {
    private final Map<Class<?>, o<?>> providers = new HashMap<>();
    public final List<a_2<?>> components;

    public m(Iterable<d> iterable, a_2<?>... componentArr) {
        List<a_2<?>> allComponents = new ArrayList<>();
        for (d registrar : iterable) {
            allComponents.addAll(registrar.getComponents());
        }
        Collections.addAll(allComponents, componentArr);
        Map<Class<?>, n> nodesByInterface = new HashMap<>(allComponents.size());
        for (a_2<?> component : allComponents) {
            n node = new n(component);
            for (Iterator<? extends Class<?>> iterator = component.a.iterator(); iterator.hasNext();) {
                Class<?> cls = iterator.next();
                // put returns the node already stored, so a second component listing the same
                // interface fails. For example, two components that both provide X throw here.
                if (nodesByInterface.put(cls, node) != null) {
                    throw new IllegalArgumentException(String.format("Multiple components provide %s.", cls));
                }
            }
        }
        // link each node with the nodes it depends on
        for (n node : nodesByInterface.values()) {
            for (e dependency : node.a.b) {
                // Only dependencies for which a() holds become graph edges. Other dependencies
                // still take part in the satisfaction check further down.
                if (dependency.a()) {
                    n dependencyNode = nodesByInterface.get(dependency.a);
                    if (dependencyNode != null) {
                        node.b.add(dependencyNode);
                        dependencyNode.c.add(node);
                    }
                }
            }
        }
        Set<n> allNodes = new HashSet<>(nodesByInterface.values());
        Set<n> pendingNodes = new HashSet<>();
        for (n node : allNodes) {
            if (node.a()) {
                pendingNodes.add(node);
            }
        }
        // topological sort; reversed, the result lists dependencies before their dependents
        List<a_2<?>> sortedComponents = new ArrayList<>();
        while (!pendingNodes.isEmpty()) {
            final n node = pendingNodes.iterator().next();
            pendingNodes.remove(node);
            sortedComponents.add(node.a);
            for (n dependencyNode : node.b) {
                // Removing this node from the dependency's c set may make a() true for it, and it
                // is queued only then. A node whose c set never clears is never added to the
                // sorted list.
                dependencyNode.c.remove(node);
                if (dependencyNode.a()) {
                    pendingNodes.add(dependencyNode);
                }
            }
        }
        // Equal counts mean every component was emitted by the sort. Fewer means some nodes never
        // became pending.
        if (sortedComponents.size() == allComponents.size()) {
            Collections.reverse(sortedComponents);
            this.components = Collections.unmodifiableList(sortedComponents);
            for (a_2<?> component : this.components) {
                // One provider object is shared by all interfaces of a component, so every one of
                // them resolves to the same single instance.
                o<?> provider = new o<>(component.d, new r(component.b, this));
                for (Class<?> cls : component.a) {
                    this.providers.put(cls, provider);
                }
            }
            for (a_2<?> component : this.components) {
                for (e dependency : component.b) {
                    // Only dependencies with b equal to 1 must have a provider. Other kinds may be
                    // missing, and lookups for them then return null.
                    if (dependency.b == 1 && !this.providers.containsKey(dependency.a)) {
                        throw new h(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a));
                    }
                }
            }
            return;
        }
        // components that could not be sorted take part in a dependency cycle
        List<a_2<?>> cyclicComponents = new ArrayList<>();
        for (n node : allNodes) {
            if (!node.a() && !node.b.isEmpty()) {
                cyclicComponents.add(node.a);
            }
        }
        throw new f(cyclicComponents);
    }

    @Override
    public final Object a(Class cls) {
        com.google.firebase.a.a_2 provider = b(cls);
        // Returns null when no component provides cls. Otherwise it returns the provider's
        // instance, which is created on the first call.
        return provider == null ? null : provider.a();
    }

    @Override
    public final <T> com.google.firebase.a.a_2<T> b(Class<T> cls) {
        q.a(cls, "Null interface requested.");
        return (com.google.firebase.a.a_2<T>) this.providers.get(cls);
    }
}

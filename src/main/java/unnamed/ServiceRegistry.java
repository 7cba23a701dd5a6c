/*
 * Looks up a service instance by class, or checks whether a class has a binding.
 */
package unnamed;

public interface ServiceRegistry {
    ServiceInstance resolve(Class serviceType);

    boolean hasBinding(Class classType);
}

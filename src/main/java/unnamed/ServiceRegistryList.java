package unnamed;

/**
 * Several registries asked in turn.
 */
public class ServiceRegistryList {
    public ServiceRegistry[] registries;
}

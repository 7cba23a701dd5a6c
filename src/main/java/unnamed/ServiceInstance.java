package unnamed;

/**
 * The info of a message class: its default instance, field layout string and field objects.
 */
public class ServiceInstance {
    public final Object defaultInstance;
    public final String info;
    public final Object[] objects;

    public ServiceInstance(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}

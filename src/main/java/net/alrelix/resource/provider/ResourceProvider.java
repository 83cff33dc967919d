/*
 * Pairs an RLI builder with a string-keyed store of finished resources of type R. Building and
 * storing are separate steps: buildResource only returns a new object, and addResource must be
 * called to keep it for getResource.
 */
package net.alrelix.resource.provider;

import java.util.HashMap;

public class ResourceProvider<R> {

    private final RLI<R> resourceLoader;
    private final HashMap<String, R> resources = new HashMap<>();

    public ResourceProvider(RLI<R> resourceLoader) {
        this.resourceLoader = resourceLoader;
    }

    public ResourceProvider<R> addResource(String key, R resource) {
        resources.put(key, resource);
        return this;
    }

    public void removeResource(String key) {
        resources.remove(key);
    }

    /**
     * Returns null when no resource is stored under the key.
     */
    public R getResource(String key) {
        return resources.get(key);
    }

    /**
     * The result is not stored, so repeated calls build a new resource each time.
     */
    public R buildResource(Object... args) {
        return resourceLoader.buildResource(args);
    }

    public RLI<R> getResourceLoader() {return resourceLoader;}
    public HashMap<String, R> getResources() {return resources;}

    @Override
    public String toString() {
        return "ResourceProvider{" +
                "resourceLoader=" + resourceLoader +
                ", resources=" + resources +
                '}';
    }
}

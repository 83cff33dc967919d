/*
 * A single-method builder that turns positional, untyped arguments into a resource of type R;
 * ResourceProvider wraps one.
 */
package net.alrelix.resource.provider;

public interface RLI<R> {

    R buildResource(Object... args);

}

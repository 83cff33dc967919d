/*
 * An empty class; it declares no fields or methods.
 */
package net.alrelix.resource;

public class ResourceLoader {

}

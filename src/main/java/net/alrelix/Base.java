package net.alrelix;

/**
 * The base class of the library's network and download classes.
 */
public abstract class Base {
}

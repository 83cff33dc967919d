/*
 * Declares an empty Location class with no fields or methods.
 */
package net.alrelix.world;

public class Location
{
}

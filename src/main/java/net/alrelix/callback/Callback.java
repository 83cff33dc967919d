package net.alrelix.callback;

/**
 * Marker type with no methods, so setCallback accepts any subinterface such as BackupCallback.
 */
public interface Callback {
    //use subinterfaces to add callback methods
}

/*
 * Entry point that only ends the JVM with exit status 0.
 */
package test;

public class Empty {

    public static void main(String[] args) {
        System.exit(0);
    }

}

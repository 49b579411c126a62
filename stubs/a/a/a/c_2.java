/**
 * Stand-in for the Flurry analytics SDK's obfuscated set-up listener: a() runs once the session
 * is set up.
 */
package a.a.a;

public interface c_2 {
    void a();
}

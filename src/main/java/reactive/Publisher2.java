/*
 * Event source interface where a Subscriber2 registers through subscribe.
 */
package reactive;

public interface Publisher2 {
    void subscribe(Subscriber2 s);
}

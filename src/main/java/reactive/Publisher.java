/*
 * Event source interface where a Subscriber registers through subscribe.
 */
package reactive;

public interface Publisher {
    void subscribe(Subscriber s);
}

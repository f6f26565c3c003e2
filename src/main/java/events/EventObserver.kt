/*
 * An event stream held by the state holders; it pushes values to its subscribers as EventSubject
 * does.
 */
package events

class EventObserver : EventSubject()

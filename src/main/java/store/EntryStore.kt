/*
 * The state holders' observable value: a ValueStore that may hold any value.
 */
package store

typealias EntryStore = ValueStore<Any?>
